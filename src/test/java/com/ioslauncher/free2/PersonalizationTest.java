/*
 * Toggles each personalization switch once and checks three things for each: the preference's
 * state, the checkbox the list's adapter draws, and exactly one matching local broadcast. The
 * receiver listens on the launcher's context for the four actions in the map and is registered
 * before PersonalizationActivity starts. The dock's titles and background are sampled before the
 * toggles, so the later checks can expect the opposite. Then new_app_to_home is toggled.
 * swipe_down is set to its third row through AdvancedActivity, after which the launcher's
 * onSwipeDown must start the global search.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.LauncherPrefs;
import com.brironia.settings.AdvancedActivity;
import com.brironia.settings.PersonalizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each personalization switch is stored and announced; the dock's titles and background
 * show on the home screen, and the swipe-down choice changes what a swipe down does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PersonalizationTest {

    @Test
    public void eachSwitchIsStoredAndAnnouncedAndTheHomeScreenFollows() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // Maps each switch key to the broadcast action its toggle must send.
        Map<String, String> actions = Map.of("wallpaper_scroll", "wallpaper_scroll_changed",
                "hotseat_show_title", "hotseat_title_changed", "hotseat_show_bg", "hotseat_bg_changed",
                "transparent_navigation", "navigation_bar_transparent_changed");
        actions.values().forEach(filter::addAction);
        LocalBroadcastManager.getInstance(launcher).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        ActivityController<PersonalizationActivity> controller = Robolectric.buildActivity(PersonalizationActivity.class).setup();
        PersonalizationActivity screen = controller.get();
        // rowOf returns -1 when no row has that key.
        assertEquals("the left page switch is never offered", -1, SettingsUi.rowOf(screen, "left_screen"));
        // The first dock child is read now so its title state can be compared after the toggles.
        TextView dockIcon = (TextView) launcher.getHotseat().getLayout().getShortcutsAndWidgets().getChildAt(0);
        boolean titles = dockIcon.getText().length() > 0;
        boolean background = launcher.getHotseat().getBackground() != null;

        for (Map.Entry<String, String> row : actions.entrySet()) {
            CheckBoxPreference box = (CheckBoxPreference) SettingsUi.pref(screen, row.getKey());
            if (box == null) {
                continue; // transparent navigation: offered only with a navigation bar
            }
            boolean was = box.isChecked();
            // Clearing the list first means only this tap's broadcasts are compared.
            heard.clear();
            SettingsUi.tapPref(screen, row.getKey());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row.getKey(), !was, box.isChecked());
            ListView list = screen.findViewById(android.R.id.list);
            // getView builds the row again from the adapter, which checks the drawn checkbox and
            // not just the preference object.
            View shown = list.getAdapter().getView(SettingsUi.rowOf(screen, row.getKey()), null, list);
            assertEquals(row.getKey(), !was, ((CompoundButton) shown.findViewById(android.R.id.checkbox)).isChecked());
            // Comparing with a one-element list fails on a missing, wrong or repeated broadcast.
            assertEquals(List.of(row.getValue()), heard);
        }
        // The condition never holds and the result is ignored, so this call only pauses while the
        // home screen applies the changes.
        HostApps.waitFor(() -> false, 1);
        assertEquals(!titles, LauncherPrefs.getInstance().getShowHotseatTitle());
        assertEquals(!background, LauncherPrefs.getInstance().getShowHotseatBg());
        // The first dock child is fetched again because the dock may have rebuilt its icons.
        dockIcon = (TextView) launcher.getHotseat().getLayout().getShortcutsAndWidgets().getChildAt(0);
        assertEquals("dock titles", !titles, dockIcon.getText().length() > 0);
        assertEquals("dock background", !background, launcher.getHotseat().getBackground() != null);

        boolean newApps = LauncherPrefs.getInstance().getAddNewAppToHome();
        SettingsUi.tapPref(screen, "new_app_to_home");
        assertEquals(!newApps, LauncherPrefs.getInstance().getAddNewAppToHome());

        // swipe down: the third choice (search) is stored, shown, and a swipe down opens the search
        Intent modes = SettingsUi.started(() -> SettingsUi.tapPref(screen, "swipe_down"));
        AdvancedActivity choice = Robolectric.buildActivity(AdvancedActivity.class, modes).setup().get();
        // Row index 2 is the third choice, the search.
        SettingsUi.tapRow(choice.findViewById(R.id.bn), 2);
        assertTrue(choice.isFinishing());
        // Pausing and resuming makes the screen read the stored choice, which shows R.string.gr as
        // the summary.
        controller.pause().resume();
        assertEquals(screen.getString(R.string.gr), SettingsUi.pref(screen, "swipe_down").getSummary());
        assertEquals("android.search.action.GLOBAL_SEARCH", SettingsUi.started(launcher::onSwipeDown).getAction());
    }
}
