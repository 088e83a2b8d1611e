/*
 * Mutable container for a weather report. It holds current readings as strings, a numeric code and
 * a night flag, a list of per-day high and low temperatures in both scales (ReportDay), and a list
 * of hour-stamped readings (ReportItem).
 */
package com.brironia.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * String fields start empty, except fahrenheit, sunset, windDirection and sunrise, which start null. Both
 * lists start empty, never null.
 */
public class WeatherReport {
    public int code;
    public List<ReportDay> days;
    /**
     * isNight is package-private and starts false; code starts at 0.
     */
    boolean isNight;
    public String fahrenheit;
    public List<ReportItem> items;
    public String celsius;
    public String sunset;
    public String windDirection;
    public String sunrise;
    public String city = "";
    public String windSpeed = "";

    public WeatherReport() {
        this.celsius = "";
        this.days = new ArrayList();
        this.items = new ArrayList();
    }

    public static class ReportItem {
        public String fahrenheit;
        public String hour;
        public String celsius;
        public String amPm;

        public ReportItem() {
            this.hour = "";
            this.amPm = "";
            this.celsius = "";
            this.fahrenheit = "";
        }
    }

    public static class ReportDay {
        public String lowCelsius;
        public int dayIndex;
        public String lowFahrenheit;
        public String highFahrenheit;
        public int iconIndex;
        public String highCelsius;

        public ReportDay() {
            this.lowCelsius = "";
            this.lowFahrenheit = "";
            this.highCelsius = "";
            this.highFahrenheit = "";
            // iconIndex starts at -1, while dayIndex keeps its default of 0.
            this.iconIndex = -1;
        }
    }
}
