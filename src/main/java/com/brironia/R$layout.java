/*
 * Gives layout names fixed int identifiers read as compile-time constants. The compiler copies
 * these values into callers, so callers must be rebuilt after a value changes.
 */
package com.brironia;

public final class R$layout {
    public static final int apply_progress_dialog = 2131558445;
    public static final int ios_alert_dialog = 2131558470;
    /**
     * Two values are skipped between notification_action_tombstone and notification_media_action,
     * 2131558485 to 2131558488. The notification_template_ entries run unbroken for eleven values,
     * from 2131558491 to 2131558501.
     */
    public static final int notification_action = 2131558484;
    public static final int notification_action_tombstone = 2131558485;
    public static final int notification_media_action = 2131558488;
    public static final int notification_media_cancel_action = 2131558489;
    public static final int notification_template_big_media = 2131558491;
    public static final int notification_template_big_media_custom = 2131558492;
    public static final int notification_template_big_media_narrow = 2131558493;
    public static final int notification_template_big_media_narrow_custom = 2131558494;
    public static final int notification_template_custom_big = 2131558495;
    public static final int notification_template_icon_group = 2131558496;
    public static final int notification_template_lines_media = 2131558497;
    public static final int notification_template_media = 2131558498;
    public static final int notification_template_media_custom = 2131558499;
    public static final int notification_template_part_chronometer = 2131558500;
    public static final int notification_template_part_time = 2131558501;

    private R$layout() {}
}
