/*
 * Supplies wallpaper colors by averaging the wallpaper's brightness instead of using the platform
 * color API. When the wallpaper cache reports a change, the bitmap is shrunk tenfold and the
 * weighted luminance of its pixels is averaged. That average is saved to prefs and turned into a
 * fixed grey palette whose dark-text hint depends on it. Registered listeners are then told on the
 * main thread about 100 ms later. The constructor seeds the colors from the last saved luminance,
 * so getWallpaperColors has an answer before any extraction runs.
 */
package com.android.launcher3.compat;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.brironia.LauncherPrefs;
import com.brironia.ThemeUtils;
import com.brironia.wallpaper.WallpaperBitmapHolder;
import com.brironia.wallpaper.WallpaperCache;

import java.util.ArrayList;

public class WallpaperManagerCompatSimpleVL extends WallpaperManagerCompat implements WallpaperCache.WallpaperListener {
    private final Context mContext;
    private final ArrayList<OnColorsChangedListenerCompat> mListeners = new ArrayList<>();
    private WallpaperColorsCompat mColorsCompat;
    private static final String TAG = "WMCompatSimpleVL";

    WallpaperManagerCompatSimpleVL(Context context) {
        mContext=context;
        WallpaperCache.addListener(this);
        // Fills mColorsCompat from the stored luminance, so FLAG_SYSTEM queries return a value
        // right after construction.
        makeColorsCompact(LauncherPrefs.getInstance().getWallpaperColor());
    }

    private void handleColorExtraction() {
        try {
            Bitmap wallPaperBitmap = WallpaperBitmapHolder.getWallpaperBitmap();
            if (wallPaperBitmap != null && !wallPaperBitmap.isRecycled()) {
                // Dividing each side by 10 keeps about one pixel in a hundred; a 1080x1920
                // wallpaper becomes 108x192, or 20,736 pixels to sum.
                final int scaleMultiplier = 10;
                Bitmap scaledBitmap = ThemeUtils.scaleBitmap(wallPaperBitmap,
                        wallPaperBitmap.getWidth() / scaleMultiplier, wallPaperBitmap.getHeight() / scaleMultiplier);
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    final int width = scaledBitmap.getWidth();
                    final int height = scaledBitmap.getHeight();
                    final int[] pixels = new int[width * height];
                    scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // The pixels are already copied into the array, so the scaled bitmap can be
                    // freed before the loop.
                    scaledBitmap.recycle();
                    double luminance = 0;
                    int count = 0;
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int pixel = pixels[width * y + x];
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            // The weights 0.299, 0.587 and 0.114 sum to 1, so each pixel adds 0 to
                            // 255: pure white adds 255 and pure red about 76.2.
                            luminance += (b * 0.114) + ((g * 0.587) + (r * 0.299));
                            ++count;
                        }
                    }
                    float averageLuminance=(float)(luminance / count);
                    LauncherPrefs.getInstance().setWallpaperColor(averageLuminance);
                    makeColorsCompact(averageLuminance);
                    // Posting to the main looper makes listeners run on the main thread, whichever
                    // thread called wallPaperChanged.
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            handleResult();
                        }
                    };
                    handler.postDelayed(runnable, 100);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void handleResult() {
        for (OnColorsChangedListenerCompat listener : mListeners) {
            // FLAG_SYSTEM is the only value that getWallpaperColors answers.
            listener.onColorsChanged(mColorsCompat, WallpaperManager.FLAG_SYSTEM);
        }
    }

    private void makeColorsCompact(float luminance) {
        final int primaryColor = 0xFFB0B0B0;
        final int secondaryColor = 0xFF9E9E9E;
        final int tertiaryColor = 0xFF9E9E9E;
        // On the 0 to 255 scale, an average of 200 sets HINT_SUPPORTS_DARK_TEXT, while 195 or
        // below leaves hints at 0.
        boolean darkText=luminance>195;
        int hints=0;
        if (darkText) {
            hints |= WallpaperColorsCompat.HINT_SUPPORTS_DARK_TEXT;
        }
        mColorsCompat = new WallpaperColorsCompat(primaryColor, secondaryColor, tertiaryColor, hints);
    }

    @Override
    public void addOnColorsChangedListener(OnColorsChangedListenerCompat listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        mListeners.add(listener);
    }

    @Override
    @Nullable
    public WallpaperColorsCompat getWallpaperColors(int which) {
        // Only the system wallpaper is tracked; any other flag, such as the lock screen, gets
        // null.
        if (which == WallpaperManager.FLAG_SYSTEM) {
            return mColorsCompat;
        } else {
            return null;
        }
    }

    @Override
    public void wallPaperChanged() {
        // Extraction runs synchronously on the calling thread; only the notification is deferred.
        handleColorExtraction();
    }
}
