/*
 * Walks the hidden-apps flow from the control center's R.id.eb button through PIN setup, PIN
 * check, the list and its picker. The activities are built by hand from the intents each step
 * starts, so the flow runs in the order the launcher would start them. toggleMaps flips Maps
 * between hidden and shown, and home() reads the launcher's icon titles to confirm the change
 * after each toggle.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.brironia.LauncherPrefs;
import com.brironia.privacy.PrivacyAppListActivity;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.privacy.PrivacySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Hidden apps from the control center: set a PIN (a mismatched confirmation starts over),
 * verify it (a wrong PIN stays), hide an app in the picker (it leaves the home screen and shows
 * in the list, whose tap opens it), and unhide it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HiddenAppsTest {

    /**
     * Collects content descriptions of the root and of every descendant BubbleTextView,
     * depth-first; String.valueOf turns a missing description into the text "null".
     */
    private static List<String> home(View root) {
        List<String> titles = new ArrayList<>();
        if (root instanceof BubbleTextView) {
            titles.add(String.valueOf(root.getContentDescription()));
        }
        // The instanceof test runs on every pass, so a leaf view ends the loop before its first
        // iteration.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            titles.addAll(home(((ViewGroup) root).getChildAt(i)));
        }
        return titles;
    }

    /**
     * Builds each cell fresh (convertView is null) and compares its R.id.gb label with title;
     * returns -1 if no label matches.
     */
    private static int position(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) cell.findViewById(R.id.gb)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(GridView grid, int position) {
        // Passes the position as both position and id, so item listeners see id == position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Picks Maps in the picker opened from the list, and saves.
     */
    private static void toggleMaps(PrivacyAppListActivity list) throws Exception {
        Intent pick = SettingsUi.started(() -> list.findViewById(R.id.c2).performClick());
        PrivacySelectActivity picker = Robolectric.buildActivity(PrivacySelectActivity.class, pick).setup().get();
        GridView apps = picker.findViewById(R.id.l2);
        tap(apps, position(apps, "Maps"));
        picker.findViewById(R.id.c2).performClick();
        assertTrue(picker.isFinishing());
        HostApps.waitFor(() -> false, 1);
    }

    @Test
    public void pinGuardsTheListAndHiddenAppsLeaveTheHomeScreen() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        HostApps.waitFor(() -> false, 1);
        assertTrue(home(launcher.getWorkspace()).contains("Maps") || home(launcher.getHotseat()).contains("Maps"));
        // Opens the menu directly, without the touch sequence ControlCenterTest uses.
        launcher.onSwipeDown();
        HostApps.waitFor(() -> false, 1);
        Intent open = SettingsUi.started(() -> launcher.findViewById(R.id.eb).performClick());
        assertEquals(2004, open.getIntExtra("mode", 0));

        // first open: the intro, then a new PIN typed twice (a mismatch starts over)
        PrivacyPasswordActivity pin = Robolectric.buildActivity(PrivacyPasswordActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, pin.findViewById(R.id.j6).getVisibility());
        pin.findViewById(R.id.l4).performClick();
        HostApps.waitFor(() -> false, 1);
        assertEquals(View.VISIBLE, pin.findViewById(R.id.j3).getVisibility());
        SettingsUi.typePin(pin, "1234");
        SettingsUi.typePin(pin, "5678");
        assertEquals(pin.getString(R.string.k8), ((TextView) pin.findViewById(R.id.p8)).getText().toString());
        SettingsUi.typePin(pin, "1234");
        Intent list = SettingsUi.started(() -> SettingsUi.typePin(pin, "1234"));
        assertEquals("1234", LauncherPrefs.getInstance().getPrivacyPassword());
        assertEquals(PrivacyAppListActivity.class.getName(), list.getComponent().getClassName());

        // next time: no intro; a wrong PIN stays, the right one opens the list
        PrivacyPasswordActivity verify = Robolectric.buildActivity(PrivacyPasswordActivity.class, open).setup().get();
        // A PIN is stored now, so the intro stays GONE. A wrong PIN starts nothing, keeps the
        // screen open and shows R.string.jx; the right PIN starts the list and finishes.
        assertEquals(View.GONE, verify.findViewById(R.id.j6).getVisibility());
        assertEquals(null, SettingsUi.started(() -> SettingsUi.typePin(verify, "0000")));
        assertFalse(verify.isFinishing());
        assertEquals(verify.getString(R.string.jx), ((TextView) verify.findViewById(R.id.p8)).getText().toString());
        list = SettingsUi.started(() -> SettingsUi.typePin(verify, "1234"));
        assertEquals(PrivacyAppListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(verify.isFinishing());

        // hide Maps: it leaves the home screen and the list shows it; a tap opens it
        PrivacyAppListActivity hidden = Robolectric.buildActivity(PrivacyAppListActivity.class, list).setup().get();
        GridView grid = hidden.findViewById(R.id.l2);
        // Nothing is hidden yet, so the list is empty. The same adapter is read after each toggle,
        // so the list refreshes without being rebuilt.
        assertEquals(0, grid.getAdapter().getCount());
        toggleMaps(hidden);
        // The hidden set is stored as the flattened package/class name of Maps.
        assertEquals("com.example.maps/com.example.maps.Main", LauncherPrefs.getInstance().getPrivacyAppList());
        assertFalse(home(launcher.getWorkspace()).contains("Maps") || home(launcher.getHotseat()).contains("Maps"));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(0, position(grid, "Maps"));

        // unhide it (checked, first in the picker): back on the home screen
        toggleMaps(hidden);
        assertTrue(home(launcher.getWorkspace()).contains("Maps") || home(launcher.getHotseat()).contains("Maps"));
        toggleMaps(hidden);
        Intent app = SettingsUi.started(() -> tap(grid, 0));
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), app.getComponent());
        assertTrue(hidden.isFinishing());
    }
}
