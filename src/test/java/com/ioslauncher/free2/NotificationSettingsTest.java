/*
 * Checks NotificationActivity's notification_counter switch and the per-package counts kept by
 * NotificationListener. A local receiver adds each app_icon_bubble_changed broadcast to changes,
 * and each step checks the running total. No broadcast is sent while access is missing, one is
 * sent per toggle, and one more when the listener recounts. Access is granted by writing the
 * listener's flattened component to enabled_notification_listeners and then pausing and resuming,
 * after which the screen reads access again. The listener part adds active notifications in the
 * shadow, and onNotificationPosted and onNotificationRemoved recount them per package.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.notification.NotificationListener;
import com.brironia.LauncherPrefs;
import com.brironia.settings.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;

/**
 * The badge switch needs notification access (without it: the access screen and a hint);
 * with access it turns the badges on and off and tells the home screen; the listener counts each
 * app's notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class NotificationSettingsTest {

    @Test
    public void switchNeedsAccessThenTogglesBadgesAndTheListenerCountsPerApp() throws Exception {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        NotificationActivity screen = controller.get();
        // A one-element array lets the anonymous receiver change the count.
        int[] changes = {0};
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("app_icon_bubble_changed"));

        // on by default, but without notification access the box is off and a tap asks for access
        CheckBoxPreference badges = (CheckBoxPreference) SettingsUi.pref(screen, "notification_counter");
        // The box is off although badges are on by default, because notification access is
        // missing.
        assertFalse(badges.isChecked());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                SettingsUi.started(() -> SettingsUi.tapPref(screen, "notification_counter")).getAction());
        // Alongside the access screen, the tap shows R.string.ir as a toast.
        assertEquals(screen.getString(R.string.ir), ShadowToast.getTextOfLatestToast());
        assertFalse(badges.isChecked());

        Settings.Secure.putString(screen.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(screen, NotificationListener.class).flattenToString());
        // Pausing and resuming makes the screen read access again, which turns the box on.
        controller.pause().resume();
        assertTrue(badges.isChecked());
        SettingsUi.tapPref(screen, "notification_counter");
        // LocalBroadcastManager delivers through the main looper, so it is idled before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherPrefs.getInstance().getShowAppBubbleNotification());
        assertEquals(1, changes[0]);
        SettingsUi.tapPref(screen, "notification_counter");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(badges.isChecked() && LauncherPrefs.getInstance().getShowAppBubbleNotification());
        assertEquals(2, changes[0]);

        // the listener: two mail notifications and one music notification; one mail one goes
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        ShadowNotificationListenerService active = shadowOf(listener);
        // The same Notification is posted under three package and id pairs.
        Notification n = new Notification.Builder(screen, "c").setSmallIcon(android.R.drawable.star_on).build();
        String mail = active.addActiveNotification("com.example.mail", 1, n);
        active.addActiveNotification("com.example.mail", 2, n);
        active.addActiveNotification("com.example.music", 1, n);
        // The argument is null; the counts below come from the shadow's active notifications.
        listener.onNotificationPosted(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NotificationListener.getCount("com.example.mail"));
        assertEquals(1, NotificationListener.getCount("com.example.music"));
        // A package with no notifications counts 0.
        assertEquals(0, NotificationListener.getCount("com.example.notes"));
        // The recount sent a third broadcast after the two from the toggles.
        assertEquals(3, changes[0]);
        // The key returned by addActiveNotification removes one mail notification, and the removal
        // callback recounts 2 - 1 = 1.
        listener.cancelNotification(mail);
        listener.onNotificationRemoved(null);
        assertEquals(1, NotificationListener.getCount("com.example.mail"));
    }
}
