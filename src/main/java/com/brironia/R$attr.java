/*
 * Gives attribute names fixed int identifiers that callers read as compile-time constants. Values
 * climb strictly with the names in ASCII order, so no two attributes share an identifier. The
 * whole range sits above R$array's values and below R$color's.
 */
package com.brironia;

/**
 * Final with a private constructor, so the class serves only as a namespace for its constants.
 */
public final class R$attr {
    /**
     * Each field is a static final int with a literal initializer, so the Java compiler copies the
     * value into every class that reads it. Changing a number here leaves stale copies in callers
     * until they are recompiled.
     */
    public static final int alpha = 2130968622;
    public static final int coordinatorLayoutStyle = 2130968689;
    public static final int fastScrollEnabled = 2130968721;
    public static final int fastScrollHorizontalThumbDrawable = 2130968722;
    public static final int fastScrollHorizontalTrackDrawable = 2130968723;
    public static final int fastScrollVerticalThumbDrawable = 2130968724;
    public static final int fastScrollVerticalTrackDrawable = 2130968725;
    /**
     * Values are not contiguous: fastScrollVerticalTrackDrawable is 2130968725 and font is
     * 2130968728, a gap of three. An identifier must not be found by adding an offset to a
     * neighbouring one.
     */
    public static final int font = 2130968728;
    public static final int fontProviderAuthority = 2130968730;
    public static final int fontProviderCerts = 2130968731;
    public static final int fontProviderFetchStrategy = 2130968732;
    public static final int fontProviderFetchTimeout = 2130968733;
    public static final int fontProviderPackage = 2130968734;
    public static final int fontProviderQuery = 2130968735;
    public static final int fontStyle = 2130968737;
    public static final int fontVariationSettings = 2130968738;
    public static final int fontWeight = 2130968739;
    public static final int isLast = 2130968760;
    public static final int keylines = 2130968770;
    public static final int layoutManager = 2130968776;
    public static final int layout_anchor = 2130968777;
    public static final int layout_anchorGravity = 2130968778;
    public static final int layout_behavior = 2130968779;
    public static final int layout_dodgeInsetEdges = 2130968780;
    public static final int layout_insetEdge = 2130968782;
    public static final int layout_keyline = 2130968783;
    public static final int mark = 2130968802;
    public static final int reverseLayout = 2130968848;
    public static final int riv_border_color = 2130968849;
    public static final int riv_border_width = 2130968850;
    public static final int riv_corner_radius = 2130968851;
    public static final int riv_corner_radius_bottom_left = 2130968852;
    public static final int riv_corner_radius_bottom_right = 2130968853;
    public static final int riv_corner_radius_top_left = 2130968854;
    public static final int riv_corner_radius_top_right = 2130968855;
    public static final int riv_mutate_background = 2130968856;
    public static final int riv_oval = 2130968857;
    public static final int riv_tile_mode = 2130968858;
    public static final int riv_tile_mode_x = 2130968859;
    public static final int riv_tile_mode_y = 2130968860;
    public static final int scale = 2130968861;
    public static final int spanCount = 2130968876;
    public static final int stackFromEnd = 2130968884;
    public static final int statusBarBackground = 2130968886;
    public static final int ttcIndex = 2130968938;

    private R$attr() {}
}
