/*
 * Gathers static helpers so the screens, the downloads and the launcher agree on where files are
 * and how they are named. Every path starts from getStorageRoot, the app's external files
 * directory, and becomes null while storage is unavailable, so callers must handle null. File
 * names are an md5 of the URL, so one URL always maps to one file and a download can be found
 * again from its URL alone. Many methods are plain aliases with identical results. The only state
 * written is the wallpaper preference in setAsWallpaper.
 */
package com.android.store.util;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.core.ImageLoader;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.widget.WallpaperPreviewImageView;
import com.brironia.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store file and device helpers. Everything the store keeps lives under
 * <storage root>/XLaunchers/elegant: a theme under .ThemeResources/<only_id>/ (the archive as
 * md5(url), previews and the thumbnail as md5(url).jpg, partial downloads under temp/), a wallpaper
 * as .WallpaperResources/md5(url). Also network state, the intents that hand a theme or wallpaper
 * to the launcher, the system wallpaper, and the "data" part of the store API's answers.
 */
public class AppFileUtils {
    /**
     * Folder names under the base path; the theme and wallpaper path helpers build on them.
     */
    private static final String THEME_DIR = ".ThemeResources";
    private static final String WALLPAPER_DIR = ".WallpaperResources";

    /**
     * The launcher's HOME activity, which receives the apply intents.
     */
    private static final String LAUNCHER_CLASS = "com.android.launcher3.BrironiaLauncher";

    /**
     * A download needs more than this much free space: 10 * 1048576 = 10,485,760 bytes.
     */
    private static final long MIN_FREE_SPACE = 10 * 1048576L;

    /**
     * True while shared storage can be used: it is mounted, or it is built in (not removable).
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }

    /**
     * Same answer as isSdCardAvailable.
     */
    public static boolean isStorageReady() {
        return isSdCardAvailable();
    }

