/*
 * Walks a started launcher's left page in one timed sequence, using the paused main looper so
 * idleFor moves the clock exactly. The weather card is read once WeatherHelper.lastWeather is set
 * and the city label shows New York. The ad part follows the display record AD_RECORD: entering
 * starts it, and leaving before 15 s clears it without a swap. Leaving later swaps the ad and
 * starts a new record, and entering swaps only when that record is older than 2 h. The clock,
 * date, search and card checks come last, each read from the next started intent.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.weather.WeatherActivity;
import com.brironia.weather.WeatherHelper;
import com.brironia.weather.WeatherReport;
import com.synovan.cache.AdQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import adstats.core.AdDisplayTracker;

/**
 * The left page of a started launcher: the weather card shows the IP city's weather,
 * expands, collapses and opens the weather screen; the clock's time opens the clock app that
 * ShortcutConfig resolved, its date the calendar app; the search bar starts the global search;
 * the native ad is replaced on leaving only after 15 s, and on entering after 2 h.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.ClockAndCalendar.class)
public class LeftPageTest {
    /**
     * Key of the display record for the left-page ad; every AdDisplayTracker check below reads it.
     */
    private static final String AD_RECORD = "left_screen_ad_display";

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Advances the paused main looper's clock and runs the tasks due within that span, so the 15 s
     * and 2 h limits pass without real waiting.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void showsWeatherOpensClockCalendarSearchAndTheWeatherScreenAndRotatesTheAd() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        assertTrue(HostApps.waitFor(() -> WeatherHelper.lastWeather != null
                && "New York".equals(text(launcher.findViewById(R.id.pc))), 30));
        WeatherReport weather = WeatherHelper.lastWeather;
        assertEquals(weather.celsius + "\u00B0", text(launcher.findViewById(R.id.po)));
        WeatherReport.ReportDay tomorrow = weather.days.get(1);
        assertEquals(tomorrow.highCelsius + "\u00B0/" + tomorrow.lowCelsius + "\u00B0",
                text(launcher.findViewById(R.id.pe).findViewById(R.id.f4)));
        // At least two queued ads are needed so that the swap after 15 s has a different title to
        // show.
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") >= 2, 20));

        // entering shows a queued house ad and starts its display record
        launcher.showLeftPage(true);
        View ad = launcher.findViewById(R.id.bl);
        assertEquals(View.VISIBLE, ad.getVisibility());
        String first = text(ad.findViewById(R.id.ad_title));
        assertTrue(AdDisplayTracker.isValid(TimeUnit.SECONDS, 1, AD_RECORD));

        // leaving within 15 s keeps it; leaving later shows the next one
        idle(Duration.ofSeconds(5));
        launcher.showLeftPage(false);
        assertEquals(first, text(ad.findViewById(R.id.ad_title)));
        assertFalse(AdDisplayTracker.isValid(TimeUnit.SECONDS, 1, AD_RECORD));
        launcher.showLeftPage(true);
        // 5 s + 11 s = 16 s since the first ad appeared, past 15 s, so this leave swaps it even
        // though this visit lasted only 11 s.
        idle(Duration.ofSeconds(11));
        launcher.showLeftPage(false);
        assertNotEquals(first, text(ad.findViewById(R.id.ad_title)));
        assertTrue(AdDisplayTracker.isValid(TimeUnit.SECONDS, 1, AD_RECORD));
        // entering within 2 h of that keeps the ad, entering after 2 h replaces it
        idle(Duration.ofMinutes(30));
        launcher.showLeftPage(true);
        assertFalse(AdDisplayTracker.isValid(TimeUnit.SECONDS, 1, AD_RECORD));
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        launcher.onBackPressed();
        // 121 min is past the 120 min limit, so the next enter replaces the ad and starts a new
        // record.
        idle(Duration.ofMinutes(121));
        assertTrue(HostApps.waitFor(() -> AdQueueManager.getInstance().size("left_screen") > 0, 20));
        launcher.showLeftPage(true);
        assertTrue(AdDisplayTracker.isValid(TimeUnit.SECONDS, 1, AD_RECORD));
        assertEquals(View.VISIBLE, ad.getVisibility());

        // The time opens the clock component that HostApplication.ClockAndCalendar makes
        // resolvable.
        launcher.findViewById(R.id.time).performClick();
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.findViewById(R.id.dt).performClick();
        assertEquals("com.example.calendar", shadowOf(launcher).getNextStartedActivity().getPackage());
        ((View) launcher.findViewById(R.id.kg).getParent()).performClick();
        assertEquals("android.search.action.GLOBAL_SEARCH", shadowOf(launcher).getNextStartedActivity().getAction());

        // the weather card expands, collapses, and opens the weather screen of the cached city
        View panel = launcher.findViewById(R.id.pb);
        // 183 dp and 107 dp become pixels with this density; at density 2 they would be 366 px and
        // 214 px.
        float density = launcher.getResources().getDisplayMetrics().density;
        launcher.findViewById(R.id.pn).performClick();
        // 700 ms lets the expand animation finish before the height is read.
        idle(Duration.ofMillis(700));
        assertEquals(Math.round(183 * density), panel.getLayoutParams().height);
        // Once expanded, the toggle's label switches to R.string.mk.
        assertEquals(launcher.getString(R.string.mk), text(launcher.findViewById(R.id.pn)));
        launcher.findViewById(R.id.pn).performClick();
        idle(Duration.ofMillis(700));
        assertEquals(Math.round(107 * density), panel.getLayoutParams().height);
        // Tapping the panel itself, not the toggle, opens WeatherActivity.
        panel.performClick();
        Intent card = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), card.getComponent().getClassName());
    }
}
