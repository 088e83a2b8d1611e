/*
 * Robolectric test of the left page's house ad on the QuickNotesInstalled device, which starts
 * with its config cached. It waits up to 20 s for the left_screen ad queue to fill, opens the left
 * page and checks which house ad the card shows.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
 * The ad server's first house ad offers Quick Notes, which this device has installed: the
 * left page skips it and shows the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.QuickNotesInstalled.class)
public class InstalledHouseAdTest {

    @Test
    public void houseAdOfAnInstalledAppIsSkipped() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        // The queue fills from background loading; until it holds an ad, the left page has nothing
        // to show.
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        launcher.showLeftPage(true);
        View ad = launcher.findViewById(R.id.bl);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // "Phone Cleaner" is the house ad expected after the Quick Notes offer is skipped.
        assertEquals("Phone Cleaner", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
    }
}
