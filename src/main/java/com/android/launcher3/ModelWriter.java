/*
 * Reads and writes home-screen item rows through one SQLiteOpenHelper, converting between
 * ShortcutInfo fields and table columns in loadItems and toValues. Writes run on whichever thread
 * calls them. executeOnWorkerThread offers a single background thread that callers can use to move
 * that work off the caller's thread.
 */
package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the home-screen items in launcher.db (table favorites): where each sits, its title, and a
 * custom icon when the user picked one.
 */
public class ModelWriter {
    public static final String DB_NAME = "launcher.db";
    private static final String TABLE = "favorites";

    private final DatabaseHelper helper;
    /**
     * A single thread, so queued runnables run one at a time in the order they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names here must match the keys used in toValues and loadItems. customIcon
            // defaults to 0, so a row inserted without it has no custom icon.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " intent TEXT, container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " itemType INTEGER, customIcon INTEGER DEFAULT 0, icon BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public ModelWriter(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Runs the task later on the worker thread. Callers must not expect it to have finished when
     * this returns.
     */
    public void executeOnWorkerThread(Runnable runnable) {
        worker.execute(runnable);
    }

    public void addItemToDatabase(ShortcutInfo info) {
        // The id the database assigns is written back into the item; update and delete find the
        // row by this id later. SQLiteDatabase.insert returns -1 when the insert fails.
        info.id = helper.getWritableDatabase().insert(TABLE, null, toValues(info));
    }

    public void updateItemInDatabase(ShortcutInfo info) {
        // Rewrites every column of the row from the item's current fields, so any field changed in
        // memory is saved as well.
        helper.getWritableDatabase().update(TABLE, toValues(info), "_id=?",
                new String[]{String.valueOf(info.id)});
    }

    public void deleteItemFromDatabase(ItemInfo info) {
        // An item whose id matches no row leaves the table unchanged.
        helper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(info.id)});
    }

    /**
     * Every stored item; rows whose intent cannot be read are left out.
     */
    public ArrayList<ShortcutInfo> loadItems() {
        ArrayList<ShortcutInfo> items = new ArrayList<>();
        // Rows come back in _id order, which is insertion order, so items load in the order they
        // were added.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ShortcutInfo info = new ShortcutInfo();
                try {
                    // A row whose intent does not parse is skipped but not deleted, so it stays in
                    // the table.
                    info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.title = c.getString(c.getColumnIndexOrThrow("title"));
                info.container = c.getLong(c.getColumnIndexOrThrow("container"));
                info.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                info.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                // Any non-zero value counts as a custom icon. toValues only ever writes 0 or 1.
                info.customIcon = c.getInt(c.getColumnIndexOrThrow("customIcon")) != 0;
                byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
                // The blob is decoded only for rows flagged custom. A flagged row with no blob
                // loads with a null sourceIcon.
                if (info.customIcon && icon != null) {
                    info.sourceIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                }
                items.add(info);
            }
        } finally {
            c.close();
        }
        return items;
    }

    private static ContentValues toValues(ShortcutInfo info) {
        ContentValues values = new ContentValues();
        // Titles are stored as plain strings, so any styling on a CharSequence title is lost.
        values.put("title", info.title == null ? null : info.title.toString());
        // Intent.toUri(0) is the format that Intent.parseUri(…, 0) in loadItems reads back.
        values.put("intent", info.intent == null ? null : info.intent.toUri(0));
        values.put("container", info.container);
        values.put("screen", info.screenId);
        values.put("cellX", info.cellX);
        values.put("cellY", info.cellY);
        values.put("itemType", info.itemType);
        values.put("customIcon", info.customIcon ? 1 : 0);
        // A recycled bitmap cannot be compressed, so it is treated the same as having no icon.
        if (info.customIcon && info.sourceIcon != null && !info.sourceIcon.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect on the result.
            info.sourceIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        } else {
            // Written explicitly, so an update of a non-custom item clears any blob stored
            // earlier.
            values.putNull("icon");
        }
        return values;
    }
}
