/*
 * Keeps weather JSON, a location key and a city name in a private SharedPreferences file behind
 * one process-wide instance. init must run before getInstance, which returns null until then, and
 * later init calls keep the first instance. Each getter returns null for a key never written. Each
 * setter saves with apply, so the new value can be read at once while the disk write runs in the
 * background.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherCache {

    private static WeatherCache instance;
    private SharedPreferences prefs;

    /**
     * Only the preferences object is kept, not the context it came from.
     */
    private WeatherCache(Context context) {
        prefs = context.getSharedPreferences("weather_preferences", Context.MODE_PRIVATE);
    }

    public static WeatherCache getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new WeatherCache(context);
        }
    }

    public String getHourlyWeatherJson() {
        return prefs.getString("accu_24hours_weather_json", null);
    }

    public String getLocationKey() {
        return prefs.getString("accu_location_key", null);
    }

    public String getCurrentWeatherJson() {
        return prefs.getString("accu_current_weather_json", null);
    }

    public String getCityName() {
        return prefs.getString("accu_city_name", null);
    }

    public String getWeatherJson() {
        return prefs.getString("accu_weather_json", null);
    }

    public void setHourlyWeatherJson(String json) {
        prefs.edit().putString("accu_24hours_weather_json", json).apply();
    }

    public void setLocationKey(String key) {
        prefs.edit().putString("accu_location_key", key).apply();
    }

    public void setCurrentWeatherJson(String json) {
        prefs.edit().putString("accu_current_weather_json", json).apply();
    }

    public void setCityName(String cityName) {
        prefs.edit().putString("accu_city_name", cityName).apply();
    }

    public void setWeatherJson(String json) {
        prefs.edit().putString("accu_weather_json", json).apply();
    }
}
