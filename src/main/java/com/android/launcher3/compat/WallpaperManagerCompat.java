/*
 * Gives the launcher one process-wide source of wallpaper colours, plus a way to be notified when
 * those colours change.
 */
package com.android.launcher3.compat;

import android.content.Context;

/**
 * The wallpaper's colours, as far as the launcher needs them (whether text on it should be dark).
 */
public abstract class WallpaperManagerCompat {
    private static WallpaperManagerCompat instance;

    /**
     * Built once, on the application context, and always as WallpaperManagerCompatSimpleVL.
     * Synchronized so concurrent first calls share one object.
     */
    public static synchronized WallpaperManagerCompat getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperManagerCompatSimpleVL(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The colours of the system wallpaper (which = WallpaperManager.FLAG_SYSTEM), or null for any other.
     */
    public abstract WallpaperColorsCompat getWallpaperColors(int which);

    public abstract void addOnColorsChangedListener(OnColorsChangedListenerCompat listener);
}
