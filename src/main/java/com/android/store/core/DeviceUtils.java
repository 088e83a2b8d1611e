/*
 * Picks a cache directory, preferring the app's external cache and falling back to the internal
 * one.
 */
package com.android.store.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Device storage helpers for the store's caches.
 */
public class DeviceUtils {

    /**
     * The app's external cache directory while external storage is usable, otherwise the
     * internal cache directory.
     */
    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage looks usable, so the internal
        // cache covers that case too.
        return dir != null ? dir : context.getCacheDir();
    }
}
