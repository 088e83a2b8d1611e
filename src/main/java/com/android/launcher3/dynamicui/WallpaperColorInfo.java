/*
 * Keeps one process-wide flag saying whether dark text suits the system wallpaper. The flag is
 * read from the compat manager at creation and then updated by the change callback this object
 * registers. supportsDarkText only reads the last value set.
 */
package com.android.launcher3.dynamicui;

import android.app.WallpaperManager;
import android.content.Context;

import com.android.launcher3.compat.OnColorsChangedListenerCompat;
import com.android.launcher3.compat.WallpaperColorsCompat;
import com.android.launcher3.compat.WallpaperManagerCompat;

/**
 * Whether the current wallpaper wants dark text, kept up to date as the wallpaper changes.
 */
public class WallpaperColorInfo implements OnColorsChangedListenerCompat {
    private static WallpaperColorInfo instance;
    private boolean supportsDarkText;

    /**
     * The first call registers the listener. Later calls return the same object without
     * registering again.
     */
    public static synchronized WallpaperColorInfo getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperColorInfo(context.getApplicationContext());
        }
        return instance;
    }

    private WallpaperColorInfo(Context context) {
        WallpaperManagerCompat wallpaperManager = WallpaperManagerCompat.getInstance(context);
        // Registers before reading the current colours, so a change that arrives during
        // construction is not lost.
        wallpaperManager.addOnColorsChangedListener(this);
        // Sets the flag right away, so supportsDarkText is correct before any change callback
        // arrives.
        onColorsChanged(wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM), WallpaperManager.FLAG_SYSTEM);
    }

    @Override
    public void onColorsChanged(WallpaperColorsCompat colors, int which) {
        // Changes to any wallpaper other than the system one leave the flag unchanged.
        if (which == WallpaperManager.FLAG_SYSTEM) {
            // Missing colours mean no dark text. The flag is true only when the hint bit is set.
            supportsDarkText = colors != null
                    && (colors.getColorHints() & WallpaperColorsCompat.HINT_SUPPORTS_DARK_TEXT) != 0;
        }
    }

    public boolean supportsDarkText() {
        return supportsDarkText;
    }
}
