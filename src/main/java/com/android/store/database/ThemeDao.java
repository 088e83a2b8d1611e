/*
 * Static helpers that read and write theme and wallpaper rows through the ContentResolver, using
 * URIs from ImageLoader.buildUri with 1 for themes and 2 for wallpapers. Rows are matched by their
 * only_id column, and LauncherDbUtils converts rows to and from model objects. saveTheme first
 * calls existsTheme to pick update or insert. queryThemes also checks each theme's file on disk
 * and returns only themes whose file exists. Query failures are swallowed and come back as false
 * or null.
 */
package com.android.store.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ThemeDao {
    /**
     * The two updates must run in this order: first every row with status 5 becomes 2, then the
     * matching row gets 5; reversed, the chosen theme would be reset too. With a null id only the
     * first update runs, so no row keeps status 5.
     */
    public static void resetStatus(Context context, String handlingThemeId) {
        if (context == null) {
            return;
        }
        // Only the given theme keeps status 5; all others holding it fall back to 2.
        ContentValues cv = new ContentValues();
        cv.put("status", 2);
        Uri uri = ImageLoader.getInstance().buildUri(context, true, 1);
        context.getContentResolver().update(uri, cv, "status"
                + "=?", new String[] {String.valueOf(5)});
        if (handlingThemeId != null) {
            cv = new ContentValues();
            cv.put("status", 5);
            context.getContentResolver().update(uri, cv,
                    "only_id" + "=?", new String[] {handlingThemeId});
        }
    }

    /**
     * Removes every theme row whose only_id equals the id; a null context or id does nothing.
     */
    public static void deleteTheme(Context context, String themeOnlyId) {
        if (context == null || themeOnlyId == null) {
            return;
        }
        Uri uri = ImageLoader.getInstance().buildUri(context, true, 1);
        context.getContentResolver().delete(uri,
                "only_id" + "=?", new String[] {themeOnlyId});
    }

    /**
     * The wallpaper's id field is matched against the only_id column.
     */
    public static void deleteWallpaper(Context context, WallpaperInfo info) {
        if (context == null || info == null) {
            return;
        }
        Uri uri = ImageLoader.getInstance().buildUri(context, true, 2);
        context.getContentResolver().delete(uri,
                "only_id" + "=?", new String[] {info.id});

    }

    public static boolean saveTheme(Context context, ThemeInfo theme) {
        if (theme != null) {
            long themeID = -1;
            Uri uri = ImageLoader.getInstance().buildUri(context, true, 1);
            // An existing row is updated with themeInfoToValues(theme, false) and themeID gets the
            // affected row count; otherwise themeInfoToValues(theme, true) is inserted and themeID
            // is the id parsed from the returned URI.
            if (existsTheme(context, uri, theme._id)) {
                ContentValues values = LauncherDbUtils.themeInfoToValues(theme, false);
                themeID = context.getContentResolver().update(uri, values,
                        "only_id" + " = ?", new String[] {theme._id});
            } else {
                ContentValues values = LauncherDbUtils.themeInfoToValues(theme, true);
                themeID = ContentUris.parseId(context.getContentResolver().insert(uri, values));
            }
            if(themeID >-1){
                return true;
            }
        }
        return false;
    }

    /**
     * Any row with the id counts; a null cursor, zero rows or an exception all give false, and the
     * cursor is closed either way.
     */
    public static boolean existsTheme(Context context, Uri uri, String themeOnlyId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri, null, "only_id" + " = ?", new String[] {themeOnlyId},
                    null);
            if (cursor != null && cursor.getCount() != 0) {
                return true;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns null for a null context, a null cursor or an exception; otherwise a list, possibly
     * empty, with higher ids first.
     */
    public static ArrayList<ThemeInfo> queryThemes(Context context, String selection,
            String[] selectionArgs) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = ImageLoader.getInstance().buildUri(context, false, 1);
            cursor = context.getContentResolver().query(uri, null,
                    selection, selectionArgs, "id" + " DESC");
            if (cursor != null) {
                ArrayList<ThemeInfo> themeList = new ArrayList<ThemeInfo>();
                ArrayList<ThemeInfo> invalidThemeList = new ArrayList<ThemeInfo>();
                while (cursor.moveToNext()) {
                    ThemeInfo theme = LauncherDbUtils.themeInfoFromCursor(cursor);
                    File themeFile = null;
                    // Status picks the file to check: 2 or 5 use getThemeFile, 3 uses a file named
                    // temp in the theme directory, and any other status leaves themeFile null,
                    // dropping the theme.
                    int status = theme.mSatuts;
                    if (status == 2
                            || status == 5) {
                        themeFile = AppFileUtils.getThemeFile(
                                context, theme._id, theme.mUrl);
                    } else if (status == 3) {
                        String themeDir = AppFileUtils.getThemeDir(AppFileUtils.getRootDir(context),
                                theme._id);
                        themeFile = new File(themeDir + "/" + "temp");
                    }
                    // mAmrDir is set only for a regular file; an existing directory keeps the
                    // theme but leaves mAmrDir unchanged.
                    if (themeFile != null && themeFile.exists() ) {
                        if (themeFile.isFile()) {
                            theme.mAmrDir = themeFile.getAbsolutePath();
                        }
                        if (!themeList.contains(theme))
                            themeList.add(theme);
                    }
                }

                if (!invalidThemeList.isEmpty()) {
                    final ArrayList<ThemeInfo> pending = invalidThemeList;
                    new Thread() {
                        @Override
                        public void run() {
                            for (ThemeInfo ti : pending) {
                                deleteTheme(context, ti._id);
                                AppFileUtils.deleteThemeFiles(context, ti);
                            }
                        }
                    }.start();
                }

                return themeList;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Rows come highest download_time first, and null results from wallpaperInfoFromCursor are
     * skipped. Unlike queryThemes, zero rows give null, so null means either an empty table or a
     * failure.
     */
    public static ArrayList<WallpaperInfo> queryWallpapers(Context context, String selection,
            String[] selectionArgs) {

        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = ImageLoader.getInstance().buildUri(context, false, 2);
            cursor = context.getContentResolver().query(uri, null, null, null,
                    "download_time" + " DESC");
            if (cursor != null && cursor.getCount() != 0) {
                ArrayList<WallpaperInfo> wallpaperList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WallpaperInfo wallpaper = LauncherDbUtils.wallpaperInfoFromCursor(cursor);
                    if (wallpaper != null) {
                        wallpaperList.add(wallpaper);
                    }
                }
                return wallpaperList;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Updates the row with the theme's only_id; if none exists nothing is inserted, unlike
     * saveTheme.
     */
    public static void updateTheme(Context context, ThemeInfo theme) {
        if (context == null || theme == null) {
            return;
        }

        ContentValues values = LauncherDbUtils.themeInfoToValues(theme, false);
        Uri uri = ImageLoader.getInstance().buildUri(context, true, 1);
        context.getContentResolver().update(uri, values,
                "only_id" + "=?",
                new String[] {theme._id});
    }
}