    /**
     * The app's own directory on shared storage, which needs no storage permission; null while
     * storage is unavailable.
     */
    public static String getStorageRoot(Context context) {
        if (!isSdCardAvailable()) {
            return null;
        }
        // getExternalFilesDir can still return null when storage is not ready, hence this second
        // check.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /**
     * Alias of getStorageRoot, as are the three methods below; all give the same directory or
     * null.
     */
    public static String getAppRootDir(Context context) {
        return getStorageRoot(context);
    }

    public static String getRootDir(Context context) {
        return getStorageRoot(context);
    }

    public static String getStoragePath(Context context) {
        return getStorageRoot(context);
    }

    public static String getWallpaperRootPath(Context context) {
        return getStorageRoot(context);
    }

    /**
     * "/r" gives "/r/XLaunchers/elegant".
     */
    public static String getBasePath(String root) {
        // The root must be non-null; Java would turn a null root into the text "null" at the start
        // of the path.
        return root + File.separator + "XLaunchers" + File.separator + "elegant";
    }

    /**
     * <base>/<dirName>, created if missing; null while storage is unavailable.
     */
    public static String getResourceDirectory(Context context, String dirName) {
        String root = getStorageRoot(context);
        if (root == null) {
            return null;
        }
        File dir = new File(getBasePath(root), dirName);
        // Created on first use so a download can write into it at once.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Same as getResourceDirectory; the overload taking a root and a theme id creates nothing.
     */
    public static String getThemeDir(Context context, String dirName) {
        return getResourceDirectory(context, dirName);
    }

    /**
     * Like getResourceDirectory, but null also when the directory has no more than 10 MB free.
     */
    public static String getAvailableRoot(Context context, String dirName) {
        String path = getResourceDirectory(context, dirName);
        // Exactly 10,485,760 usable bytes gives null; one byte more returns the path.
        if (path == null || new File(path).getUsableSpace() <= MIN_FREE_SPACE) {
            return null;
        }
        return path;
    }

    /**
     * The folder of one theme: <base>/.ThemeResources/<only_id>. Downloads of the theme go here.
     */
    public static String getThemeDir(String root, String themeOnlyId) {
        // Only builds the path and creates nothing: root "/r" and id "42" give getBasePath("/r") +
        // "/.ThemeResources/42".
        return getBasePath(root) + File.separator + THEME_DIR + File.separator + themeOnlyId;
    }

    public static String findThemeCacheDir(String root, String themeOnlyId) {
        return getThemeDir(root, themeOnlyId);
    }

    /**
     * The downloaded theme archive, <theme dir>/md5(url) as the download engine names it; null
     * when it is not there.
     */
    public static File getThemeFile(Context context, String themeOnlyId, String url) {
        String root = getStorageRoot(context);
        if (root == null || url == null) {
            return null;
        }
        // The md5 here comes from app.file.FileUtils, not from the imported FileUtils used for
        // deleting; isFile keeps a directory of that name from passing as the archive.
        File file = new File(getThemeDir(root, themeOnlyId), app.file.FileUtils.md5(url));
        return file.isFile() ? file : null;
    }

    public static File getCachedFile(Context context, String themeOnlyId, String url) {
        return getThemeFile(context, themeOnlyId, url);
    }

    public static File findThemeFile(Context context, String themeOnlyId, String url) {
        return getThemeFile(context, themeOnlyId, url);
    }

    /**
     * Where a preview image of the theme is kept: <theme dir>/md5(url).jpg.
     */
    public static File getPreviewFile(Context context, String themeOnlyId, String url) {
        String root = getStorageRoot(context);
        if (root == null || url == null) {
            return null;
        }
        // Unlike getThemeFile there is no existence check: this is where the preview belongs
        // whether or not it was saved.
        return new File(getThemeDir(root, themeOnlyId), app.file.FileUtils.md5(url) + ".jpg");
    }

    /**
     * <base>/<dirName>/md5(url), the name a download of url gets there.
     */
    public static File getResourceFile(Context context, String dirName, String url) {
        String root = getStorageRoot(context);
        if (root == null || url == null) {
            return null;
        }
        // Passes the hashed name so both overloads name files the same way.
        return getResourceFile(root, dirName, app.file.FileUtils.md5(url));
    }

    public static File getResourceFile(String root, String dirName, String name) {
        // Builds the path only; getResourceFileIn adds the existence check.
        return new File(getBasePath(root) + File.separator + dirName, name);
    }

    /**
     * The same file as getResourceFile(root, dirName, name), or null when it does not exist.
     */
    public static File getResourceFileIn(String root, String dirName, String name) {
        File file = getResourceFile(root, dirName, name);
        return file.exists() ? file : null;
    }

    /**
     * Removes the theme's whole folder: archive, previews, thumbnail and partial download.
     */
    public static void deleteThemeFiles(Context context, ThemeInfo theme) {
        String root = getStorageRoot(context);
        if (root == null || theme == null) {
            return;
        }
        // The folder is keyed by theme._id, so callers of getThemeDir must pass that same value
        // for a theme's files to be found and deleted here.
        File dir = new File(getThemeDir(root, theme._id));
        if (dir.exists()) {
            FileUtils.deleteRecursively(dir);
        }
    }

    /**
     * Removes the wallpaper's file, found as the detail screen finds it: the save path, else the
     * downloaded file.
     */
    public static void deleteWallpaperFile(Context context, WallpaperInfo wallpaper) {
        File file = null;
        // The save path is tried first; only when it is null or gone is the download location
        // tried, so at most one file is removed.
        if (wallpaper.mSavePath != null) {
            file = new File(wallpaper.mSavePath);
        }
        if (file == null || !file.exists()) {
            // This can be null when storage is unavailable or the path is null, hence the null
            // check below.
            file = getResourceFile(context, WALLPAPER_DIR, wallpaper.path);
        }
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Prepares the theme's folder before its row is stored: creates it and saves the theme's
     * thumbnail there as md5(thumbnail url).jpg, which the local themes screen draws while the
     * download runs. The thumbnail is fetched on its own thread.
     */
    public static void extractTo(ThemeInfo theme, String dir) {
        // A null dir, as when storage is unavailable, skips everything, the thumbnail included.
        if (dir == null) {
            return;
        }
        File themeDir = new File(dir);
        if (!themeDir.isDirectory()) {
            themeDir.mkdirs();
        }
        final String thumbnailUrl = theme.mThemeThumbnailUrl;
        // A null or malformed thumbnail URL leaves just the empty folder.
        if (!URLUtil.isValidUrl(thumbnailUrl)) {
            return;
        }
        final File thumbnail = new File(themeDir, app.file.FileUtils.md5(thumbnailUrl) + ".jpg");
        // An existing thumbnail is not fetched again, so preparing a theme twice costs no second
        // download.
        if (thumbnail.exists()) {
            return;
        }
        // extractTo returns before the thumbnail is on disk, so the local themes screen may at
        // first find no file.
        new Thread() {
            @Override
            public void run() {
                ImageLoader.getInstance().downloadFile(thumbnailUrl, thumbnail);
            }
        }.start();
    }

    /**
     * The wallpaper's grid image: its thumbnail, or the full image when it has none.
     */
    public static String getIconPath(WallpaperInfo wallpaper) {
        // A null or empty iconPath both fall back to the full image.
        return TextUtils.isEmpty(wallpaper.iconPath) ? wallpaper.path : wallpaper.iconPath;
    }

    /**
     * The small image shown while the full wallpaper loads.
     */
    public static String getDownloadUrl(WallpaperInfo wallpaper) {
        return getIconPath(wallpaper);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both read as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Only a connected Wi-Fi network counts; mobile data or any other type returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static float getDensity(Context context) {
        // For example, density 2.0 means two pixels per dp.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Brings the launcher's home screen to the front; callers add the extras that tell it what to
     * apply ("action" = com.brironia.theme.applytheme with "ThemePackage", or
     * com.brironia.theme.defaulttheme; or "apply_wallpaper").
     */
    public static Intent getApplyIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // An explicit component, so the intent reaches this app's launcher activity even when
        // another home app is the default.
        intent.setComponent(new ComponentName(context.getPackageName(), LAUNCHER_CLASS));
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP with SINGLE_TOP reuses a
        // running launcher instance, which receives the intent in onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getThemeIntent(Context context) {
        return getApplyIntent(context);
    }

    public static Intent createApplyIntent(Context context) {
        return getApplyIntent(context);
    }

    /**
     * Sets the file as the system wallpaper and records its name (md5 of the wallpaper url) as
     * the wallpaper in use, in prefs inuse_wallpaper / key_inuse_wallpaper.
     */
    public static void setAsWallpaper(Context context, File file) {
        if (file == null) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            WallpaperManager.getInstance(context).setStream(in);
            // Recorded only after setStream returns without error; commit writes at once. The
            // recorded name equals md5 of the URL only for files from the wallpaper folder.
            context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
                    .putString("key_inuse_wallpaper", file.getName()).commit();
        } catch (IOException e) {
            // A failed set leaves the recorded wallpaper unchanged.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the image in the preview scaled to fill the screen height (or its width, for a narrow
     * image) and centred, and returns the shown image width. A 1600 x 1200 image on a 1080 x 1920
     * screen is scaled by 1.6 to 2560 wide and moved 740 px left.
     */
    public static float applyPreviewDrawable(Context context, BitmapDrawable image,
            WallpaperPreviewImageView view) {
        Bitmap bitmap = image.getBitmap();
        int screenWidth = LauncherDbUtils.getScreenWidth(context);
        int screenHeight = LauncherDbUtils.getScreenHeight(context);
        // Height-fit first; if that leaves the image narrower than the screen, width-fit instead,
        // so the screen is always covered. A 600 x 1200 image on 1080 x 1920 gives 1.6 and 960 <
        // 1080, so the scale becomes 1.8: 1080 x 2160, moved up 120 px.
        float scale = (float) screenHeight / bitmap.getHeight();
        if (bitmap.getWidth() * scale < screenWidth) {
            scale = (float) screenWidth / bitmap.getWidth();
        }
        float width = bitmap.getWidth() * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Negative offsets crop equally on both sides; in the 1600 x 1200 case x is (1080 - 2560)
        // / 2 = -740.
        matrix.postTranslate((screenWidth - width) / 2, (screenHeight - bitmap.getHeight() * scale) / 2);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageDrawable(image);
        view.setImageMatrix(matrix);
        // The scaled width, which may exceed the screen width when the image was fitted to height.
        return width;
    }

    /**
     * data.<key> of a store API answer; data.code is appended to code. Code "103" (no data) also
     * drops the cached answer of url and gives null.
     */
    public static JSONArray parseArray(JSONObject response, String url, String key, StringBuffer code) {
        // A null response or a missing data object gives null without touching code.
        JSONObject data = response != null ? response.optJSONObject("data") : null;
        if (data == null) {
            return null;
        }
        String resultCode = data.optString("code");
        // Appended rather than replaced, so a caller reusing the buffer must clear it to read only
        // this answer's code.
        code.append(resultCode);
        if ("103".equals(resultCode)) {
            // Dropping the cached answer means the next request of url goes to the server instead
            // of giving the same empty answer again.
            ImageLoader.getInstance().removeJson(url);
            return null;
        }
        // A missing key or a value that is not an array also gives null.
        return data.optJSONArray(key);
    }

    /**
     * Alias of parseArray with identical results.
     */
    public static JSONArray getJsonArray(JSONObject response, String url, String key, StringBuffer code) {
        return parseArray(response, url, key, code);
    }
}
