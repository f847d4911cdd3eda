/*
 * Stand-in for the stroke-search index provider (StrokeSearchConfig.SNOTE_AUTHORITY): one SQLite
 * table of index rows, one per note page, with the note's id and path, the page id, its modified
 * time, the index language and the index bytes. Rows are reached through
 * StrokeSearchConfig.SNOTE_URI_INDEX; any other uri is refused.
 */
package com.samsung.android.strokesearch.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.samsung.android.strokesearch.app.StrokeSearchConfig;

public class SNoteIndexProvider extends ContentProvider {
    private static final String TABLE = StrokeSearchConfig.SNOTE_FIELD_INDEX;

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "snote_index.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + StrokeSearchConfig.SNOTE_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + StrokeSearchConfig.SNOTE_FIELD_NOTE_ID + " TEXT, "
                        + StrokeSearchConfig.SNOTE_FIELD_NOTE_PATH + " TEXT, "
                        + StrokeSearchConfig.SNOTE_FIELD_PAGE_ID + " TEXT, "
                        + StrokeSearchConfig.SNOTE_FIELD_PAGE_MODIFIED + " INTEGER, "
                        + StrokeSearchConfig.SNOTE_FIELD_INDEX_LANGUAGE + " TEXT, "
                        + StrokeSearchConfig.SNOTE_FIELD_INDEX + " BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static void check(Uri uri) {
        if (!StrokeSearchConfig.SNOTE_URI_INDEX.equals(uri)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
