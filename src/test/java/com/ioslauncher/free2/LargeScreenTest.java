/*
 * Checks the display metrics the app leaves after start on a large xhdpi screen. At w600dp with
 * xhdpi (2x) the width is 1200 px, and 1200 / 360 = 3.333 is the expected density. Multiplied by
 * DENSITY_DEFAULT (160) this gives 533.3, which the int cast truncates to 533 dpi.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On a large screen, the start scales the display so that the shorter side spans 360 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w600dp-h960dp-large-xhdpi")
public class LargeScreenTest {

    @Test
    public void startScalesTheShorterSideTo360Dp() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(1200, metrics.widthPixels);
        // density is a float, so it is compared within 0.001 and not exactly.
        assertEquals(1200 / 360f, metrics.density, 0.001f);
        assertEquals((int) (1200 / 360f * DisplayMetrics.DENSITY_DEFAULT), metrics.densityDpi);
    }
}
