/*
 * Holds one process-wide copy of a remote configuration: server addresses, ignore lists, a weather
 * key, a package name and an ad count. init must run first: it opens the configs_sp preferences,
 * applies the last stored JSON at once and starts a network fetch. A non-empty response is stored
 * under "config" and parsed into the fields, and it triggers IP location when the left screen is
 * shown. refreshIfStale refetches when the updated_time written by the last parse has aged past
 * its window, and the getters return whatever was last parsed.
 */
package com.android.store.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.brironia.LauncherPrefs;
import com.brironia.net.listener.HttpListener;
import com.brironia.net.http.HttpRequester;
import com.brironia.weather.WeatherHelper;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AdConfigManager {
    private final static String TAG = "\u0780";
    /**
     * The raw body is stored before parsing, so the stored copy is replaced even if parsing then
     * fails. Errors are only logged and leave the fields and storage unchanged.
     */
    private HttpListener configListener = new HttpListener() {
        @Override
        public void onSuccess(String jsonString, HttpURLConnection httpUrlConnection) {
            if (!TextUtils.isEmpty(jsonString)) {
                prefs.edit().putString("config", jsonString).apply();
                parseConfig(jsonString);
                // the weather key has come: locate by IP when no city is known yet (a fresh install)
                if (LauncherPrefs.getInstance().getShowLeftScreen()) {
                    WeatherHelper.loadLocationByIp(context);
                }
            }
        }

        @Override
        public void onError(HttpURLConnection urlConnection, Throwable e) {
            Log.e(TAG, e.toString());
        }
    };
    private Context context;
    private SharedPreferences prefs;
    private int leftScreenAdCount;
    private String ignoredThemeList;
    private String ignoredWallpaperList;
    private String themeServer;
    private String wallpaperServer;
    private String pkgName;
    private String accuWeatherKey;

    AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return ConfigHolder.INSTANCE;
    }

    /**
     * Fields change only when the JSON has a "data" object. Because optString yields "" and optInt
     * yields 0 for a missing key, a partial object blanks the absent fields. Any exception is
     * swallowed, leaving the earlier values.
     */
    private void parseConfig(String configSource) {
        try {
            JSONObject object = new JSONObject(configSource);
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                themeServer = data.optString("theme_server");
                wallpaperServer=data.optString("wallpaper_server");
                accuWeatherKey= data.optString("accu_weather_key");
                ignoredThemeList=data.optString("ignored_theme_list");
                ignoredWallpaperList=data.optString("ignored_wallpaper_list");
                pkgName=data.optString("pkg_name");
                leftScreenAdCount = data.optInt("left_screen_ad_count");
                // Only a parsed data object moves this timestamp, so after failed fetches
                // refreshIfStale keeps starting new ones.
                prefs.edit().putLong("updated_time", System.currentTimeMillis()).apply();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The URL is built from this app's package name, and the result comes back through
     * configListener.
     */
    private void fetchConfig() {
        HttpRequester requester = new HttpRequester(context, configListener);
        String url = new StringBuilder("https://store-config.example/config/").append(context.getPackageName()).append("/config.json").toString();
        try {
            requester.get(url, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the built-in list when nothing is configured. A string made only of commas
     * splits to length 0 and yields null; for example ",," does this. Any other non-empty string
     * gives at least one element. The returned list is fixed-size.
     */
    public List<String> getIgnoredThemeList() {
        String list = TextUtils.isEmpty(ignoredThemeList) ? "1868,3070767,3075590,108976" : ignoredThemeList;
        String[] arr = list.split(",");
        if (arr.length > 0) {
            return Arrays.asList(arr);
        }
        return null;
    }

    /**
     * Uses the same fallback and splitting as the theme list, with its own built-in default.
     */
    public List<String> getIgnoredWallpaperList() {
        String list = TextUtils.isEmpty(ignoredWallpaperList)
                ? "299,310,376,22708,631,812,814,3380,13360,13336,13337,13399,13391" : ignoredWallpaperList;
        String[] arr = list.split(",");
        if (arr.length > 0) {
            return Arrays.asList(arr);
        }
        return null;
    }

    /**
     * A missing or non-positive count becomes 1 and is stored back; for example, optInt's 0 for an
     * absent key becomes 1.
     */
    public int getLeftScreenAdCount() {
        if (leftScreenAdCount <= 0) {
            leftScreenAdCount = 1;
        }
        return leftScreenAdCount;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getThemeServer() {
        return themeServer;
    }

    public String getWallpaperServer() {
        return wallpaperServer;
    }

    public String getAccuWeatherKey() {
        return accuWeatherKey;
    }

    /**
     * Must run before refreshIfStale, which reads prefs without a null check. The stored config is
     * applied first so the getters have values before the network answers.
     */
    public void init(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("configs_sp", Context.MODE_PRIVATE);
        String jsonSource = prefs.getString("config", "");
        if (!TextUtils.isEmpty(jsonSource)) {
            parseConfig(jsonSource);
        }
        fetchConfig();
    }

    public void refreshIfStale() {
        // This is 0 when no parse has ever succeeded, so the difference exceeds the window and a
        // fetch starts.
        long time = prefs.getLong("updated_time", 0);
        long now = System.currentTimeMillis();
        // refetch when the stored config is older than 3 hours
        if (now - time > 10800000L) {
            fetchConfig();
        }
    }

    /**
     * Class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static final class ConfigHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }
}
