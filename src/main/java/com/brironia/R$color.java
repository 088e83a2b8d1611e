/*
 * Assigns each named color a fixed int identifier kept as a static final constant, ordered so the
 * values rise with the names in ASCII order. The class cannot be instantiated or subclassed and
 * carries no state beyond these constants.
 */
package com.brironia;

public final class R$color {
    /**
     * The b_color entries show the ordering rule: underscore sorts before lowercase letters, so
     * b_color_90 (2131099683) comes before background_titlebar_main (2131099688).
     */
    public static final int b_color = 2131099679;
    public static final int b_color_30 = 2131099680;
    public static final int b_color_50 = 2131099681;
    public static final int b_color_70 = 2131099682;
    public static final int b_color_90 = 2131099683;
    public static final int background_titlebar_main = 2131099688;
    public static final int control_center_item_bg = 2131099713;
    public static final int desktop_setting_bg = 2131099716;
    public static final int desktop_setting_category_bg = 2131099717;
    public static final int desktop_setting_divider = 2131099718;
    public static final int desktop_setting_divider_other = 2131099719;
    public static final int desktop_setting_item_pressed = 2131099720;
    public static final int grey1_color = 2131099731;
    public static final int notification_action_color_filter = 2131099748;
    public static final int notification_icon_bg_color = 2131099749;
    public static final int notification_material_background_media_default_color = 2131099751;
    public static final int picks_color = 2131099753;
    public static final int primary_text_default_material_dark = 2131099758;
    public static final int ripple_material_light = 2131099763;
    public static final int secondary_text_default_material_dark = 2131099764;
    public static final int secondary_text_default_material_light = 2131099765;
    public static final int settings_shortcut_bg = 2131099768;
    public static final int tabPageIndicator_color = 2131099777;
    public static final int theme_background_color = 2131099779;
    public static final int theme_title_color = 2131099781;
    /**
     * Identifiers are told apart only by number, and transparente here and transparente in
     * R$drawable carry different values, 2131099784 versus 2131231052. Reading the name from the
     * wrong class yields a different identifier.
     */
    public static final int transparente = 2131099784;
    public static final int w_color = 2131099811;
    public static final int w_color_30 = 2131099812;
    public static final int white_20per_alpha = 2131099814;
    public static final int white_50per_alpha = 2131099815;
    public static final int white_5per_alpha = 2131099816;
    public static final int white_80per_alpha = 2131099817;

    private R$color() {}
}
