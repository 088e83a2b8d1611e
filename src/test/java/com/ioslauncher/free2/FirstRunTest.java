/*
 * Builds the launcher activity on a fresh install with notification permission granted, then
 * checks three first-run effects. One of the activities started is the splash, a notification with
 * id 19881215 is posted, and the rating dialog appears only on the fifth event. Preferences
 * persist within the JVM, so the second build sees the splash flag cleared.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.LauncherPrefs;
import com.brironia.activity.SplashWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher on the first runs: the first starts open the splash, the launcher asks to become the
 * default home by a notification, and the fifth use asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class FirstRunTest {

    @Test
    public void opensTheSplashPostsTheDefaultHomeNotificationAndAsksForARating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, because the notification assert below depends on
        // the launcher being allowed to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        HostApps.waitFor(() -> false, 1);
        Intent next;
        boolean splash = false;
        // Drains every recorded start, because startup may start several activities; splash
        // becomes true if any of them names the splash activity, and each drained intent must
        // carry a component.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            splash |= SplashWallpaperActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue("splash opened", splash);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull("default home asked", shadowOf(nm).getNotification(19881215));

        // once the splash is done, the next start does not open it
        LauncherPrefs.getInstance().setShowSplashPage(false);
        // With the splash flag off, the second build records no start at all; this check only
        // holds because the loop above emptied the queue.
        Robolectric.buildActivity(BrironiaLauncher.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Four calls on the same instance show no dialog, which also proves none appeared during
        // startup. The fifth call brings up the dialog titled R.string.kd.
        for (int i = 0; i < 4; i++) {
            launcher.notifyUserRateUsIfEventHappen();
        }
        assertNull(ShadowDialog.getLatestDialog());
        launcher.notifyUserRateUsIfEventHappen();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.kd), ((TextView) rate.findViewById(R.id.dialog_title)).getText().toString());
    }
}
