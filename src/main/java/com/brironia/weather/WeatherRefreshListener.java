/*
 * Handles a swipe-to-refresh gesture. It first calls the activity's refreshWeather, then asks
 * WeatherHelper to load weather for that same activity.
 */
package com.brironia.weather;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WeatherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WeatherActivity activity;

    WeatherRefreshListener(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.activity.refreshWeather();
        WeatherHelper.loadWeather(this.activity);
    }
}
