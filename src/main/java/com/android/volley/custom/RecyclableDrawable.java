/*
 * Reference-counts a bitmap drawable held by both a memory cache and image views, and recycles the
 * bitmap when the last holder lets go. setCached and setRecyclable each change one counter under
 * the instance lock, then call checkState to decide. The hasBeenDisplayed flag keeps a bitmap that
 * was only cached, and evicted before it was ever shown, from being recycled.
 */
package com.android.volley.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts how often it is cached and displayed, and recycles its bitmap once
 * it is neither cached nor displayed any more (after it has been displayed at least once).
 */
public class RecyclableDrawable extends BitmapDrawable {

    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    private boolean hasBeenDisplayed;

    public RecyclableDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Called by the image view: true when it starts showing this drawable, false when it stops.
     */
    public void setRecyclable(boolean displayed) {
        synchronized (this) {
            if (displayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        checkState();
    }

    /**
     * Called by the memory cache: true when it is added, false when it is removed.
     */
    public void setCached(boolean cached) {
        synchronized (this) {
            if (cached) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        // Example: cached once and shown once gives counts 1 and 1; the view releases it (1, 0)
        // and it is kept; the cache evicts it (0, 0) with hasBeenDisplayed true, so it is
        // recycled. Counts below zero also pass the <= 0 test.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed
                && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
