/*
 * Exposes one SQLite table through a content provider, with one uri for the whole table and
 * another with a numeric id for a single row. where and whereArgs turn the single-row form into an
 * extra "_id = ?" condition with the id appended as the last argument, so every read and write
 * runs as an ordinary table call. Unknown uris are rejected by check. Writes that change rows
 * notify observers of the uri, the same uri that query registers its cursors on.
 */
package com.velvovik.library.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the transfer table (netinfo of provider.db) at content://cn.drasato.woxue.teacher/netinfo
 * and, for one row, /netinfo/<_id>: the upload and download queue NetManager keeps.
 */
public class NetInfoProvider extends ContentProvider {

    private static final String AUTHORITY = "cn.drasato.woxue.teacher";
    private static final int NETINFO = 1;
    private static final int NETINFO_ID = 2;

    /**
     * Maps the table path to NETINFO and the table path plus one numeric segment to NETINFO_ID;
     * "#" matches digits only, so a non-numeric id matches nothing.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, DatabaseColumns.NetColumns.TABLE_NAME, NETINFO);
        MATCHER.addURI(AUTHORITY, DatabaseColumns.NetColumns.TABLE_NAME + "/#", NETINFO_ID);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each call gets the database through getDatabase.
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return DataBaseHelper.getProviderDB(getContext()).getWritableDatabase();
    }

    /**
     * The selection, narrowed to the row of a /netinfo/<_id> uri; the id goes in as a parameter.
     */
    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) == NETINFO_ID) {
            String byId = "_id = ?";
            // Wrapping the caller's selection in parentheses keeps an OR inside it from escaping
            // the id test: "a OR b" becomes "(a OR b) AND _id = ?".
            return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) == NETINFO_ID) {
            String id = uri.getLastPathSegment();
            if (selectionArgs == null) {
                return new String[]{id};
            }
            String[] args = new String[selectionArgs.length + 1];
            System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
            // The id must go last because its "?" follows every placeholder of the caller's
            // selection; with args {"x"} and uri .../netinfo/7 the result is {"x", "7"}.
            args[selectionArgs.length] = id;
            return args;
        }
        return selectionArgs;
    }

    private static void check(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        check(uri);
        return MATCHER.match(uri) == NETINFO_ID ? DatabaseColumns.NetColumns.CONTENT_TYPE_ITEM
                : DatabaseColumns.NetColumns.CONTENT_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        Cursor cursor = getDatabase().query(DatabaseColumns.NetColumns.TABLE_NAME, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table uri accepts inserts, because the database picks the new row's id.
        if (MATCHER.match(uri) != NETINFO) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = getDatabase().insert(DatabaseColumns.NetColumns.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null uri with no change
        // notification.
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        int count = getDatabase().update(DatabaseColumns.NetColumns.TABLE_NAME, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        // Observers are told only when at least one row changed, using the uri as given.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        int count = getDatabase().delete(DatabaseColumns.NetColumns.TABLE_NAME, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
