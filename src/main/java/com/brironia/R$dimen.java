/*
 * Names the dimension identifiers as static final int constants, one per name, with values rising
 * strictly in the ASCII order of the names. Callers read a field and pass the number on; nothing
 * here holds state or runs code beyond the blocked constructor. Values cluster in runs that often
 * share a name prefix. The whole set lies above R$color's largest value and below R$drawable's
 * smallest, so no identifier here collides with one from those classes.
 */
package com.brironia;

/**
 * The final modifier and private constructor leave the constants as the only use of this class.
 * Each is a compile-time constant, so code that reads one gets the number copied in at build time
 * and must be rebuilt to see a change here.
 */
public final class R$dimen {
    /**
     * The about_ group runs from 2131165265 to 2131165268 with no gaps. The next field,
     * compat_button_inset_horizontal_material, is 2131165296, twenty-eight higher, so the numbers
     * carry no arithmetic link between neighbours.
     */
    public static final int about_copy_right_padiing_bottom = 2131165265;
    public static final int about_logo_height_width = 2131165266;
    public static final int about_logo_magin_top = 2131165267;
    public static final int about_normal_margin = 2131165268;
    /**
     * From here through control_small_item_size the values are contiguous, 2131165296 to
     * 2131165306, even though the compat_ and control_ prefixes differ. The run follows sort
     * order, not the name group.
     */
    public static final int compat_button_inset_horizontal_material = 2131165296;
    public static final int compat_button_inset_vertical_material = 2131165297;
    public static final int compat_button_padding_horizontal_material = 2131165298;
    public static final int compat_button_padding_vertical_material = 2131165299;
    public static final int compat_control_corner_material = 2131165300;
    public static final int compat_notification_large_icon_max_height = 2131165301;
    public static final int compat_notification_large_icon_max_width = 2131165302;
    public static final int control_big_item_size = 2131165303;
    public static final int control_icon_size = 2131165304;
    public static final int control_item_padding = 2131165305;
    public static final int control_small_item_size = 2131165306;
    /**
     * The desktop_setting_ fields and dialog_divider_height_common run contiguously from
     * 2131165315 to 2131165321. The nine-value jump from control_small_item_size shows why a value
     * must be read from its field rather than computed.
     */
    public static final int desktop_setting_category_height = 2131165315;
    public static final int desktop_setting_category_padding_left = 2131165316;
    public static final int desktop_setting_item_height = 2131165317;
    public static final int desktop_setting_widget_padding_right = 2131165318;
    public static final int desktop_settings_checkbox_height = 2131165319;
    public static final int desktop_settings_checkbox_width = 2131165320;
    public static final int dialog_divider_height_common = 2131165321;
    /**
     * fastscroll_default_thickness sits forty above dialog_divider_height_common, and
     * fastscroll_margin skips one more value, so even entries sharing a prefix need not be
     * adjacent.
     */
    public static final int fastscroll_default_thickness = 2131165361;
    public static final int fastscroll_margin = 2131165363;
    public static final int fastscroll_minimum_range = 2131165364;
    /**
     * From item_touch_helper_max_drag_scroll_per_frame through notification_content_margin_start
     * the values run without gaps, from 2131165391 to 2131165400.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165391;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165392;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165393;
    public static final int left_screen_padding_top = 2131165394;
    public static final int left_screen_weather_height = 2131165395;
    public static final int navigation_bar_height = 2131165396;
    public static final int notification_action_icon_size = 2131165397;
    public static final int notification_action_text_size = 2131165398;
    public static final int notification_big_circle_margin = 2131165399;
    public static final int notification_content_margin_start = 2131165400;
    /**
     * notification_large_icon_height is ten above notification_content_margin_start, and
     * notification_media_narrow_margin later skips four values. The notification_ names are
     * therefore split across several runs.
     */
    public static final int notification_large_icon_height = 2131165410;
    public static final int notification_large_icon_width = 2131165411;
    public static final int notification_main_column_padding_top = 2131165412;
    public static final int notification_media_narrow_margin = 2131165417;
    public static final int notification_right_icon_size = 2131165420;
    public static final int notification_right_side_padding_top = 2131165421;
    public static final int notification_small_icon_background_padding = 2131165422;
    public static final int notification_small_icon_size_as_large = 2131165423;
    public static final int notification_subtext_size = 2131165424;
    public static final int notification_top_pad = 2131165425;
    public static final int notification_top_pad_large_text = 2131165426;
    /**
     * The preference_fragment_ and privacy_ fields form one unbroken run of nineteen values, from
     * 2131165442 to 2131165460. Four values are then skipped before select_app_bottom_bar_height.
     */
    public static final int preference_fragment_padding_bottom = 2131165442;
    public static final int preference_fragment_padding_side = 2131165443;
    public static final int privacy_password_input_lin_margin_bottom = 2131165444;
    public static final int privacy_password_input_margin_left = 2131165445;
    public static final int privacy_password_input_width = 2131165446;
    public static final int privacy_password_key_height = 2131165447;
    public static final int privacy_password_key_margin_bottom = 2131165448;
    public static final int privacy_password_key_margin_left = 2131165449;
    public static final int privacy_password_key_width = 2131165450;
    public static final int privacy_password_padding_bottom = 2131165451;
    public static final int privacy_waring_padding_bottom = 2131165452;
    public static final int privacy_welcome_content_padding = 2131165453;
    public static final int privacy_welcome_icon_margin_bottom = 2131165454;
    public static final int privacy_welcome_icon_margin_top = 2131165455;
    public static final int privacy_welcome_icon_size = 2131165456;
    public static final int privacy_welcome_ok_height = 2131165457;
    public static final int privacy_welcome_ok_margin_bottom = 2131165458;
    public static final int privacy_welcome_ok_width = 2131165459;
    public static final int privacy_welcome_tip_content_margin_top = 2131165460;
    public static final int select_app_bottom_bar_height = 2131165465;
    /**
     * The size_ fields fill fifty-four consecutive values, 2131165469 to 2131165522, ordered by
     * the ASCII order of the names rather than by the digits in them. size_100dp (2131165470)
     * precedes size_10dp (2131165473) because '0' sorts before 'd', and size_2_5dp precedes
     * size_2dp because '_' sorts before 'd'. The digits in a name say nothing about its
     * identifier.
     */
    public static final int size_0_5dp = 2131165469;
    public static final int size_100dp = 2131165470;
    public static final int size_102dp = 2131165471;
    public static final int size_105dp = 2131165472;
    public static final int size_10dp = 2131165473;
    public static final int size_120dp = 2131165474;
    public static final int size_124dp = 2131165475;
    public static final int size_12dp = 2131165476;
    public static final int size_135dp = 2131165477;
    public static final int size_141dp = 2131165478;
    public static final int size_14dp = 2131165479;
    public static final int size_151_1dp = 2131165480;
    public static final int size_15dp = 2131165481;
    public static final int size_16dp = 2131165482;
    public static final int size_17dp = 2131165483;
    public static final int size_18dp = 2131165484;
    public static final int size_1dp = 2131165485;
    public static final int size_20dp = 2131165486;
    public static final int size_210dp = 2131165487;
    public static final int size_22dp = 2131165488;
    public static final int size_24dp = 2131165489;
    public static final int size_26dp = 2131165490;
    public static final int size_28dp = 2131165491;
    public static final int size_2_5dp = 2131165492;
    public static final int size_2dp = 2131165493;
    public static final int size_32dp = 2131165494;
    public static final int size_34dp = 2131165495;
    public static final int size_35dp = 2131165496;
    public static final int size_36dp = 2131165497;
    public static final int size_38dp = 2131165498;
    public static final int size_39dp = 2131165499;
    public static final int size_3dp = 2131165500;
    public static final int size_42dp = 2131165501;
    public static final int size_45dp = 2131165502;
    public static final int size_48dp = 2131165503;
    public static final int size_49_8dp = 2131165504;
    public static final int size_4dp = 2131165505;
    public static final int size_50dp = 2131165506;
    public static final int size_56dp = 2131165507;
    public static final int size_57dp = 2131165508;
    public static final int size_5dp = 2131165509;
    public static final int size_60dp = 2131165510;
    public static final int size_62dp = 2131165511;
    public static final int size_6dp = 2131165512;
    public static final int size_70dp = 2131165513;
    public static final int size_74dp = 2131165514;
    public static final int size_76dp = 2131165515;
    public static final int size_7dp = 2131165516;
    public static final int size_80dp = 2131165517;
    public static final int size_84dp = 2131165518;
    public static final int size_88dp = 2131165519;
    public static final int size_8dp = 2131165520;
    public static final int size_94dp = 2131165521;
    public static final int size_9dp = 2131165522;
    /**
     * The splash_ entries follow size_9dp directly at 2131165523, yet status_bar_height at
     * 2131165527 skips 2131165526, so gaps can appear inside an otherwise dense stretch.
     */
    public static final int splash_padding = 2131165523;
    public static final int splash_wallpaper_padding = 2131165524;
    public static final int splash_wallpaper_radius = 2131165525;
    public static final int status_bar_height = 2131165527;
    public static final int subtitle_corner_radius = 2131165528;
    public static final int subtitle_outline_width = 2131165529;
    public static final int subtitle_shadow_offset = 2131165530;
    public static final int subtitle_shadow_radius = 2131165531;
    /**
     * tabPageIndicator_text_size sorts before the text_size_ names because 'a' precedes 'e'. From
     * it through time_layer_small_padding the values run without a gap, 2131165538 to 2131165554.
     * text_size_9sp lands after text_size_22sp by the same character rule as the size_ fields.
     */
    public static final int tabPageIndicator_text_size = 2131165538;
    public static final int text_size_10sp = 2131165539;
    public static final int text_size_11sp = 2131165540;
    public static final int text_size_12sp = 2131165541;
    public static final int text_size_14sp = 2131165542;
    public static final int text_size_16sp = 2131165543;
    public static final int text_size_18sp = 2131165544;
    public static final int text_size_20sp = 2131165545;
    public static final int text_size_22sp = 2131165546;
    public static final int text_size_9sp = 2131165547;
    public static final int theme_category_item_height = 2131165548;
    public static final int theme_category_item_icon_size = 2131165549;
    public static final int time_layer_date_margin_top = 2131165550;
    public static final int time_layer_digtal_height = 2131165551;
    public static final int time_layer_digtal_width = 2131165552;
    public static final int time_layer_padding_bottom = 2131165553;
    public static final int time_layer_small_padding = 2131165554;
    /**
     * The last stretch, the wallpaper_ and weather_ fields, is contiguous from 2131165587 to
     * 2131165600, thirty-three above time_layer_small_padding. 2131165600 is the largest value in
     * the class.
     */
    public static final int wallpaper_seekbar_bg_height = 2131165587;
    public static final int wallpaper_seekbar_bg_width = 2131165588;
    public static final int wallpaper_seekbar_slider_width = 2131165589;
    public static final int weather_detail_24_hours_height = 2131165590;
    public static final int weather_detail_change_btn_margin_left = 2131165591;
    public static final int weather_detail_list_item_height = 2131165592;
    public static final int weather_detail_weather_list_item_image_height = 2131165593;
    public static final int weather_detail_weather_list_item_image_width = 2131165594;
    public static final int weather_select_city_edit_text_height = 2131165595;
    public static final int weather_select_city_edit_text_margin_bottom = 2131165596;
    public static final int weather_select_city_edit_text_margin_hor = 2131165597;
    public static final int weather_select_city_list_item_divider_padding_hor = 2131165598;
    public static final int weather_select_city_list_item_height = 2131165599;
    public static final int weather_select_city_list_item_padding_hor = 2131165600;

    /**
     * Blocks instantiation; the class has no instance state, so an object of it would carry
     * nothing.
     */
    private R$dimen() {}
}
