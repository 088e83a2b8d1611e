/*
 * Holds the colours and hint bits of one wallpaper. Only the hint bits can be read, through
 * getColorHints.
 */
package com.android.launcher3.compat;

/**
 * Main colours of a wallpaper and hints about it; hint bit 1 says dark text reads well on it.
 */
public class WallpaperColorsCompat {
    /**
     * A single bit: callers test it with a bitwise AND, so other hint bits do not affect it.
     */
    public static final int HINT_SUPPORTS_DARK_TEXT = 1;

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int colorHints;

    public WallpaperColorsCompat(int primaryColor, int secondaryColor, int tertiaryColor, int colorHints) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.colorHints = colorHints;
    }

    /**
     * For example, hints of 3 include the dark-text bit and hints of 2 do not.
     */
    public int getColorHints() {
        return colorHints;
    }
}
