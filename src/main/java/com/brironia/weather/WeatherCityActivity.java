/*
 * Lets the user pick the city whose weather is shown, by typing a name or by locating the device.
 * Typing goes through CityTextWatcher, which schedules SearchTask on a Timer; the task posts
 * message 1 to UpdateHandler, whose searchCity sends an auto-complete HTTP request. Results arrive
 * as a broadcast caught by CityReceiver, which rebuilds the cities list behind CityAdapter.
 * Tapping a row stores its name and key in WeatherCache, loads weather and finishes. The location
 * path ends in requestCityByLocation. Fields such as timer, location and pendingLocate are
 * package-visible because those helper classes read and write them.
 */
package com.brironia.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.ThemeUtils;
import com.brironia.WeatherCache;
import com.brironia.provider.LocationProvider;
import com.brironia.net.http.HttpRequester;
import com.brironia.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class WeatherCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText searchInput;
    LocationProvider locationProvider;
    private LinearLayout locationButton;
    Handler handler;
    private ListView resultList;
    /**
     * These are the raw rows from the last broadcast. onItemClick indexes them by list position,
     * and fillCities adds rows in the same order, so positions line up with cities.
     */
    private ArrayList<HashMap<String, String>> searchResults;
    private List<CityItem> cities;
    ProgressBar progressBar;
    Timer timer;
    private CityAdapter adapter;
    private CityReceiver cityReceiver;
    Location location;
    /**
     * This is true only between a location tap and its result. searchCity clears it, so
     * requestCityByLocation ignores a fix that arrives after typing starts.
     */
    Boolean pendingLocate = false;
    ImageView clearButton;
    /**
     * This is the debounce delay in milliseconds that scheduleSearch passes to each new Timer.
     */
    private int delayMs = 1000;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered only once per instance. On API 33 and up it is registered as
        // not exported, so other apps' broadcasts are not delivered to it.
        if (cityReceiver == null) {
            cityReceiver = new CityReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(cityReceiver, cityReceiver.filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(cityReceiver, cityReceiver.filter);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nf:
                // The LocationTask is passed to the permission helper together with the location
                // permission request.
                LauncherBackupHelper.requestLocationPermission(this, new LocationTask(this));
                return;
            case R.id.ny:
                finish();
                return;
            case R.id.ng:
                // Clearing resets the text, the rows and any pending debounced search.
                this.searchInput.setText("");
                this.cities.clear();
                this.progressBar.setVisibility(View.INVISIBLE);
                if (this.timer != null) {
                    this.timer.cancel();
                }
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setStatusBarStyle(this, true, true, false, false);
        // An Error thrown while inflating the layout is caught, and the activity is asked to
        // finish.
        try {
            setContentView(R.layout.dr);
        } catch (Error e) {
            finish();
        }
        this.cities = new ArrayList<>();
        this.adapter = new CityAdapter(null);
        // The handler is created here on the main thread, so the handler's messages, and the
        // searches they start, run on the main thread.
        this.handler = new UpdateHandler(null);
        this.progressBar = (ProgressBar) findViewById(R.id.dc);
        this.searchInput = (EditText) findViewById(R.id.ni);
        this.clearButton = (ImageView) findViewById(R.id.ng);
        this.clearButton.setVisibility(View.INVISIBLE);
        this.locationButton = (LinearLayout) findViewById(R.id.nf);
        this.locationButton.setOnClickListener(this);
        this.resultList = (ListView) findViewById(R.id.ne);
        this.resultList.setOnItemClickListener(this);
        ((TextView) findViewById(R.id.ny)).setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.resultList.setAdapter(this.adapter);
        LinearLayout headerBar = (LinearLayout) findViewById(R.id.h2);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        // The header's top padding is set to the status bar height. A height of zero or less
        // leaves the layout's own padding.
        if (statusHeight > 0) {
            headerBar.setPadding(headerBar.getPaddingLeft(), statusHeight, headerBar.getPaddingRight(), headerBar.getPaddingBottom());
        }
        this.searchInput.addTextChangedListener(new CityTextWatcher(this));
        // A missing is_night extra counts as false and selects the second background.
        if (getIntent().getBooleanExtra("is_night", false)) {
            findViewById(R.id.cb).setBackgroundResource(R.drawable.iy);
        } else {
            findViewById(R.id.cb).setBackgroundResource(R.drawable.j2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any lookup started by LocationTask is stopped along with the activity.
        if (this.locationProvider != null) this.locationProvider.stop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.cityReceiver != null) {
            this.cityReceiver.outerActivity().unregisterReceiver(this.cityReceiver);
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps directly into searchResults. This listener is removed while the
        // placeholder row is shown, so it only handles real rows.
        String cityName = this.searchResults.get(position).get("city");
        String locationKey = this.searchResults.get(position).get("location_key");
        WeatherCache weatherCache = WeatherCache.getInstance();
        weatherCache.setCityName(cityName);
        weatherCache.setLocationKey(locationKey);
        // Weather is loaded with the new cache values before the activity closes.
        WeatherHelper.loadWeather(this);
        finish();
    }

    private class CityReceiver extends BroadcastReceiver {
        IntentFilter filter;

        public CityReceiver() {
            this.filter = new IntentFilter();
            this.filter.addAction("com.ioslauncher.free2.weather.auto.complete.city");
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            // The work is posted to the handler, so list changes run on the handler's thread. Any
            // Throwable thrown while handling is caught and dropped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleResults(CityReceiver.this, intent);
                    } catch (Throwable e) {}
                }
            });
        }

        /**
         * Replaces the rows with the broadcast's "info" list. A missing or empty list yields one
         * placeholder row built from two string resources, and item clicks stay off until real
         * rows return. For example, a broadcast with 3 maps gives 3 rows and restores the click
         * listener.
         */
        private void handleResults(CityReceiver cityReceiver, Intent intent) {
            cityReceiver.outerActivity().progressBar.setVisibility(View.INVISIBLE);
            cityReceiver.outerActivity().searchResults = (ArrayList) intent.getSerializableExtra("info");
            cityReceiver.outerActivity().cities.clear();
            fillCities(cityReceiver.outerActivity(), cityReceiver.outerActivity().searchResults);
            if (cityReceiver.outerActivity().cities.isEmpty()) {
                CityItem cityItem = new CityItem(null);
                cityItem.city = cityReceiver.outerActivity().getString(R.string.ib);
                cityItem.address = cityReceiver.outerActivity().getString(R.string.ia);
                cityReceiver.outerActivity().cities.add(cityItem);
                cityReceiver.outerActivity().adapter.notifyDataSetChanged();
                cityReceiver.outerActivity().resultList.setOnItemClickListener(null);
                return;
            }
            cityReceiver.outerActivity().adapter.notifyDataSetChanged();
            cityReceiver.outerActivity().resultList.setOnItemClickListener(cityReceiver.outerActivity());
        }

        private WeatherCityActivity outerActivity() {
            return WeatherCityActivity.this;
        }
    }

    private class CityAdapter extends BaseAdapter {
        CityAdapter(CityTextWatcher cityTextWatcher) {
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return WeatherCityActivity.this.cities.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return WeatherCityActivity.this.cities.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            CityItem cityItem = (CityItem) WeatherCityActivity.this.cities.get(position);
            // convertView is reused when the list supplies one; a new row is inflated only
            // otherwise.
            View cachedView = convertView == null ? LayoutInflater.from(WeatherCityActivity.this).inflate(R.layout.dz, null) : convertView;
            ((TextView) LauncherDbUtils.findCachedView(cachedView, R.id.o0)).setText(cityItem.city);
            ((TextView) LauncherDbUtils.findCachedView(cachedView, R.id.o1)).setText(cityItem.address);
            return cachedView;
        }
    }

    /**
     * Runs after a location tap. It swaps the prompt views and drops the
     * click listener, so a second tap cannot start another lookup.
     */
    static void hideLocationPrompt(WeatherCityActivity weatherCityActivity) {
        weatherCityActivity.locationButton.findViewById(R.id.nd).setVisibility(View.GONE);
        weatherCityActivity.locationButton.findViewById(R.id.nh).setVisibility(View.VISIBLE);
        weatherCityActivity.locationButton.setOnClickListener(null);
    }

    /**
     * Acts only when a locate is pending and a location is set. It sends the coordinates as
     * strings in a location-key request, then finishes at once without waiting for the reply. In
     * every branch pendingLocate ends false, so a second call does nothing.
     */
    static void requestCityByLocation(WeatherCityActivity weatherCityActivity) {
        if (weatherCityActivity.pendingLocate && weatherCityActivity.location != null) {
            double latitude = weatherCityActivity.location.getLatitude();
            double longitude = weatherCityActivity.location.getLongitude();
            String lat = String.valueOf(latitude);
            String lon = String.valueOf(longitude);
            try {
                String url = WeatherUrlBuilder.buildLocationUrl(lat, lon);
                HttpRequester httpRequester = new HttpRequester(weatherCityActivity, new WeatherHelper.LocationKeyCallback(weatherCityActivity));
                httpRequester.get(url, null);
            } catch (Throwable e) {
            }
            // finish runs even if building or sending the request threw, because the catch above
            // swallows the error.
            weatherCityActivity.finish();
        }
        weatherCityActivity.pendingLocate = false;
    }

    static void showResultList(WeatherCityActivity weatherCityActivity) {
        weatherCityActivity.locationButton.setVisibility(View.GONE);
        weatherCityActivity.resultList.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the handler thread when the debounce timer fires. It shows the spinner, cancels any
     * pending locate, swaps the prompt for the list and requests suggestions for the current text.
     * Errors while building or sending the request are caught.
     */
    static void searchCity(WeatherCityActivity weatherCityActivity) {
        weatherCityActivity.progressBar.setVisibility(View.VISIBLE);
        weatherCityActivity.pendingLocate = false;
        weatherCityActivity.locationButton.setVisibility(View.GONE);
        weatherCityActivity.resultList.setVisibility(View.VISIBLE);
        String query = weatherCityActivity.searchInput.getText().toString();
        try {
            String url = WeatherUrlBuilder.buildSearchUrl(query, true);
            HttpRequester httpRequester = new HttpRequester(weatherCityActivity, new WeatherHelper.CityAutoCompleteCallback(weatherCityActivity, query));
            httpRequester.get(url, null);
        } catch (Throwable e) {
        }
    }

    /**
     * Appends one CityItem per row, copying "city" and "address". Null or empty input adds
     * nothing, which handleResults then treats as no results. A row missing a key gives that field
     * null.
     */
    static void fillCities(WeatherCityActivity weatherCityActivity, ArrayList<HashMap<String, String>> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            CityItem cityItem = new CityItem(null);
            cityItem.city = arrayList.get(i).get("city");
            cityItem.address = arrayList.get(i).get("address");
            weatherCityActivity.cities.add(cityItem);
        }
    }

    /**
     * Each call makes a new Timer holding one SearchTask due after delayMs. Callers cancel the
     * previous Timer, which also ends that Timer's thread.
     */
    static Timer scheduleSearch(WeatherCityActivity weatherCityActivity) {
        Timer timer = new Timer();
        timer.schedule(new SearchTask(weatherCityActivity), weatherCityActivity.delayMs);
        return timer;
    }

    private class UpdateHandler extends Handler {
        UpdateHandler(CityTextWatcher cityTextWatcher) {
        }

        @Override
        public void handleMessage(Message message) {
            // Only what == 1 is handled, matching SearchTask's message; other messages are
            // ignored.
            if (message.what == 1) {
                searchCity(WeatherCityActivity.this);
            }
        }
    }

    /**
     * Holds one list row's two texts, which CityAdapter.getView binds to the row's two text views.
     */
    private static class CityItem {
        public String address;
        public String city;

        private CityItem() {}

        CityItem(CityTextWatcher cityTextWatcher) {
        }
    }
}
