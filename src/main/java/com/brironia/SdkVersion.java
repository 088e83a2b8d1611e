/*
 * Answers whether the device's API level is at or above one named release, each check comparing
 * the cached SDK level against one Build.VERSION_CODES constant, so callers can guard calls that
 * only newer platforms support.
 */
package com.brironia;

import android.os.Build;

public class SdkVersion {

    /**
     * Read once when the class loads; the level cannot change while the process runs.
     */
    final static int sdkInt = Build.VERSION.SDK_INT;

    public static boolean isTiramisuOrLater() {
        return sdkInt >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isSOrLater() {
        return sdkInt >= Build.VERSION_CODES.S;
    }

    public static boolean isQOrLater() {
        return sdkInt >= Build.VERSION_CODES.Q;
    }

    public static boolean isOreoOrLater() {
        return sdkInt >= Build.VERSION_CODES.O;
    }

    public static boolean isMarshmallowOrLater() {
        return sdkInt >= Build.VERSION_CODES.M;
    }

    public static boolean isLollipopOrLater() {
        return sdkInt >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
