/*
 * Holds three int identifiers keyed by array name, read only as static constants.
 */
package com.brironia;

public final class R$array {
    public static final int hotseat_icon_count_value = 2130903040;
    public static final int swipe_down_mode = 2130903043;
    public static final int workspace_grid_setting_value = 2130903044;

    private R$array() {}
}
