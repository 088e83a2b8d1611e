/*
 * Loads bitmaps for image views through a memory cache, a batch of waiting callers per cache key,
 * and either a file read on one background thread or a Volley request. get reports the cached
 * state at once, then joins or starts a batch. onLoaded fills the cache and notifies every
 * container that is still listening. cancelRequest removes one caller and cancels the request when
 * its batch empties. The batch map, the waiting list and the cacheOnly flag are not synchronized,
 * so calls must come from the main thread, where the file reader also delivers.
 */
package com.android.store.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.custom.RecyclableDrawable;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.toolbox.ImageRequest;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loading over Volley's ImageRequest, like Volley's ImageLoader, but the memory cache holds
 * BitmapDrawables and a load may name a local file: an existing file is decoded instead of
 * fetching the URL; a missing one is left alone (the store's files are written by its downloads,
 * not by showing a preview). Use it on the main thread.
 */
public class FileImageLoader {

    /**
     * One thread reads files in order, so at most one file decode runs at a time.
     */
    private static final ExecutorService FILE_READER = Executors.newSingleThreadExecutor();
    /**
     * Posts file results back to the main thread, where the batch state lives.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Memory cache of decoded images, keyed by getCacheKey.
     */
    public interface ImageCache {
        BitmapDrawable getBitmap(String key);

        void putBitmap(String key, BitmapDrawable drawable);
    }

