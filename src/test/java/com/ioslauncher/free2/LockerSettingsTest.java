package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.preference.CheckBoxPreference;

import com.brironia.settings.LockerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.lockscreen.ipc.LockScreenManager;

/**
 * Job 20: the double-click lock switch arms and disarms the lock-screen plugin (the stand-in's
 * state, read back through its binder), the first time before the plugin is even bound; without
 * the plugin it offers the plugin's market page instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LockerSettingsTest {

    @Test
    public void switchArmsAndDisarmsThePluginOrOffersToInstallIt() throws Exception {
        LockerActivity screen = Robolectric.buildActivity(LockerActivity.class).setup().get();
        LockScreenManager manager = LockScreenManager.getInstance(screen);
        assertFalse("not bound yet", manager.isConnected());
        CheckBoxPreference lock = (CheckBoxPreference) SettingsUi.pref(screen, "double_click_lock");
        assertFalse(lock.isChecked());

        SettingsUi.tapPref(screen, "double_click_lock");
        assertTrue(lock.isChecked());
        assertTrue("armed", HostApps.waitFor(() -> manager.isConnected() && manager.isLockScreenShowing(), 5));
        SettingsUi.tapPref(screen, "double_click_lock");
        assertFalse(lock.isChecked());
        assertFalse("disarmed", manager.isLockScreenShowing());

        shadowOf(screen.getPackageManager()).deletePackage("com.ioslauncher.plugin.locker");
        SettingsUi.tapPref(screen, "double_click_lock");
        assertFalse(lock.isChecked());
        assertEquals(Uri.parse("market://details?id=com.ioslauncher.plugin.locker"),
                SettingsUi.started(() -> SettingsUi.dialogButton(true)).getData());
    }
}
