/*
 * Shows current weather and a six-day forecast in a panel that grows and shrinks on tap. After
 * inflation it looks up its child views once. On attach it binds the report from
 * WeatherHelper.buildWeather, or a placeholder report when that is null, and registers a receiver
 * that rebinds from WeatherHelper.lastWeather when new weather arrives or the temperature unit
 * changes. On detach the receiver is unregistered. Tapping the toggle label animates the panel
 * height and the details opacity through the four listener classes, which share isAnimating and
 * the panel fields with this view; tapping the panel opens one of two weather activities.
 */
package com.brironia.leftpage.layers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.ioslauncher.free2.R;
import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.WeatherCache;
import com.brironia.weather.WeatherActivity;
import com.brironia.weather.WeatherCityActivity;
import com.brironia.weather.WeatherHelper;
import com.brironia.weather.WeatherReport;

public class WeatherLayer extends LinearLayout implements View.OnClickListener {
    private int collapsedHeight;
    private TextView cityText;
    private TextView conditionText;
    private ImageView conditionIcon;

    private TextView tempRangeText;
    private TextView windDirectionText;

    private TextView day1Label, day2Label, day3Label, day4Label, day5Label, day6Label;
    private ImageView day1Icon, day2Icon, day3Icon, day4Icon, day5Icon, day6Icon;
    private TextView day1Temp, day2Temp, day3Temp, day4Temp, day5Temp, day6Temp;

    private TextView temperatureText;
    /**
     * Package-private so the animation listeners can resize the panel and fade the details; both
     * are assigned in onFinishInflate.
     */
    RelativeLayout expandablePanel;
    LinearLayout detailsLayout;
    private TextView toggleLabel;
    private int expandedHeight;
    /**
     * Picks the direction of the next toggle and flips as soon as an animation starts, not when it
     * ends.
     */
    private boolean isExpanded = false;
    /**
     * Set when a toggle animation starts and cleared only by an end or cancel listener, so taps
     * during the roughly 550 ms transition (250 ms delay plus 300 ms) are ignored.
     */
    boolean isAnimating = false;
    /**
     * Non-null only while registered; onDetachedFromWindow clears it so the next attach registers
     * a new one.
     */
    private WeatherReceiver receiver;

    public WeatherLayer(Context context) {
        super(context);
    }

    public WeatherLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Heights are given in dp and converted to pixels, because the animators feed pixel values
        // straight into the panel's layout params; every expand and collapse interpolates between
        // these two.
        collapsedHeight = LauncherDbUtils.dpToPx(getContext(), 107);
        expandedHeight = LauncherDbUtils.dpToPx(getContext(), 183);

        expandablePanel = findViewById(R.id.pb);
        detailsLayout = findViewById(R.id.pd);
        toggleLabel = findViewById(R.id.pn);

        // Bind top weather section
        cityText = findViewById(R.id.pc);
        conditionText = findViewById(R.id.pp);
        temperatureText = findViewById(R.id.po);
        // If the font asset cannot be loaded, the stack trace is printed and the temperature keeps
        // its default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"LightFont.otf");
            temperatureText.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        conditionIcon = findViewById(R.id.pl);

        tempRangeText = findViewById(R.id.pm);
        windDirectionText = findViewById(R.id.pr);

        // Header toggles
        toggleLabel.setOnClickListener(this);
        // Both views share this click handler, which tells them apart by view id.
        expandablePanel.setOnClickListener(this);

        // Bind 6 forecast day cells
        LinearLayout row1 = findViewById(R.id.pe);
        day1Label = row1.findViewById(R.id.f5);
        day1Icon = row1.findViewById(R.id.f3);
        day1Temp = row1.findViewById(R.id.f4);

        LinearLayout row2 = findViewById(R.id.pf);
        day2Label = row2.findViewById(R.id.f5);
        day2Icon = row2.findViewById(R.id.f3);
        day2Temp = row2.findViewById(R.id.f4);

        LinearLayout row3 = findViewById(R.id.pg);
        day3Label = row3.findViewById(R.id.f5);
        day3Icon = row3.findViewById(R.id.f3);
        day3Temp = row3.findViewById(R.id.f4);

        LinearLayout row4 = findViewById(R.id.ph);
        day4Label = row4.findViewById(R.id.f5);
        day4Icon = row4.findViewById(R.id.f3);
        day4Temp = row4.findViewById(R.id.f4);

        LinearLayout row5 = findViewById(R.id.pi);
        day5Label = row5.findViewById(R.id.f5);
        day5Icon = row5.findViewById(R.id.f3);
        day5Temp = row5.findViewById(R.id.f4);

