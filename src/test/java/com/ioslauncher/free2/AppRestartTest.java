/*
 * Starts with a config already stored from an earlier run and waits for the IP lookup to yield a
 * location key and New York's weather. It then points the cache at an unknown key and expects
 * WeatherHelper to broadcast action_get_weather_fail.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brironia.WeatherCache;
import com.brironia.weather.WeatherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * A start with the config of an earlier start locates the device by IP and stores the
 * city's weather; an unknown city key ends in the failure broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.Restarted.class)
public class AppRestartTest {

    @Test
    public void startStoresTheIpCitysWeather() throws Exception {
        assertTrue(HostApps.waitFor(() -> WeatherCache.getInstance().getLocationKey() != null
                && WeatherHelper.lastWeather != null, 30));
        assertEquals("New York", WeatherCache.getInstance().getCityName());

        // a city key the weather server does not know: the failure broadcast
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> actions = new ArrayList<>();
        // Registered before loadWeather so the failure broadcast cannot be missed. From Android 14
        // on, an app-registered receiver for non-system broadcasts must state an exported flag,
        // hence RECEIVER_NOT_EXPORTED.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("action_get_weather_fail"), Context.RECEIVER_NOT_EXPORTED);
        // The weather server does not know this key, so the load must fail rather than reuse the
        // stored city.
        WeatherCache.getInstance().setLocationKey("999999999");
        WeatherHelper.loadWeather(app);
        assertTrue(HostApps.waitFor(() -> actions.contains("action_get_weather_fail"), 20));
    }
}
