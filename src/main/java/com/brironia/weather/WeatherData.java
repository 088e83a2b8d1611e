package com.brironia.weather;

public class WeatherData {
    public String city;
    public int index;
    public String locationKey;
    /**
     * Starts at -1, below any valid index, until set.
     */
    public int position = -1;
    /**
     * Boxed, so it stays null until assigned.
     */
    public Boolean selected;
}
