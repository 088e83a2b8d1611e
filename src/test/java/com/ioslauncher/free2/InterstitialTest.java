/*
 * Robolectric test of when theme-store interstitials are shown. A test fill replaces the
 * interstitial, and its show only records the activity it was shown on. The loop opens a theme
 * detail from the store three times, runs the detail through its lifecycle, returns to the store
 * and checks the recorded list after each return.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.store.activity.theme.ThemeDetailActivity;
import com.android.store.activity.theme.ThemeMainActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme store home starts the interstitials; each theme detail opened loads one, and
 * the store home shows it when the user comes back from the third.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class InterstitialTest {

    @Test
    public void interstitialShowsOnTheThirdReturnToTheStore() throws Exception {
        List<Activity> shownOn = new ArrayList<>();
        // The callback is ignored, so no dismiss events reach the app; only calls to show are
        // recorded.
        InterstitialAd.setTestFill(new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
                shownOn.add(activity);
            }
        });
        ActivityController<ThemeMainActivity> store = Robolectric.buildActivity(ThemeMainActivity.class).setup();
        // Waits up to 30 s for theme_frame to appear, which means the store's content has loaded.
        assertTrue(HostApps.waitFor(() -> store.get().findViewById(R.id.theme_frame) != null, 30));
        for (int i = 1; i <= 3; i++) {
            store.get().findViewById(R.id.theme_frame).performClick();
            // Robolectric records started activities instead of launching them, so the detail is
            // built from the captured intent.
            Intent intent = shadowOf(store.get()).getNextStartedActivity();
            // The store is paused before the detail starts and resumed after the detail is
            // destroyed, just as when the user opens a theme and comes back.
            store.pause();
            ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                    intent).setup();
            HostApps.waitFor(() -> false, 1);
            detail.pause().stop().destroy();
            store.resume();
            // The list is cumulative across returns: empty after returns 1 and 2, and after return
            // 3 exactly one show, on the store activity.
            assertEquals("return " + i, i == 3 ? List.of(store.get()) : List.of(), shownOn);
        }
    }
}
