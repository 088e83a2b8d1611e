/*
 * Checks a fresh start in order. The remote config must land in configs_sp, the first preloaded
 * left-screen item must be a house ad, and the lock-screen plugin must connect. Weather must
 * arrive once the config supplies the weather key.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.brironia.WeatherCache;
import com.brironia.weather.WeatherHelper;
import com.synovan.cache.AdQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.lockscreen.ipc.LockScreenManager;

/**
 * LauncherApplication.onCreate reaches each service through the stand-ins, on a fresh
 * install (no cached config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppStartTest {

    @Test
    public void startFetchesConfigPreloadsHouseAdsAndBindsThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are the same prefs and key that StrategyConfig reads, so a non-empty value means
        // the config has been stored.
        assertTrue("config fetched", HostApps.waitFor(() -> !app.getSharedPreferences("configs_sp",
                Context.MODE_PRIVATE).getString("config", "").isEmpty(), 20));
        assertTrue("house ad preloaded", HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        // On a fresh install the first queued item must come from the house network, kind "mine",
        // rather than from AdMob or TradPlus.
        assertEquals("mine", AdQueueManager.getInstance().poll("left_screen").getAdKind());
        assertTrue("plugin bound", HostApps.waitFor(() -> LockScreenManager.getInstance(app).isConnected(), 5));
        // a fresh install: the IP city's weather once the config brings the weather key
        assertTrue("weather", HostApps.waitFor(() -> WeatherCache.getInstance().getLocationKey() != null
                && WeatherHelper.lastWeather != null, 30));
    }
}
