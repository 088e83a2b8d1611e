/*
 * Exercises LockerActivity's double_click_lock switch against a lock-screen plugin installed
 * through HostApps, whose LockScreenService reports whether its window is hidden.
 * LockScreenManager is confirmed unbound first, so the first tap must both bind and arm. A
 * launcher is then built, and two taps 150 ms apart on its workspace must lock. Last, the plugin
 * package is deleted, and the same switch stays off and offers the market page through a dialog.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.settings.LockerActivity;
import com.ioslauncher.plugin.locker.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.lockscreen.ipc.LockScreenManager;

/**
 * The double-click lock switch arms and disarms the lock-screen plugin (the stand-in's
 * state, read back through its binder), the first time before the plugin is even bound; without
 * the plugin it offers the plugin's market page instead. Armed, a double tap on the home screen
 * locks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LockerSettingsTest {

    @Test
    public void switchArmsAndDisarmsThePluginOrOffersToInstallIt() throws Exception {
        LockScreenService plugin = HostApps.installLockPlugin(RuntimeEnvironment.getApplication());
        LockerActivity screen = Robolectric.buildActivity(LockerActivity.class).setup().get();
        LockScreenManager manager = LockScreenManager.getInstance(screen);
        assertFalse("not bound yet", manager.isConnected());
        CheckBoxPreference lock = (CheckBoxPreference) SettingsUi.pref(screen, "double_click_lock");
        assertFalse(lock.isChecked());

        SettingsUi.tapPref(screen, "double_click_lock");
        assertTrue(lock.isChecked());
        // Binding is asynchronous, so connection and arming are polled for up to 5.
        assertTrue("armed", HostApps.waitFor(() -> manager.isConnected() && manager.isLockScreenShowing(), 5));
        assertTrue(plugin.isWindowHidden());

        // armed: a double tap on an empty part of the home screen shows the lock screen
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        View workspace = launcher.getWorkspace();
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at the same point (200, 400), 150 ms apart, with each up 50 ms after
        // its down.
        for (long at : new long[]{t, t + 150}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state.
            workspace.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 200, 400, 0));
            workspace.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 200, 400, 0));
        }
        // The hidden window turning visible is how the plugin shows it locked.
        assertFalse("locked", plugin.isWindowHidden());
        SettingsUi.tapPref(screen, "double_click_lock");
        assertFalse(lock.isChecked());
        assertFalse("disarmed", manager.isLockScreenShowing());

        // With the package gone, the next tap has no plugin to bind.
        shadowOf(screen.getPackageManager()).deletePackage("com.ioslauncher.plugin.locker");
        SettingsUi.tapPref(screen, "double_click_lock");
        // The box stays unchecked; only the dialog's positive button leads to the market page.
        assertFalse(lock.isChecked());
        assertEquals(Uri.parse("market://details?id=com.ioslauncher.plugin.locker"),
                SettingsUi.started(() -> SettingsUi.dialogButton(true)).getData());
    }
}
