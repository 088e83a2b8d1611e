/*
 * Holds static helpers of the launcher core and cannot be instantiated.
 */
package com.android.launcher3;

import android.content.res.Resources;
import android.view.View;

/**
 * Small helpers of the launcher core.
 */
public final class Utilities {

    private Utilities() {
    }

    /**
     * Whether the configuration lays views out right to left.
     */
    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
