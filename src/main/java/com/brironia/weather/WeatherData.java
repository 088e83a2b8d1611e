/*
 * Plain holder for current conditions; weatherIcon starts at -1.
 */
package com.brironia.weather;

public class WeatherData {
    public String windSpeed;
    public int temperature;
    public String windDirection;
    public int weatherIcon = -1;
    public Boolean isDayTime;
}
