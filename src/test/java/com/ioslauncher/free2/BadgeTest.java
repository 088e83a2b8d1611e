/*
 * Turns badges on and feeds the notification listener two active notifications from
 * com.example.mail. The Mail icon must then count 2 while Music counts 0. It then turns badges off
 * and sends the app_icon_bubble_changed local broadcast, after which Mail must show 0. Runs under
 * the NoPlugin application.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.notification.NotificationListener;
import com.brironia.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationListenerService;

/**
 * On the home screen, with badges on, an app's icon shows how many notifications it
 * has; with badges off, none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.NoPlugin.class)
public class BadgeTest {

    @Test
    public void iconsShowTheNotificationCountWhileBadgesAreOn() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        LauncherPrefs.getInstance().setShowAppBubbleNotification(true);
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        ShadowNotificationListenerService active = shadowOf(listener);
        // One notification object serves both entries; the distinct ids 1 and 2 make them count as
        // two.
        Notification n = new Notification.Builder(launcher, "c").build();
        active.addActiveNotification("com.example.mail", 1, n);
        active.addActiveNotification("com.example.mail", 2, n);
        // Called by hand so the listener reads the active notifications just added.
        listener.onListenerConnected();
        // A condition that is never true turns waitFor into a pause for its full timeout, giving
        // posted work time to reach the icons; the result is ignored.
        HostApps.waitFor(() -> false, 1);
        BubbleTextView mail = HostApps.findIcon(launcher.findViewById(R.id.launcher_root), "Mail");
        assertEquals(2, mail.getBadgeCount());
        assertEquals(0, HostApps.findIcon(launcher.findViewById(R.id.launcher_root), "Music").getBadgeCount());

        LauncherPrefs.getInstance().setShowAppBubbleNotification(false);
        LocalBroadcastManager.getInstance(launcher).sendBroadcast(new android.content.Intent("app_icon_bubble_changed"));
        HostApps.waitFor(() -> false, 1);
        assertEquals(0, HostApps.findIcon(launcher.findViewById(R.id.launcher_root), "Mail").getBadgeCount());
    }
}
