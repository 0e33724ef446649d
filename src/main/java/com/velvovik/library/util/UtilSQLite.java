/*
 * Wraps Android SQLiteDatabase calls behind one shared instance and holds the database file names,
 * table names and version numbers used across the app. Most methods take an already open database
 * from the caller and, except getTables, catch exceptions and log them through DebugFlag.logDB
 * instead of throwing, so a failure shows only as a null cursor or a missing effect. Only
 * execQuery(String[]) opens the file-sync database itself, and openRawQuery with a path opens a
 * database by file; neither closes it. Returned cursors are already moved to their first row and
 * must be closed by the caller.
 */
package com.velvovik.library.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;

public class UtilSQLite {
    private static final String LOG_TAG = "SQLiteUtil";

    public static final String SQLITE_MASTER_TABLE = "sqlite_master";

    public static final int CHAT_DB_VERSION = 4;
    /**
     * A String.format pattern: an org id of 12 gives the table name orgid_12.
     */
    public static final String CHAT_TABLE_NAME_ORG_FORMAT = "orgid_%s";
    public static final String CHAT_TABLE_NAME_CHAT_DATELINE_RECORD = "chat_dateline_record";
    public static final String DB_NAME_CHAT = "chat.db";

    public static final int MEMBER_DB_VERSION = 6;
    /**
     * Formatted the same way, so an id of 12 gives member_member_12.
     */
    public static final String MEMBER_TABLE_MEMBER_FORMAT = "member_member_%s";
    public static final String DB_NAME_MEMBER = "member.db";

    public static final int COMPARE_DB_VERSION = 5;
    public static final String COMPARE_TABLE_NAME_MOUNTS_RELATIVE = "compare_mounts_relative";
    public static final String COMPARE_TABLE_NAME_VERSION = "compare_version";
    public static final String COMPARE_TABLE_NAME_MOUNTS = "compare_mounts";
    public static final String COMPARE_TABLE_NAME_SHARE = "compare_share";
    public static final String COMPARE_TABLE_NAME_ENT = "compare_ent";
    public static final String COMPARE_TABLE_NAME_SYNC = "compare_sync";
    public static final String DB_NAME_COMPARE = "compare.db";

    public static final int MOUNTS_DB_VERSION = 8;
    public static final String DB_NAME_MOUNTS = "mounts.db";

    public static final int FILE_SYNC_DB_VERSION = 2;
    public static final String FILE_TABLE_NAME_SYNC = "file_sync";
    public static final String DB_NAME_FILE_SYNC = "file_sync.db";


    public static final int PROVIDER_DB_VERSION = 5;
    public static final String DB_NAME_PROVIDER = "provider.db";

    /**
     * Created eagerly at class load, so getInstance returns this same object and its null branch
     * is not normally reached.
     */
    private static UtilSQLite mInstance = new UtilSQLite();

    private UtilSQLite() {

    }

    public static UtilSQLite getInstance() {
        if (mInstance == null) {
            mInstance = new UtilSQLite();
        }
        return mInstance;
    }

    private SQLiteDatabase openDB(String dbPath) {
        // Without OPEN_CREATE, a missing file makes this throw rather than create an empty
        // database.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Always the file-sync database from DataBaseHelper, opened writable; no method in this class
     * closes it.
     */
    private SQLiteDatabase openDB() {
        return DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
    }

    public boolean deleteDB(String dbPath) {
        // Starts true so a path with no file counts as already deleted; the result is false only
        // when File.delete fails.
        boolean res = true;
        File file = new File(dbPath);
        if (file.exists()) {
            res = file.delete();
        }
        return res;
    }

    public void execQuery(String[] sqls) {
        SQLiteDatabase db = null;
        try {
            DebugFlag.logInfo("sql", "begin to insert");
            // If opening throws, db stays null and the finally block skips endTransaction.
            db = openDB();
            db.beginTransaction();

            for (String sql : sqls) {
                // Each statement has its own catch, so a bad statement is logged with its SQL text
                // and skipped while the rest still run and are committed together.
                try {
                    if(!(db instanceof SQLiteDatabase)){
                        db.execSQL(sql);
                    }else{
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                    }
                } catch (Exception e) {
                    DebugFlag.logDB(LOG_TAG, "execQuerys:" + e.getMessage()
                            + "sql:" + sql);
                }
            }
            // Marks the batch for commit; endTransaction in finally then commits, or rolls back if
            // an exception jumped past this line.
            db.setTransactionSuccessful();
            DebugFlag.logInfo("sql", "end to insert");
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "execQuerys:" + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * The caller owns db and any surrounding transaction; failures are logged and swallowed, so
     * the caller cannot tell whether the statement ran.
     */
    public void execQuery(String sql, SQLiteDatabase db) {
        try {
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,sql);
            }
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "execQuery:" + e.getMessage());
        }
    }

