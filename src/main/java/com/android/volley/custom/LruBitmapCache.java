package com.android.volley.custom;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.collection.LruCache;

import com.android.store.image.FileImageLoader;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A simple cache that stores bitmap drawables in a {@link LruCache} based on size in bytes of the bitmaps.
 */
public class LruBitmapCache extends LruCache implements FileImageLoader.ImageCache {
    private Set<SoftReference<Bitmap>> reusableBitmaps;

    /**
     * Constructor for the cache, sized to a fifth of the app's memory class.
     */
    public LruBitmapCache(Context ctx) {
        // Max size is in bytes, matching sizeOf. A memory class of 128 gives about 26.8 million
        // bytes.
        super((int) (((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 0.2f * 1024 * 1024));
        if (SdkUtils.supportsReusableBitmaps()) {
            // Left null when reuse is unsupported. clearCache and getReusableBitmap check for
            // that.
            reusableBitmaps = Collections.synchronizedSet(new HashSet<>());
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
                   Object newValue) {
        // Runs on eviction, removal and replacement. Recyclable drawables are only flagged
        // uncached. Other bitmaps go to the reuse pool as soft references, which the collector may
        // clear.
        BitmapDrawable oldBitmapDrawable = (BitmapDrawable) oldValue;
        if (RecyclableDrawable.class.isInstance(oldBitmapDrawable)) {
            ((RecyclableDrawable) oldBitmapDrawable).setCached(false);
        } else if (SdkUtils.supportsReusableBitmaps()) {
            reusableBitmaps.add(new SoftReference<>(
                    oldBitmapDrawable.getBitmap()));
        }
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        Bitmap bitmap = ((BitmapDrawable) value).getBitmap();

        // The cache size will be measured in bytes rather than number of items.
        int result;
        if (SdkUtils.supportsAllocationByteCount()) {
            // Counts the whole buffer, which can exceed getByteCount when a bitmap was reused for
            // a smaller image.
            result = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            result = bitmap.getByteCount();
        } else {
            result = bitmap.getRowBytes() * bitmap.getHeight();
        }

        if (result == 0) {
            result = 1; // Shouldn't ever happen, but just in case.
        }
        return result;

    }

    @Override
    public final BitmapDrawable getBitmap(String key) {
        return (BitmapDrawable) get(key);
    }

    @Override
    public final void putBitmap(String key, BitmapDrawable drawable) {
        if (RecyclableDrawable.class.isInstance(drawable)) {
            ((RecyclableDrawable) drawable).setCached(true);
        }

        put(key, drawable);
    }

    /**
     * Clears the cache and the set of reusable bitmaps.
     */
    public final void clearCache() {
        evictAll();
        if (reusableBitmaps != null) {
            reusableBitmaps.clear();
        }
    }

    public final Bitmap getReusableBitmap(BitmapFactory.Options options) {
        Bitmap bitmap = null;

        // The unsynchronized isEmpty is only a shortcut. Iterating a synchronizedSet needs the
        // lock held on the set itself.
        if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
            synchronized (reusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;

                while (iterator.hasNext()) {
                    item = iterator.next().get();
                    if (null != item && item.isMutable() && !item.isRecycled()) {
                        // Check to see if the item can be used for inBitmap
                        if(!SdkUtils.supportsAllocationByteCount()) {
                            // Without allocation byte count support, the bitmap to be reused must be
                            // the exact same size and not subsampled
                            if (item.getWidth() == options.outWidth && item.getHeight() == options.outHeight && options.inSampleSize == 1) {
                                bitmap = item;

                                // Remove from reusable set so it can't be used again
                                iterator.remove();
                                break;
                            }
                        } else {
                            // inSampleSize must be at least 1 here, since 0 throws. A 2000x1500
                            // image at inSampleSize 2 decodes to 1000x750, which is 3,000,000
                            // bytes at 4 bytes per pixel.
                            int w = options.outWidth / options.inSampleSize;
                            int h = options.outHeight / options.inSampleSize;

                            // Bytes per pixel come from the candidate's config, not the target's.
                            // ALPHA_8 and any other config count as 1.
                            int bytesPerPixel = 2;
                            if (item.getConfig() == Bitmap.Config.ARGB_8888) {
                                bytesPerPixel = 4;
                            } else if (item.getConfig() == Bitmap.Config.RGB_565 || item.getConfig() == Bitmap.Config.ARGB_4444) {
                                bytesPerPixel = 2;
                            } else {
                                bytesPerPixel = 1;
                            }

                            // The bitmap can be reused if the byte size of the new bitmap is not
                            // larger than the reusable bitmap candidate allocation byte count.
                            int byteCount = w * h * bytesPerPixel;
                            if (byteCount <= item.getAllocationByteCount()) {
                                bitmap = item;

                                // Remove from reusable set so it can't be used again
                                iterator.remove();
                                break;
                            }

                        }

                    } else {
                        // Remove from the set if the reference has been cleared or the bitmap can't be reused.
                        iterator.remove();
                    }
                }
            }


        }

        // Null when no candidate fits. A returned bitmap has left the pool, so only one caller
        // gets it.
        return bitmap;
    }
}
