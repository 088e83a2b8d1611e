/*
 * Holds a fixed table of named int constants and nothing else. No value changes, no method runs,
 * and no instance can be made. Each value is a compile-time constant, so Java copies the number
 * into every class that reads it when that class is compiled, rather than reading it from here at
 * run time. Names appear in ascending ASCII order, and values rise strictly with them, from
 * 2131230720 to 2131231084, a span of 364. That keeps all values distinct, but many numbers inside
 * the span are skipped, so readers should go by name and never compute one value from another.
 */
package com.android.store;

/**
 * Declared final, with only a private constructor, so it can be neither subclassed nor
 * instantiated from outside. Its whole use is static access to the constants below, and adding a
 * member that holds state would break that model.
 */
public final class R$drawable {
   /**
    * The lowest value in the table, and the base for the offsets worked out below. Because every
    * constant is public static final with a literal initializer, a caller can use these ints as
    * case labels in a switch. The strict rise guarantees no two labels are ever equal. Changing a
    * value here without recompiling every reader leaves those readers holding the old number.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230720;
   public static final int abc_action_bar_item_background_material = 2131230721;
   public static final int abc_btn_borderless_material = 2131230722;
   public static final int abc_btn_check_material = 2131230723;
   public static final int abc_btn_check_material_anim = 2131230724;
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230725;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230726;
   public static final int abc_btn_colored_material = 2131230727;
   public static final int abc_btn_default_mtrl_shape = 2131230728;
   public static final int abc_btn_radio_material = 2131230729;
   public static final int abc_btn_radio_material_anim = 2131230730;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230731;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230732;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230733;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230734;
   public static final int abc_cab_background_internal_bg = 2131230735;
   public static final int abc_cab_background_top_material = 2131230736;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230737;
   public static final int abc_control_background_material = 2131230738;
   public static final int abc_dialog_material_background = 2131230739;
   public static final int abc_edit_text_material = 2131230740;
   public static final int abc_ic_ab_back_material = 2131230741;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230742;
   public static final int abc_ic_clear_material = 2131230743;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230744;
   public static final int abc_ic_go_search_api_material = 2131230745;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230746;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230747;
   public static final int abc_ic_menu_overflow_material = 2131230748;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230749;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230750;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230751;
   public static final int abc_ic_search_api_material = 2131230752;
   public static final int abc_ic_voice_search_api_material = 2131230753;
   public static final int abc_item_background_holo_dark = 2131230754;
   public static final int abc_item_background_holo_light = 2131230755;
   public static final int abc_list_divider_material = 2131230756;
   public static final int abc_list_divider_mtrl_alpha = 2131230757;
   public static final int abc_list_focused_holo = 2131230758;
   public static final int abc_list_longpressed_holo = 2131230759;
   public static final int abc_list_pressed_holo_dark = 2131230760;
   public static final int abc_list_pressed_holo_light = 2131230761;
   /**
    * Within the abc_ prefix the values run without a break from 2131230720 to 2131230798. Inside
    * that run a constant's position equals its value minus 2131230720. For example, this one is
    * 2131230762, offset 42, and it sits 42 declarations after the first.
    */
   public static final int abc_list_selector_background_transition_holo_dark = 2131230762;
   public static final int abc_list_selector_background_transition_holo_light = 2131230763;
   public static final int abc_list_selector_disabled_holo_dark = 2131230764;
   public static final int abc_list_selector_disabled_holo_light = 2131230765;
   public static final int abc_list_selector_holo_dark = 2131230766;
   public static final int abc_list_selector_holo_light = 2131230767;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230768;
   public static final int abc_popup_background_mtrl_mult = 2131230769;
   public static final int abc_ratingbar_indicator_material = 2131230770;
   public static final int abc_ratingbar_material = 2131230771;
   public static final int abc_ratingbar_small_material = 2131230772;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230773;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230774;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230775;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230776;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230777;
   public static final int abc_seekbar_thumb_material = 2131230778;
   public static final int abc_seekbar_tick_mark_material = 2131230779;
   public static final int abc_seekbar_track_material = 2131230780;
   public static final int abc_spinner_mtrl_am_alpha = 2131230781;
   public static final int abc_spinner_textfield_background_material = 2131230782;
   public static final int abc_star_black_48dp = 2131230783;
   public static final int abc_star_half_black_48dp = 2131230784;
   public static final int abc_switch_thumb_material = 2131230785;
   public static final int abc_switch_track_mtrl_alpha = 2131230786;
   public static final int abc_tab_indicator_material = 2131230787;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230788;
   public static final int abc_text_cursor_material = 2131230789;
   public static final int abc_text_select_handle_left_mtrl = 2131230790;
   public static final int abc_text_select_handle_middle_mtrl = 2131230791;
   public static final int abc_text_select_handle_right_mtrl = 2131230792;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230793;
   public static final int abc_textfield_default_mtrl_alpha = 2131230794;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230795;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230796;
   public static final int abc_textfield_search_material = 2131230797;
   public static final int abc_vector_test = 2131230798;
   /**
    * The unbroken run ends here. This value is 2131230799, and the next constant is 2131230801, so
    * the offset rule from the first value stops matching names after this point.
    */
   public static final int ad_left = 2131230799;
   public static final int admob_close_button_black_circle_white_cross = 2131230801;
   public static final int admob_close_button_white_circle_black_cross = 2131230802;
   public static final int admob_close_button_white_cross = 2131230803;
   /**
    * Another jump, from 2131230803 to 2131230810, a step of 7. Gaps like this recur through the
    * rest of the table, which is why no value should be reached by adding a count to another.
    */
   public static final int apply_home_btn = 2131230810;
   public static final int apply_progress_bottom = 2131230811;
   public static final int btn_checkbox_checked_mtrl = 2131230821;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230822;
   public static final int btn_checkbox_unchecked_mtrl = 2131230823;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230824;
   public static final int btn_radio_off_mtrl = 2131230825;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230826;
   public static final int btn_radio_on_mtrl = 2131230827;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230828;
   /**
    * The common_ prefix is contiguous again, from 2131230829 through 2131230849, which is 21
    * values on 21 declarations. For example, the entry ten lines below is 2131230839, exactly ten
    * past 2131230829.
    */
   public static final int common_full_open_on_phone = 2131230829;
   public static final int common_google_signin_btn_icon_dark = 2131230830;
   public static final int common_google_signin_btn_icon_dark_focused = 2131230831;
   public static final int common_google_signin_btn_icon_dark_normal = 2131230832;
   public static final int common_google_signin_btn_icon_dark_normal_background = 2131230833;
   public static final int common_google_signin_btn_icon_disabled = 2131230834;
   public static final int common_google_signin_btn_icon_light = 2131230835;
   public static final int common_google_signin_btn_icon_light_focused = 2131230836;
   public static final int common_google_signin_btn_icon_light_normal = 2131230837;
   public static final int common_google_signin_btn_icon_light_normal_background = 2131230838;
   public static final int common_google_signin_btn_text_dark = 2131230839;
   public static final int common_google_signin_btn_text_dark_focused = 2131230840;
   public static final int common_google_signin_btn_text_dark_normal = 2131230841;
   public static final int common_google_signin_btn_text_dark_normal_background = 2131230842;
   public static final int common_google_signin_btn_text_disabled = 2131230843;
   public static final int common_google_signin_btn_text_light = 2131230844;
   public static final int common_google_signin_btn_text_light_focused = 2131230845;
   public static final int common_google_signin_btn_text_light_normal = 2131230846;
   public static final int common_google_signin_btn_text_light_normal_background = 2131230847;
   public static final int common_icon_pic_loading = 2131230848;
   public static final int common_progressbar_circle = 2131230849;
   /**
    * A jump of 32, from 2131230849 to 2131230881. The next few entries also step by uneven amounts
    * (1, 3, 3, 1, 1, 7), so neighbouring names need not have neighbouring numbers.
    */
   public static final int core_icon_close = 2131230881;
   public static final int core_loading = 2131230882;
   public static final int default_theme_img = 2131230885;
   public static final int desktop_setting_item_bg = 2131230888;
   public static final int desktop_setting_item_pressed = 2131230889;
   public static final int empty_list_selector = 2131230890;
   public static final int googleg_disabled_color_18 = 2131230897;
   public static final int googleg_standard_color_18 = 2131230898;
   public static final int ic_launcher_home = 2131230917;
   /**
    * These five entries take the consecutive values 2131230935 through 2131230939. Their left
    * before right order matches ASCII order of the names, as everywhere else in the table.
    */
   public static final int ios_alert_dialog_bg = 2131230935;
   public static final int ios_alert_dialog_left_btn_pressed = 2131230936;
   public static final int ios_alert_dialog_left_btn_selector = 2131230937;
   public static final int ios_alert_dialog_right_btn_pressed = 2131230938;
   public static final int ios_alert_dialog_right_btn_selector = 2131230939;
   public static final int listview_top_shadow = 2131230948;
   public static final int loading_progressbar = 2131230949;
   public static final int local_btn_normal = 2131230950;
   public static final int local_btn_press = 2131230951;
   public static final int local_btn_selector = 2131230952;
   public static final int local_delete_btn = 2131230953;
   public static final int mediation_ad_btn = 2131230954;
   public static final int network_error_reload_press = 2131230955;
   public static final int network_reload_selector = 2131230956;
   /**
    * The notification_ entries run contiguously from 2131230957 through 2131230967. Here
    * notification_bg_low sorts after notification_bg because the shorter name is a prefix of the
    * longer, and its value is one higher.
    */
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
   public static final int offline_dialog_background = 2131230969;
   public static final int offline_dialog_default_icon_42dp = 2131230970;
   /**
    * A jump of 11, from 2131230970 to 2131230981, and then 6 more before
    * theme_category_default_icon at 2131230987.
    */
   public static final int progressbar_circle = 2131230981;
   public static final int theme_category_default_icon = 2131230987;
   public static final int theme_cover_normal = 2131230988;
   public static final int theme_delete_normal = 2131230989;
   public static final int theme_delete_press = 2131230990;
   public static final int theme_delete_selector = 2131230991;
   public static final int theme_detail_ads_bg = 2131230992;
   public static final int theme_download_normal = 2131230993;
   public static final int theme_download_press = 2131230994;
   public static final int theme_download_round_bg = 2131230995;
   public static final int theme_download_selector = 2131230996;
   public static final int theme_icon = 2131230997;
   public static final int theme_item_bg = 2131230998;
   public static final int theme_item_bg_normal = 2131230999;
   public static final int theme_item_bg_pressed = 2131231000;
   public static final int theme_reload_btn_color_selector = 2131231001;
   /**
    * theme_scroll_bar is 2131231002 and sorts before the theme_search_ names because 'c' precedes
    * 'e'. Inserting a name here by ASCII order without renumbering everything after it would break
    * the strict rise the rest of the table keeps.
    */
   public static final int theme_scroll_bar = 2131231002;
   public static final int theme_search_delete_normal = 2131231003;
   public static final int theme_search_delete_press = 2131231004;
   public static final int theme_search_delete_selector = 2131231005;
   public static final int theme_search_normal = 2131231006;
   public static final int theme_search_press = 2131231007;
   public static final int theme_search_round_dot = 2131231008;
   public static final int theme_search_selector = 2131231009;
   /**
    * theme_searchbar_bg follows theme_search_selector because '_' (95) sorts before 'b' (98) in
    * ASCII. Its value, 2131231010, is the last of the theme_ run that began at 2131230987, a run
    * of 24 consecutive values.
    */
   public static final int theme_searchbar_bg = 2131231010;
   /**
    * A jump of 28, from 2131231010 to 2131231038. The next run is contiguous through 2131231052.
    */
   public static final int title_bar_back = 2131231038;
   public static final int tooltip_frame_dark = 2131231039;
   public static final int tooltip_frame_light = 2131231040;
   public static final int tp_ad = 2131231041;
   public static final int tp_bg_bottom_clickbtn = 2131231042;
   public static final int tp_bg_countdown = 2131231043;
   public static final int tp_bg_inter_countdown = 2131231044;
   public static final int tp_bg_internative_clickbtn = 2131231045;
   public static final int tp_bg_internative_icon = 2131231046;
   public static final int tp_bg_internative_image = 2131231047;
   public static final int tp_bg_internative_layout = 2131231048;
   public static final int tp_icon = 2131231049;
   public static final int tp_internative_adchoice_ad = 2131231050;
   public static final int tp_internative_icon_close = 2131231051;
   /**
    * Used under its name as written. tp_ names sort before it because 'p' precedes 'r', and its
    * value 2131231052 closes the run that began at 2131231038.
    */
   public static final int transparente = 2131231052;
   /**
    * A jump of 20, from 2131231052 to 2131231072. From here to the end the values are consecutive
    * again.
    */
   public static final int wallpaper_bottom_delete = 2131231072;
   public static final int wallpaper_bottom_delete_normal = 2131231073;
   public static final int wallpaper_bottom_delete_press = 2131231074;
   public static final int wallpaper_bottom_share = 2131231075;
   public static final int wallpaper_download_btn_bg = 2131231076;
   public static final int wallpaper_download_btn_bg_press = 2131231077;
   public static final int wallpaper_download_btn_selector = 2131231078;
   public static final int wallpaper_icon = 2131231079;
   public static final int wallpaper_preview_seekbar_bg = 2131231080;
   public static final int wallpaper_preview_seekbar_slider = 2131231081;
   public static final int wallpaper_share_normal = 2131231082;
   public static final int wallpaper_share_pressed = 2131231083;
   /**
    * The highest value in the table, 2131231084, which is 364 above the first. weather_ sorts
    * after wallpaper_ because 'e' precedes 'a' is false and 'w','a' is lower than 'w','e', so it
    * comes last.
    */
   public static final int weather_ad_btn_bg = 2131231084;

   /**
    * An empty private constructor. Its only effect is to stop callers outside this class from
    * writing new R$drawable(), and since nothing inside calls it, no instance is ever created.
    */
   private R$drawable() {
   }
}
