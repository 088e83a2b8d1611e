/*
 * Reports the navigation bar's height and whether it is shown, read from the platform's dimen and
 * bool resources, with a system property able to override visibility. The public fields and the
 * cached flag let callers store results: while cached is true, the get methods return the stored
 * fields, otherwise they recompute. Nothing here sets those fields or the flag.
 */
package com.brironia.util;

import android.content.Context;
import android.content.res.Resources;

public class NavigationBarUtils {
    public static int navigationBarHeight;
    public static boolean navigationBarShown;

    /**
     * While true, the getters return navigationBarHeight and navigationBarShown as stored, so both
     * need filling before this is set.
     */
    public static boolean cached;

    public static int getNavigationBarHeight(Context context) {
        if (cached) {
            return navigationBarHeight;
        } else {
            return computeNavigationBarHeight(context);
        }
    }

    public static int computeNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isNavigationBarShown(Context context) {
        if (cached) {
            return navigationBarShown;
        } else {
            return computeNavigationBarShown(context);
        }
    }

    public static boolean computeNavigationBarShown(Context context) {
        boolean shown = false;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            shown = resources.getBoolean(resourceId);
        }

        // The system property overrides the resource value when set.
        try {
            // SystemProperties is reached by reflection; get is static, so the class passed as
            // receiver is ignored.
            Class sysProps = Class.forName("android.os.SystemProperties");
            String whichNavigationBar = (String) sysProps.getMethod("get", String.class).invoke(sysProps, "qemu.hw.mainkeys");

            // A value of "1" hides the bar, "0" shows it, and any other value keeps the resource
            // result.
            if ("1".equals(whichNavigationBar)) {
                shown = false;
            } else if ("0".equals(whichNavigationBar)) {
                shown = true;
            }
        } catch (Exception e) {
        }

        return shown;
    }
}
