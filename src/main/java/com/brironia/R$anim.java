/*
 * Maps eight animation names to fixed int identifiers. Callers read them as static constants, and
 * the private constructor keeps the class from being instantiated.
 */
package com.brironia;

public final class R$anim {
    public static final int activity_close_enter = 2130771980;
    public static final int activity_close_exit = 2130771981;
    public static final int activity_open_enter = 2130771982;
    public static final int activity_open_exit = 2130771983;
    public static final int control_center_bg_fade_in = 2130771996;
    public static final int control_center_hide_with_alpha = 2130771997;
    public static final int control_center_scale_in_fast = 2130771998;
    public static final int control_center_scale_out_fast = 2130771999;

    private R$anim() {}
}
