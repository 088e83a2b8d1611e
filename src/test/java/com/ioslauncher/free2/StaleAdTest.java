/*
 * Puts an AdItem of kind "admob" into the "left_screen" queue with a timestamp two hours old, then
 * starts the launcher. Startup must destroy that native ad and refill the queue. Opening the left
 * page must then hide the admob container and show the house ad's title.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.synovan.cache.AdQueueManager;
import com.synovan.core.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An AdMob ad queued for the left page two hours ago is stale: the left page drops and
 * releases it and shows the fresh house ad instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class StaleAdTest {

    @Test
    public void staleQueuedAdIsDroppedAndReleased() throws Exception {
        // TestNativeAd's destroyed flag shows whether the launcher released the ad.
        HostApps.TestNativeAd old = new HostApps.TestNativeAd("Old ad", "Open");
        AdItem item = new AdItem();
        item.setAdKind("admob");
        item.setNativeAd(old);
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, so the item is two hours old when the launcher reads
        // it.
        item.setTimestamp(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        // The item is queued before the launcher exists, so the launcher's startup is what sees
        // it.
        AdQueueManager.getInstance().enqueue("left_screen", item);

        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // Checked right after setup, so the release must happen while the launcher is being
        // created.
        assertTrue("stale ad released", old.destroyed);
        // Waits up to 20 for the queue to be refilled before the page that shows it is opened.
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        launcher.showLeftPage(true);
        View ad = launcher.findViewById(R.id.bl);
        // The ad view must show the house ad, not an admob one.
        assertEquals(View.GONE, ad.findViewById(R.id.admob_container).getVisibility());
        assertEquals("Quick Notes", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
    }
}
