/*
 * Maps view-ID and attribute-value names to int resource IDs with package byte 0x7F and type byte
 * 0x0A. Because the type byte differs from the 0x08 used for drawables and the 0x0B used for
 * integers, no value here can equal one in those classes. Names are listed in ascending ASCII
 * order, and their values rise strictly in the same order. The class has only constants, holds no
 * state and has no call order.
 */
package com.synovan;

/**
 * Final class with a private constructor, acting only as a namespace. Every field is a static
 * final int set from a literal, so it is a compile-time constant. That lets the values serve as
 * switch case labels, and it means they are copied into reading classes when those classes are
 * compiled.
 */
public final class R$id {
    /**
     * Worked split: 2131361798 minus 0x7F000000 (2130706432) leaves 655366, which is 0x0A0006. The
     * type byte is therefore 0x0A and the entry index is 6, so the value is 0x7F0A0006.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The numbered accessibility_custom_action_* fields get consecutive values 2131361799 to
     * 2131361830. Their order comes from comparing the names as strings, not as numbers, so _0, _1
     * and _10 through _19 come before _2.
     */
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    /**
     * A worked case of the string ordering: accessibility_custom_action_2 is 2131361811. That
     * places it 13th in the run, after _10 through _19, so the numeric suffix cannot be used to
     * compute its value.
     */
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    /**
     * Likewise, _3 lands after _29 and before _30 and _31. Its value is 2131361822, not the value
     * a numeric order would give.
     */
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    /**
     * Suffixes _4 to _9 finish the run at 2131361825 to 2131361830, because single digits from 4
     * up sort after "31".
     */
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * action0 at 2131361831 sorts after the accessibility names because 'c' follows 'c' and then
     * "ction0" compares after "ccessibility". The next field, action_bar, is 2131361833, which
     * skips one value.
     */
    public static final int action0 = 2131361831;
    public static final int action_bar = 2131361833;
    public static final int action_bar_activity_content = 2131361834;
    public static final int action_bar_container = 2131361835;
    public static final int action_bar_root = 2131361836;
    public static final int action_bar_spinner = 2131361837;
    public static final int action_bar_subtitle = 2131361838;
    public static final int action_bar_title = 2131361839;
    public static final int action_container = 2131361840;
    public static final int action_context_bar = 2131361841;
    /**
     * action_divider is 2131361844, three steps above action_context_bar at 2131361841. The values
     * are not contiguous, so no ID may be derived from a neighbour by arithmetic.
     */
    public static final int action_divider = 2131361844;
    public static final int action_image = 2131361845;
    public static final int action_menu_divider = 2131361847;
    public static final int action_menu_presenter = 2131361848;
    public static final int action_mode_bar = 2131361849;
    public static final int action_mode_bar_stub = 2131361850;
    public static final int action_mode_close_button = 2131361851;
    public static final int action_text = 2131361858;
    public static final int actions = 2131361860;
    public static final int activity_chooser_view_content = 2131361861;
    /**
     * The ad_* fields below run without gaps from 2131361862 to 2131361872, and add then continues
     * at 2131361873.
     */
    public static final int ad_banner = 2131361862;
    public static final int ad_banner_container = 2131361863;
    public static final int ad_btn = 2131361864;
    public static final int ad_choice_container = 2131361865;
    public static final int ad_close = 2131361866;
    public static final int ad_container = 2131361867;
    public static final int ad_desc = 2131361868;
    public static final int ad_desc_area = 2131361869;
    public static final int ad_icon = 2131361870;
    public static final int ad_icon_container = 2131361871;
    public static final int ad_title = 2131361872;
    public static final int add = 2131361873;
    public static final int adjust_height = 2131361874;
    public static final int adjust_width = 2131361875;
    public static final int admob_container = 2131361876;
    /**
     * alertTitle mixes upper and lower case. Ordering uses character codes, so it falls after
     * admob_container ("ad" < "al") and before always.
     */
    public static final int alertTitle = 2131361881;
    public static final int always = 2131361885;
    public static final int async = 2131361897;
    public static final int auto = 2131361898;
    public static final int blocking = 2131361905;
    public static final int bottom = 2131361907;
    /**
     * The five browser_actions_* fields take consecutive values 2131361912 to 2131361916.
     */
    public static final int browser_actions_header_text = 2131361912;
    public static final int browser_actions_menu_item_icon = 2131361913;
    public static final int browser_actions_menu_item_text = 2131361914;
    public static final int browser_actions_menu_items = 2131361915;
    public static final int browser_actions_menu_view = 2131361916;
    public static final int btn_close = 2131361917;
    public static final int btn_layout = 2131361918;
    /**
     * buttonPanel at 2131361923 follows btn_layout at 2131361918 because "bt" sorts before "bu" by
     * character code.
     */
    public static final int buttonPanel = 2131361923;
    public static final int cancel = 2131361927;
    public static final int cancel_action = 2131361928;
    public static final int center = 2131361933;
    public static final int checkbox = 2131361939;
    public static final int checked = 2131361940;
    public static final int chronometer = 2131361941;
    public static final int clamp = 2131361943;
    public static final int common_container = 2131361947;
    public static final int content = 2131361948;
    public static final int contentPanel = 2131361949;
    public static final int custom = 2131361953;
    public static final int customPanel = 2131361954;
    public static final int custom_progress_icon = 2131361955;
    public static final int custom_progress_message = 2131361956;
    /**
     * custome_progress_value (2131361957) sorts after custom_progress_message because 'e' (0x65)
     * comes after '_' (0x5F). It is used as it stands.
     */
    public static final int custome_progress_value = 2131361957;
    public static final int dark = 2131361958;
    public static final int date = 2131361959;
    public static final int decor_content_parent = 2131361960;
    public static final int default_activity_button = 2131361962;
    public static final int description = 2131361964;
    public static final int dialog_button = 2131361967;
    public static final int dialog_content_custom_view = 2131361968;
    public static final int dialog_content_message = 2131361969;
    public static final int dialog_title = 2131361970;
    public static final int edit_query = 2131361977;
    public static final int end = 2131361982;
    public static final int end_padder = 2131361983;
    public static final int expand_activities_button = 2131361984;
    public static final int expanded_menu = 2131361985;
    public static final int fill = 2131361988;
    /**
     * forever is 2131362009, 21 above fill at 2131361988. The spacing between named IDs varies
     * widely, so only the names are stable handles.
     */
    public static final int forever = 2131362009;
    public static final int fragment_container_view_tag = 2131362014;
    public static final int group_divider = 2131362022;
    public static final int home = 2131362027;
    public static final int icon = 2131362031;
    public static final int icon_group = 2131362032;
    public static final int icon_only = 2131362033;
    public static final int image = 2131362037;
    public static final int imageView = 2131362038;
    public static final int info = 2131362045;
    public static final int italic = 2131362047;
    public static final int item_touch_helper_previous_elevation = 2131362053;
    public static final int layout = 2131362062;
    public static final int left = 2131362066;
    public static final int light = 2131362071;
    /**
     * line1 and line3 hold adjacent values 2131362072 and 2131362073. The digit in a name does not
     * map to its value.
     */
    public static final int line1 = 2131362072;
    public static final int line3 = 2131362073;
    /**
     * listMode comes before list_item because the uppercase 'M' (0x4D) sorts below '_' (0x5F).
     * Their values, 2131362074 and 2131362075, follow that order.
     */
    public static final int listMode = 2131362074;
    public static final int list_item = 2131362075;
    public static final int ll_content = 2131362079;
    public static final int media_actions = 2131362093;
    public static final int message = 2131362098;
    public static final int middle = 2131362099;
    public static final int mirror = 2131362100;
    public static final int multiply = 2131362102;
    public static final int native_outer_view = 2131362104;
    public static final int never = 2131362108;
    public static final int none = 2131362110;
    public static final int normal = 2131362111;
    public static final int notification_background = 2131362112;
    public static final int notification_main_column = 2131362114;
    public static final int notification_main_column_container = 2131362115;
    public static final int off = 2131362118;
    public static final int offline_dialog_advertiser_name = 2131362119;
    public static final int offline_dialog_image = 2131362120;
    public static final int offline_dialog_text = 2131362121;
    public static final int ok = 2131362122;
    public static final int on = 2131362123;
    public static final int parentPanel = 2131362127;
    /**
     * privacy_icon_button at 2131362155 is 28 above parentPanel at 2131362127. privacy_webview
     * then follows at 2131362158.
     */
    public static final int privacy_icon_button = 2131362155;
    public static final int privacy_webview = 2131362158;
    public static final int progress_circular = 2131362159;
    public static final int progress_horizontal = 2131362160;
    public static final int progress_text = 2131362162;
    public static final int radio = 2131362164;
    public static final int repeat = 2131362171;
    public static final int right = 2131362174;
    public static final int right_icon = 2131362176;
    public static final int right_side = 2131362179;
    public static final int screen = 2131362187;
    public static final int scrollIndicatorDown = 2131362188;
    public static final int scrollIndicatorUp = 2131362189;
    public static final int scrollView = 2131362190;
    public static final int search_badge = 2131362191;
    public static final int search_bar = 2131362192;
    public static final int search_button = 2131362194;
    public static final int search_close_btn = 2131362195;
    public static final int search_edit_frame = 2131362202;
    public static final int search_go_btn = 2131362204;
    public static final int search_mag_icon = 2131362209;
    public static final int search_plate = 2131362213;
    public static final int search_src_text = 2131362215;
    public static final int search_voice_btn = 2131362218;
    public static final int seek_bar = 2131362224;
    public static final int select_dialog_listview = 2131362228;
    public static final int shortcut = 2131362232;
    public static final int spacer = 2131362245;
    public static final int special_effects_controller_view_tag = 2131362246;
    public static final int split_action_bar = 2131362247;
    public static final int src_atop = 2131362249;
    public static final int src_in = 2131362250;
    public static final int src_over = 2131362251;
    public static final int standard = 2131362252;
    public static final int start = 2131362253;
    public static final int status_bar_latest_event_content = 2131362257;
    public static final int submenuarrow = 2131362258;
    public static final int submit_area = 2131362259;
    public static final int tabMode = 2131362263;
    /**
     * The tag_* fields below run without gaps from 2131362266 to 2131362278. The plain text field
     * then takes the next value, 2131362279.
     */
    public static final int tag_accessibility_actions = 2131362266;
    public static final int tag_accessibility_clickable_spans = 2131362267;
    public static final int tag_accessibility_heading = 2131362268;
    public static final int tag_accessibility_pane_title = 2131362269;
    public static final int tag_on_apply_window_listener = 2131362270;
    public static final int tag_on_receive_content_listener = 2131362271;
    public static final int tag_on_receive_content_mime_types = 2131362272;
    public static final int tag_screen_reader_focusable = 2131362273;
    public static final int tag_state_description = 2131362274;
    public static final int tag_transition_group = 2131362275;
    public static final int tag_unhandled_key_event_manager = 2131362276;
    public static final int tag_unhandled_key_listeners = 2131362277;
    public static final int tag_window_insets_animation_callback = 2131362278;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle and text_layout show the character-code
     * order '2' < 'S' < '_'. They hold 2131362279 to 2131362282 and then 2131362284.
     */
    public static final int text = 2131362279;
    public static final int text2 = 2131362280;
    public static final int textSpacerNoButtons = 2131362281;
    public static final int textSpacerNoTitle = 2131362282;
    public static final int text_layout = 2131362284;
    public static final int time = 2131362310;
    public static final int title = 2131362319;
    public static final int titleDividerNoCustom = 2131362320;
    public static final int title_template = 2131362321;
    public static final int toolbar = 2131362322;
    public static final int top = 2131362324;
    public static final int topPanel = 2131362325;
    /**
     * The tp_* fields run without gaps from 2131362328 to 2131362364. Subtracting the base
     * 0x7F0A0000 (2131361792) from tp_ad leaves entry 536, so its value is 0x7F0A0218. The
     * drawable class has a field with the same name but a different value.
     */
    public static final int tp_ad = 2131362328;
    public static final int tp_ad_choices_container = 2131362329;
    public static final int tp_ad_container = 2131362330;
    public static final int tp_ad_container_half = 2131362331;
    public static final int tp_ad_container_half_landscape = 2131362332;
    public static final int tp_ad_customimage = 2131362333;
    public static final int tp_ad_layout_ly = 2131362334;
    public static final int tp_drag_buttom = 2131362335;
    public static final int tp_icon_close = 2131362336;
    public static final int tp_layout_ad = 2131362337;
    public static final int tp_layout_info = 2131362338;
    public static final int tp_layout_render = 2131362339;
    public static final int tp_layout_skip = 2131362340;
    public static final int tp_ll_ad = 2131362341;
    public static final int tp_ll_ad_choices = 2131362342;
    public static final int tp_ll_nativebanner = 2131362343;
    public static final int tp_mediavideo_container_id = 2131362344;
    public static final int tp_mopub_native_main_image = 2131362345;
    public static final int tp_native_ad_choice = 2131362346;
    public static final int tp_native_cta_btn = 2131362347;
    public static final int tp_native_icon_image = 2131362348;
    public static final int tp_native_main_image = 2131362349;
    public static final int tp_native_star = 2131362350;
    public static final int tp_native_text = 2131362351;
    public static final int tp_native_title = 2131362352;
    public static final int tp_policy_agree_view = 2131362353;
    public static final int tp_policy_content_view = 2131362354;
    public static final int tp_policy_loading_view = 2131362355;
    public static final int tp_policy_reject_view = 2131362356;
    public static final int tp_policy_webview_area = 2131362357;
    public static final int tp_splash_container_id = 2131362358;
    public static final int tp_star_container = 2131362359;
    public static final int tp_star_score = 2131362360;
    public static final int tp_tips = 2131362361;
    public static final int tp_tv_countdown = 2131362362;
    public static final int tp_tv_skip = 2131362363;
    public static final int tp_tx_appname = 2131362364;
    /**
     * unchecked is 2131362394, 30 above tp_tx_appname at 2131362364. That is another wide step
     * between consecutive names.
     */
    public static final int unchecked = 2131362394;
    public static final int uniform = 2131362395;
    public static final int up = 2131362397;
    public static final int view_tree_lifecycle_owner = 2131362400;
    public static final int view_tree_saved_state_registry_owner = 2131362401;
    public static final int view_tree_view_model_store_owner = 2131362402;
    public static final int visible_removing_fragment_view_tag = 2131362404;
    public static final int wide = 2131362437;
    /**
     * wrap_content is the highest value at 2131362453, which is entry 661 (0x295). This fits its
     * place as the last name in sorted order.
     */
    public static final int wrap_content = 2131362453;

    /**
     * A private empty constructor stops instances from being created, since all members are
     * static.
     */
    private R$id() {
    }
}
