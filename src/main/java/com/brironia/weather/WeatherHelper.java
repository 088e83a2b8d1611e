/*
 * Fetches weather for a cached location key with three HTTP requests (current, daily, hourly),
 * stores each raw JSON body in WeatherCache, and once all three have succeeded, parses the cached
 * JSON into a WeatherReport and broadcasts success to the launcher package. When no location key
 * is cached, loadLocationByIp starts a chain: an IP lookup gives latitude and longitude, a
 * location request gives the city name and key, and that callback then calls loadWeather. The
 * three static loaded flags and lastWeather are shared by all callbacks. A failed weather request
 * broadcasts failure. City search results are parsed into maps and broadcast, with one retry
 * without the extra option when the first search finds nothing.
 */
package com.brironia.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.provider.LauncherDbUtils;
import com.brironia.WeatherCache;
import com.brironia.net.http.HttpRequester;
import com.brironia.net.listener.HttpListener;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherHelper {

    /**
     * Set only at the end of a successful buildWeather; a build that returns null leaves the
     * previous report here.
     */
    public static WeatherReport lastWeather;

    /**
     * The three flags are reset to false by loadWeather just before each request and set to true
     * by the matching success callback, so only the last of the three successes sees the other two
     * flags set and builds the report.
     */
    private static boolean currentLoaded;
    private static boolean dailyLoaded;
    private static boolean hourlyLoaded;
    /**
     * Keeps the current-conditions body via setCurrentWeatherJson. An empty body returns early
     * without setting the flag or sending either broadcast.
     */
    private static HttpListener currentCallback = new HttpListener() {
        @Override
        public void onSuccess(String content, HttpURLConnection request) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            WeatherCache.getInstance().setCurrentWeatherJson(content);
            currentLoaded = true;
            // The success broadcast is sent whatever buildWeather returns, including null.
            if (dailyLoaded && hourlyLoaded) {
                buildWeather();
                Intent intent = new Intent();
                intent.setAction("action_get_weather_success");
                intent.setPackage("com.ioslauncher.free2");
                LauncherApplication.getInstance().sendBroadcast(intent);
            }
        }

        @Override
        public void onError(HttpURLConnection request, Throwable error) {
            // Clears only this flag and broadcasts failure. The other two requests keep running,
            // and their callbacks can still set their own flags.
            currentLoaded = false;
            Intent intent = new Intent();
            intent.setAction("action_get_weather_fail");
            intent.setPackage("com.ioslauncher.free2");
            LauncherApplication.getInstance().sendBroadcast(intent);
        }
    };
    /**
     * Same pattern as currentCallback, but it stores the daily forecast body via setWeatherJson.
     */
    private static HttpListener dailyCallback = new HttpListener() {
        @Override
        public void onSuccess(String content, HttpURLConnection request) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            WeatherCache.getInstance().setWeatherJson(content);
            dailyLoaded = true;
            if (currentLoaded && hourlyLoaded) {
                buildWeather();
                Intent intent = new Intent();
                intent.setAction("action_get_weather_success");
                intent.setPackage("com.ioslauncher.free2");
                LauncherApplication.getInstance().sendBroadcast(intent);
            }
        }

        @Override
        public void onError(HttpURLConnection request, Throwable error) {
            dailyLoaded = false;
            Intent intent = new Intent();
            intent.setAction("action_get_weather_fail");
            intent.setPackage("com.ioslauncher.free2");
            LauncherApplication.getInstance().sendBroadcast(intent);
        }
    };
    /**
     * Same pattern again, but it stores the hourly body via setHourlyWeatherJson.
     */
    private static HttpListener hourlyCallback = new HttpListener() {
        @Override
        public void onSuccess(String content, HttpURLConnection request) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            WeatherCache.getInstance().setHourlyWeatherJson(content);
            hourlyLoaded = true;
            if (dailyLoaded && currentLoaded) {
                buildWeather();
                Intent intent = new Intent();
                intent.setAction("action_get_weather_success");
                intent.setPackage("com.ioslauncher.free2");
                LauncherApplication.getInstance().sendBroadcast(intent);
            }
        }

        @Override
        public void onError(HttpURLConnection request, Throwable error) {
            hourlyLoaded = false;
            Intent intent = new Intent();
            intent.setAction("action_get_weather_fail");
            intent.setPackage("com.ioslauncher.free2");
            LauncherApplication.getInstance().sendBroadcast(intent);
        }
    };

    /**
     * Takes characters 11 to 15 of a timestamp shaped like "YYYY-MM-DDTHH:mm:ss...", which gives
     * "HH:mm". For example "...T06:42:00" yields "06:42". The string must be longer than 16
     * characters, so one exactly 16 long returns "".
     */
    private static String extractTime(String timestamp) {
        if (!TextUtils.isEmpty(timestamp) && timestamp.length() > 16) {
            return timestamp.substring(11, 16);
        }
        return "";
    }

    /**
     * Builds the report only from cached JSON, not from the network. It returns null if any of the
     * three bodies is empty, or if any section fails to give its object or list. Each section has
     * its own try/catch, so a missing nested object, where optJSONObject returns null and the next
     * call throws, is logged instead of thrown.
     */
    public static WeatherReport buildWeather() {
        String current = WeatherCache.getInstance().getCurrentWeatherJson();
        String weather = WeatherCache.getInstance().getWeatherJson();
        String hourly = WeatherCache.getInstance().getHourlyWeatherJson();
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(weather) || TextUtils.isEmpty(hourly)) {
            return null;
        }
        WeatherData weatherData = null;
        if (!TextUtils.isEmpty(current)) {
            try {
                // The current-conditions body is a JSON array, and only its first element is read.
                JSONObject json = new JSONArray(current).optJSONObject(0);
                if (null != json) {
                    weatherData = new WeatherData();
                    weatherData.weatherIcon = json.optInt("WeatherIcon");
                    weatherData.isDayTime = json.optBoolean("IsDayTime");
                    weatherData.temperature = json.optJSONObject("Temperature").optJSONObject("Metric").optInt("Value");
                    JSONObject wind = json.optJSONObject("Wind");
                    weatherData.windDirection = wind.optJSONObject("Direction").optString("Localized");
                    weatherData.windSpeed = wind.optJSONObject("Speed").optJSONObject("Metric").optString("Value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<WeatherEntry> weatherEntries = null;
        if (!TextUtils.isEmpty(weather)) {
            try {
                // The daily body is an object whose DailyForecasts array holds one forecast per
                // day. If one element throws, the loop stops, but the entries already added remain
                // and the list stays non-null.
                JSONObject root = new JSONObject(weather);
                JSONArray weatherArray = root.optJSONArray("DailyForecasts");
                if (null != weatherArray && weatherArray.length() > 0) {
                    // 10 is only an initial capacity; the loop adds one entry per array element,
                    // however many there are.
                    weatherEntries = new ArrayList<WeatherEntry>(10);
                    int len = weatherArray.length();
                    for (int i = 0; i < len; ++i) {
                        JSONObject json = weatherArray.getJSONObject(i);
                        WeatherEntry entry = new WeatherEntry();
                        entry.timestamp = json.optLong("EpochDate");
                        JSONObject tempJson = json.optJSONObject("Temperature");
                        entry.maxTemp = tempJson.optJSONObject("Maximum").optInt("Value");
                        entry.minTemp = tempJson.optJSONObject("Minimum").optInt("Value");
                        JSONObject sunJson = json.optJSONObject("Sun");
                        // extractTime later cuts the sunrise and sunset strings to "HH:mm".
                        entry.sunrise = sunJson.optString("Rise");
                        entry.sunset = sunJson.optString("Set");
                        entry.code = json.optJSONObject("Day").optInt("Icon");
                        weatherEntries.add(entry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<WeatherRecord> weatherRecords = null;
        try {
            if (!TextUtils.isEmpty(hourly)) {
                // The hourly body is a top-level array, and EpochDateTime is read in seconds;
                // optLong gives 0 when it is missing.
                JSONArray hourlyArray = new JSONArray(hourly);
                if (hourlyArray.length() > 0) {
                    weatherRecords = new ArrayList<WeatherRecord>(24);
                    int len = hourlyArray.length();
                    for (int i = 0; i < len; ++i) {
                        JSONObject rootRecord = hourlyArray.getJSONObject(i);
                        WeatherRecord record = new WeatherRecord();
                        record.time = rootRecord.optLong("EpochDateTime");
                        record.temperature = rootRecord.optJSONObject("Temperature").optInt("Value");
                        weatherRecords.add(record);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three sections are required; there is no partial report.
        if (null == weatherData || null == weatherEntries || null == weatherRecords) {
            return null;
        }
        WeatherReport report = new WeatherReport();
        report.city = WeatherCache.getInstance().getCityName();
        report.celsius = String.valueOf(weatherData.temperature);
        report.fahrenheit = LauncherDbUtils.toFahrenheitString(report.celsius);
        report.code = weatherData.weatherIcon;
        report.windSpeed = weatherData.windSpeed;
        report.windDirection = weatherData.windDirection;
        report.isNight = !weatherData.isDayTime;
        // The first daily entry is taken as today, so it supplies the report's sunrise and sunset.
        if (weatherEntries.size() > 0) {
            WeatherEntry entry = weatherEntries.get(0);
            report.sunrise = extractTime(entry.sunrise);
            report.sunset = extractTime(entry.sunset);
        }

        // 1.Days
        ArrayList<WeatherReport.ReportDay> days = new ArrayList<WeatherReport.ReportDay>();
        for (WeatherEntry entry : weatherEntries) {
            WeatherReport.ReportDay day = new WeatherReport.ReportDay();
            day.iconIndex = entry.code;
            day.highCelsius = String.valueOf(entry.maxTemp);
            day.highFahrenheit = LauncherDbUtils.toFahrenheitString(day.highCelsius);
            day.lowCelsius = String.valueOf(entry.minTemp);
            day.lowFahrenheit = LauncherDbUtils.toFahrenheitString(day.lowCelsius);
            Calendar calendar = Calendar.getInstance();
            // EpochDate is in seconds, so it is multiplied by 1000; the multiplication is done in
            // long arithmetic. DAY_OF_WEEK is read in the default time zone: 1 is Sunday and 7 is
            // Saturday.
            calendar.setTimeInMillis(entry.timestamp * 1000);
            day.dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.get(Calendar.MONTH);
            calendar.get(Calendar.DAY_OF_MONTH);
            days.add(day);
        }
        // Clearing before addAll means days holds exactly this build's forecasts, in array order.
        report.days.clear();
        report.days.addAll(days);

        // 2.Items
        ArrayList<WeatherReport.ReportItem> items = new ArrayList<WeatherReport.ReportItem>();
        // "hh" is the 12-hour clock (01 to 12) and "a" is the AM/PM marker; both use the default
        // time zone and locale.
        SimpleDateFormat hourFormat = new SimpleDateFormat("hh");
        SimpleDateFormat amPmFormat = new SimpleDateFormat("a");
        for (WeatherRecord record : weatherRecords) {
            WeatherReport.ReportItem item = new WeatherReport.ReportItem();
            item.celsius = String.valueOf(record.temperature);
            item.fahrenheit = LauncherDbUtils.toFahrenheitString(item.celsius);
            if (record.time != 0) {
                Date date = new Date(record.time * 1000);
                item.hour = hourFormat.format(date);
                // Drops a leading zero, so "09" becomes "9" while "12" and "10" stay as they are.
                if (!TextUtils.isEmpty(item.hour) && item.hour.length() == 2
                        && item.hour.startsWith("0")) {
                    item.hour = item.hour.substring(1);
                }
                item.amPm = amPmFormat.format(date);
            } else {
                // A time of 0 means EpochDateTime was missing, and the item gets placeholder text
                // instead of a formatted date.
                item.hour = "--";
                item.amPm = "AM";
            }
            items.add(item);
        }
        report.items.clear();
        report.items.addAll(items);

        lastWeather = report;
        return report;
    }

    /**
     * Runs only when no location key is cached, so a stored key stops any later IP lookup. The
     * reply is handled by IpLocationCallback. Any Throwable thrown while sending the request is
     * swallowed.
     */
    public static void loadLocationByIp(Context context) {
        String key = WeatherCache.getInstance().getLocationKey();
        if (TextUtils.isEmpty(key)) {
            try {
                String url = "http://ip-api.com/json/";
                IpLocationCallback callback = new IpLocationCallback(context);
                HttpRequester requester = new HttpRequester(context, callback);
                requester.get(url, null);
            } catch (Throwable error) {
                // ignored
            }
        }
    }

    /**
     * Does nothing unless both the city name and the location key are cached. Each flag is cleared
     * right before its own request, so a true flag left over from an earlier round cannot trigger
     * an early build. Only Error is caught around each get call, so an exception from get would
     * propagate and skip the requests after it.
     */
    public static void loadWeather(Context context) {
        WeatherCache cache = WeatherCache.getInstance();
        if (null == cache) {
            return;
        }
        String city = cache.getCityName();
        String key = cache.getLocationKey();
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(key)) {
            // 1.Current
            currentLoaded = false;
            HttpRequester currentRequester = new HttpRequester(context, currentCallback);
            String currentUrl = WeatherUrlBuilder.buildCurrentWeatherUrl(key);
            try {
                currentRequester.get(currentUrl, null);
            } catch (Error e) {
                e.printStackTrace();
            }
            // 2.Days
            dailyLoaded = false;
            HttpRequester requester = new HttpRequester(context, dailyCallback);
            String url = WeatherUrlBuilder.buildDailyWeatherUrl(key);
            try {
                requester.get(url, null);
            } catch (Error e) {
                e.printStackTrace();
            }
            // 3.Hourly
            hourlyLoaded = false;
            HttpRequester hourlyRequester = new HttpRequester(context, hourlyCallback);
            String hourlyUrl = WeatherUrlBuilder.buildHourlyWeatherUrl(key);
            try {
                hourlyRequester.get(hourlyUrl, null);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the IP-lookup reply. It needs status "success" and a non-null context before asking
     * for a location key at the returned latitude and longitude. onError is empty, so a failed
     * lookup ends the chain without any broadcast.
     */
    private static class IpLocationCallback implements HttpListener {

        private Context context;

        IpLocationCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(String content, HttpURLConnection request) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // lat and lon are declared outside the try so the second try can use them; the first
            // try returns on any exception, so both are assigned when it is reached.
            String lat;
            String lon;
            try {
                JSONObject object = new JSONObject(content);
                lat = object.optString("lat");
                lon = object.optString("lon");
                String info = object.optString("status");
                if (!TextUtils.equals(info, "success")) {
                    return;
                }
                if (null == context) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            try {
                String url = WeatherUrlBuilder.buildLocationUrl(lat, lon);
                LocationKeyCallback callback = new LocationKeyCallback(context);
                HttpRequester requester = new HttpRequester(context, callback);
                requester.get(url, null);
            } catch (Throwable error) {
                // ignored
            }
        }

        @Override
        public void onError(HttpURLConnection request, Throwable error) {
        }
    }

    /**
     * Saves the city's LocalizedName and Key; optString stores "" when a field is absent. In every
     * case, even after a parse exception or an HTTP error, it then calls loadWeather. loadWeather
     * uses whatever city and key are now cached and does nothing when either is empty.
     */
    static class LocationKeyCallback implements HttpListener {

        private Context context;

        LocationKeyCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(String content, HttpURLConnection request) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(content);
                String city = object.optString("LocalizedName");
                String key = object.optString("Key");
                WeatherCache cache = WeatherCache.getInstance();
                cache.setCityName(city);
                cache.setLocationKey(key);
            } catch (Exception e) {
                // ignored
            }
            if (null != context) {
                loadWeather(context);
            }
        }

        @Override
        public void onError(HttpURLConnection request, Throwable error) {
            if (null != context) {
                loadWeather(context);
            }
        }
    }

    /**
     * A non-null query marks the first search; the retry is made with a null query.
     */
    static class CityAutoCompleteCallback implements HttpListener {

        private Context context;
        private String query;

        CityAutoCompleteCallback(Context context, String query) {
            this.context = context;
            this.query = query;
        }

        @Override
        public void onSuccess(String content, HttpURLConnection request) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            try {
                JSONArray array = new JSONArray(content);
                int len = array.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    String city = object.optString("LocalizedName");
                    String key = object.optString("Key");
                    // The address is the administrative area followed by ", " and the country. For
                    // example "Ontario" and "Canada" give "Ontario, Canada". Without an
                    // administrative area, the address begins with ", ".
                    String address = "";
                    // administrative area
                    JSONObject adminArea = object.optJSONObject("AdministrativeArea");
                    if (null != adminArea) {
                        String name = adminArea.optString("LocalizedName");
                        address += name;
                    }
                    // country
                    JSONObject country = object.optJSONObject("Country");
                    if (null != country) {
                        String name = country.optString("LocalizedName");
                        address += ", " + name;
                    }
                    // Each result becomes a map with the keys city, address and location_key.
                    map.put("city", city);
                    map.put("address", address);
                    map.put("location_key", key);
                    list.add(map);
                }
            } catch (Exception e) {
                // ignored
            }

            // An empty list on the first pass triggers one search with buildSearchUrl(query,
            // false). Because the retry callback has a null query, its own empty result goes to
            // the broadcast branch, so the search never loops. A parse failure partway through
            // keeps the results parsed before it.
            if (list.isEmpty() && !TextUtils.isEmpty(query)) {
                // no result: search again without the extra option
                try {
                    String url = WeatherUrlBuilder.buildSearchUrl(query, false);
                    CityAutoCompleteCallback callback = new CityAutoCompleteCallback(context, null);
                    HttpRequester requester = new HttpRequester(context, callback);
                    requester.get(url, null);
                } catch (Throwable error) {
                    // ignored
                }
            } else {
                Intent intent = new Intent("com.ioslauncher.free2.weather.auto.complete.city");
                intent.setPackage("com.ioslauncher.free2");
                // The list of maps is put into the intent as the "info" extra.
                intent.putExtra("info", list);
                context.sendBroadcast(intent);
            }
        }

        @Override
        public void onError(HttpURLConnection request, Throwable error) {
            // On an HTTP error the same action is broadcast with an empty list, so receivers get
            // an answer either way.
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Intent intent = new Intent("com.ioslauncher.free2.weather.auto.complete.city");
            intent.setPackage("com.ioslauncher.free2");
            intent.putExtra("info", list);
            context.sendBroadcast(intent);
        }
    }
}
