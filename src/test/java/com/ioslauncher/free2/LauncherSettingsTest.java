/*
 * Drives the settings home end to end in one test, starting from a launcher whose control center,
 * opened by onSwipeDown, holds the settings button R.id.gk. Each step either checks a preference's
 * state or captures the intent a tap starts through SettingsUi.started. Apart from
 * LauncherSettings and AdvancedActivity, the screens those intents name are never created. Steps
 * share state: the config's package name must be fetched before the upgrade row is tapped. The
 * reset runs last because it clears data and restarts the launcher.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.android.store.core.AdConfigManager;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.activity.AboutActivity;
import com.brironia.activity.EmptyActivity;
import com.brironia.settings.AdvancedActivity;
import com.brironia.settings.GridSettingActivity;
import com.brironia.settings.IconCustomActivity;
import com.brironia.settings.LauncherSettings;
import com.brironia.settings.LockerActivity;
import com.brironia.settings.NotificationActivity;
import com.brironia.settings.PersonalizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Map;

/**
 * The settings home, opened by the control center's settings button: default desktop,
 * the links to the sub-screens, rate, upgrade, system settings, and reset (clear data, restart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LauncherSettingsTest {

    @Test
    public void controlCenterOpensSettingsWhoseRowsLeadOnAndResetClearsAndRestarts() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // The upgrade row builds its market link from getPkgName, so the test waits until that
        // value is set.
        assertTrue("config fetched", HostApps.waitFor(() -> AdConfigManager.getInstance().getPkgName() != null, 20));
        launcher.onSwipeDown();
        // The condition never holds and the result is ignored, so this call serves only as a pause
        // after the swipe down.
        HostApps.waitFor(() -> false, 1);
        Intent open = SettingsUi.started(() -> launcher.findViewById(R.id.gk).performClick());
        assertEquals(LauncherSettings.class.getName(), open.getComponent().getClassName());
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Registering this launcher as the preferred home app is what makes the default-desktop
        // box start checked.
        launcher.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(launcher, BrironiaLauncher.class));
        LauncherSettings settings = Robolectric.buildActivity(LauncherSettings.class, open).setup().get();
        ShadowActivity screen = shadowOf(settings);

        // the default home: the box is on; unchecking it forgets this launcher as the home app
        CheckBoxPreference desktop = (CheckBoxPreference) SettingsUi.pref(settings, "set_default_desktop");
        assertTrue(desktop.isChecked());
        SettingsUi.tapPref(settings, "set_default_desktop");
        assertFalse(desktop.isChecked());
        assertFalse(ThemeUtils.isDefaultHomeApp(settings));
        // checking it clears the remembered home and opens the home settings
        assertEquals("android.settings.HOME_SETTINGS",
                SettingsUi.started(() -> SettingsUi.tapPref(settings, "set_default_desktop")).getAction());
        // After checking, EmptyActivity's component is disabled, and the box stays unchecked
        // because no home app has been picked yet.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(settings, EmptyActivity.class)));
        assertFalse(desktop.isChecked());

        // Map.of has no fixed iteration order, so each assertion passes the row key as its message
        // to show which row failed.
        Map<String, Class<? extends Activity>> screens = Map.of("appearance_settings", PersonalizationActivity.class,
                "grid_settings", GridSettingActivity.class, "icon_settings", IconCustomActivity.class,
                "notification_counter", NotificationActivity.class, "locker_settings", LockerActivity.class,
                "about_desktop", AboutActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> row : screens.entrySet()) {
            assertEquals(row.getKey(), row.getValue().getName(),
                    SettingsUi.started(() -> SettingsUi.tapPref(settings, row.getKey())).getComponent().getClassName());
        }

        assertEquals("android.settings.SETTINGS",
                SettingsUi.started(() -> SettingsUi.tapPref(settings, "system_settings")).getAction());
        // upgrade: the market page of the package the config names
        assertEquals(Uri.parse("market://details?id=" + AdConfigManager.getInstance().getPkgName()),
                SettingsUi.started(() -> SettingsUi.tapPref(settings, "upgrade_to_latest")).getData());
        // rate: the dialog's OK opens this app's market page and stops the rate prompts
        SettingsUi.tapPref(settings, "user_grade");
        // Tapping user_grade only opens a dialog; the market intent is started by its positive
        // button.
        assertEquals(Uri.parse("market://details?id=com.ioslauncher.free2"),
                SettingsUi.started(() -> SettingsUi.dialogButton(true)).getData());
        // The read defaults to true, so a missing key would fail here; only a stored false passes.
        assertFalse(settings.getSharedPreferences("com.ioslauncher.free2_preferences", Context.MODE_PRIVATE)
                .getBoolean("notify_user_rate", true));

        // reset: the advanced screen confirms (RESULT_OK for request 1000), then data goes and the launcher restarts
        LauncherPrefs.getInstance().setWorkspaceRows(5);
        // The database must exist before the reset, so the later check proves the reset removed
        // it.
        File db = settings.getDatabasePath("launcher.db");
        assertTrue(db.exists());
        SettingsUi.tapPref(settings, "advanced");
        // The advanced screen is started for a result, and its request code 1000 is what the
        // settings screen matches when the result comes back.
        ShadowActivity.IntentForResult advanced = screen.getNextStartedActivityForResult();
        assertEquals(AdvancedActivity.class.getName(), advanced.intent.getComponent().getClassName());
        assertEquals(1000, advanced.requestCode);
        AdvancedActivity advancedScreen = Robolectric.buildActivity(AdvancedActivity.class, advanced.intent).setup().get();
        SettingsUi.tapPref(advancedScreen, "reset");
        SettingsUi.dialogButton(true);
        assertTrue(advancedScreen.isFinishing());
        // receiveResult hands AdvancedActivity's result code to the settings screen, as the system
        // would. The restart and exit happen while that result is handled, so the hand-over and
        // the pause run inside both wrappers.
        Intent restart = SettingsUi.started(() -> SettingsUi.expectExit(() -> {
            screen.receiveResult(advanced.intent, shadowOf(advancedScreen).getResultCode(), null);
            HostApps.waitFor(() -> false, 5);
        }));
        assertFalse("database removed", db.exists());
        // Rows were set to 5 before the reset, so 0 shows the launcher prefs were cleared as well.
        assertEquals(0, LauncherPrefs.getInstance().getWorkspaceRows());
        assertEquals(BrironiaLauncher.class.getName(), restart.getComponent().getClassName());
    }
}
