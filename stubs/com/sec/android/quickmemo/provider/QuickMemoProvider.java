/*
 * Stand-in for the memo list app's provider behind QuickMemo.AUTHORITY: an SQLite database with the
 * memo table (QuickMemo, the QuickMemo.Memos columns) and the ink-search word table (word, the
 * QuickMemo.Word columns). Paths "QuickMemo", "QuickMemo/#" and "word" are served; a row id in the
 * path is added to the selection as a parameter.
 */
package com.sec.android.quickmemo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.quickmemo.provider.QuickMemo.Memos;
import com.sec.android.quickmemo.provider.QuickMemo.Word;

public class QuickMemoProvider extends ContentProvider {

    private static final String MEMO_TABLE = "QuickMemo";
    private static final String WORD_TABLE = "word";
    private static final int MEMOS = 1;
    private static final int MEMO_ID = 2;
    private static final int WORDS = 3;

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper mHelper;

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "quickmemo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + MEMO_TABLE + " (" + Memos._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Memos.KEY_TITLE + " TEXT, " + Memos.KEY_TITLE_PINYIN + " TEXT, " + Memos.KEY_BODY + " TEXT, "
                    + Memos.KEY_TYPE + " INTEGER, " + Memos.KEY_COMPONENT_NAME + " TEXT, "
                    + Memos.KEY_CREATED_TIME + " INTEGER, " + Memos.KEY_UPDATED_TIME + " INTEGER, "
                    + Memos.KEY_TEXT_DATA1 + " TEXT, " + Memos.KEY_TEXT_DATA2 + " TEXT, "
                    + Memos.KEY_TEXT_DATA3 + " TEXT, " + Memos.KEY_TEXT_DATA4 + " TEXT, "
                    + Memos.KEY_LONG_DATA1 + " INTEGER, " + Memos.KEY_LONG_DATA2 + " INTEGER, "
                    + Memos.KEY_LONG_DATA3 + " INTEGER, " + Memos.KEY_LONG_DATA4 + " INTEGER, "
                    + Memos.KEY_DOUBLE_DATA + " REAL, " + Memos.KEY_BLOB_DATA + " BLOB, " + Memos.KEY_SYNC_ID + " TEXT, "
                    + Memos.KEY_FILE_SIZE + " INTEGER, " + Memos.KEY_THEME_TYPE + " INTEGER, "
                    + Memos.KEY_ISTEMP + " INTEGER, " + Memos.KEY_ISTEMP_MINI + " INTEGER, "
                    + Memos.KEY_THUMB + " BLOB, " + Memos.KEY_QUICKMEMO_PATH + " TEXT, "
                    + Memos.KEY_QUICKMEMO_IMAGE_PATH + " TEXT, " + Memos.KEY_QUICKMEMO_THUMB_PATH + " TEXT, "
                    + Memos.KEY_QUICKMEMO_WIDTH + " INTEGER, " + Memos.KEY_QUICKMEMO_HEIGHT + " INTEGER, "
                    + Memos.KEY_DRAWING_DATA + " BLOB)");
            db.execSQL("CREATE TABLE " + WORD_TABLE + " (" + Word._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Word.WORD + " TEXT, " + Word.REGION + " TEXT, " + Word.PHOTO + " TEXT, "
                    + Word.UPDATETIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mMatcher.addURI(QuickMemo.AUTHORITY, MEMO_TABLE, MEMOS);
        mMatcher.addURI(QuickMemo.AUTHORITY, MEMO_TABLE + "/#", MEMO_ID);
        mMatcher.addURI(QuickMemo.AUTHORITY, WORD_TABLE, WORDS);
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    private String table(Uri uri) {
        switch (mMatcher.match(uri)) {
            case MEMOS:
            case MEMO_ID:
                return MEMO_TABLE;
            case WORDS:
                return WORD_TABLE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The selection, narrowed to the row id of a "QuickMemo/#" URI. */
    private String where(Uri uri, String selection) {
        if (mMatcher.match(uri) != MEMO_ID) {
            return selection;
        }
        String byId = Memos._ID + "=?";
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    /** The selection arguments, with the row id of a "QuickMemo/#" URI first. */
    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (mMatcher.match(uri) != MEMO_ID) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Runs the query now, as the host's resolver does for a provider in another process, so the
        // cursor holds the rows of this moment even if they are deleted before it is read.
        c.getCount();
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(table(uri), where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** No caller asks for MIME types. */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
