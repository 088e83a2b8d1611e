/*
 * Window helpers. One returns the status bar height and caches it in a static field. One opts the
 * window into short-edge cutout layout on P and later. One darkens status bar icons on releases
 * before M, trying two vendor window flags by reflection, one after the other. No helper depends
 * on another's state.
 */
package com.brironia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {
    /**
     * -1 marks the height as not yet computed; once computed, it is reused even when 0, because 0
     * is assigned before the lookup.
     */
    private static int statusBarHeight = -1;

    /**
     * get status bar height
     *
     * @param context context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }

        statusBarHeight = 0;
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimen leaves the cached height at 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Enable display cutout mode.
     *
     * @param activity activity
     */
    public static void enableCutoutMode(Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28, so older versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Editing the returned params takes effect only once they are written back to the
            // window.
            window.setAttributes(lp);
        }
    }

    /**
     * Set the status bar icons of current window as dark.
     *
     * @param activity The activity related to the current window.
     */
    public static void setDarkStatusBarIcons(Activity activity) {
        // On M and later this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean result = false;
            // first step: miui device
            Window window = null;

            window = activity.getWindow();
            if (window != null) {
                // The window's runtime class is used so that a vendor-added setExtraFlags method
                // can be found.
                Class<?> clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    Class<?> layoutParams =
                            Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    // The flag is passed as both value and mask, which turns that single bit on.
                    darkModeFlag = field.getInt(layoutParams);
                    Method setExtraFlags =
                            clazz.getMethod("setExtraFlags", int.class, int.class);
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                    // Set only on success, so the second path runs only when the first threw or
                    // was unavailable.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!result && window != null) {
                try {
                    WindowManager.LayoutParams windowManagerLayoutParams = window.getAttributes();
                    Field field = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    // Both fields are non-public, so access is forced.
                    field.setAccessible(true);
                    meizuFlags.setAccessible(true);

                    int originMeizuFlags = meizuFlags.getInt(windowManagerLayoutParams);
                    // The flag is static, hence the null receiver; it is ORed into the existing
                    // flags so that other bits survive.
                    int value = field.getInt(null);
                    meizuFlags.setInt(windowManagerLayoutParams, originMeizuFlags | value);
                    // Writing the params back applies the change; any error is ignored and leaves
                    // the icons as they were.
                    window.setAttributes(windowManagerLayoutParams);
                } catch (Exception e) { }
            }
        }
    }
}
