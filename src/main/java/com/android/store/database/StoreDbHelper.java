/*
 * Opens the SQLite file elegant.db through SQLiteOpenHelper and, when it is first created, builds
 * two tables: theme for theme records and wallaper for wallpaper records. Both key rows on an
 * autoincrement id and carry only_id, download_time and status columns, the names ThemeDao uses in
 * its selections and sort orders.
 */
package com.android.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DataBaseHelper for themes and wallpapers.
 */
public class StoreDbHelper extends SQLiteOpenHelper {

    public StoreDbHelper(Context context) {
        // Schema version 2; SQLiteOpenHelper compares it with the stored version to choose between
        // onCreate and onUpgrade.
        super(context, "elegant.db", null,
        		2);
    }

    /**
     * Create the theme and wallpaper tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createThemeTable = "CREATE TABLE "
        		+ "theme"
                + "(" + "id"
                + " integer primary key autoincrement,"
                + "only_id" + " TEXT,"
                + "theme_id" + " TEXT,"
                + "url" + " TEXT,"
                + "thumbnail" + " TEXT,"
                + "preview" + " TEXT,"
                + "title" + " TEXT,"
                + "description" + " TEXT,"
                + "author" + " TEXT,"
                + "resource_from" + " TEXT,"
                + "download_time" + " INTEGER,"
                + "status" + " INTEGER"
                + ")";
        db.execSQL(createThemeTable);
        
        // Any SQL reaching this table must name it wallaper exactly as written here.
        String createWallpaperTable = "CREATE TABLE "
                + "wallaper"
                + "(" + "id"
                + " integer primary key autoincrement,"
                + "only_id" + " TEXT,"
                + "wallpaperId" + " TEXT,"
                + "wallpaperurl" + " TEXT,"
                + "download_time" + " INTEGER,"
                + "status" + " INTEGER"
                + ")";
        db.execSQL(createWallpaperTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
