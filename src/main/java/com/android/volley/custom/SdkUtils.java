/*
 * Reports whether the running platform is new enough for two Bitmap features by comparing
 * Build.VERSION.SDK_INT with fixed version codes.
 */
package com.android.volley.custom;

import android.os.Build;

/**
 * Platform checks for the bitmap cache.
 */
public class SdkUtils {

    /**
     * BitmapFactory.Options.inBitmap exists from Honeycomb (API 11) on.
     */
    public static boolean supportsReusableBitmaps() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Bitmap.getAllocationByteCount exists from KitKat (API 19) on.
     */
    public static boolean supportsAllocationByteCount() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
