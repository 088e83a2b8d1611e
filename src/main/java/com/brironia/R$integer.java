/*
 * Holds three identifiers keyed by integer name as constants, rising from
 * cancel_button_image_alpha to status_bar_notification_info_maxnum.
 */
package com.brironia;

public final class R$integer {
    public static final int cancel_button_image_alpha = 2131427330;
    public static final int preference_fragment_scrollbarStyle = 2131427359;
    public static final int status_bar_notification_info_maxnum = 2131427360;

    private R$integer() {}
}