        LinearLayout row6 = findViewById(R.id.pj);
        day6Label = row6.findViewById(R.id.f5);
        day6Icon = row6.findViewById(R.id.f3);
        day6Temp = row6.findViewById(R.id.f4);
    }

    /**
     * Both actions lead to the same rebind from the static last report; the filter is built here
     * so onAttachedToWindow can register with it.
     */
    private class WeatherReceiver extends BroadcastReceiver {
        IntentFilter actionFilter;
        public WeatherReceiver() {
            super();
            actionFilter = new IntentFilter();
            actionFilter.addAction("action_get_weather_success");
            actionFilter.addAction("action_changed_temperature_type");
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_get_weather_success")) {
                bindWeather(WeatherHelper.lastWeather);
            }
            else if (action.equals("action_changed_temperature_type")) {
                bindWeather(WeatherHelper.lastWeather);
            }
        }
    }

    /**
     * days[0] is today and supplies only the current low-high range; days[1] to days[6] fill
     * forecast cells one to six. With n entries only cells 1 to n-1 are written, e.g. n = 4 sets
     * today's range and cells 1 to 3, leaving cells 4 to 6 with their previous content. A null
     * report changes nothing.
     */
    private void bindWeather(WeatherReport weatherData) {
        if (weatherData == null)
            return;

        // A null or empty city in the report falls back to a string resource.
        String city = getResources().getString(R.string.ie);
        if (!TextUtils.isEmpty(weatherData.city)) {
            city = weatherData.city;
        }
        cityText.setText(city);

        LauncherDbUtils.setWeatherIcon(conditionIcon, weatherData.code);
        LauncherDbUtils.setWeatherText(conditionText, weatherData.code);
        windDirectionText.setText(weatherData.windDirection);

        WeatherReport.ReportDay day;
        String temperature;
        int tempType;
        int n = weatherData.days.size();
        // Only a stored 1 selects the Celsius fields; any other value becomes 0 and selects
        // Fahrenheit, so a stored 2 shows Fahrenheit.
        tempType = LauncherPrefs.getInstance().getTemperatureType();
        if (tempType == 1) {
            tempType =1;
        }
        else {
            tempType=0;
        }

        // The Celsius path formats the current temperature through appendDegree, while the
        // Fahrenheit path appends U+00B0 itself; in both, spaces are stripped from the formatted
        // range.
        if (n  >= 1) {
            if (tempType != 0){
                temperatureText.setText(LauncherDbUtils.appendDegree(weatherData.celsius));
                temperature = LauncherDbUtils.formatTemperatureRange(
                        weatherData.days.get(0).lowCelsius,
                        weatherData.days.get(0).highCelsius).replace(" ", "");
                tempRangeText.setText(temperature);
            }
            else {
                temperature = weatherData.fahrenheit + "\u00B0";
                temperatureText.setText(temperature);
                temperature = LauncherDbUtils.formatTemperatureRange(
                        weatherData.days.get(0).lowFahrenheit,
                        weatherData.days.get(0).highFahrenheit).replace(" ", "");
                tempRangeText.setText(temperature);
            }
        }

        // This block and the ones after it repeat the same steps, each reading the next list entry
        // into the next forecast cell.
        if (n >= 2) {
            day = weatherData.days.get(1);
            day1Label.setText(LauncherDbUtils.getDayNameRes(day.dayIndex));
            // Condition Icon
            LauncherDbUtils.setWeatherIcon(day1Icon, day.iconIndex);
            // Temperature range
            if (tempType != 0)
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowCelsius, day.highCelsius).replace(" ", "");
            else
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowFahrenheit, day.highFahrenheit).replace(" ", "");
            day1Temp.setText(temperature);
        }

        if (n >= 3) {
            day = weatherData.days.get(2);
            day2Label.setText(LauncherDbUtils.getDayNameRes(day.dayIndex));
            // Condition Icon
            LauncherDbUtils.setWeatherIcon(day2Icon, day.iconIndex);
            // Temperature range
            if (tempType != 0)
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowCelsius, day.highCelsius).replace(" ", "");
            else
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowFahrenheit, day.highFahrenheit).replace(" ", "");

            day2Temp.setText(temperature);
        }

        if (n >= 4) {
            day = weatherData.days.get(3);
            day3Label.setText(LauncherDbUtils.getDayNameRes(day.dayIndex));
            // Condition Icon
            LauncherDbUtils.setWeatherIcon(day3Icon, day.iconIndex);
            // Temperature range
            if (tempType != 0)
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowCelsius, day.highCelsius).replace(" ", "");
            else
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowFahrenheit, day.highFahrenheit).replace(" ", "");
            day3Temp.setText(temperature);
        }

        if (n >= 5) {
            day = weatherData.days.get(4);
            day4Label.setText(LauncherDbUtils.getDayNameRes(day.dayIndex));
            // Condition Icon
            LauncherDbUtils.setWeatherIcon(day4Icon, day.iconIndex);
            // Temperature range
            if (tempType != 0)
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowCelsius, day.highCelsius).replace(" ", "");
            else
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowFahrenheit, day.highFahrenheit).replace(" ", "");
            day4Temp.setText(temperature);
        }

        if (n >= 6) {
            day = weatherData.days.get(5);
            day5Label.setText(LauncherDbUtils.getDayNameRes(day.dayIndex));
            // Condition Icon
            LauncherDbUtils.setWeatherIcon(day5Icon, day.iconIndex);
            // Temperature range
            if (tempType != 0)
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowCelsius, day.highCelsius).replace(" ", "");
            else
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowFahrenheit, day.highFahrenheit).replace(" ", "");
            day5Temp.setText(temperature);
        }

        // days[6] feeds the last cell; entries beyond the seventh are never shown.
        if (n >= 7) {
            day = weatherData.days.get(6);
            day6Label.setText(LauncherDbUtils.getDayNameRes(day.dayIndex));
            // Condition Icon
            LauncherDbUtils.setWeatherIcon(day6Icon, day.iconIndex);
            // Temperature range
            if (tempType != 0)
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowCelsius, day.highCelsius).replace(" ", "");
            else
                temperature = LauncherDbUtils.formatTemperatureRange(day.lowFahrenheit, day.highFahrenheit).replace(" ", "");
            day6Temp.setText(temperature);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When buildWeather yields null, a placeholder with seven days, condition code -1 and
        // Celsius values of "0" is bound instead, so every cell is written.
        WeatherReport lastWeather = WeatherHelper.buildWeather();
        if (lastWeather == null) {
            Context context = getContext();
            lastWeather = new WeatherReport();
            lastWeather.city = context.getString(R.string.ie);
            lastWeather.code = -1;
            for (int i = 0; i < 7; i ++) {
                WeatherReport.ReportDay day = new WeatherReport.ReportDay();
                day.iconIndex = -1;
                day.dayIndex = -1;
                day.highCelsius = "0";
                day.lowCelsius = "0";
                lastWeather.days.add(day);
            }
        }
        bindWeather(lastWeather);
        // Register for updates
        if (receiver == null) {
            receiver = new WeatherReceiver();
            try {
                // From API 33 the register call takes an export flag; RECEIVER_EXPORTED lets
                // broadcasts sent by other apps reach the receiver too. Registration errors are
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getContext().registerReceiver(receiver, receiver.actionFilter, Context.RECEIVER_EXPORTED);
                } else {
                    getContext().registerReceiver(receiver, receiver.actionFilter);
                }
            }
            catch (Exception ex) {

            }
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregister errors are ignored, and the field is cleared either way so a later attach
        // registers again.
        if (receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            }
            catch (Exception ex) {

            }
            receiver = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        if (id == R.id.pn){
            // Collapse: the details fade out at once while the height shrinks after a 250 ms
            // delay, so the content is gone before the panel closes; CollapseEndListener sits on
            // the height animator, which finishes last at about 550 ms.
            if (isExpanded) {
                if (isExpanded && !isAnimating) {
                    isExpanded = false;
                    isAnimating = true;
                    toggleLabel.setText(R.string.ml);
                    ValueAnimator heightAnimation = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
                    heightAnimation.setDuration(300);
                    heightAnimation.setStartDelay(250);
                    heightAnimation.addUpdateListener(new CollapseUpdateListener(this));
                    heightAnimation.addListener(new CollapseEndListener(this));
                    heightAnimation.start();

                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(detailsLayout, "alpha", 1f, 0f);
                    alphaAnimator.setDuration(300);
                    alphaAnimator.start();
                }
            } else {
                // Expand: the height grows at once while the details fade in after 250 ms;
                // ExpandEndListener sits on the fade animator, which finishes last at about 550
                // ms, and its start hook sets the alpha to zero first.
                if (!isExpanded && !isAnimating) {
                    isExpanded = true;
                    isAnimating = true;
                    toggleLabel.setText(R.string.mk);
                    ValueAnimator heightAnimation = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
                    heightAnimation.setDuration(300);
                    heightAnimation.addUpdateListener(new ExpandUpdateListener(this));
                    heightAnimation.start();

                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(detailsLayout, "alpha", 0f, 1f);
                    alphaAnimator.setDuration(300);
                    alphaAnimator.setStartDelay(250);
                    alphaAnimator.addListener(new ExpandEndListener(this));
                    alphaAnimator.start();
                }
            }
        }
        else if (id == R.id.pb) {
            if (TextUtils.isEmpty(WeatherCache.getInstance().getCityName())) {
                intent = new Intent(getContext(), WeatherCityActivity.class);
            }
            else {
                intent = new Intent(getContext(), WeatherActivity.class);
            }
            ThemeUtils.startActivitySafely(getContext(), intent);
        }
    }
}
