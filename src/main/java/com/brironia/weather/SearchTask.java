/*
 * Timer callback for the debounced search. It runs on the Timer's own thread and posts message 1
 * to the activity's handler, which then runs searchCity.
 */
package com.brironia.weather;

import android.os.Message;

import java.util.TimerTask;

class SearchTask extends TimerTask {
    final WeatherCityActivity activity;

    SearchTask(WeatherCityActivity weatherCityActivity) {
        this.activity = weatherCityActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        Message message = new Message();
        message.what = 1;
        this.activity.handler.sendMessage(message);
    }
}
