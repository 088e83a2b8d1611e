/*
 * Opens the weather screen from the left page's weather card with a city already chosen by
 * HostApplication.CityChosen. Expected values are read back from WeatherCache's stored JSON, not
 * written into the test, so the screen is checked against whatever the server returned. The test
 * then switches to Fahrenheit, checking the screen, the stored preference and the launcher's card.
 * Finally it points the cache at an unknown location key and pulls to refresh, expecting the
 * spinner to stop with an error toast while the old city stays on screen.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.LauncherPrefs;
import com.brironia.WeatherCache;
import com.brironia.weather.WeatherActivity;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The weather screen, opened from the left page's weather card, shows the stand-in's
 * weather of the city chosen earlier, switches to Fahrenheit (stored and broadcast to the card)
 * and stops the refresh spinner when the refresh fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.CityChosen.class)
public class WeatherScreenTest {

    /**
     * Current conditions nest the value under Metric, while hourly entries hold Value directly:
     * {"Temperature":{"Metric":{"Value":12}}} and {"Temperature":{"Value":12}} both give 12.
     */
    private static int celsius(JSONObject o) throws Exception {
        JSONObject t = o.getJSONObject("Temperature");
        return (t.has("Metric") ? t.getJSONObject("Metric") : t).getInt("Value");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheCitysWeatherTogglesFahrenheitAndStopsTheSpinnerOnFailure() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        launcher.showLeftPage(true);
        launcher.findViewById(R.id.pb).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        // Waits up to 30 for the city name, which shows that the first fetch has been applied.
        assertTrue(HostApps.waitFor(() -> "London".equals(text(screen.findViewById(R.id.o0))), 30));
        // A fixed extra wait gives the rest of the fields time to be filled.
        HostApps.waitFor(() -> false, 1);

        // what the stand-in answered, as the app stored it
        WeatherCache cache = WeatherCache.getInstance();
        // The first element of the current-conditions array is the temperature the header shows.
        int now = celsius(new JSONArray(cache.getCurrentWeatherJson()).getJSONObject(0));
        JSONArray days = new JSONObject(cache.getWeatherJson()).getJSONArray("DailyForecasts");
        JSONArray hours = new JSONArray(cache.getHourlyWeatherJson());
        assertEquals(String.valueOf(now), text(screen.findViewById(R.id.o9)));
        JSONObject today = days.getJSONObject(0).getJSONObject("Temperature");
        assertEquals(String.valueOf(today.getJSONObject("Maximum").getInt("Value")), text(screen.findViewById(R.id.o4)));
        assertEquals(String.valueOf(today.getJSONObject("Minimum").getInt("Value")), text(screen.findViewById(R.id.o7)));
        // Characters 11 to 15 of an ISO-8601 date-time are the HH:mm part, e.g. "06:45" from
        // "…T06:45:00…".
        String sunrise = days.getJSONObject(0).getJSONObject("Sun").getString("Rise").substring(11, 16);
        assertEquals(sunrise, text(screen.findViewById(R.id.h3).findViewById(R.id.oe)));
        RecyclerView hourly = screen.findViewById(R.id.h0);
        // The hourly strip must show exactly 24 entries.
        assertEquals(24, hourly.getAdapter().getItemCount());
        assertEquals(celsius(hours.getJSONObject(0)) + "\u00B0", text(hourly.getChildAt(0).findViewById(R.id.oc)));
        ListView daily = screen.findViewById(R.id.gz);
        // The daily list leaves out today, so it has one row fewer than the forecast, and row 0 is
        // forecast day 1.
        assertEquals(days.length() - 1, daily.getAdapter().getCount());
        View tomorrow = daily.getAdapter().getView(0, null, daily);
        assertEquals(String.valueOf(days.getJSONObject(1).getJSONObject("Temperature").getJSONObject("Maximum")
                .getInt("Value")), text(tomorrow.findViewById(R.id.o4)));

        // °F: shown at once, stored as temperature_type 2, and the card follows the broadcast
        screen.findViewById(R.id.h1).performClick();
        HostApps.waitFor(() -> false, 1);
        // now * 9 is an int, and dividing by 5f makes it float; the cast truncates: 12 gives 21.6
        // + 32 = 53.6, shown as 53.
        String fahrenheit = String.valueOf((int) (now * 9 / 5f + 32));
        assertEquals(fahrenheit, text(screen.findViewById(R.id.o9)));
        assertEquals(2, LauncherPrefs.getInstance().getTemperatureType());
        // The launcher's card updates from the broadcast without being reopened.
        assertEquals(fahrenheit + "\u00B0", text(launcher.findViewById(R.id.po)));

        // pull to refresh for a city the weather server does not know: the spinner stops
        cache.setLocationKey("999999999");
        SwipeRefreshLayout refresh = screen.findViewById(R.id.ly);
        long t = SystemClock.uptimeMillis();
        // A drag from y = 50 down to 450 in 30-pixel steps (moves at 60, 90, … 450) is enough for
        // the layout to start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        assertTrue(refresh.isRefreshing());
        // the layout calls its listener when the spinner's view animation ends (View.onAnimationEnd,
        // which Robolectric's animation runner does not call)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits up to 20 for the failed refresh to turn the spinner off.
        assertTrue(HostApps.waitFor(() -> !refresh.isRefreshing(), 20));
        assertEquals(screen.getString(R.string.p3), ShadowToast.getTextOfLatestToast());
        // A failed refresh leaves the shown city as it was and keeps the screen open.
        assertEquals("London", text(screen.findViewById(R.id.o0)));
        assertFalse(screen.isFinishing());
    }
}
