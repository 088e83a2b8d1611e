/*
 * Opens the weather screen from the left page, then the city picker from it three times: to search
 * and pick, to locate with no position, and to locate near Berlin. The WeatherCache singleton
 * carries the chosen key between the parts, so the no-position part can check that key 623 from
 * the pick survives. The helpers read list rows as "o0 text / o1 text".
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.Launcher;
import com.brironia.WeatherCache;
import com.brironia.weather.WeatherActivity;
import com.brironia.weather.WeatherCityActivity;
import com.brironia.weather.WeatherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The city picker, opened from the weather screen's city: typing searches the stand-in's
 * cities one second after the last key (none found: a hint row), tapping a match stores it and
 * loads its weather; "use my location" takes the city nearest to the device's fix, and without a
 * fix ends in a message and leaves the city as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.CityChosen.class)
public class CityPickerTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Clicking o0 on the weather screen must start WeatherCityActivity. The started Intent is then
     * used to build the picker, because Robolectric does not launch it by itself.
     */
    private static WeatherCityActivity openPicker(WeatherActivity screen) {
        screen.findViewById(R.id.o0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeatherCityActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherCityActivity.class, intent).setup().get();
    }

    /**
     * Builds the row view straight from the adapter, so rows are read without layout or scrolling.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row.findViewById(R.id.o0)) + " / " + text(row.findViewById(R.id.o1));
    }

    @Test
    public void searchesPicksAndLocatesACity() throws Exception {
        Launcher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        launcher.showLeftPage(true);
        launcher.findViewById(R.id.pb).performClick();
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Weather must load before the picker opens, so later checks on the screen's o0 text see a
        // real change of city.
        assertTrue(HostApps.waitFor(() -> WeatherHelper.lastWeather != null, 30));

        WeatherCityActivity picker = openPicker(screen);
        EditText search = picker.findViewById(R.id.ni);
        ListView results = picker.findViewById(R.id.ne);
        View locate = picker.findViewById(R.id.nf);
        // a name no city has: after the 1 s pause, the autocomplete and the full search find nothing
        search.setText("Zq");
        search.setText("Zqx");
        // The locate row nf stays visible while a search is pending.
        assertEquals(View.VISIBLE, locate.getVisibility());
        assertTrue(HostApps.waitFor(() -> results.getAdapter().getCount() > 0, 20));
        assertEquals(picker.getString(R.string.ib) + " / " + picker.getString(R.string.ia), row(results, 0));
        // With no item click listener, the hint row cannot be picked.
        assertEquals(null, results.getOnItemClickListener());
        // "Par": both Paris, the bigger first; picking the French one stores it and loads its weather
        search.setText("Par");
        assertTrue(HostApps.waitFor(() -> results.getAdapter().getCount() == 2, 20));
        // Results are ordered by size, bigger first, so Paris in France comes before Paris in
        // Texas.
        assertEquals("Paris / Paris, France", row(results, 0));
        assertEquals("Paris / Texas, United States", row(results, 1));
        // Position 0 picks Paris, France; the picker stores it as key 623 and finishes.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(picker.isFinishing());
        WeatherCache cache = WeatherCache.getInstance();
        assertEquals("Paris", cache.getCityName());
        assertEquals("623", cache.getLocationKey());
        assertTrue(HostApps.waitFor(() -> "Paris".equals(text(screen.findViewById(R.id.o0))), 30));

        // use my location (permission granted earlier) without a fix: after 15 s, a message
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherCityActivity lost = openPicker(screen);
        lost.findViewById(R.id.nf).performClick();
        // Idling 16 s runs past the 15 s wait for a position. That must end in the bs toast, with
        // the list still shown and the picker still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(lost.getString(R.string.bs), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lost.findViewById(R.id.ne).getVisibility());
        assertFalse(lost.isFinishing());
        assertEquals("623", cache.getLocationKey());

        // with a fix near Berlin: the nearest stand-in city is stored and its weather loaded
        WeatherCityActivity located = openPicker(screen);
        located.findViewById(R.id.nf).performClick();
        // 52.4, 13.1 lies about 25 km south-west of central Berlin, so Berlin must be the nearest
        // listed city.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.4);
        fix.setLongitude(13.1);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) located.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(HostApps.waitFor(located::isFinishing, 5));
        assertTrue(HostApps.waitFor(() -> "Berlin".equals(text(screen.findViewById(R.id.o0))), 30));
        // 178087 is the Berlin key stored from the location; it replaces 623.
        assertEquals("178087", cache.getLocationKey());
    }
}
