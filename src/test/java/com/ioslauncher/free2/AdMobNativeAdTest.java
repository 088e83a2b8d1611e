/*
 * Drives the left page with an AdMob fill. It waits for the start-up preload and for the remote
 * count of two, empties the queue, and preloads again so that both ads come from one request. It
 * then opens the left page and checks the bound headline and call to action. Closing must hide the
 * ad view and mark the AdMob ad destroyed.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.android.store.core.AdConfigManager;
import com.synovan.cache.AdQueueManager;
import com.synovan.core.MediationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With an AdMob fill the left page shows the AdMob native ad (headline and call to action
 * in the AdMob container); its close button hides the ad and releases it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.AdMobFill.class)
public class AdMobNativeAdTest {

    @Test
    public void leftPageBindsTheAdMobAdAndCloseHidesIt() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        // once the config sets two left-screen ads, a preload gets both from AdMob's one request
        assertTrue(HostApps.waitFor(() -> AdConfigManager.getInstance().getLeftScreenAdCount() == 2, 20));
        // Draining matters because preload asks only for the configured count minus the queue
        // size. With one item left it would request just 1, and the size-2 check could pass
        // without a single request delivering two ads.
        while (AdQueueManager.getInstance().poll("left_screen") != null) {
        }
        MediationManager.getInstance().preload();
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") == 2, 10));
        launcher.showLeftPage(true);
        View ad = launcher.findViewById(R.id.bl);
        View admob = ad.findViewById(R.id.admob_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals("Sponsored headline", ((TextView) admob.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Learn more", ((TextView) admob.findViewById(R.id.ad_btn)).getText().toString());

        // Checked beforehand so the assertion after the close proves that the close released the
        // ad.
        assertFalse(HostApplication.AdMobFill.ad.destroyed);
        admob.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertTrue(HostApplication.AdMobFill.ad.destroyed);
    }
}
