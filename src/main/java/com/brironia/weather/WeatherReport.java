package com.brironia.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * String fields start empty, except country, source, summary and updatedAt, which start null. Both
 * lists start empty, never null.
 */
public class WeatherReport {
    public int code;
    public List<ReportDay> days;
    /**
     * Package-private and false until set.
     */
    boolean complete;
    public String country;
    public List<ReportItem> items;
    public String region;
    public String source;
    public String summary;
    public String updatedAt;
    public String city = "";
    public String title = "";

    public WeatherReport() {
        this.region = "";
        this.days = new ArrayList();
        this.items = new ArrayList();
    }

    public static class ReportItem {
        public String hint;
        public String label;
        public String unit;
        public String value;

        public ReportItem() {
            this.label = "";
            this.value = "";
            this.unit = "";
            this.hint = "";
        }
    }

    public static class ReportDay {
        public String date;
        public int dayIndex;
        public String high;
        public String icon;
        public int iconIndex;
        public String low;

        public ReportDay() {
            this.date = "";
            this.high = "";
            this.low = "";
            this.icon = "";
            // -1 marks no icon. It is outside every array index, so check it before indexing.
            this.iconIndex = -1;
        }
    }
}
