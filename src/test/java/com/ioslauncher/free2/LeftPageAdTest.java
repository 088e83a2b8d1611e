/*
 * Checks the house ad on the launcher's left page when no ad network fills. The test waits for the
 * left_screen queue to hold an ad before opening the page, because the page draws its ad from that
 * queue. It then checks the title and button text and waits for the icon to become a
 * BitmapDrawable once loaded. Finally it taps the container and captures the store intent.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.synovan.cache.AdQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * No ad SDK has a fill, so the left page shows the house ad the start preloaded from the
 * ad server (its icon loaded by Volley); a tap opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LeftPageAdTest {

    @Test
    public void leftPageShowsAHouseAdFromTheServer() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        // Passing true enters the left page, which is when the queued ad is placed into R.id.bl.
        launcher.showLeftPage(true);
        View ad = launcher.findViewById(R.id.bl);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Quick Notes", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.ad_btn)).getText().toString());
        ImageView icon = ad.findViewById(R.id.ad_icon);
        // The icon arrives asynchronously, so it is polled instead of read once.
        assertTrue("icon from the server", HostApps.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable, 20));

        // The tap goes to the whole common_container, not to ad_btn, and still starts the store
        // intent.
        ad.findViewById(R.id.common_container).performClick();
        assertEquals("market://details?id=com.example.quicknotes",
                shadowOf(launcher).getNextStartedActivity().getDataString());
    }
}