    public void insert(String tableName, String nullColumnHack,
                       ContentValues values, SQLiteDatabase db) {
        try {
            if(!(db instanceof SQLiteDatabase)){
                db.insert(tableName, nullColumnHack, values);
            }else{
                NBSSQLiteInstrumentation.insert(db,tableName,nullColumnHack,values);
            }

        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "insert:" + e.getMessage());
        }
    }

    public void insert(String tableName, String nullColumnHack,
                       ArrayList<ContentValues> values, SQLiteDatabase db) {

        try {
            // db must be non-null and open, since endTransaction in finally is called on it
            // unconditionally.
            db.beginTransaction();
            for (ContentValues v : values) {
                // Per-row failures are dropped without logging, so the transaction commits
                // whichever rows did insert; an empty list commits an empty transaction.
                try {
                    if(!(db instanceof SQLiteDatabase)){
                        db.insert(tableName, nullColumnHack, v);
                    }else{
                        NBSSQLiteInstrumentation.insert(db,tableName,nullColumnHack,v);
                    }
                } catch (Exception e) {

                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "insert:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    public void delete(String tableName, String condStr, String[] condValues,
                       SQLiteDatabase db) {

        try {
            // condStr may hold ? placeholders filled from condValues; a null condStr deletes every
            // row, as SQLiteDatabase.delete defines.
            if(!(db instanceof SQLiteDatabase)){
                db.delete(tableName, condStr, condValues);
            }else{
                NBSSQLiteInstrumentation.delete(db,tableName,condStr,condValues);
            }
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "delete:" + e.getMessage());
        }
    }

    public void update(String tableName, ContentValues values,
                       String condStr, String[] condValues, SQLiteDatabase db) {

        try {
            // As with delete, a null condStr applies the new values to every row.
            if(!(db instanceof SQLiteDatabase)){
                db.update(tableName, values, condStr, condValues);
            }else{
                NBSSQLiteInstrumentation.update(db,tableName,values,condStr,condValues);
            }

        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "upate:" + e.getMessage());
        }
    }

    public Cursor openQuery(String tableName, String[] cols, String condStr,
                            String limit, SQLiteDatabase db, String orderBy, String groupBy) {
        Cursor cursor = null;

        try {
            // Selection args are passed as null, so any values in condStr must be written into it
            // literally and quoted, as isTableExists does.
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query(tableName, cols, condStr, null, null,
                        groupBy, orderBy, limit);
            }else{
                cursor = NBSSQLiteInstrumentation.query(db,tableName,cols,condStr,null,null,groupBy,orderBy,limit);
            }

            // On an empty result moveToFirst returns false but the cursor is still returned, so
            // callers check getCount or the position; any exception gives null instead.
            cursor.moveToFirst();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openQuery:" + e.getMessage());
        }

        return cursor;
    }

    public Cursor openRawQuery(String dbPath, String sql, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            // Opens a new connection on every call that nothing here closes; a missing file throws
            // inside openDB, is logged, and yields a null cursor.
            SQLiteDatabase db = openDB(dbPath);
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.rawQuery(sql, selectionArgs);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            }

            cursor.moveToFirst();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openRawQuery:" + e.getMessage());
        }

        return cursor;
    }

    public Cursor openRawQuery(String sql, String[] selectionArgs,
                               SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.rawQuery(sql, selectionArgs);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            }

            cursor.moveToFirst();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openRawQuery:" + e.getMessage());
        }

        return cursor;
    }

    public boolean isTableExists(String tableName, SQLiteDatabase db) {
        // quotes in the name are doubled so it stays inside the SQL string literal
        String condStr = "(tbl_name='" + String.valueOf(tableName).replace("'", "''") + "')";
        // Limit "1" keeps the count at 0 or 1; a failed query leaves the cursor null, which
        // reports false.
        Cursor cursor = openQuery(SQLITE_MASTER_TABLE, null, condStr, "1", db,
                null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count > 0;
    }

    public ArrayList<String> getTables(SQLiteDatabase db) {
        Cursor c;
        // Unlike the other helpers this query has no try block, so any exception reaches the
        // caller; it lists every sqlite_master row of type table, including internal ones such as
        // sqlite_sequence when present.
        if(!(db instanceof SQLiteDatabase)){
            c = db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table'", null);
        }else{
            c = NBSSQLiteInstrumentation.rawQuery(db, "SELECT name FROM sqlite_master WHERE type='table'", null);
        }

        ArrayList<String> tables = new ArrayList<>();

        if (c != null) {
            if (c.getCount() > 0) {
                String name;
                c.moveToFirst();

                // Reads column 0, the table name, row by row until past the last; the count check
                // above avoids stepping through an empty cursor.
                while (!c.isAfterLast()) {
                    name = c.getString(0);
                    tables.add(name);
                    c.moveToNext();
                }
            }

            // The cursor is closed here, so only the name list is handed back and the caller has
            // nothing to release.
            c.close();
        }

        return tables;
    }

}
