/*
 * Process-wide singleton that owns Volley request queues for JSON and images, an in-memory bitmap
 * cache, a cached theme list, a provider authority and a reused Toast. The queues and the
 * FileImageLoader are built lazily by getImageLoader and loadJson, each over its own subdirectory
 * of the disk cache directory. Screens report use through onUsageChanged. When the count reaches
 * zero and stays there for 2.5 seconds, release stops both queues, drops the loader and theme list
 * and clears the bitmap cache; the next getImageLoader or loadJson call rebuilds them.
 * downloadFile depends on the image queue, so it returns false until getImageLoader has run.
 */
package com.android.store.core;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.database.ThemeDao;
import com.android.store.image.FileImageLoader;
import com.android.store.image.ImageLoadCallback;
import com.android.store.image.WallpaperLoadCallback;
import com.android.store.model.BaseInfo;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.widget.WallpaperPreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.volley.custom.LruBitmapCache;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;

public class ImageLoader {

    private static ImageLoader instance;
    private FileImageLoader imageLoader;
    private RequestQueue imageQueue;
    private RequestQueue jsonQueue;
    private LruBitmapCache bitmapCache;
    /**
     * Caches the rows from ThemeDao. getThemes refills it on refresh or after release has dropped
     * it.
     */
    private ArrayList<ThemeInfo> themeList = null;
    private String authority;
    private Gson jsonParser = new Gson();
    private Context appContext;
    private Toast toast;
    /**
     * Counts current users reported through onUsageChanged. It is read and written under lock, as
     * release is.
     */
    private int refCount = 0;
    private Object lock = new Object();

    private ImageLoader() {
    }

