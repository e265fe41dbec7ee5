/*
 * Stand-in for MIUI's system step provider (content://com.miui.providers.steps/item), which exists
 * only on a phone. It keeps step records in an in-memory SQLite table and has none of its own:
 * whoever registers it inserts them. Not in the library's manifest; the example and the tests
 * register it with Robolectric.setupContentProvider.
 */
package com.miui.providers.steps;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class StepsProvider extends ContentProvider {

    private static final String TABLE = "item";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _begin_time INTEGER, _end_time INTEGER, _mode INTEGER, _steps INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("records are only inserted");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("records are only inserted");
    }
}
