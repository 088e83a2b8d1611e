/*
 * Binds drawable names to fixed int identifiers as compile-time constants. Values rise in the
 * ASCII order of the names and lie between R$dimen's and R$id's ranges.
 */
package com.brironia;

public final class R$drawable {
    public static final int apply_progress_bottom = 2131230811;
    public static final int common_progressbar_circle = 2131230849;
    /**
     * desktop_setting_item_bg and desktop_setting_item_pressed hold adjacent values, 2131230888
     * and 2131230889. The notification_ and notify_ entries below form one unbroken run of twelve
     * values, from 2131230957 to 2131230968.
     */
    public static final int desktop_setting_item_bg = 2131230888;
    public static final int desktop_setting_item_pressed = 2131230889;
    public static final int ic_launcher_home = 2131230917;
    /**
     * The ios_alert_dialog_ entries span 2131230935 to 2131230939 without a gap, but
     * loading_progressbar jumps to 2131230949. The number after one entry cannot be assumed to
     * belong to the next.
     */
    public static final int ios_alert_dialog_bg = 2131230935;
    public static final int ios_alert_dialog_left_btn_pressed = 2131230936;
    public static final int ios_alert_dialog_left_btn_selector = 2131230937;
    public static final int ios_alert_dialog_right_btn_pressed = 2131230938;
    public static final int ios_alert_dialog_right_btn_selector = 2131230939;
    public static final int loading_progressbar = 2131230949;
    public static final int notification_action_background = 2131230957;
    public static final int notification_bg = 2131230958;
    public static final int notification_bg_low = 2131230959;
    public static final int notification_bg_low_normal = 2131230960;
    public static final int notification_bg_low_pressed = 2131230961;
    public static final int notification_bg_normal = 2131230962;
    public static final int notification_bg_normal_pressed = 2131230963;
    public static final int notification_icon_background = 2131230964;
    public static final int notification_template_icon_bg = 2131230965;
    public static final int notification_template_icon_low_bg = 2131230966;
    public static final int notification_tile_bg = 2131230967;
    public static final int notify_panel_notification_icon_bg = 2131230968;
    public static final int progressbar_circle = 2131230981;
    public static final int theme_icon = 2131230997;
    public static final int title_bar_back = 2131231038;
    public static final int transparente = 2131231052;
    public static final int wallpaper_icon = 2131231079;

    private R$drawable() {}
}
