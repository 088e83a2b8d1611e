/*
 * Plain holder pairing a temperature with a time value.
 */
package com.brironia.weather;

public class WeatherRecord {
    public int temperature;
    public long time;

    public WeatherRecord() {
    }
}
