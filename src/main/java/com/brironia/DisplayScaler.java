/*
 * Rescales the app's display metrics so the shorter screen side always counts as 360 dp, and keeps
 * a copy of the real metrics to restore. initialize builds the single instance on its first call
 * and later only reapplies the scaled metrics, while getInstance throws until then.
 */
package com.brironia;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayScaler {
    private static DisplayScaler instance;
    private Context context;
    private DisplayMetrics originalMetrics;
    private DisplayMetrics scaledMetrics;
    private int baseWidthDp = 360;

    private DisplayScaler(Context context) {
        this.originalMetrics = new DisplayMetrics();
        this.scaledMetrics = new DisplayMetrics();
        this.context = context;
        this.originalMetrics.setTo(context.getResources().getDisplayMetrics());
        this.scaledMetrics.setTo(this.originalMetrics);
        // Uses the shorter side in pixels, so rotation does not change the result. For 1080 by
        // 1920 this is 1080, which gives density 3.0, densityDpi 3.0 times 160 = 480 and
        // scaledDensity 3.0 times the font scale.
        float width = (float) (this.originalMetrics.widthPixels > this.originalMetrics.heightPixels ? this.originalMetrics.heightPixels : this.originalMetrics.widthPixels);
        float density = width / ((float) baseWidthDp);
        this.scaledMetrics.density = density;
        this.scaledMetrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        this.scaledMetrics.scaledDensity = density * this.context.getResources().getConfiguration().fontScale;
        this.scaledMetrics.xdpi = (float) baseWidthDp;
        this.scaledMetrics.ydpi = (float) baseWidthDp;
        applyScaledMetrics();
    }

    public static DisplayScaler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("should call initialize firstly");
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new DisplayScaler(context);
        } else {
            instance.applyScaledMetrics();
        }
    }

    public void applyScaledMetrics() {
        // Copies into the Resources' own metrics object, so later dp conversions through those
        // resources use the scaled values.
        this.context.getResources().getDisplayMetrics().setTo(this.scaledMetrics);
    }

    public void restoreOriginalMetrics() {
        this.context.getResources().getDisplayMetrics().setTo(this.originalMetrics);
    }
}
