/*
 * Supplies view and tag identifiers as static final int constants keyed by name, ordered so values
 * grow with the names in ASCII order. Every value here exceeds every value in R$drawable and falls
 * below every value in R$integer, so an identifier from this class cannot equal one from either of
 * those.
 */
package com.brironia;

public final class R$id {
    /**
     * action0 sorts before action_container because '0' precedes '_', which gives it the lowest
     * value in the class, 2131361831.
     */
    public static final int action0 = 2131361831;
    public static final int action_container = 2131361840;
    public static final int action_divider = 2131361844;
    public static final int action_image = 2131361845;
    public static final int action_text = 2131361858;
    public static final int actions = 2131361860;
    public static final int async = 2131361897;
    public static final int blocking = 2131361905;
    public static final int bottom = 2131361907;
    public static final int btn_layout = 2131361918;
    public static final int cancel = 2131361927;
    public static final int cancel_action = 2131361928;
    public static final int chronometer = 2131361941;
    public static final int clamp = 2131361943;
    /**
     * custom_progress_icon, custom_progress_message and custome_progress_value are three
     * consecutive values, 2131361955 to 2131361957. custome_progress_value comes last because 'e'
     * sorts after '_'.
     */
    public static final int custom_progress_icon = 2131361955;
    public static final int custom_progress_message = 2131361956;
    public static final int custome_progress_value = 2131361957;
    public static final int dialog_content_custom_view = 2131361968;
    public static final int dialog_content_message = 2131361969;
    public static final int dialog_title = 2131361970;
    public static final int end = 2131361982;
    public static final int end_padder = 2131361983;
    public static final int forever = 2131362009;
    public static final int icon = 2131362031;
    public static final int icon_group = 2131362032;
    public static final int info = 2131362045;
    public static final int italic = 2131362047;
    public static final int item_touch_helper_previous_elevation = 2131362053;
    public static final int left = 2131362066;
    public static final int line1 = 2131362072;
    public static final int line3 = 2131362073;
    public static final int media_actions = 2131362093;
    public static final int mirror = 2131362100;
    public static final int none = 2131362110;
    public static final int normal = 2131362111;
    public static final int notification_background = 2131362112;
    public static final int notification_main_column = 2131362114;
    public static final int notification_main_column_container = 2131362115;
    public static final int ok = 2131362122;
    public static final int repeat = 2131362171;
    public static final int right = 2131362174;
    public static final int right_icon = 2131362176;
    public static final int right_side = 2131362179;
    public static final int start = 2131362253;
    public static final int status_bar_latest_event_content = 2131362257;
    /**
     * The tag_ entries are consecutive, 2131362275 to 2131362277, and text follows two values
     * later at 2131362279. top, at 2131362324, is the largest value in the class.
     */
    public static final int tag_transition_group = 2131362275;
    public static final int tag_unhandled_key_event_manager = 2131362276;
    public static final int tag_unhandled_key_listeners = 2131362277;
    public static final int text = 2131362279;
    public static final int text2 = 2131362280;
    public static final int text_layout = 2131362284;
    public static final int time = 2131362310;
    public static final int title = 2131362319;
    public static final int top = 2131362324;

    /**
     * Private and never called, so the class exists only for its constants.
     */
    private R$id() {}
}
