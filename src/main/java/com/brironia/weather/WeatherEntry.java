/*
 * Plain holder for one forecast entry; code starts at -1.
 */
package com.brironia.weather;

public class WeatherEntry {
    public int maxTemp;
    public int minTemp;
    public String sunrise;
    public String sunset;
    public int code = -1;
    public long timestamp;
}
