/*
 * Defines a fixed table of named int identifiers as compile-time constants, with no behaviour of
 * its own: other code reads a field by name and uses the int it holds. The fields share no mutable
 * state and need no call order, because each is a static final int set from a literal. Names run
 * in ASCII order, uppercase before lowercase. Each value is larger than the one above it, rising
 * from 2131755008 to 2131755715 with gaps, so no value repeats and neighbouring values cannot be
 * derived from one another by arithmetic.
 */
package com.android.store;

/**
 * Final, with only a private constructor, so it cannot be subclassed and other classes cannot
 * instantiate it. All access goes through the static fields. Every field is a constant variable
 * under the Java rules, so the compiler copies its value into each class that reads it. A changed
 * number therefore reaches a reader only after that reader is compiled again, while a renamed or
 * removed field breaks readers at compile time.
 */
public final class R$string {
    /**
     * The three names that start with an uppercase letter sort ahead of every lowercase name,
     * which is why they open the table. Their values follow the same order, starting at
     * 2131755008.
     */
    public static final int App_UpgradeService_Success = 2131755008;
    public static final int SdCard_CanNotUse = 2131755009;
    /**
     * After 2131755010 the next value is 2131755015, a jump of five. Reading the next field as
     * this value plus one would give 2131755011, which matches no field here.
     */
    public static final int SdCard_Notexisting = 2131755010;
    /**
     * The abc_ fields from here to abc_toolbar_collapse_description hold the unbroken run
     * 2131755015 to 2131755041. Code should still name each field rather than count from the
     * first, because runs like this end at arbitrary points.
     */
    public static final int abc_action_bar_home_description = 2131755015;
    public static final int abc_action_bar_up_description = 2131755016;
    public static final int abc_action_menu_overflow_description = 2131755017;
    public static final int abc_action_mode_done = 2131755018;
    public static final int abc_activity_chooser_view_see_all = 2131755019;
    public static final int abc_activitychooserview_choose_application = 2131755020;
    public static final int abc_capital_off = 2131755021;
    public static final int abc_capital_on = 2131755022;
    public static final int abc_menu_alt_shortcut_label = 2131755023;
    public static final int abc_menu_ctrl_shortcut_label = 2131755024;
    public static final int abc_menu_delete_shortcut_label = 2131755025;
    public static final int abc_menu_enter_shortcut_label = 2131755026;
    public static final int abc_menu_function_shortcut_label = 2131755027;
    public static final int abc_menu_meta_shortcut_label = 2131755028;
    public static final int abc_menu_shift_shortcut_label = 2131755029;
    public static final int abc_menu_space_shortcut_label = 2131755030;
    public static final int abc_menu_sym_shortcut_label = 2131755031;
    public static final int abc_prepend_shortcut_label = 2131755032;
    public static final int abc_search_hint = 2131755033;
    public static final int abc_searchview_description_clear = 2131755034;
    public static final int abc_searchview_description_query = 2131755035;
    public static final int abc_searchview_description_search = 2131755036;
    public static final int abc_searchview_description_submit = 2131755037;
    public static final int abc_searchview_description_voice = 2131755038;
    public static final int abc_shareactionprovider_share_with = 2131755039;
    public static final int abc_shareactionprovider_share_with_application = 2131755040;
    public static final int abc_toolbar_collapse_description = 2131755041;
    /**
     * about_desktop_label sorts before aboutcopyright because the underscore (95) is below the
     * letter c (99) in ASCII. Entries are ordered by raw character codes, not by words.
     */
    public static final int about_desktop_label = 2131755042;
    public static final int about_desktop_title = 2131755043;
    public static final int aboutcopyright = 2131755044;
    public static final int aboutotherinfo = 2131755045;
    public static final int aboutus = 2131755046;
    /**
     * Values jump from 2131755046 to 2131755048 here and from 2131755049 to 2131755063 two fields
     * later, so the spacing between entries carries no meaning for callers.
     */
    public static final int accessibility_search_button = 2131755048;
    public static final int accessibility_voice_search_button = 2131755049;
    public static final int activate_admin_permission = 2131755063;
    public static final int activity_not_found = 2131755065;
    public static final int add_app_in_folder = 2131755066;
    public static final int add_folder = 2131755067;
    public static final int add_shortcut_to_desktop = 2131755069;
    public static final int add_shortcut_to_folder = 2131755070;
    public static final int add_system_shortcut = 2131755071;
    public static final int add_system_widget = 2131755072;
    public static final int all_apps_button_label = 2131755076;
    public static final int androidx_startup = 2131755085;
    public static final int app_list_folder = 2131755089;
    /**
     * app_name and application_name are separate fields with different values, 2131755090 and
     * 2131755092. Swapping one for the other changes which entry a caller gets, even though the
     * names are close.
     */
    public static final int app_name = 2131755090;
    public static final int application_name = 2131755092;
    public static final int appsearch_no_matching_result = 2131755093;
    public static final int appsearch_no_search_history = 2131755094;
    public static final int appsearch_search_hint = 2131755095;
    public static final int appsearch_search_history = 2131755096;
    public static final int appsearch_search_result = 2131755097;
    public static final int auto = 2131755098;
    public static final int auto_location = 2131755101;
    public static final int auto_location_failed = 2131755102;
    public static final int back_button_label = 2131755103;
    public static final int backup = 2131755104;
    public static final int beautycenter_download_network_error = 2131755105;
    public static final int big = 2131755106;
    public static final int black = 2131755107;
    public static final int btn_agree = 2131755108;
    public static final int caculator = 2131755109;
    public static final int cancel_action = 2131755110;
    public static final int cancel_hide_app_tip = 2131755111;
    public static final int choose_applications = 2131755112;
    public static final int choose_category = 2131755113;
    public static final int choose_search_hint = 2131755114;
    public static final int chooser_wallpaper = 2131755115;
    public static final int cityname = 2131755116;
    /**
     * The common_ fields form an unbroken run from 2131755118 to 2131755135, ending at
     * common_signin_button_text_long. A range test from the first to the last would also match any
     * field later inserted between them by name.
     */
    public static final int common_google_play_services_enable_button = 2131755118;
    public static final int common_google_play_services_enable_text = 2131755119;
    public static final int common_google_play_services_enable_title = 2131755120;
    public static final int common_google_play_services_install_button = 2131755121;
    public static final int common_google_play_services_install_text = 2131755122;
    public static final int common_google_play_services_install_title = 2131755123;
    public static final int common_google_play_services_notification_channel_name = 2131755124;
    public static final int common_google_play_services_notification_ticker = 2131755125;
    public static final int common_google_play_services_unknown_issue = 2131755126;
    public static final int common_google_play_services_unsupported_text = 2131755127;
    public static final int common_google_play_services_update_button = 2131755128;
    public static final int common_google_play_services_update_text = 2131755129;
    public static final int common_google_play_services_update_title = 2131755130;
    public static final int common_google_play_services_updating_text = 2131755131;
    public static final int common_google_play_services_wear_update_text = 2131755132;
    public static final int common_open_on_phone = 2131755133;
    public static final int common_signin_button_text = 2131755134;
    public static final int common_signin_button_text_long = 2131755135;
    public static final int connected_net = 2131755136;
    public static final int contact = 2131755137;
    public static final int control_center = 2131755138;
    public static final int copy_toast_msg = 2131755139;
    public static final int create_dir_error = 2131755140;
    /**
     * create_dir_error holds 2131755140 and default_author holds 2131755143, a gap of three, so
     * these neighbours are not one apart either.
     */
    public static final int default_author = 2131755143;
    public static final int default_image_content_description = 2131755144;
    public static final int delete_successfully = 2131755147;
    public static final int delete_target_label = 2131755148;
    public static final int delete_target_uninstall_label = 2131755149;
    public static final int delete_zone_label_workspace = 2131755150;
    public static final int desktop_griphook_loading = 2131755152;
    public static final int desktop_griphook_loadingpic = 2131755153;
    public static final int desktop_setting_dialog_message = 2131755154;
    public static final int desktop_title_advanced = 2131755155;
    public static final int dialog_button_text_negative_kindly = 2131755156;
    public static final int dialog_button_text_positive_kindly = 2131755157;
    public static final int dialog_delete_message = 2131755158;
    public static final int dialog_delete_title = 2131755159;
    public static final int dialog_delete_wallpaper_message = 2131755160;
    public static final int dialog_delete_wallpaper_title = 2131755161;
    public static final int dialog_message_default_laucher_tips = 2131755162;
    public static final int dialog_share_wallpaper_message = 2131755163;
    public static final int dialog_title_delete = 2131755164;
    public static final int dialog_title_exit = 2131755165;
    public static final int dialog_title_restart = 2131755166;
    public static final int donwloadUtil_is_busy = 2131755168;
    public static final int double_click_lock_summery = 2131755169;
    public static final int double_click_lock_title = 2131755170;
    public static final int download_fialed = 2131755171;
    public static final int drag_to_home_screen = 2131755172;
    public static final int drawer_background_blur_summary = 2131755174;
    public static final int drawer_background_blur_title = 2131755175;
    /**
     * The nine effects_ fields take the contiguous values 2131755176 to 2131755184 in alphabetical
     * order, so effects_random is sixth, at 2131755181. Code that maps a list position to one of
     * these needs its own array of fields rather than adding the position to 2131755176, unless
     * its list uses this same alphabetical order.
     */
    public static final int effects_breeze = 2131755176;
    public static final int effects_carousel = 2131755177;
    public static final int effects_cube = 2131755178;
    public static final int effects_fan = 2131755179;
    public static final int effects_out_tune = 2131755180;
    public static final int effects_random = 2131755181;
    public static final int effects_rotation = 2131755182;
    public static final int effects_tunnel = 2131755183;
    public static final int effects_waves = 2131755184;
    public static final int exit_desktop_title = 2131755185;
    public static final int fallback_menu_item_copy_link = 2131755186;
    public static final int fallback_menu_item_open_in_browser = 2131755187;
    public static final int fallback_menu_item_share_link = 2131755188;
    /**
     * first_select_CLauncher precedes first_tab_here because s (115) sorts below t (116).
     * Mixed-case names are still compared character code by character code, as with the
     * theme_resource_ fields further down.
     */
    public static final int first_select_CLauncher = 2131755189;
    public static final int first_tab_here = 2131755190;
    public static final int flip_to_end = 2131755191;
    public static final int flip_to_first = 2131755192;
    /**
     * The folder_ and folder_name_ groups are separate: folder_book is 2131755196, while
     * folder_name_book is 2131755209. Choosing between the two prefixes selects different entries.
     */
    public static final int folder_apps_recommend_summary = 2131755193;
    public static final int folder_apps_recommend_title = 2131755194;
    public static final int folder_beautify = 2131755195;
    public static final int folder_book = 2131755196;
    public static final int folder_camera = 2131755197;
    public static final int folder_closed = 2131755198;
    public static final int folder_education = 2131755200;
    public static final int folder_efficiency = 2131755201;
    public static final int folder_financial = 2131755202;
    public static final int folder_gallery_bg = 2131755203;
    public static final int folder_game = 2131755204;
    public static final int folder_hint_text = 2131755205;
    public static final int folder_life = 2131755206;
    public static final int folder_media = 2131755207;
    public static final int folder_name = 2131755208;
    public static final int folder_name_book = 2131755209;
    public static final int folder_name_business = 2131755210;
    public static final int folder_name_cartoon = 2131755211;
    public static final int folder_name_education = 2131755212;
    public static final int folder_name_finance = 2131755213;
    public static final int folder_name_format = 2131755214;
    public static final int folder_name_fun = 2131755215;
    public static final int folder_name_game = 2131755216;
    public static final int folder_name_life = 2131755217;
    public static final int folder_name_media = 2131755218;
    public static final int folder_name_news = 2131755219;
    public static final int folder_name_personalization = 2131755220;
    public static final int folder_name_photo = 2131755221;
    public static final int folder_name_shop = 2131755222;
    public static final int folder_name_social = 2131755223;
    public static final int folder_name_sports = 2131755224;
    public static final int folder_name_tools = 2131755225;
    public static final int folder_name_trip = 2131755226;
    public static final int folder_news = 2131755227;
    public static final int folder_shop = 2131755230;
    public static final int folder_social = 2131755231;
    public static final int folder_tool = 2131755234;
    public static final int folder_tools = 2131755235;
    public static final int folder_traffic = 2131755236;
    /**
     * footerview_hint_loading, footerview_hint_normal and footerview_hint_ready hold 2131755237 to
     * 2131755239. Because they are constant variables with distinct values, they can serve
     * together as case labels in one switch without a duplicate-label error.
     */
    public static final int footerview_hint_loading = 2131755237;
    public static final int footerview_hint_normal = 2131755238;
    public static final int footerview_hint_ready = 2131755239;
    /**
     * The standalone weekday fields friday, monday, saturday, sunday, thursday, tuesday and
     * wednesday are scattered across the table, from 2131755240 for friday to 2131755695 for
     * wednesday, because each sits at its alphabetical place. A day-of-week lookup must list them
     * explicitly.
     */
    public static final int friday = 2131755240;
    public static final int gadget_error_text = 2131755241;
    public static final int gallery = 2131755243;
    public static final int general_settings_title = 2131755244;
    public static final int get_folder_bg_error = 2131755245;
    public static final int grid_title = 2131755246;
    public static final int group_applications = 2131755247;
    public static final int guide_privacy_dialog_msg = 2131755248;
    public static final int guide_privacy_dialog_title = 2131755249;
    public static final int guide_start = 2131755250;
    public static final int hide_app = 2131755251;
    public static final int hint = 2131755252;
    public static final int hint_applying_theme = 2131755253;
    public static final int hint_theme_apply_fail = 2131755254;
    public static final int home_name = 2131755255;
    public static final int hotseat_icon_count = 2131755257;
    public static final int ic_flashlight_fail_toast = 2131755259;
    public static final int ic_flashlight_title = 2131755260;
    public static final int icon = 2131755261;
    public static final int icon_name = 2131755265;
    public static final int icon_size = 2131755274;
    public static final int info_target_label = 2131755275;
    public static final int install_fast_locker = 2131755276;
    public static final int insufficient_space = 2131755278;
    public static final int invalid_search_hint = 2131755279;
    public static final int ios_pro = 2131755280;
    public static final int ios_pro_prompt_message = 2131755281;
    public static final int ios_pro_prompt_positive = 2131755282;
    public static final int ios_pro_prompt_title = 2131755283;
    public static final int keyguard_setting_text_access_panel_msg = 2131755287;
    public static final int launcher_loading_more_text = 2131755288;
    public static final int launcher_notifications = 2131755289;
    public static final int launcher_settings = 2131755290;
    public static final int launcher_text_download_cancel = 2131755291;
    public static final int launcher_text_download_fail = 2131755292;
    public static final int launcher_text_download_succeed = 2131755293;
    public static final int launcher_text_downloading = 2131755294;
    public static final int launcher_text_no_network = 2131755295;
    public static final int launcher_text_search = 2131755296;
    public static final int left_screen = 2131755297;
    public static final int left_screen_summary = 2131755298;
    public static final int load_recommend_exception_txt = 2131755299;
    public static final int loading_please_wait = 2131755300;
    public static final int locating_position = 2131755301;
    public static final int location_click = 2131755302;
    public static final int locker_switch_title = 2131755303;
    /**
     * The menu_ fields run without a gap from 2131755307 for menu_add_apps to 2131755327 for
     * menu_zoom, with the menu_search_ entries inside that run. A range check between
     * menu_add_apps and menu_zoom would therefore also catch every menu_search_ value.
     */
    public static final int menu_add_apps = 2131755307;
    public static final int menu_add_folders = 2131755308;
    public static final int menu_append = 2131755309;
    public static final int menu_apps_manager = 2131755310;
    public static final int menu_change_theme = 2131755311;
    public static final int menu_change_wallpaper = 2131755312;
    public static final int menu_desksettings = 2131755313;
    public static final int menu_preferences = 2131755314;
    public static final int menu_search_downloading_max = 2131755315;
    public static final int menu_search_edit_text_hint = 2131755316;
    public static final int menu_search_item_btn_text_download = 2131755317;
    public static final int menu_search_item_btn_text_downloaded = 2131755318;
    public static final int menu_search_item_btn_text_downloading = 2131755319;
    public static final int menu_search_item_btn_text_open = 2131755320;
    public static final int menu_search_title_local = 2131755321;
    public static final int menu_search_title_not_found = 2131755322;
    public static final int menu_search_title_text = 2131755323;
    public static final int menu_systemsettings = 2131755324;
    public static final int menu_themes = 2131755325;
    public static final int menu_wallpaper = 2131755326;
    public static final int menu_zoom = 2131755327;
    public static final int menus_phone_settings = 2131755328;
    public static final int mobo_searcher_title = 2131755329;
    public static final int mobo_switch_settings_subtitle = 2131755330;
    /**
     * monday sits here at 2131755331, far from its neighbour in the week, because placement
     * follows the name alone.
     */
    public static final int monday = 2131755331;
    public static final int more_picture = 2131755332;
    public static final int move_to_google_play_failure = 2131755334;
    public static final int native_body = 2131755340;
    public static final int native_headline = 2131755341;
    public static final int native_media_view = 2131755342;
    public static final int new_folder = 2131755343;
    public static final int new_weahter_select_city_not_result_description = 2131755344;
    public static final int new_weahter_select_city_not_result_title = 2131755345;
    public static final int new_weather_select_city_plz = 2131755346;
    public static final int new_weather_select_city_title_tip = 2131755347;
    public static final int new_weather_unknow = 2131755348;
    public static final int next_button_label = 2131755349;
    public static final int no_more_items_hint = 2131755350;
    public static final int no_network_connection_toast = 2131755351;
    public static final int no_space_for_apps = 2131755352;
    public static final int no_space_for_folder = 2131755353;
    public static final int none = 2131755354;
    public static final int notificatin_not_work_summary = 2131755355;
    public static final int notificatin_not_work_title = 2131755356;
    public static final int notificatin_white_list_summary = 2131755357;
    public static final int notificatin_white_list_title = 2131755358;
    public static final int notification_counter = 2131755359;
    public static final int notification_permission_toast = 2131755361;
    public static final int notifications_permission_confirm = 2131755363;
    public static final int notifications_permission_decline = 2131755364;
    public static final int notifications_permission_title = 2131755365;
    public static final int offline_dialog_image_description = 2131755366;
    public static final int offline_dialog_text = 2131755367;
    public static final int offline_notification_title = 2131755368;
    public static final int offline_opt_in_confirm = 2131755369;
    public static final int offline_opt_in_decline = 2131755370;
    public static final int offline_opt_in_message = 2131755371;
    public static final int offline_opt_in_title = 2131755372;
    public static final int other_settings_title = 2131755373;
    /**
     * out_of_space (2131755374) and insufficient_space (2131755278) are distinct fields far apart
     * in the table. An equality check must compare against the exact field a caller passed.
     */
    public static final int out_of_space = 2131755374;
    /**
     * out_of_space is 2131755374 and picks is 2131755382, a gap of eight.
     */
    public static final int picks = 2131755382;
    public static final int picks_recommed = 2131755383;
    public static final int picture = 2131755384;
    public static final int picwall_native_applying = 2131755385;
    public static final int popular_apps = 2131755387;
    public static final int press_again = 2131755388;
    /**
     * The privacy_app_number_ fields are in alphabetical order, not numeric order: clear is
     * 2131755389, delete 2131755390 and eight 2131755391, on to zero at 2131755400, while one is
     * 2131755395 and two is 2131755399. Code that turns a digit d into a field needs an explicit
     * table. Computing 2131755400 plus d gives 2131755401 for d = 1, which is privacy_applist2_tip
     * and not a digit at all.
     */
    public static final int privacy_app_number_clear = 2131755389;
    public static final int privacy_app_number_delete = 2131755390;
    public static final int privacy_app_number_eight = 2131755391;
    public static final int privacy_app_number_five = 2131755392;
    public static final int privacy_app_number_four = 2131755393;
    public static final int privacy_app_number_nine = 2131755394;
    public static final int privacy_app_number_one = 2131755395;
    public static final int privacy_app_number_seven = 2131755396;
    public static final int privacy_app_number_six = 2131755397;
    public static final int privacy_app_number_three = 2131755398;
    public static final int privacy_app_number_two = 2131755399;
    public static final int privacy_app_number_zero = 2131755400;
    public static final int privacy_applist2_tip = 2131755401;
    public static final int privacy_description_modify_input = 2131755402;
    public static final int privacy_description_modify_new = 2131755403;
    public static final int privacy_description_password_check_fail = 2131755404;
    public static final int privacy_desktop_title = 2131755405;
    public static final int privacy_input_password = 2131755406;
    public static final int privacy_modify = 2131755407;
    public static final int privacy_password_changed = 2131755408;
    public static final int privacy_password_description_confirm = 2131755409;
    public static final int privacy_password_description_num = 2131755410;
    public static final int privacy_policy = 2131755411;
    public static final int privacy_policy_title = 2131755412;
    public static final int privacy_title_modify_password = 2131755413;
    public static final int privacy_title_password_setting = 2131755414;
    public static final int privacy_waring_confirm_fail = 2131755415;
    public static final int privacy_welcome_set = 2131755416;
    public static final int privacy_welcome_tip_content = 2131755417;
    public static final int privacy_welcome_tip_title = 2131755418;
    public static final int questionnaire = 2131755419;
    public static final int quick_snap_screen = 2131755420;
    public static final int rate_dialog_title = 2131755421;
    public static final int rate_ok = 2131755422;
    public static final int rate_tips = 2131755423;
    public static final int recommended = 2131755424;
    public static final int refresh = 2131755425;
    public static final int remind_later = 2131755426;
    public static final int remove_all_ads = 2131755427;
    public static final int rename_action = 2131755429;
    public static final int rename_folder_label = 2131755430;
    public static final int rename_folder_title = 2131755431;
    public static final int rename_summary = 2131755432;
    public static final int rename_target_label = 2131755433;
    public static final int request_bluetooth_permission = 2131755434;
    public static final int request_location_permission = 2131755435;
    public static final int request_storage_permission_to_make_blur_effect = 2131755436;
    public static final int reset = 2131755437;
    public static final int reset_desktop_title = 2131755438;
    public static final int restart = 2131755439;
    public static final int restart_message = 2131755440;
    public static final int restore = 2131755441;
    public static final int restore_classfit = 2131755442;
    public static final int restore_classfit_summary = 2131755443;
    public static final int restore_msg = 2131755444;
    public static final int roboto_light = 2131755445;
    public static final int roboto_medium = 2131755446;
    public static final int s1 = 2131755447;
    public static final int s2 = 2131755448;
    public static final int s3 = 2131755449;
    public static final int s4 = 2131755450;
    public static final int s5 = 2131755451;
    public static final int s6 = 2131755452;
    public static final int s7 = 2131755453;
    /**
     * saturday follows at 2131755456, three above the field listed before it.
     */
    public static final int saturday = 2131755456;
    public static final int screen_management_unable_toast = 2131755457;
    public static final int search_delete_dialog_message = 2131755459;
    public static final int search_delete_dialog_title = 2131755460;
    public static final int search_hint_input = 2131755461;
    public static final int search_history_delete = 2131755462;
    public static final int search_history_word = 2131755463;
    public static final int search_hot_word = 2131755464;
    public static final int search_hot_word_refresh = 2131755465;
    public static final int search_menu_cancel = 2131755466;
    public static final int search_menu_title = 2131755467;
    public static final int search_menu_uninstall = 2131755468;
    public static final int search_no_result = 2131755469;
    public static final int search_recommend = 2131755470;
    public static final int set_default_desktop_title = 2131755471;
    public static final int setnetwork = 2131755472;
    public static final int setting = 2131755473;
    public static final int setting_3g_sim = 2131755474;
    public static final int setting_appearance_effect_summary = 2131755475;
    public static final int setting_main_summary_advance = 2131755476;
    public static final int setting_main_summary_apperance = 2131755477;
    public static final int setting_main_summary_default = 2131755478;
    public static final int setting_main_summary_lock = 2131755479;
    public static final int setting_wallpaper_scroll = 2131755480;
    public static final int setting_wallpaper_scroll_description = 2131755481;
    public static final int share = 2131755483;
    public static final int shortcut_background = 2131755484;
    public static final int shortcut_background_summary = 2131755485;
    public static final int shortcut_duplicate = 2131755486;
    public static final int shortcut_installed = 2131755487;
    public static final int shortcut_latest_install = 2131755488;
    public static final int shortcut_latest_installed_app = 2131755489;
    public static final int shortcut_latest_used = 2131755490;
    public static final int shortcut_latest_used_app = 2131755491;
    public static final int shortcut_latest_used_null_tips = 2131755492;
    public static final int shortcut_uninstalled = 2131755494;
    public static final int shortcut_wheel_title = 2131755495;
    public static final int show_hotseat_bg = 2131755498;
    public static final int show_hotseat_bg_summary = 2131755499;
    public static final int show_hotseat_title = 2131755500;
    public static final int show_hotseat_title_summary = 2131755501;
    public static final int show_less = 2131755502;
    public static final int show_more = 2131755503;
    public static final int skip_button_label = 2131755504;
    public static final int small = 2131755505;
    public static final int soft_update_no = 2131755506;
    public static final int splash_grant_storage = 2131755507;
    public static final int splash_keep_current_wallpaper = 2131755508;
    public static final int status_bar_notification_info_overflow = 2131755509;
    public static final int str_apk_update_title = 2131755510;
    /**
     * str_cancel and str_ok are adjacent, at 2131755511 and 2131755512, only because of their
     * names. Taking str_ok plus one leaves the pair and lands on str_widget_all_app at 2131755513.
     */
    public static final int str_cancel = 2131755511;
    public static final int str_ok = 2131755512;
    public static final int str_widget_all_app = 2131755513;
    public static final int stretch_gesture = 2131755514;
    public static final int success = 2131755515;
    public static final int sunday = 2131755516;
    public static final int sunrise = 2131755517;
    public static final int sunset = 2131755518;
    /**
     * The switch_ fields run without a gap from switch_airplane at 2131755521 to switch_wifi at
     * 2131755535. switch_seekbar_bright, switch_seekbar_media and switch_seekbar_ring sit in the
     * middle at 2131755528 to 2131755530, so a loop over that whole range visits them too.
     */
    public static final int swipe_down = 2131755519;
    public static final int swipe_open_control_center = 2131755520;
    public static final int switch_airplane = 2131755521;
    public static final int switch_bluetooth = 2131755522;
    public static final int switch_bright = 2131755523;
    public static final int switch_flash = 2131755524;
    public static final int switch_gps = 2131755525;
    public static final int switch_mobile_network = 2131755526;
    public static final int switch_rotation = 2131755527;
    public static final int switch_seekbar_bright = 2131755528;
    public static final int switch_seekbar_media = 2131755529;
    public static final int switch_seekbar_ring = 2131755530;
    public static final int switch_sleep = 2131755531;
    public static final int switch_sound = 2131755532;
    public static final int switch_sync_account = 2131755533;
    public static final int switch_vibrate = 2131755534;
    public static final int switch_wifi = 2131755535;
    public static final int system_settings = 2131755536;
    public static final int tab_always = 2131755537;
    public static final int temperature = 2131755538;
    public static final int text_color_mode = 2131755539;
    public static final int theme_already_applied = 2131755540;
    public static final int theme_apply_hint = 2131755541;
    public static final int theme_default = 2131755542;
    public static final int theme_defualt_name = 2131755543;
    public static final int theme_exist_already = 2131755544;
    public static final int theme_in_use = 2131755545;
    public static final int theme_info = 2131755546;
    public static final int theme_more_theme = 2131755547;
    public static final int theme_native_dialog_content = 2131755548;
    public static final int theme_no_network = 2131755549;
    /**
     * theme_resource_ApplyBtn through theme_resource_Price use an uppercase letter after the
     * prefix. ASCII places every uppercase letter before every lowercase one, so all of them sort
     * ahead of theme_resource_filesize at 2131755558.
     */
    public static final int theme_resource_ApplyBtn = 2131755550;
    public static final int theme_resource_Author = 2131755551;
    public static final int theme_resource_Category = 2131755552;
    public static final int theme_resource_Description = 2131755553;
    public static final int theme_resource_Detail = 2131755554;
    public static final int theme_resource_DownLoadBtn = 2131755555;
    public static final int theme_resource_DownLoadCount = 2131755556;
    public static final int theme_resource_Price = 2131755557;
    public static final int theme_resource_filesize = 2131755558;
    public static final int theme_text_free = 2131755559;
    public static final int theme_wapaper_title = 2131755560;
    public static final int then_select_CLauncher = 2131755561;
    public static final int then_tab_always = 2131755562;
    public static final int thursday = 2131755563;
    /**
     * time_am (2131755564) and time_pm (2131755579) sit on either side of the time_month_ fields
     * purely by alphabetical placement, so they are not adjacent values.
     */
    public static final int time_am = 2131755564;
    public static final int time_date_description = 2131755565;
    public static final int time_layer_title = 2131755566;
    /**
     * The twelve time_month_ fields take 2131755567 to 2131755578 in alphabetical order: eight
     * comes first, one is 2131755572 and two is 2131755578. Mapping a zero-based month m to a
     * field needs an explicit array ordered one, two, three and so on. Computing 2131755567 + m
     * would give eight for m = 0 and eleven for m = 1.
     */
    public static final int time_month_eight = 2131755567;
    public static final int time_month_eleven = 2131755568;
    public static final int time_month_five = 2131755569;
    public static final int time_month_four = 2131755570;
    public static final int time_month_nine = 2131755571;
    public static final int time_month_one = 2131755572;
    public static final int time_month_seven = 2131755573;
    public static final int time_month_six = 2131755574;
    public static final int time_month_ten = 2131755575;
    public static final int time_month_three = 2131755576;
    public static final int time_month_twelve = 2131755577;
    public static final int time_month_two = 2131755578;
    public static final int time_pm = 2131755579;
    public static final int time_weather_title4x2 = 2131755580;
    public static final int time_weather_without_location = 2131755581;
    /**
     * The time_week_ fields are contiguous, from 2131755582 for friday to 2131755588 for
     * wednesday, but they too are ordered by name: monday is 2131755583 and sunday is 2131755585.
     * A day index therefore needs an explicit lookup, not an offset from the first value.
     */
    public static final int time_week_friday = 2131755582;
    public static final int time_week_monday = 2131755583;
    public static final int time_week_saturday = 2131755584;
    public static final int time_week_sunday = 2131755585;
    public static final int time_week_thursday = 2131755586;
    public static final int time_week_tuesday = 2131755587;
    public static final int time_week_wednesday = 2131755588;
    /**
     * Every timeweather_ name sorts after every time_ name because w (119) is above the underscore
     * (95), which is why this group follows time_week_wednesday.
     */
    public static final int timeweather_back_date = 2131755589;
    public static final int timeweather_date_show = 2131755590;
    public static final int timeweather_gps_closed_hint = 2131755591;
    public static final int timeweather_locate_failure = 2131755592;
    public static final int timeweather_query_city_failure = 2131755593;
    public static final int timeweather_select_city_title_select_city = 2131755594;
    public static final int timeweather_update_timeweather_failure = 2131755595;
    public static final int timeweather_update_timeweather_succeess = 2131755596;
    /**
     * The timeweather_weather_ fields run without a gap from 2131755597 to 2131755624 in
     * alphabetical order of their suffixes, so their values carry no ranking of their own. A
     * mapping from an external weather code to one of them has to name each field.
     */
    public static final int timeweather_weather_baoxue = 2131755597;
    public static final int timeweather_weather_baoyu = 2131755598;
    public static final int timeweather_weather_daxue = 2131755599;
    public static final int timeweather_weather_dayu = 2131755600;
    public static final int timeweather_weather_dongyu = 2131755601;
    public static final int timeweather_weather_duoyun = 2131755602;
    public static final int timeweather_weather_feng = 2131755603;
    public static final int timeweather_weather_fengbao = 2131755604;
    public static final int timeweather_weather_jufeng = 2131755605;
    public static final int timeweather_weather_leizhenyu = 2131755606;
    public static final int timeweather_weather_leizhenyubanbingbao = 2131755607;
    public static final int timeweather_weather_leng = 2131755608;
    public static final int timeweather_weather_longjuanfeng = 2131755609;
    public static final int timeweather_weather_qing = 2131755610;
    public static final int timeweather_weather_re = 2131755611;
    public static final int timeweather_weather_shachenbao = 2131755612;
    public static final int timeweather_weather_weizhi = 2131755613;
    public static final int timeweather_weather_wu = 2131755614;
    public static final int timeweather_weather_wumai = 2131755615;
    public static final int timeweather_weather_xiaoxue = 2131755616;
    public static final int timeweather_weather_xiaoyu = 2131755617;
    public static final int timeweather_weather_yin = 2131755618;
    public static final int timeweather_weather_yujiabingbao = 2131755619;
    public static final int timeweather_weather_yujiaxue = 2131755620;
    public static final int timeweather_weather_zhenxue = 2131755621;
    public static final int timeweather_weather_zhenyu = 2131755622;
    public static final int timeweather_weather_zhongxue = 2131755623;
    public static final int timeweather_weather_zhongyu = 2131755624;
    /**
     * title_effects starts at 2131755626 after a gap of two, and title_grid_settings (2131755629)
     * to title_select_application (2131755631) skips one more.
     */
    public static final int title_effects = 2131755626;
    public static final int title_effects_setting = 2131755627;
    public static final int title_grid = 2131755628;
    public static final int title_grid_settings = 2131755629;
    public static final int title_select_application = 2131755631;
    public static final int title_style = 2131755632;
    public static final int title_style_setting = 2131755633;
    public static final int toast_message_default_launcher_tips = 2131755634;
    public static final int transparent_navigation_bar = 2131755635;
    public static final int transparent_navigation_bar_summary = 2131755636;
    public static final int try_click_circle = 2131755637;
    public static final int try_later = 2131755638;
    public static final int tuesday = 2131755639;
    public static final int tv_grade_description = 2131755640;
    public static final int tv_grade_feedback_negative = 2131755641;
    public static final int tv_grade_feedback_title1 = 2131755642;
    public static final int tv_grade_feedback_title2 = 2131755643;
    public static final int tv_grade_tips = 2131755644;
    public static final int txt_download_recommend_insufficient = 2131755645;
    /**
     * The txt_item_download_bottom_ entries run from 2131755646 for apply to 2131755655 for
     * try_again. A mapping from download states to text should name each field, since their order
     * here is alphabetical by suffix.
     */
    public static final int txt_item_download_bottom_apply = 2131755646;
    public static final int txt_item_download_bottom_connecting = 2131755647;
    public static final int txt_item_download_bottom_download = 2131755648;
    public static final int txt_item_download_bottom_downloading = 2131755649;
    public static final int txt_item_download_bottom_inUse = 2131755650;
    public static final int txt_item_download_bottom_insufficient = 2131755651;
    public static final int txt_item_download_bottom_pause = 2131755652;
    public static final int txt_item_download_bottom_suspended = 2131755653;
    public static final int txt_item_download_bottom_suspending = 2131755654;
    public static final int txt_item_download_bottom_try_again = 2131755655;
    /**
     * From 2131755655 the next value is 2131755665, a gap of ten, so the txt_ group cannot be
     * extended by simply counting past its last entry.
     */
    public static final int uninstall_system_app_text = 2131755665;
    public static final int upgrade_to_pro = 2131755666;
    public static final int upper_ad_id = 2131755667;
    public static final int user_feedback_title = 2131755669;
    public static final int user_grade_title = 2131755670;
    public static final int userfeedback_success = 2131755671;
    public static final int version = 2131755672;
    public static final int version_update_title = 2131755673;
    /**
     * view_tab_main_tab_1, view_tab_main_tab_2 and view_tab_main_tab_3 hold 2131755674, 2131755675
     * and 2131755676, so here digit order and value order happen to agree.
     */
    public static final int view_tab_main_tab_1 = 2131755674;
    public static final int view_tab_main_tab_2 = 2131755675;
    public static final int view_tab_main_tab_3 = 2131755676;
    public static final int wait_reset = 2131755677;
    public static final int wait_workspace_load = 2131755678;
    public static final int wallpaper = 2131755679;
    public static final int wallpaper_instructions = 2131755681;
    public static final int wallpaper_native_downloaded_wallpapers = 2131755682;
    public static final int wallpaper_native_gallery = 2131755683;
    public static final int wallpaper_native_gallery_description = 2131755684;
    public static final int wallpaper_native_goto_online = 2131755685;
    public static final int wallpaper_native_goto_online_description = 2131755686;
    public static final int warning = 2131755688;
    public static final int watermark_label_prefix = 2131755689;
    public static final int weather = 2131755690;
    public static final int weather_forecast = 2131755691;
    public static final int weather_today = 2131755692;
    public static final int web_search = 2131755693;
    public static final int web_search_settings = 2131755694;
    public static final int wednesday = 2131755695;
    public static final int white = 2131755696;
    public static final int white_list_title = 2131755697;
    public static final int widget_dims_format = 2131755700;
    public static final int wind_direction = 2131755703;
    public static final int wind_speed = 2131755704;
    public static final int with_no_ads = 2131755705;
    /**
     * workspace_row_4x4, workspace_row_4x5 and workspace_row_4x6 hold the consecutive values
     * 2131755708 to 2131755710. workspace_row_row5_2_row4_title follows at 2131755711 because the
     * letter r sorts after every digit.
     */
    public static final int workspace_row_4x4 = 2131755708;
    public static final int workspace_row_4x5 = 2131755709;
    public static final int workspace_row_4x6 = 2131755710;
    public static final int workspace_row_row5_2_row4_title = 2131755711;
    /**
     * The last value, 2131755715 for zoom_one_Screen_toast, is below Integer.MAX_VALUE of
     * 2147483647 by 15727932. Every value therefore fits as a positive int, and comparisons and
     * sorting by value behave without overflow.
     */
    public static final int zoom_dialog_message = 2131755713;
    public static final int zoom_dialog_title = 2131755714;
    public static final int zoom_one_Screen_toast = 2131755715;

    /**
     * This private constructor is the only constructor, so other classes cannot call new
     * R$string(). The class has no instance fields, so an instance would carry nothing in any
     * case.
     */
    private R$string() {
    }
}
