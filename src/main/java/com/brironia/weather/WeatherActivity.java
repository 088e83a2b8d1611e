/*
 * Shows a weather report on screen: the city, current temperature and condition, a today row, a
 * horizontal hourly strip, a list of the remaining days, and sunrise, sunset, wind speed and wind
 * direction. onCreate binds the views, fills a placeholder report, reads the stored unit and then
 * calls refreshWeather. refreshWeather copies WeatherHelper.lastWeather into the shared
 * weatherData field, or calls WeatherHelper.loadWeather when there is none. Both adapters read
 * weatherData and temperatureType on every bind, so the field must be replaced before they are
 * notified. A registered receiver reruns refreshWeather on the success broadcast, and one ad slot
 * is filled from queued ads or from a fresh request.
 */
package com.brironia.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.synovan.adapter.AdCallback;
import com.synovan.adapter.AdChain;
import com.synovan.adapter.AdConfig;
import com.synovan.core.AdItem;
import com.synovan.cache.AdQueueManager;
import com.synovan.view.MediationAdView;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.util.NavigationBarUtils;
import com.brironia.util.StatusBarUtils;

import java.util.Calendar;
import java.util.List;

public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout temperatureToggle;
    private RelativeLayout contentLayout;
    private TextView cityView;
    private TextView temperatureView;
    private TextView temperatureSubView;
    private TextView conditionView;
    private TextView celsiusLabel;
    private TextView fahrenheitLabel;

    private LinearLayout todayLayout;
    private TextView todayDayView;
    private TextView todayHighView;
    private TextView todayLowView;

    private RecyclerView hourlyList;
    private HourlyAdapter hourlyAdapter;

    private LinearLayout sunriseItem;
    private LinearLayout sunsetItem;
    private LinearLayout windItem;
    private LinearLayout windDirectionItem;

    private ListView dailyList;
    private DailyAdapter dailyAdapter;

    private WeatherReport weatherData;

    /**
     * Holds 2 for Celsius or 3 for Fahrenheit. Every display branch tests for 2 and treats any
     * other value as Fahrenheit.
     */
    private int temperatureType;// 2: C; 3: F

    private WeatherReceiver weatherReceiver;

    private MediationAdView adView;
    /**
     * Set in onDestroy and read by the ad callback. Once it is set, a late ad is queued instead of
     * being shown on a finished activity.
     */
    private boolean isDestroyed = false;

    /**
     * When WeatherHelper.lastWeather exists, fills every view from it and replaces weatherData so
     * the adapters read the new report. Otherwise it leaves the current data on screen and calls
     * WeatherHelper.loadWeather. It is called from onCreate, after a unit toggle and on the
     * success broadcast.
     */
    void refreshWeather() {
        if (WeatherHelper.lastWeather != null) {
            weatherData = WeatherHelper.lastWeather;
            cityView.setText(weatherData.city);
            if (temperatureType == 2) {
                temperatureView.setText(weatherData.celsius);
            } else {
                temperatureView.setText(weatherData.fahrenheit);
            }
            LauncherDbUtils.setWeatherText(conditionView, weatherData.code);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The today row therefore takes
            // its name from the device date, not from the report.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            todayDayView.setText(LauncherDbUtils.getDayName(this, day));
            // The first reported day fills the today row. A null or empty list leaves that row's
            // high and low as they were.
            if (weatherData.days != null && weatherData.days.size() > 0) {
                WeatherReport.ReportDay rd = weatherData.days.get(0);
                if (temperatureType == 2) {
                    todayHighView.setText(rd.highCelsius);
                    todayLowView.setText(rd.lowCelsius);
                } else {
                    todayHighView.setText(rd.highFahrenheit);
                    todayLowView.setText(rd.lowFahrenheit);
                }

            }
            TextView textview;
            // Each detail item holds a label view and a value view under the same two ids, so the
            // lookups repeat per item with that item's own label string.
            textview = (TextView) sunriseItem.findViewById(R.id.o8);
            TextView textview2 = (TextView) sunriseItem.findViewById(R.id.oe);
            textview.setText(R.string.mz);
            textview2.setText(weatherData.sunrise);
            textview = (TextView) sunsetItem.findViewById(R.id.o8);
            textview2 = (TextView) sunsetItem.findViewById(R.id.oe);
            textview.setText(R.string.n0);
            textview2.setText(weatherData.sunset);
            textview = (TextView) windItem.findViewById(R.id.o8);
            textview2 = (TextView) windItem.findViewById(R.id.oe);
            textview.setText(R.string.s8);
            // The speed is shown as received with a fixed unit suffix, so "12" becomes "12 km/h".
            textview2.setText(weatherData.windSpeed + " km/h");
            textview = (TextView) windDirectionItem.findViewById(R.id.o8);
            textview2 = (TextView) windDirectionItem.findViewById(R.id.oe);
            textview.setText(R.string.s0);
            textview2.setText(weatherData.windDirection);

            // The page background switches between two drawables according to the report's isNight
            // flag.
            if (weatherData.isNight) {
                findViewById(R.id.cb).setBackgroundResource(R.drawable.iy);
            } else {
                findViewById(R.id.cb).setBackgroundResource(R.drawable.j2);
            }

            // The notify calls must come after weatherData is replaced, because both adapters read
            // the field on every bind.
            dailyAdapter.notifyDataSetChanged();
            hourlyAdapter.notifyDataSetChanged();

            // Resize the daily list so that all its rows are shown
            ListView listview = dailyList;
            ListAdapter adapter = listview.getAdapter();
            if (adapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    View listItem = adapter.getView(i, null, listview);
                    // Measure specs of 0 mean UNSPECIFIED, so each row reports its natural height
                    // rather than a height limited by the list.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = listview.getLayoutParams();
                int dividerH = listview.getDividerHeight();
                // Dividers sit only between rows. For example, six rows of 100 px with a 2 px
                // divider give 2 * 5 + 600 = 610 px.
                params.height = dividerH * (adapter.getCount() - 1) + totalHeight;
                listview.setLayoutParams(params);
            }

        } else {
            WeatherHelper.loadWeather(this);
        }
    }

    /**
     * Requests one ad through AdChain. The callback either shows the ad or, if the activity is
     * gone, stores it in AdQueueManager under "weather" so a later onCreate can poll it.
     */
    final void loadAd() {
        AdConfig adConfig = new AdConfig();
        adConfig.adId = "2";
        adConfig.admobId = "YOUR_ADMOB_AD_UNIT_ID";
        adConfig.tpId = "YOUR_TP_ID";
        adConfig.adsNumber = 1;

        AdChain adChain = new AdChain(new AdCallback() {
            @Override
            public void onAdsLoaded(final List<AdItem> adsList) {
                if (adsList == null || adsList.size() == 0) {
                    return;
                }

                // The check runs here and again inside the posted Runnable, because the activity
                // may be destroyed between posting and running. In both cases the ad goes back to
                // the queue rather than being dropped.
                if (isDestroyed) {
                    AdQueueManager.getInstance().enqueue("weather", adsList.get(0));
                } else {
                    // Posting to the main looper makes showAd touch the views on the UI thread,
                    // whatever thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed) {
                                AdQueueManager.getInstance().enqueue("weather", adsList.get(0));
                            } else {
                                showAd(adsList.get(0));
                            }
                        }
                    });
                }

            }

            @Override
            public void onAdClicked(String adId) {
                Log.d("WeatherActivity", "onClicked " + adId);
            }

            @Override
            public void onAdFailed(String adId) {
                Log.e("WeatherActivity", "onFailed " + adId);
            }
        }, getApplicationContext(), adConfig);
        adChain.start();
    }

    private void showAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }

        // The view is made visible and given its item layout before showAd binds the ad item into
        // it.
        adView.setVisibility(View.VISIBLE);
        adView.setAdsLayoutId(R.layout.dq);
        adView.showAd(adItem, 9);
    }

    @Override
    public void onClick(View view) {
        // The today row is registered with this listener too, but its id reaches the default
        // branch and does nothing.
        switch (view.getId()) {
            case R.id.h1:
                LauncherPrefs pf = LauncherPrefs.getInstance();
                // Flips the unit and recolours the labels so that R.color.ds marks the unit now in
                // use, matching the setup in onCreate.
                if (temperatureType == 2) {
                    celsiusLabel.setTextColor(getResources().getColor(android.R.color.white));
                    fahrenheitLabel.setTextColor(getResources().getColor(R.color.ds));
                    temperatureType = 3;
                } else {
                    celsiusLabel.setTextColor(getResources().getColor(R.color.ds));
                    fahrenheitLabel.setTextColor(getResources().getColor(android.R.color.white));
                    temperatureType = 2;
                }
                // The preference stores the type minus one. For example, switching from Celsius
                // (2) to Fahrenheit (3) stores 2.
                pf.setTemperatureType(temperatureType - 1);

                // An action-only broadcast tells other receivers that the unit changed.
                // refreshWeather then redraws this screen in the new unit.
                Intent data = new Intent();
                data.setAction("action_changed_temperature_type");
                sendBroadcast(data);
                refreshWeather();
                break;

            case R.id.o0:// Change city
                Intent intent = new Intent(this, WeatherCityActivity.class);
                // weatherData is non-null here, because onCreate sets it before any listener can
                // fire and refreshWeather only replaces it with a non-null report.
                intent.putExtra("is_night", weatherData.isNight);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setStatusBarStyle(this, true, true, false, false);
        setContentView(R.layout.dp);

        temperatureToggle = (LinearLayout) findViewById(R.id.h1);
        contentLayout = (RelativeLayout) findViewById(R.id.js);
        cityView = (TextView) findViewById(R.id.o0);
        dailyList = (ListView) findViewById(R.id.gz);
        temperatureView = (TextView) findViewById(R.id.o9);
        temperatureSubView = (TextView) findViewById(R.id.o_);
        // createFromAsset throws if the font asset cannot be loaded. The catch then keeps the
        // default typeface on both temperature views.
        try {
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "LightFont.otf");
            temperatureView.setTypeface(tf);
            temperatureSubView.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        conditionView = (TextView) findViewById(R.id.oa);
        celsiusLabel = (TextView) findViewById(R.id.o3);
        fahrenheitLabel = (TextView) findViewById(R.id.nz);
        todayLayout = (LinearLayout) findViewById(R.id.h5);
        todayLayout.setOnClickListener(this);
        todayDayView = (TextView) todayLayout.findViewById(R.id.og);
        todayHighView = (TextView) todayLayout.findViewById(R.id.o4);
        todayLowView = (TextView) todayLayout.findViewById(R.id.o7);
        temperatureToggle.setOnClickListener(this);
        cityView.setOnClickListener(this);
        // setCompoundDrawables draws with the drawable's own bounds, so explicit bounds are set
        // first. 23 dp is converted to pixels for both width and height.
        Drawable cityIcon = getResources().getDrawable(R.drawable.ix);
        int sz = LauncherDbUtils.dpToPx(this, 23.0F);
        cityIcon.setBounds(0, 0, sz, sz);
        cityView.setCompoundDrawables(cityIcon, null, null, null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ly);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));
        swipeRefreshLayout.setOnRefreshListener(new WeatherRefreshListener(this));

        sunriseItem = (LinearLayout) findViewById(R.id.h3);
        sunsetItem = (LinearLayout) findViewById(R.id.h4);
        windItem = (LinearLayout) findViewById(R.id.h7);
        windDirectionItem = (LinearLayout) findViewById(R.id.h6);

        hourlyList = (RecyclerView) findViewById(R.id.h0);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        hourlyList.setLayoutManager(ll);

        LinearLayout topBar = (LinearLayout) findViewById(R.id.h2);
        // The top bar's top padding is replaced with the status bar height so its content starts
        // below the status bar. A height of 0 keeps the layout's own padding.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            topBar.setPadding(topBar.getPaddingLeft(), statusBarHeight, topBar.getPaddingRight(),
                    topBar.getPaddingBottom());
        }

        // When a navigation bar is shown, the content layout gets a bottom margin equal to that
        // bar's height.
        if (NavigationBarUtils.isNavigationBarShown(this)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.bottomMargin = NavigationBarUtils.getNavigationBarHeight(this);
            contentLayout.setLayoutParams(lp);
        }

        adView = findViewById(R.id.bl);

        // Registered before the first refreshWeather call, so a load started there can report back
        // through this receiver. It is unregistered in onDestroy.
        weatherReceiver = new WeatherReceiver();
        weatherReceiver.register();

        LauncherPrefs pf = LauncherPrefs.getInstance();
        weatherData = new WeatherReport();
        dailyAdapter = new DailyAdapter();
        hourlyAdapter = new HourlyAdapter(this);

        // Placeholder values until a weather report is available
        weatherData.city = getString(R.string.ic);
        weatherData.code = -1;
        weatherData.sunrise = "00:00";
        weatherData.sunset = "00:00";
        weatherData.windSpeed = "0";
        weatherData.windDirection = "";
        conditionView.setText(getString(R.string.ie));
        cityView.setText(weatherData.city);
        temperatureView.setText("0");
        // Seven placeholder days give the today row one day and the daily list six rows. Only the
        // Celsius fields are set on these days.
        for (int i = 0; i < 7; i++) {
            WeatherReport.ReportDay rd = new WeatherReport.ReportDay();
            rd.iconIndex = -1;
            rd.dayIndex = -1;
            rd.highCelsius = "0";
            rd.lowCelsius = "0";
            weatherData.days.add(rd);
        }
        // 24 placeholder items fill the hourly strip with zero temperatures in both units.
        for (int i = 0; i < 24; i++) {
            WeatherReport.ReportItem item = new WeatherReport.ReportItem();
            item.hour = "0";
            item.amPm = "AM";
            item.celsius = "0";
            item.fahrenheit = "0";
            weatherData.items.add(item);
        }

        // The adapters are attached only after weatherData holds the placeholder lists, because
        // their counts read those lists.
        dailyList.setAdapter(dailyAdapter);
        hourlyList.setAdapter(hourlyAdapter);

        // The stored preference is one less than the type: 1 gives 2 (C), 2 gives 3 (F).
        temperatureType = pf.getTemperatureType() + 1;

        // The label for the current unit gets R.color.ds and the other label gets white, matching
        // the colours onClick assigns.
        if (temperatureType == 2) {
            celsiusLabel.setTextColor(getResources().getColor(R.color.ds));
            fahrenheitLabel.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            celsiusLabel.setTextColor(getResources().getColor(android.R.color.white));
            fahrenheitLabel.setTextColor(getResources().getColor(R.color.ds));
        }
        // Shows the last known report if WeatherHelper already has one. Otherwise it starts a load
        // while the placeholders stay visible.
        refreshWeather();

        // Reuses an ad already queued under one of three keys, tried in this order. A new request
        // is made only when all three queues return null.
        AdItem adItem = AdQueueManager.getInstance().poll("left_screen");
        if (adItem == null) {
            adItem = AdQueueManager.getInstance().poll("theme_detail");
        }

        if (adItem == null) {
            adItem = AdQueueManager.getInstance().poll("weather");
        }

        if (adItem != null) {
            showAd(adItem);
        } else {
            loadAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this flag is set, a pending ad callback queues its ad instead of showing it.
        isDestroyed = true;
        if (weatherReceiver != null) {
            unregisterReceiver(weatherReceiver);
        }

        if (adView != null) {
            adView.clearAd();
        }
    }

    /**
     * Binds weatherData.items to the horizontal hourly strip, showing the hour, AM/PM and the
     * temperature in the current unit with a degree sign.
     */
    private class HourlyAdapter extends RecyclerView.Adapter {

        /**
         * Holds only the most recently inflated row, since each onCreateViewHolder call overwrites
         * it.
         */
        private View inflatedView;
        private Context context;

        public HourlyAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            inflatedView = LayoutInflater.from(context).inflate(R.layout.du,
                    parent, false);
            return new HourlyViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            HourlyViewHolder hourlyHolder = (HourlyViewHolder) holder;
            WeatherReport.ReportItem item = weatherData.items.get(position);
            hourlyHolder.hourView.setText(item.hour);
            hourlyHolder.periodView.setText(item.amPm);
            if (temperatureType == 2) {
                hourlyHolder.temperatureView.setText(LauncherDbUtils
                        .appendDegree(item.celsius));
            } else {
                hourlyHolder.temperatureView.setText(LauncherDbUtils
                        .appendDegree(item.fahrenheit));
            }
        }

        @Override
        public int getItemCount() {
            return weatherData.items.size();
        }

        class HourlyViewHolder extends RecyclerView.ViewHolder {

            TextView hourView;
            TextView periodView;
            TextView temperatureView;

            public HourlyViewHolder(View itemView) {
                super(itemView);
                hourView = (TextView) itemView.findViewById(R.id.o5);
                periodView = (TextView) itemView.findViewById(R.id.nx);
                temperatureView = (TextView) itemView.findViewById(R.id.oc);
            }
        }

    }

    /**
     * Lists weatherData.days from index 1 onward, leaving index 0 to the today row that
     * refreshWeather fills.
     */
    private class DailyAdapter extends BaseAdapter {

        public DailyAdapter() {
        }

        // The first day is shown separately in the today row
        @Override
        public int getCount() {
            // Seven days give six rows. The max keeps an empty list at 0 rows instead of -1.
            return Math.max(0, weatherData.days.size() - 1);
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(int pos, View v, ViewGroup p) {

            // The pos + 1 offset pairs with the minus one in getCount, so the last row reads the
            // last day.
            WeatherReport.ReportDay rd = weatherData.days.get(pos + 1);
            // A recycled row is rebound in place. Only a null convertView inflates a new row.
            if (v == null) {
                v = LayoutInflater.from(WeatherActivity.this).inflate(
                        R.layout.dv, null);
            }

            TextView dayView = (TextView) LauncherDbUtils.findCachedView(v,
                    R.id.og);
            dayView.setText(LauncherDbUtils.getDayName(WeatherActivity.this,
                    rd.dayIndex));
            ImageView imageIcon = (ImageView) LauncherDbUtils.findCachedView(v,
                    R.id.gi);
            LauncherDbUtils.setWeatherIcon(imageIcon, rd.iconIndex);

            TextView highView = (TextView) LauncherDbUtils
                    .findCachedView(v, R.id.o4);
            TextView lowView = (TextView) LauncherDbUtils
                    .findCachedView(v, R.id.o7);

            if (temperatureType == 2) {
                highView.setText(rd.highCelsius);
                lowView.setText(rd.lowCelsius);

            } else {
                highView.setText(rd.highFahrenheit);
                lowView.setText(rd.lowFahrenheit);
            }
            return v;
        }
    }

    /**
     * Handles the two load-result broadcasts. Success stops the refresh spinner, redraws and shows
     * a toast. Failure stops the spinner and shows another toast, leaving the current data on
     * screen.
     */
    private class WeatherReceiver extends BroadcastReceiver {

        private IntentFilter filter;

        public WeatherReceiver() {
            filter = new IntentFilter();
            filter.addAction("action_get_weather_success");
            filter.addAction("action_get_weather_fail");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_get_weather_success".equals(intent.getAction())) {
                swipeRefreshLayout.setRefreshing(false);
                refreshWeather();
                Toast.makeText(WeatherActivity.this,
                        getString(R.string.p4), Toast.LENGTH_SHORT)
                        .show();
            } else if ("action_get_weather_fail".equals(intent.getAction())) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(WeatherActivity.this,
                        getString(R.string.p3), Toast.LENGTH_SHORT)
                        .show();
            }

        }

        public void register() {
            // From Android 13 (TIRAMISU) the call takes an export flag. Earlier versions use the
            // two-argument form without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(this, filter);
            }
        }

    }
}
