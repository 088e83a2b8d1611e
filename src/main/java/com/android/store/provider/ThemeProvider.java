/*
 * Exposes two SQLite tables, theme and wallaper, through a content provider whose URI codes are
 * registered in onCreate: codes 1 and 3 address single rows, and codes 2 and 4 address whole
 * tables. onCreate must run before anything else, because it reads the authority from ImageLoader
 * and creates the matcher and database helper that every other method uses. Insert, update and
 * delete send a change notification so observers of the affected URI can reload. bulkInsert wraps
 * repeated insert calls in one transaction.
 */
package com.android.store.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.android.store.database.StoreDbHelper;
import com.android.store.core.ImageLoader;

public class ThemeProvider extends ContentProvider {
    private StoreDbHelper dbHelper;
    private UriMatcher uriMatcher;
    /**
     * Empty until onCreate fills it from ImageLoader; getType builds its MIME types from this
     * value.
     */
    private String authority = "";

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // The inserts in the loop run on this same writable database and join this transaction. If
        // anything throws before setTransactionSuccessful, the finally block ends the transaction
        // without it, and the rows are rolled back.
        writableDatabase.beginTransaction();
        try {
            int length = values.length;
            for (int i = 0; i < length; i++) {
                insert(uri, values[i]);
            }
            writableDatabase.setTransactionSuccessful();
            // Returns the number of values passed in. An empty array commits an empty transaction
            // and returns 0.
            return values.length;
        } finally {
            writableDatabase.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = null;
        int match = this.uriMatcher.match(uri);
        // Only the single-row codes map to a table here: 1 to theme and 3 to wallaper. Table URIs
        // (2, 4) and unmatched URIs return -1 without touching the database.
        if (match != 1) {
            if (match == 3) {
                table = "wallaper";
            }
        } else {
            table = "theme";
        }
        if (table != null) {
            // The selection alone chooses the rows; the id at the end of the URI is not added to
            // it.
            int count = this.dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        // Codes 1 and 3 give a cursor.item type and codes 2 and 4 a cursor.dir type. For example,
        // code 2 with authority A gives vnd.android.cursor.dir/vnd.A.theme. Unmatched URIs give
        // null.
        int match = this.uriMatcher.match(uri);
        if (match != 1) {
            if (match != 2) {
                if (match != 3) {
                    if (match != 4) {
                        return null;
                    }
                    return "vnd.android.cursor.dir/vnd." + authority + ".wallaper";
                }
                return "vnd.android.cursor.item/vnd." + authority + ".wallaper";
            }
            return "vnd.android.cursor.dir/vnd." + authority + ".theme";
        }
        return "vnd.android.cursor.item/vnd." + authority + ".theme";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        long rowId;
        Uri baseUri;
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = this.uriMatcher.match(uri);
        // Both the row code and the table code of a table insert into that table. The base URI for
        // the result comes from ImageLoader, with type 1 for theme and 2 for wallaper.
        if (match == 1 || match == 2) {
            // only_id is passed as the null-column hack, so an empty ContentValues still inserts a
            // row.
            rowId = writableDatabase.insert("theme", "only_id", contentValues);
            baseUri = ImageLoader.getInstance().buildUri(getContext(), true, 1);
        } else if (match == 3 || match == 4) {
            rowId = writableDatabase.insert("wallaper", "only_id", contentValues);
            baseUri = ImageLoader.getInstance().buildUri(getContext(), true, 2);
        } else {
            rowId = -1L;
            baseUri = null;
        }
        // SQLiteDatabase.insert returns -1 on failure, and an unmatched URI is given -1 as well.
        // Either way the method returns null without notifying anyone.
        if (rowId <= -1L || baseUri == null) {
            return null;
        }
        // For example, rowId 7 appends /7 to the base URI, and observers of that row URI are
        // notified.
        Uri rowUri = ContentUris.withAppendedId(baseUri, rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        this.authority = ImageLoader.getInstance().getAuthority(getContext());
        // -1 is the code that match returns for any URI not registered below.
        this.uriMatcher = new UriMatcher(-1);
        // Codes: 2 is the theme table, 1 one theme row, 4 the wallaper table and 3 one wallaper
        // row. Every other method branches on these numbers.
        this.uriMatcher.addURI(this.authority, "theme", 2);
        this.uriMatcher.addURI(this.authority, "theme/#", 1);
        this.uriMatcher.addURI(this.authority, "wallaper", 4);
        this.uriMatcher.addURI(this.authority, "wallaper/#", 3);
        this.dbHelper = new StoreDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            int match = this.uriMatcher.match(uri);
            // Table URIs (2, 4) query with DISTINCT. Row URIs (1, 3) use the same table without
            // DISTINCT and do not apply the URI's id, so the selection decides which rows come
            // back.
            if (match != 1) {
                if (match != 2) {
                    if (match != 3) {
                        if (match != 4) {
                            return null;
                        }
                        builder.setTables("wallaper");
                        builder.setDistinct(true);
                    } else {
                        builder.setTables("wallaper");
                    }
                } else {
                    builder.setTables("theme");
                    builder.setDistinct(true);
                }
            } else {
                builder.setTables("theme");
            }
            return builder.query(readableDatabase, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String table = null;
        int match = this.uriMatcher.match(uri);
        // Uses the same mapping as delete: only codes 1 and 3 can be updated, and anything else
        // returns -1.
        if (match != 1) {
            if (match == 3) {
                table = "wallaper";
            }
        } else {
            table = "theme";
        }
        if (table != null) {
            int count = this.dbHelper.getWritableDatabase().update(table, contentValues, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        return -1;
    }
}
