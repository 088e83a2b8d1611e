/*
 * Builds the weather HTTP request URLs as plain strings and makes no request. Each method joins
 * the fixed base address, an endpoint path, the API key and query parameters. Only search text is
 * encoded; coordinates and location keys go in as given, so they must already be URL-safe.
 */
package com.brironia.weather;

import android.net.Uri;

import com.android.store.core.AdConfigManager;

/**
 * Builds the AccuWeather API URLs the weather code requests: the location key of a position, city
 * search (autocomplete or full), and the current, 10-day and 24-hour weather of a location key.
 * The API key is the one the remote config holds (AdConfigManager), read at each call.
 */
public class WeatherUrlBuilder {
    private static final String BASE_URL = "https://dataservice.accuweather.com";

    private static String apiKey() {
        // The key is read on every call, so a config change shows up in the next URL built.
        return AdConfigManager.getInstance().getAccuWeatherKey();
    }

    /**
     * The city nearest to a position, e.g. ("48.8566", "2.3522").
     */
    public static String buildLocationUrl(String latitude, String longitude) {
        // Example: ("48.8566", "2.3522") gives q=48.8566,2.3522, with the comma left unencoded.
        return BASE_URL + "/locations/v1/cities/geoposition/search?apikey=" + apiKey()
                + "&q=" + latitude + "," + longitude + "&language=en";
    }

    /**
     * Cities matching typed text: autoComplete true asks the autocomplete endpoint, false the full
     * search. The text is URL-encoded.
     */
    public static String buildSearchUrl(String text, boolean autoComplete) {
        // Uri.encode escapes spaces and reserved characters; e.g. "New York" becomes New%20York.
        return BASE_URL + "/locations/v1/cities/" + (autoComplete ? "autocomplete" : "search")
                + "?apikey=" + apiKey() + "&q=" + Uri.encode(text) + "&language=en";
    }

    public static String buildCurrentWeatherUrl(String locationKey) {
        return BASE_URL + "/currentconditions/v1/" + locationKey + "?apikey=" + apiKey()
                + "&details=true&language=en";
    }

    public static String buildDailyWeatherUrl(String locationKey) {
        // The daily URL asks for details and metric units; the hourly one asks for metric units
        // without details, and the current-conditions one asks for details with no units flag.
        return BASE_URL + "/forecasts/v1/daily/10day/" + locationKey + "?apikey=" + apiKey()
                + "&details=true&metric=true&language=en";
    }

    public static String buildHourlyWeatherUrl(String locationKey) {
        return BASE_URL + "/forecasts/v1/hourly/24hour/" + locationKey + "?apikey=" + apiKey()
                + "&metric=true&language=en";
    }
}