    /**
     * Locks on the loader's own lock so it cannot interleave with onUsageChanged's count changes.
     * The bitmap cache is cleared but kept, so getImageLoader reuses it. appContext is reset so
     * setAppContext can accept a new one.
     */
    static void release(ImageLoader loader) {
        synchronized (loader.lock) {
            if (loader.imageQueue != null) {
                loader.imageQueue.stop();
                loader.imageQueue = null;
            }

            if (loader.jsonQueue != null) {
                loader.jsonQueue.stop();
                loader.jsonQueue = null;
            }
            if (loader.imageLoader != null) {
                loader.imageLoader = null;
            }
            if (loader.themeList != null) {
                loader.themeList.clear();
                loader.themeList = null;
            }
            if (loader.bitmapCache != null) {
                loader.bitmapCache.clearCache();
            }

            if (loader.toast != null) {
                loader.toast.cancel();
                loader.toast = null;
            }
            loader.appContext = null;
        }
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadJson(Context context, JsonObjectRequest json, int scope, boolean forceRefresh) {
        if (json == null || context == null)
            return;
        // Only scopes 0, 1 and 2 are cached on disk; for example, -1 or 3 skip the disk cache.
        json.setShouldCache(scope >= 0 && scope < 3);
        // forceRefresh has no counterpart in Volley: a cached page is served while its entry is
        // fresh, otherwise the network is asked.
        // An existing queue gets its directory recreated in case it was deleted; otherwise one is
        // built over "json" with 2 * 1024 * 1024 = 2,097,152 as its size argument.
        if (null != jsonQueue) {
            File file = new File(DeviceUtils.getDiskCacheDir(context), "json");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            jsonQueue = LauncherDbUtils.newRequestQueue(context, new File(DeviceUtils.getDiskCacheDir(context), "json"), 2 * 1024 * 1024);
        }
        jsonQueue.add(json);
    }

    /**
     * Copies url into destFile and returns true on success. The image queue's disk cache is tried
     * first so an already loaded image is not fetched again; otherwise the file is streamed over
     * HTTP. It returns false without trying when destFile is null or the image queue has not been
     * built or was released.
     */
    public boolean downloadFile(String url, File destFile) {
        if (destFile == null || imageQueue == null)
            return false;
        Cache.Entry entry;
        if (imageQueue != null && imageQueue.getCache() != null)
            entry = imageQueue.getCache().get(url);
        else
            entry = null;
        if (null != entry && null != entry.data) {
            FileOutputStream out = null;
            try {
                // A plain file where the parent directory belongs would make mkdirs fail, so it is
                // removed first.
                if (destFile.getParentFile().isFile()) {
                    destFile.getParentFile().delete();
                }
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }
                out = new FileOutputStream(destFile);
                out.write(entry.data);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            FileOutputStream out = null;
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            try {
                // An existing file is removed before the download so that a failed attempt does
                // not leave the old content behind.
                if (destFile.exists())
                    destFile.delete();
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                // Both the connect and read timeouts are 6,000 ms.
                urlConnection.setConnectTimeout(6 * 1000);
                urlConnection.setReadTimeout(6 * 1000);
                urlConnection.connect();
                in = urlConnection.getInputStream();
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024 * 4];
                int length;
                // read returns -1 at end of stream, and each pass writes only the filled part of
                // the 4,096-byte buffer.
                while ((length = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, length);
                }
                return true;
            } catch (IOException e) {
                // A download cut off leaves no partial file.
                destFile.delete();
            } catch (NullPointerException e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (out != null) {
                    try {
                        out.flush();
                        // Syncs to storage before closing so the written bytes reach the disk.
                        out.getFD().sync();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached after a caught failure on either path.
        return false;
    }

    public void displayImage(BaseInfo info, RecyclingImageView imageView, int defaultIconId, int errorIconId, int width, int height) {
        displayImageToFile(info, imageView, defaultIconId, errorIconId, width, height, null);
    }

    /**
     * A null destFile makes this a plain display. A given file lets loading go ahead even when the
     * URL is not valid, and the loader is built here if needed.
     */
    public void displayImageToFile(BaseInfo info, RecyclingImageView imageView, int defaultIconId, int errorIconId, int width, int height, File destFile) {
        imageView.setTag(info);
        ImageLoadCallback listener = new ImageLoadCallback(imageView, defaultIconId, errorIconId, info.getImageUrl());
        FileImageLoader loader = getImageLoader(imageView.getContext());
        listener.setTagType(16);
        if (loader != null && (URLUtil.isValidUrl(info.getImageUrl()) || destFile != null))
            loader.get(info.getImageUrl(), listener, width, height, destFile);
    }

    /**
     * Computed once from the package name and then kept; package a.b gives "a.b.themeprovider".
     * With nothing cached and a null context it returns "" without caching.
     */
    public String getAuthority(Context context) {
        if (!TextUtils.isEmpty(authority))
            return authority;
        if (context != null) {
            return authority = context.getPackageName() + ".themeprovider";
        }
        return "";
    }

    public Context getAppContext() {
        return appContext;
    }

    public Gson getJsonParser() {
        return jsonParser;
    }

    public Uri buildUri(Context context, boolean withId, int type) {
        String authority = getAuthority(context);
        Uri uri = null;
        switch (type) {
            case 1:
                uri = Uri.parse("content://" + authority + "/theme");
                break;
            case 2:
                uri = Uri.parse("content://" + authority + "/wallaper");
                break;
        }
        if (withId && uri != null) {
            uri = ContentUris.withAppendedId(uri, 1);
        }
        return uri;
    }

    /**
     * Returns false until getImageLoader has built the loader, whatever the caches hold.
     */
    public boolean isBitmapCached(String url, int width, int height) {
        if (imageLoader != null) {
            return imageLoader.isCached(url, width, height)
                    ;
        }
        return false;
    }

    /**
     * Works like displayImageToFile but takes its view, icons, URL and size from an ImageLoadInfo
     * and uses a caller-chosen tag type. The view's context builds the loader if needed.
     */
    public void loadImage(ImageLoadInfo info, File imageFile, int tagType) {
        ImageLoadCallback listener = new ImageLoadCallback(
                info.mImageView, info.mDefaultIcon, info.mErrorIcon, info.mDownloadUrl);

        listener.setTagType(tagType);
        FileImageLoader loader = getImageLoader(info.mImageView.getContext());
        if (loader != null && (URLUtil.isValidUrl(info.mDownloadUrl) || imageFile != null))
            loader.get(info.mDownloadUrl, listener, info.mWidth, info.mHeight, imageFile);
    }

    /**
     * Passes 0 for both width and height. Progress and the loading view are left to
     * WallpaperLoadCallback.
     */
    public void displayWallpaperPreview(Context context, String url, File localFile, WallpaperPreviewImageView imageView, WallpaperPreviewSeekBar progressBar, ImageView loadingPreview, boolean video, WallpaperInfo wallpaperInfo) {
        WallpaperLoadCallback listener = new WallpaperLoadCallback(context, imageView, progressBar, loadingPreview, video, wallpaperInfo);
        FileImageLoader loader = getImageLoader(context);
        if (loader != null && (URLUtil.isValidUrl(url) || localFile != null))
            loader.get(url, listener, 0, 0, localFile);
    }

    /**
     * Built on first use from the image disk queue (size argument 32 * 1024 * 1024 = 33,554,432)
     * and an LruBitmapCache (0.2 of the memory class). Returns null only when nothing is built and
     * context is null.
     */
    public FileImageLoader getImageLoader(Context context) {
        if (imageLoader != null) {
            return imageLoader;
        }
        if (context == null)
            return null;
        // After release the queue is rebuilt. A surviving queue only gets its image directory
        // recreated in case it was deleted.
        if (imageQueue == null)
            imageQueue = LauncherDbUtils.newRequestQueue(context, new File(DeviceUtils.getDiskCacheDir(context), "image"), 32 * 1024 * 1024);
        else {
            File file = new File(DeviceUtils.getDiskCacheDir(context), "image");
            if (!file.exists())
                file.mkdirs();
        }
        // Built only once, because release clears this cache but does not drop it.
        if (bitmapCache == null) {
            bitmapCache = new LruBitmapCache(context);
        }
        imageLoader = new FileImageLoader(imageQueue, bitmapCache);

        return imageLoader;
    }

    /**
     * Queries ThemeDao on refresh or when nothing is cached. Otherwise it returns the same list
     * object, so all callers share it.
     */
    public ArrayList<ThemeInfo> getThemes(Context context, boolean refresh) {
        if (refresh || themeList == null) {
            themeList = ThemeDao.queryThemes(context, null, null);
        }
        return themeList;
    }

    /**
     * Does nothing before the loader exists, because the key is only computed then. The key
     * combines the url and size through FileImageLoader.getCacheKey.
     */
    public void evictBitmap(String url, int width, int height) {
        String cacheKey = imageLoader != null ? FileImageLoader.getCacheKey(url, width, height) : null;
        if (cacheKey != null && bitmapCache != null)
            bitmapCache.remove(cacheKey);
    }

    /**
     * Drops a cached JSON response so the next cacheable loadJson for that url goes to the
     * network. It does nothing before the JSON queue exists.
     */
    public void removeJson(String url) {
        if (url != null && jsonQueue != null) {
            Cache cache = jsonQueue.getCache();
            if (cache != null)
                // Volley keys a POST request's entry (all JSON requests here) by "1-" + url.
                cache.remove(Request.Method.POST + "-" + url);
        }
    }

    /**
     * Only the first value is kept, until release clears it.
     */
    public void setAppContext(Context appContext) {
        if (this.appContext == null)
            this.appContext = appContext;
    }

    /**
     * Each true call is meant to be matched by a false one. Whenever the count lands on 0, a
     * one-shot timer rechecks after 2500 ms and releases only if the count is still 0. For
     * example, false takes it to 0, then true within a second takes it to 1, so the timer finds 1
     * and keeps everything.
     */
    public void onUsageChanged(boolean isUsing) {
        synchronized (lock) {
            if (isUsing)
                refCount++;
            else
                refCount--;
            if (refCount == 0) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (refCount == 0)
                                release(ImageLoader.this);
                        }
                        // Ends the timer's background thread after its single run.
                        timer.cancel();
                    }
                }, 2500);
            }
        }
    }

    /**
     * Forwards the flag to the loader's cache-only setting. It does nothing before the loader
     * exists and is not carried over to a loader rebuilt after release.
     */
    public void setImageCacheEnabled(boolean enabled) {
        if (imageLoader != null)
            imageLoader.setCacheOnly(enabled);
    }

    /**
     * One Toast is kept and its text replaced on later calls, so a new message reuses the same
     * toast. The toast stays tied to the first call's context until release.
     */
    public void showToast(Context context, int textId) {
        if (context == null)
            return;
        String text = context.getString(textId);
        if (toast == null)
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        else
            toast.setText(text);
        toast.show();
    }
}
