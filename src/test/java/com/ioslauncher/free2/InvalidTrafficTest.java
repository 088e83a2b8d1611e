/*
 * Checks that repeated taps on the network ad in the weather screen make later weather screens
 * fall back to a house ad. Each helper call opens its own WeatherActivity, picks whichever ad
 * container is visible, taps that container's button and then tears the activity down. Taps can
 * therefore only add up across calls through state the app keeps outside any one activity. The
 * test's calls must run in this order: two taps, one more, then one screen with none.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brironia.weather.WeatherActivity;
import com.synovan.cache.AdQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * AdMob has a fill and the weather screen shows its ad; after the third tap on AdMob ads
 * the app stops asking AdMob and the weather screen gets a house ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.AdMobFill.class)
public class InvalidTrafficTest {

    /**
     * Opens the weather screen, waits for its ad, taps the ad's button `taps` times and closes the
     * screen; returns the ad's headline.
     */
    private static String openWeatherAndTap(int taps) throws InterruptedException {
        // setup() runs create, start and resume, so the ad view exists before the wait begins.
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        View ad = controller.get().findViewById(R.id.bl);
        HostApps.waitFor(() -> ad.getVisibility() == View.VISIBLE, 20);
        // The visible container tells which source filled: admob_container for the network ad,
        // otherwise common_container with the house ad.
        View shown = ad.findViewById(R.id.admob_container).getVisibility() == View.VISIBLE
                ? ad.findViewById(R.id.admob_container) : ad.findViewById(R.id.common_container);
        // The headline is read before any tap, so a call returns the ad that was shown, not what
        // later taps cause.
        String title = ((TextView) shown.findViewById(R.id.ad_title)).getText().toString();
        for (int i = 0; i < taps; i++) {
            shown.findViewById(R.id.ad_btn).performClick();
        }
        // Closing the screen makes each call start from a fresh activity.
        controller.pause().stop().destroy();
        return title;
    }

    @Test
    public void tooManyClicksStopAdMobRequests() throws Exception {
        // A queued left_screen house ad must exist first, or the fallback on the last call would
        // have nothing to show.
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        assertEquals("Sponsored headline", openWeatherAndTap(2));
        assertEquals("two taps: AdMob still asked", "Sponsored headline", openWeatherAndTap(1));
        // The taps total 2 + 1 = 3, so this fourth screen must show the house ad "Quick Notes".
        assertEquals("third tap: house ad", "Quick Notes", openWeatherAndTap(0));
    }
}
