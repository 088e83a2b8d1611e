/*
 * Callback for wallpaper colour changes; which holds the WallpaperManager flag of the wallpaper
 * that changed.
 */
package com.android.launcher3.compat;

/**
 * Told when the wallpaper's colours change.
 */
public interface OnColorsChangedListenerCompat {
    void onColorsChanged(WallpaperColorsCompat colors, int which);
}
