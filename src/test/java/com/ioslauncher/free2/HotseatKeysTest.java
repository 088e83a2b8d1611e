/*
 * Robolectric test of how arrow keys move focus from hotseat icons on a launcher with two
 * workspace pages. TwoPages installs 28 more apps on top of HostApplication's six, so page 1 gets
 * a partly filled last row. at looks up the icon view at a cell. press focuses a view, sends a key
 * down and up through the Launcher, and returns whatever holds focus afterwards. All checks
 * compare those views by identity.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Arrow keys on a hotseat icon (HotseatIconKeyEventListener) move focus along the hotseat,
 * up into the page, and turn the page at the hotseat's ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HotseatKeysTest.TwoPages.class)
public class HotseatKeysTest {

    /**
     * A device with 34 apps: the 4 x 6 grid fills page 0 and puts 6 icons on page 1.
     */
    public static class TwoPages extends HostApplication {
        @Override
        public void onCreate() {
            // i runs from 10 to 37, which gives 28 apps, com.example.app10 to com.example.app37.
            for (int i = 10; i < 38; i++) {
                HostApps.install(this, "com.example.app" + i, "App " + i);
            }
            super.onCreate();
        }
    }

    /**
     * Scans the layout's children for the one whose LayoutParams names cell (cellX, cellY); it
     * returns null when that cell is empty.
     */
    private static View at(CellLayout layout, int cellX, int cellY) {
        ShortcutAndWidgetContainer icons = layout.getShortcutsAndWidgets();
        for (int i = 0; i < icons.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icons.getChildAt(i).getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return icons.getChildAt(i);
            }
        }
        return null;
    }

    private static View press(Launcher launcher, View focused, int keyCode) {
        // Focus is taken first because the key event goes to the listener of the focused view.
        assertTrue(focused.requestFocus());
        // Only the down event must be consumed; the up event completes the key press and its
        // result is not checked.
        assertTrue("consumed", launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // findFocus from the root returns the current focus holder, which is the same view when
        // focus did not move.
        return focused.getRootView().findFocus();
    }

    @Test
    public void arrowKeysMoveFocusFromTheHotseat() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // A second of looper time lets the launcher's asynchronous load bind its icons to the
        // pages and the hotseat before cells are looked up.
        HostApps.waitFor(() -> false, 1);
        Workspace workspace = launcher.getWorkspace();
        CellLayout hotseat = launcher.getHotseat().getLayout();
        // Exactly two pages, as the page-turn steps below rely on.
        assertEquals(2, workspace.getChildCount());

        assertSame(at(hotseat, 1, 0), press(launcher, at(hotseat, 0, 0), KeyEvent.KEYCODE_DPAD_RIGHT));
        assertSame(at(hotseat, 0, 0), press(launcher, at(hotseat, 1, 0), KeyEvent.KEYCODE_DPAD_LEFT));
        // nothing below the hotseat: focus stays
        assertSame(at(hotseat, 2, 0), press(launcher, at(hotseat, 2, 0), KeyEvent.KEYCODE_DPAD_DOWN));
        // up: the page's last row
        assertSame(at(workspace.getPageAt(0), 2, 5), press(launcher, at(hotseat, 2, 0), KeyEvent.KEYCODE_DPAD_UP));

        // right of the last hotseat icon: the next page; up there: the nearest icon of its last used row
        press(launcher, at(hotseat, 3, 0), KeyEvent.KEYCODE_DPAD_RIGHT);
        // getNextPage gives the page the workspace is heading to, so the turn is visible before
        // any scroll animation ends.
        assertEquals(1, workspace.getNextPage());
        // Page 1 holds 6 icons; on a 4-column grid they fill row 0 and cells 0 to 1 of row 1. Up
        // from hotseat column 3 therefore lands on (1,1), the closest icon in the last used row.
        assertSame(at(workspace.getPageAt(1), 1, 1), press(launcher, at(hotseat, 3, 0), KeyEvent.KEYCODE_DPAD_UP));
        // left of the first one: back to the previous page; no page before the first
        press(launcher, at(hotseat, 0, 0), KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, workspace.getNextPage());
        // On the first page a left press is still consumed, as press asserts, but neither focus
        // nor the page changes.
        assertSame(at(hotseat, 0, 0), press(launcher, at(hotseat, 0, 0), KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, workspace.getNextPage());
    }
}
