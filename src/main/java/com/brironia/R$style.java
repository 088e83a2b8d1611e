/*
 * Binds style names to fixed int identifiers as static final constants, with values rising in
 * ASCII order. Every value lies above every value in R$layout, making this the highest range among
 * these classes.
 */
package com.brironia;

public final class R$style {
    /**
     * Uppercase letters sort before lowercase ones, so Permission and the other capitalised names
     * come first. activity_to_activityAnimation (2131820926) follows
     * Widget_Support_CoordinatorLayout (2131820923).
     */
    public static final int Permission = 2131820720;
    public static final int Permission_Theme = 2131820721;
    public static final int Permission_Theme_Activity = 2131820722;
    public static final int Permission_Theme_Dialog = 2131820723;
    public static final int StartTranslucentTheme = 2131820753;
    /**
     * The TextAppearance_Compat_Notification_ entries are ten consecutive values, 2131820802 to
     * 2131820811, and each base name precedes its _Media variant.
     */
    public static final int TextAppearance_Compat_Notification = 2131820802;
    public static final int TextAppearance_Compat_Notification_Info = 2131820803;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131820804;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820805;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820806;
    public static final int TextAppearance_Compat_Notification_Media = 2131820807;
    public static final int TextAppearance_Compat_Notification_Time = 2131820808;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131820809;
    public static final int TextAppearance_Compat_Notification_Title = 2131820810;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131820811;
    public static final int Widget_Compat_NotificationActionContainer = 2131820921;
    public static final int Widget_Compat_NotificationActionText = 2131820922;
    public static final int Widget_Support_CoordinatorLayout = 2131820923;
    public static final int activity_to_activityAnimation = 2131820926;
    public static final int activity_with_animation_transparent = 2131820927;
    public static final int b2a_text_style = 2131820928;
    public static final int b2b_text_style = 2131820929;
    public static final int grey1c_text_style = 2131820930;
    /**
     * text_B2b_90 sits between grey1c_text_style and themeDialogTheme because 'e' precedes 'h'.
     * Its capital B does not move it among the lowercase names.
     */
    public static final int text_B2b_90 = 2131820933;
    public static final int themeDialogTheme = 2131820934;
    public static final int w1a_text_style = 2131820941;
    public static final int w1b_text_style = 2131820942;
    public static final int w1c_text_style = 2131820943;

    private R$style() {}
}