    /**
     * Told at once with what the memory cache has (possibly nothing), then again with the loaded
     * image or the error.
     */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer container, boolean isImmediate);

        /**
         * The view the image is for; a RecyclingImageView keeps the container so it can cancel.
         */
        ImageView getImageView();
    }

    private final RequestQueue queue;
    private final ImageCache cache;
    /**
     * Pending loads by cache key; an entry exists from the first miss until onLoaded or the last
     * cancel removes it.
     */
    private final HashMap<String, Batch> batches = new HashMap<>();
    /**
     * Network requests held back while cacheOnly is true; file reads are never held.
     */
    private final ArrayList<Request<?>> waiting = new ArrayList<>();
    private boolean cacheOnly = false;

    public FileImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * Size is part of the key, so one URL at two sizes is decoded and cached separately: url "a"
     * at 100 x 200 gives "#W100#H200a".
     */
    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    /**
     * Checks only the memory cache; a file on disk or a pending load still counts as not cached.
     */
    public boolean isCached(String url, int maxWidth, int maxHeight) {
        return cache.getBitmap(getCacheKey(url, maxWidth, maxHeight)) != null;
    }

    /**
     * While true (a list is flinging), loads that miss the memory cache wait instead of going to
     * the network; setting it back to false sends them.
     */
    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
        if (!cacheOnly) {
            for (Request<?> request : waiting) {
                // Requests cancelled while waiting are dropped, so a caller that has scrolled away
                // costs no download.
                if (!request.isCanceled()) {
                    queue.add(request);
                }
            }
            waiting.clear();
        }
    }

    public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight, File file) {
        String cacheKey = getCacheKey(url, maxWidth, maxHeight);
        BitmapDrawable cached = cache.getBitmap(cacheKey);
        // A container made from a cache hit gets no listener, so onLoaded skips it and
        // cancelRequest on it returns at once.
        ImageContainer container = new ImageContainer(cached, cacheKey, cached == null ? listener : null);
        ImageView view = listener.getImageView();
        // Binding the container to the view lets the view cancel the load when it is recycled.
        if (view instanceof RecyclingImageView) {
            ((RecyclingImageView) view).setImageContainer(container);
        }
        // Called on a miss too, with a null drawable, so the caller can show a placeholder before
        // the real image.
        listener.onResponse(container, true);
        if (cached != null) {
            return container;
        }
        // Loads of the same key share one request.
        Batch batch = batches.get(cacheKey);
        if (batch == null) {
            FileImageRequest request = new FileImageRequest(this, url, cacheKey, maxWidth, maxHeight, file);
            // The view's Resources are kept to build the drawable later; without a view the system
            // Resources are used.
            batch = new Batch(request, view != null ? view.getResources() : Resources.getSystem());
            batches.put(cacheKey, batch);
            // An existing file is decoded locally even while cacheOnly is set; a missing file
            // falls through to the URL.
            if (file != null && file.exists()) {
                FILE_READER.execute(request::readFile);
            } else if (cacheOnly) {
                waiting.add(request);
            } else {
                queue.add(request);
            }
        }
        // A second caller for the same key only adds its container: two cells showing one URL at
        // one size share one fetch.
        batch.containers.add(container);
        return container;
    }

    private void onLoaded(String cacheKey, Bitmap bitmap, VolleyError error) {
        // Removing the batch first means a late result for a batch already cancelled or finished
        // finds nothing and is dropped.
        Batch batch = batches.remove(cacheKey);
        if (batch == null) {
            return;
        }
        BitmapDrawable drawable = null;
        if (bitmap != null) {
            // One drawable is shared by the cache and by every container of the batch.
            drawable = new RecyclableDrawable(batch.resources, bitmap);
            cache.putBitmap(cacheKey, drawable);
        }
        for (ImageContainer container : batch.containers) {
            // Callers that cancelled have a null listener and are skipped.
            if (container.listener == null) {
                continue;
            }
            if (drawable != null) {
                container.drawable = drawable;
                container.listener.onResponse(container, false);
            } else {
                // Every listening caller gets the same error; nothing is cached, so the next get
                // tries again.
                container.listener.onErrorResponse(error);
            }
        }
    }

    /**
     * One caller's handle on a load; getBitmap is null until the image is there.
     */
    public class ImageContainer {
        private BitmapDrawable drawable;
        /**
         * Null for a cache hit or after cancelRequest; that marks the container as no longer
         * waiting.
         */
        private ImageListener listener;
        private final String cacheKey;

        ImageContainer(BitmapDrawable drawable, String cacheKey, ImageListener listener) {
            this.drawable = drawable;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        public BitmapDrawable getBitmap() {
            return drawable;
        }

        /**
         * Stops telling this caller; the request is cancelled once nobody waits for it.
         */
        public void cancelRequest() {
            if (listener == null) {
                return;
            }
            // Nulling first makes a second cancel a no-op and keeps onLoaded from notifying this
            // caller.
            listener = null;
            Batch batch = batches.get(cacheKey);
            // The request is cancelled only when this was the last container: with two callers,
            // the first cancel just shrinks the list.
            if (batch != null && batch.containers.remove(this) && batch.containers.isEmpty()) {
                // A cancelled file request is dropped as well, because readFile checks isCanceled
                // before delivering.
                batch.request.cancel();
                batches.remove(cacheKey);
            }
        }
    }

    private static class Batch {
        final Request<Bitmap> request;
        /**
         * Taken from the first caller's view and used for the drawable that all callers share.
         */
        final Resources resources;
        final ArrayList<ImageContainer> containers = new ArrayList<>();

        Batch(Request<Bitmap> request, Resources resources) {
            this.request = request;
            this.resources = resources;
        }
    }

    /**
     * An ImageRequest that decodes its file when it exists, else the fetched bytes.
     */
    private static class FileImageRequest extends ImageRequest {
        private final File file;

        FileImageRequest(FileImageLoader loader, String url, String cacheKey, int maxWidth, int maxHeight, File file) {
            // Both callbacks go to onLoaded with the cache key, so the batch is found by key, not
            // by URL; RGB_565 stores no alpha and takes two bytes per pixel.
            super(url, bitmap -> loader.onLoaded(cacheKey, bitmap, null), maxWidth, maxHeight,
                    ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
                    error -> loader.onLoaded(cacheKey, null, error));
            this.file = file;
        }

        void readFile() {
            Response<Bitmap> response;
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // The buffer is sized from the file length; readFully throws if the file turns out
                // shorter, which becomes an error response below.
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                // Wrapping the bytes as a NetworkResponse reuses ImageRequest's decoding and
                // down-scaling, so file and network images come out alike.
                response = parseNetworkResponse(new NetworkResponse(data));
            } catch (IOException e) {
                response = Response.error(new VolleyError(e));
            }
            final Response<Bitmap> result = response;
            // Delivered on the main thread because onLoaded touches the unsynchronized batch map.
            MAIN_HANDLER.post(() -> {
                // A cancel that happened between the read and this post drops the result;
                // cancelRequest has already removed the batch then.
                if (isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    deliverResponse(result.result);
                } else {
                    deliverError(result.error);
                }
            });
        }
    }
}
