/*
 * Maps integer resource names to IDs with type byte 0x0B; 2131427328 is 0x7F0B0000 (entry 0). It
 * is a final class with a private constructor, so it is never instantiated.
 */
package com.synovan;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int cancel_button_image_alpha = 2131427330;
    public static final int config_tooltipAnimTime = 2131427353;
    public static final int google_play_services_version = 2131427358;
    public static final int preference_fragment_scrollbarStyle = 2131427359;
    public static final int status_bar_notification_info_maxnum = 2131427360;

    private R$integer() {
    }
}
