/*
 * Builds the launcher so its grid preferences exist, then opens the grid settings screen and reads
 * the two summaries. Tapping a preference yields an AdvancedActivity intent whose advanced_item
 * extra (1009 for the grid, 1010 for the dock) selects the choice list. Choosing a different row
 * asks for confirmation; the positive button stores the values and starts the launcher activity.
 * Choosing the checked row only finishes the page.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.android.launcher3.BrironiaLauncher;
import com.brironia.LauncherPrefs;
import com.brironia.settings.AdvancedActivity;
import com.brironia.settings.GridSettingActivity;
import com.brironia.settings.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The grid screen shows the launcher's grid and dock size; choosing 5 x 6 and a dock of
 * 5 stores them and restarts the launcher (which lays its pages out from them on start, see
 * HomeScreenTest); the current choice just closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class GridSettingsTest {

    /**
     * Each call builds a new activity from the same intent, so its rows reflect whatever the
     * preferences hold at that moment.
     */
    private static AdvancedActivity choices(Intent intent) {
        return Robolectric.buildActivity(AdvancedActivity.class, intent).setup().get();
    }

    @Test
    public void choosingAGridAndADockStoresThemAndRestarts() throws Exception {
        Robolectric.buildActivity(BrironiaLauncher.class).setup();
        GridSettingActivity screen = Robolectric.buildActivity(GridSettingActivity.class).setup().get();
        assertEquals("4*6", SettingsUi.pref(screen, "home_grid").getSummary());
        assertEquals("4", SettingsUi.pref(screen, "hotseat_icon_count").getSummary());

        Intent grid = SettingsUi.started(() -> SettingsUi.tapPref(screen, "home_grid"));
        assertEquals(1009, grid.getIntExtra("advanced_item", 0));
        ListView rows = choices(grid).findViewById(R.id.bn);
        // Row indexes follow the adapter order: row 2 is the checked 4*6 entry, and row 6 is the
        // one the confirmation below turns into 5 columns and 6 rows.
        assertTrue("4 x 6 is checked", ((SettingItemView) rows.getAdapter().getView(2, null, rows)).isChecked());
        SettingsUi.tapRow(rows, 6);
        Intent home = SettingsUi.started(() -> SettingsUi.expectExit(() -> SettingsUi.dialogButton(true)));
        assertEquals(BrironiaLauncher.class.getName(), home.getComponent().getClassName());
        assertEquals(5, LauncherPrefs.getInstance().getWorkspaceColumns());
        assertEquals(6, LauncherPrefs.getInstance().getWorkspaceRows());

        // the checked row closes the page without asking
        AdvancedActivity same = choices(grid);
        // Clears the dialog recorded by the earlier choice, so the null check below can only see a
        // dialog from this tap.
        ShadowDialog.reset();
        SettingsUi.tapRow(same.findViewById(R.id.bn), 2);
        // The page finishes without any dialog, even though a new activity was built for this tap.
        assertTrue(same.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        Intent dock = SettingsUi.started(() -> SettingsUi.tapPref(screen, "hotseat_icon_count"));
        assertEquals(1010, dock.getIntExtra("advanced_item", 0));
        // Row 1 of the dock list, once confirmed, stores 5 hotseat icons.
        SettingsUi.tapRow(choices(dock).findViewById(R.id.bn), 1);
        SettingsUi.expectExit(() -> SettingsUi.dialogButton(true));
        assertEquals(5, LauncherPrefs.getInstance().getHotseatIconCount());
    }
}
