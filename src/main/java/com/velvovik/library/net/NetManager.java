/*
 * Keeps the transfer table behind NetColumns.CONTENT_URI, where each row is a download or an
 * upload, and reads and writes it only through the ContentResolver. Most queries filter by the
 * current account from Config, but the lookups by id do not. addDownloadInfo and addUploadInfo
 * insert a pending row, read it back by its new id and queue a runnable for it on the download or
 * upload pool. The setItem* methods change a row's status and report the change to SyncManager for
 * rows with the sync flag set; uploads that succeed are also flagged in the mount's compare
 * database. Deletions call stopPoolTaskById to remove the row's pool tasks first.
 */
package com.velvovik.library.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.io.File;
import java.io.IOException;

public class NetManager {
    private static final String LOG_TAG = "NetManager";

    // Column indexes into PRO_NETMANAGER
    public static final int COLUMNS_ID = 0;
    public static final int COLUMNS_URI = 1;
    public static final int COLUMNS_DATA = 2;
    public static final int COLUMNS_LASTMODIFY = 3;
    public static final int COLUMNS_MIMETYPE = 4;
    public static final int COLUMNS_STATUS = 5;
    public static final int COLUMNS_TITLE = 6;
    public static final int COLUMNS_FILEHASH = 7;
    public static final int COLUMNS_CURRENTBYTES = 8;
    public static final int COLUMNS_TOTALBYTES = 9;

    public static final int COLUMNS_OPERATION = 10;
    public static final int COLUMNS_MOUNTID = 11;
    public static final int COLUMNS_SERVERPATH = 12;
    public static final int COLUMNS_TYPE = 13;
    public static final int COLUMNS_VISIBLE = 14;
    public static final int COLUMNS_SYNC = 15;
    public static final int COLUMNS_ACCOUNT = 16;
    public static final int COLUMNS_UPLOAD_SERVER = 17;
    public static final int COLUMNS_UPLOAD_SESSION = 18;
    public static final int COLUMNS_DATA_TYPE = 19;
    public static final int COLUMNS_FILE_VERSION = 20;
    public static final int COLUMNS_CREATE_DATELINE = 21;

    /**
     * Projection used by every query in this class; its order defines the COLUMNS_* indexes. For
     * example "type" sits at position 13 and is read through COLUMNS_TYPE = 13, so inserting a
     * name here shifts every later index.
     */
    public static final String[] PRO_NETMANAGER = {
            "_id", "uri",
            "_data",
            "lastmodify",
            "mimetype",
            "status",
            "title",
            "filehash",
            "current",
            "total",
            "operation",
            "mount_id",
            "server_path",
            "type",
            "visible",
            "sync",
            "account",
            "upload_server",
            "upload_session",
            "data_type",
            "file_version",
            "createdateline"
    };

    /**
     * Matches this account's rows with type code 1, the given title and status code 1 or 3,
     * ordered by _id. Apostrophes are doubled so a title such as it's.pdf becomes it''s.pdf inside
     * the SQL literal. The caller owns the returned cursor and must close it;
     * ContentResolver.query may also return null.
     */
    public static Cursor getDownloadingItem(Context context, String fileName) {
        String where = "account = '" + Config.getAccountId(context)
                + "' AND type = 1 AND title = '"
                + fileName.replace("'", "''") + "' AND (status = 1 OR status = 3)";

        Cursor cursor = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");
        return cursor;
    }

    /**
     * Same filter as getDownloadingItem without the title, so it returns every type-1 row of the
     * account in status 1 or 3.
     */
    public static Cursor getDownloadingItems(Context context) {
        String where = "account = '"
                + Config.getAccountId(context)
                + "' AND type = 1 AND (status = 1 OR status = 3)";

        Cursor cursor = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");
        return cursor;
    }

    /**
     * Wider than getDownloadingItems: any type-1 row whose status is not 4, which includes rows in
     * statuses other than 1 and 3.
     */
    public static Cursor getDownloadCursor(Context context) {
        String where = "account = '"
                + Config.getAccountId(context)
                + "' AND type = 1 AND (status != 4)";

        Cursor cursor = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");
        return cursor;
    }

    /**
     * Only the status column changes; current and total are kept.
     */
    public static void setItemPending(Context context, long id) {
        ContentValues cv = new ContentValues();
        cv.put("status", DatabaseColumns.NetColumns.STATUS_PENDING);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                cv, null, null);
    }

    /**
     * Writes current = filesize so progress reads as complete, then reads the row back. Upload
     * rows get their server path flagged as synced with fileHash in the compare database of their
     * mount, and rows with the sync flag are reported to SyncManager as synced.
     */
    public static void setItemSuccess(Context context, long id, long filesize, String fileHash) {
        ContentValues cv = new ContentValues();
        cv.put("current", filesize);
        cv.put("status", DatabaseColumns.NetColumns.STATUS_SUCCESS);
        DebugFlag.logBugTracer("set success id:" + id);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                cv, null, null);
        // The row is re-read after the update so type, mount, server path and sync flag come from
        // the stored row, not from the arguments.
        Cursor c = getItemCursor(id);
        if (c.moveToFirst()) {
            if (c.getInt(NetManager.COLUMNS_TYPE) == DatabaseColumns.NetColumns.TYPE_UPLOAD) {
                int mountId = c.getInt(NetManager.COLUMNS_MOUNTID);
                String fullpath = c.getString(NetManager.COLUMNS_SERVERPATH);
                DataBaseHelper dataBaseHelper;
                dataBaseHelper = DataBaseHelper.getCompareDB(context, mountId);
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

                FileDataBaseManager.getInstance().flagSynced(db, fullpath, fileHash);
            }
            if (c.getInt(NetManager.COLUMNS_SYNC) == DatabaseColumns.NetColumns.SYNC_YES) {
                // SyncManager receives the stored uri without its first seven characters.
                SyncManager.setSyncInfoStatus(c.getString(NetManager.COLUMNS_URI).substring(7), SyncManager.STATUS_SYNCED);
            }
        }
        c.close();
    }

    /**
     * Marks the row as an error and reports the error to SyncManager for sync rows; unlike
     * setItemSuccess, the compare database is not touched.
     */
    public static void setItemError(Context context, long id) {

        ContentValues cv = new ContentValues();
        cv.put("status", DatabaseColumns.NetColumns.STATUS_ERROR);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                cv, null, null);

        Cursor c = getItemCursor(id);
        if (c.moveToFirst()) {
            if (c.getInt(NetManager.COLUMNS_SYNC) == DatabaseColumns.NetColumns.SYNC_YES) {
                SyncManager.setSyncInfoStatus(c.getString(NetManager.COLUMNS_URI).substring(7), SyncManager.STATUS_ERROR);
            }
        }
        c.close();
    }

    /**
     * Unlike setItemError, a sync row goes back to the waiting state in SyncManager, so sync
     * treats it as not yet done.
     */
    public static void setItemCanceled(Context context, long id) {
        ContentValues cv = new ContentValues();
        // Progress is reset so a later restart counts from 0 bytes.
        cv.put("current", 0);
        cv.put("status", DatabaseColumns.NetColumns.STATUS_CANCELED);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                cv, null, null);

        Cursor c = getItemCursor(id);
        if (c.moveToFirst()) {
            if (c.getInt(NetManager.COLUMNS_SYNC) == DatabaseColumns.NetColumns.SYNC_YES) {
                String uriPath = c.getString(NetManager.COLUMNS_URI).substring(7);
                SyncManager.setSyncInfoStatus(uriPath, SyncManager.STATUS_WAITING);
            }
        }
        c.close();
    }

    /**
     * Returns without doing anything when fullpath is null or empty. The local file path is
     * derived from fileHash, so downloads with the same hash share one file. The row starts
     * pending with current 0 and total filesize, and its new id is queued with a DownloadRunnable
     * on the normal queue.
     */
    public static void addDownloadInfo(Context context, int mountId, String fullpath, String fileHash,
                                       long filesize, int operation, int dataType, String hid, DownloadRunnable.DownloadProgressListener listener) {

        if (TextUtils.isEmpty(fullpath)) {
            return;
        }

        String fileLocalPath = Config.getLocalFilePath(fileHash);
        File file = new File(fileLocalPath);
        // Parent directories are created first because createNewFile fails when they do not exist.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Any file already at this path is deleted and an empty one created, so the download
        // starts from 0 bytes. If createNewFile throws, the trace is printed and the row is still
        // inserted.
        file.delete();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Slashes left in the name returned by getNameFromPath are removed before it is stored as
        // the title.
        String fileName = Util.getNameFromPath(fullpath).replace("/", "");

        ContentValues cv = new ContentValues();
        cv.put("mount_id", mountId);
        cv.put("uri", fullpath);
        Log.e("TAG--NetMandger-INet.C_URI", fullpath.replace("'", "''"));
        cv.put("_data", fileLocalPath);
        cv.put("title", fileName);
        cv.put("mimetype",
                CustomApplication.getInstance().getFileMimeType(fileLocalPath));
        cv.put("status", DatabaseColumns.NetColumns.STATUS_PENDING);
        cv.put("filehash", fileHash);
        cv.put("current", 0);
        cv.put("total", filesize);
        cv.put("type", DatabaseColumns.NetColumns.TYPE_DOWNLOAD);
        cv.put("operation", operation);
        cv.put("data_type", dataType);
        cv.put("file_version", hid);
        cv.put("account",
                Config.getAccountId(context));
        Uri uri = context.getContentResolver().insert(
                DatabaseColumns.NetColumns.CONTENT_URI, cv);
        // parseId reads the trailing number of the inserted row's uri, for example 15 from a uri
        // ending in /15.
        long id = ContentUris.parseId(uri);
        // The runnable gets a FileSyncDBItemInfo read back from the provider, so it sees the
        // stored values, including the account, rather than this method's arguments.
        CustomApplication.getInstance().getDownLoadManager()
                .addExecuteTask(id,
                        new DownloadRunnable(context, getDBItemInfo(id), listener),
                        ThreadPoolManager.QUEUE_NORMAL);
    }

    /**
     * Returns null when the cursor is null or has no row; otherwise copies 17 columns of the row
     * into a FileSyncDBItemInfo. The cursor is closed on both paths, and there is no account
     * filter.
     */
    public static FileSyncDBItemInfo getDBItemInfo(long id) {

        FileSyncDBItemInfo item = null;

        Cursor c = CustomApplication
                .getInstance()
                .getContentResolver()
                .query(ContentUris.withAppendedId(
                        DatabaseColumns.NetColumns.CONTENT_URI, id),
                        NetManager.PRO_NETMANAGER, null, null, null);

        if (c != null && c.moveToFirst()) {

            item = new FileSyncDBItemInfo(c.getLong(NetManager.COLUMNS_ID),
                    c.getString(NetManager.COLUMNS_URI),
                    c.getString(NetManager.COLUMNS_DATA),
                    c.getString(NetManager.COLUMNS_MIMETYPE),
                    c.getString(NetManager.COLUMNS_TITLE),
                    c.getInt(NetManager.COLUMNS_STATUS),
                    c.getInt(NetManager.COLUMNS_TYPE),
                    c.getLong(NetManager.COLUMNS_LASTMODIFY),
                    c.getString(NetManager.COLUMNS_FILEHASH),
                    c.getLong(NetManager.COLUMNS_CURRENTBYTES),
                    c.getLong(NetManager.COLUMNS_TOTALBYTES),
                    c.getInt(NetManager.COLUMNS_OPERATION),
                    c.getString(NetManager.COLUMNS_SERVERPATH),
                    c.getInt(NetManager.COLUMNS_MOUNTID),
                    c.getInt(NetManager.COLUMNS_SYNC),
                    c.getString(NetManager.COLUMNS_FILE_VERSION),
                    c.getInt(NetManager.COLUMNS_CREATE_DATELINE));

            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    /**
     * Row by id with the full projection and no account filter; the caller must check for null and
     * close the cursor.
     */
    public static Cursor getItemCursor(long id) {
        Cursor c = CustomApplication
                .getInstance()
                .getContentResolver()
                .query(ContentUris.withAppendedId(
                        DatabaseColumns.NetColumns.CONTENT_URI, id),
                        NetManager.PRO_NETMANAGER, null, null, null);

        return c;
    }

    /**
     * Does nothing when the id has no row. The status is read and the cursor closed before the row
     * is changed.
     */
    public static void deleteNetItem(Context context, long id) {

        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                NetManager.PRO_NETMANAGER, null, null, null);

        if (c != null && c.moveToFirst()) {

            int downStatus = c.getInt(NetManager.COLUMNS_STATUS);
            c.close();
            // completed items are only hidden, others are stopped and removed
            if (downStatus == DatabaseColumns.NetColumns.STATUS_SUCCESS) {
                ContentValues cv = new ContentValues();
                cv.put("visible", DatabaseColumns.NetColumns.VISIBLE_NO);
                context.getContentResolver().update(ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id), cv, null, null);
            } else {
                stopPoolTaskById(id);
                context.getContentResolver().delete(ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id), null, null);
            }
        } else {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Matches this account's type-2 rows with this server path and mount. Only the first matching
     * row's pool tasks are stopped, but the delete uses the same filter and so removes every
     * matching row.
     */
    public static void deleteUploadingItem(Context context, String path, int mountId) {

        String where = "account = '"
                + Config.getAccountId(context) + "' AND type = 2 AND (server_path = '"
                + path.replace("'", "''") + "' AND mount_id=" + mountId
                + ")";

        Cursor c = context.getContentResolver().query(DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, where, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                long id = c.getLong(COLUMNS_ID);
                stopPoolTaskById(id);
                context.getContentResolver().delete(DatabaseColumns.NetColumns.CONTENT_URI, where, null);
                DebugFlag.logBugTracer("deleteUploadingItem success");
            }
            c.close();
        }
    }

    /**
     * Looks up the upload row by path and mount and reloads only the first match, through the id
     * overload.
     */
    public static void setItemReload(Context context, String path, int mountId) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type = 2 AND (server_path = '"
                + path.replace("'", "''") + "' AND mount_id=" + mountId
                + ")";

        Cursor c = context.getContentResolver().query(DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER, where, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                long id = c.getLong(COLUMNS_ID);
                setItemReload(context, id);
            }
            c.close();
        }
    }

    /**
     * The row is first removed, or only hidden when its status is success, through deleteNetItem.
     * For an upload row, addUploadInfo is then called with the uri, mount, server path, size, sync
     * flag, hash and creation time read from the still-open cursor; a download row is only
     * removed.
     */
    public static void setItemReload(Context context, long id) {
        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                NetManager.PRO_NETMANAGER, null, null, null);

        if (c != null && c.moveToFirst()) {
            deleteNetItem(context, id);
            if (c.getInt(NetManager.COLUMNS_TYPE) == DatabaseColumns.NetColumns.TYPE_UPLOAD) {
                addUploadInfo(context, Uri.parse(c.getString(NetManager.COLUMNS_URI)),
                        c.getInt(NetManager.COLUMNS_MOUNTID), c
                                .getString(NetManager.COLUMNS_SERVERPATH),
                        c.getLong(NetManager.COLUMNS_TOTALBYTES),
                        c.getInt(NetManager.COLUMNS_SYNC),
                        c.getString(NetManager.COLUMNS_FILEHASH),
                        c.getLong(NetManager.COLUMNS_CREATE_DATELINE));
            }
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Deletes every type-2 row of the account whose status is not 4. No pool tasks are stopped
     * here.
     */
    public static void trimUploadUncompleteItem(Context context) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type = 2 AND status != 4";
        context.getContentResolver().delete(DatabaseColumns.NetColumns.CONTENT_URI,
                where, null);

    }

    /**
     * Returns when uri or its cursor is null. Only the first row by _id for the same server path
     * is examined, whatever its mount. With no row, or a first row that is canceled, error or
     * success, a new pending row is created; with any other status nothing is added. For example,
     * a canceled old row with sync = SYNC_YES is kept and a second row is added, while with
     * SYNC_NO it is deleted first.
     */
    public static void addUploadInfo(Context context, Uri uri, int mountId, String path,
                                     long filesize, int sync, String filehash, long createDateline) {
        if (uri == null) {
            return;
        }
        Cursor c = getUploadingItems(context, path);
        boolean isCreateUpload = false;
        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    int status = c
                            .getInt(NetManager.COLUMNS_STATUS);
                    if (status == DatabaseColumns.NetColumns.STATUS_CANCELED || status == DatabaseColumns.NetColumns.STATUS_ERROR || status == DatabaseColumns.NetColumns.STATUS_SUCCESS) {
                        isCreateUpload = true;
                        int id = c.getInt(NetManager.COLUMNS_ID);
                        // The old row is removed when the new upload is not a sync upload, or when
                        // the old row failed; a canceled or successful sync row stays.
                        if (sync == DatabaseColumns.NetColumns.SYNC_NO) {
                            deleteNetItem(context, id);
                        } else if (status == DatabaseColumns.NetColumns.STATUS_ERROR) {
                            deleteNetItem(context, id);
                        }
                    } else {
                        isCreateUpload = false;
                    }
                }
            } else {
                isCreateUpload = true;
            }

            if (isCreateUpload) {

                ContentValues cv = new ContentValues();
                cv.put("uri", uri.toString());
                String fileName = Util.getNameFromPath(path).replace("/", "");
                // For uploads _data holds only the file name, not a local path as for downloads,
                // and the MIME type is also looked up from that name.
                cv.put("_data", fileName);
                cv.put("mount_id", mountId);
                cv.put("server_path", path);
                cv.put("title", fileName);
                cv.put("mimetype",
                        CustomApplication.getInstance().getFileMimeType(fileName));
                cv.put("status", DatabaseColumns.NetColumns.STATUS_PENDING);
                cv.put("current", 0);
                cv.put("total", filesize);
                cv.put("filehash", filehash);
                cv.put("type", DatabaseColumns.NetColumns.TYPE_UPLOAD);
                cv.put("operation", DatabaseColumns.NetColumns.OPERATION_NORMAL);
                cv.put("createdateline", createDateline);
                cv.put("account",
                        Config.getAccountId(context));
                cv.put("sync", sync);
                Uri uriInsert = context.getContentResolver().insert(DatabaseColumns.NetColumns.CONTENT_URI, cv);
                long id = ContentUris.parseId(uriInsert);
                // The sync value itself is passed as the queue argument to addExecuteTask.
                CustomApplication
                        .getInstance()
                        .getUploadManager()
                        .addExecuteTask(id, new UploadRunnable(context, getDBItemInfo(id)),
                                sync);

                // After queuing, the server path is flagged as added in the mount's compare
                // database.
                DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(context, mountId);
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                FileDataBaseManager.getInstance().flagAdded(db, path);

            }
            c.close();
        }
    }

    /**
     * Same filter as trimUploadUncompleteItem, so it lists the rows that method would delete,
     * ordered by _id.
     */
    public static Cursor getUploadCursor(Context context) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type = 2 AND status != 4";

        Cursor cursor = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");
        return cursor;
    }

    /**
     * Covers both types: status 4 with visible = 0, across downloads and uploads of the account.
     */
    public static Cursor getCompleteCursor(Context context) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND status = 4 AND visible = 0";

        Cursor cursor = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");

        return cursor;
    }

    /**
     * Rows are hidden, not deleted: every status-4 row of the account gets visible set to
     * VISIBLE_NO, which takes them out of getCompleteCursor's results.
     */
    public static void deleteCompleteItemAll(Context context) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND status = 4";
        ContentValues cv = new ContentValues();
        cv.put("visible", DatabaseColumns.NetColumns.VISIBLE_NO);
        context.getContentResolver().update(
                DatabaseColumns.NetColumns.CONTENT_URI, cv, where, null);
    }

    /**
     * Matches by server path alone, across all mounts; ordering by _id makes the first row the one
     * with the lowest id, which is the row addUploadInfo examines.
     */
    public static Cursor getUploadingItems(Context context, String fullPath) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type= 2 AND server_path = '"
                + fullPath.replace("'", "''") + "'";

        Cursor c = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");
        return c;
    }

    /**
     * A null hash becomes "filehash IS NULL", because in SQL a comparison with NULL never matches
     * a row.
     */
    public static Cursor getUploadingItem(Context context, String fullPath, int mountId, String fileHash) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type= 2 AND server_path = '"
                + fullPath.replace("'", "''") + "' AND mount_id=" + mountId
                + " AND " + (fileHash == null ? "filehash IS NULL" : "filehash='" + fileHash.replace("'", "''") + "'");

        Cursor c = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                "_id");

        return c;
    }

    /**
     * Type-1 rows matched by uri and data_type, with no sort order.
     */
    public static Cursor getSpecialItem(Context context, String fullpath, int dataType) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type= 1 AND uri = '"
                + fullpath.replace("'", "''") + "' AND data_type = " + dataType;

        Cursor c = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                null);

        return c;
    }

    /**
     * Like deleteUploadingItem, it stops only the first match's pool tasks, then deletes every row
     * matching the filter.
     */
    public static final void deleteSpecialItem(Context context,
                                               String fullpath, int dataType) {
        String where = "account = '"
                + Config.getAccountId(context) + "' AND type = 1 AND uri = '"
                + fullpath.replace("'", "''") + "' AND data_type = "
                + dataType;

        Cursor c = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                null);

        if (c != null) {
            if (c.moveToFirst()) {
                long id = c.getLong(COLUMNS_ID);
                stopPoolTaskById(id);
                context.getContentResolver().delete(
                        DatabaseColumns.NetColumns.CONTENT_URI, where, null);
            }
            c.close();

        }
    }

    /**
     * Counts this account's type-2 rows with status code 1 or 3 and returns 0 when the cursor is
     * null or empty.
     */
    public static final int numberUploadItem(Context context) {

        String where = "account = '"
                + Config.getAccountId(context) + "' AND type = 2 AND ("
                + "status = 1 " + "OR " + "status = 3 ) ";

        int count = 0;
        Cursor c = context.getContentResolver().query(
                DatabaseColumns.NetColumns.CONTENT_URI, NetManager.PRO_NETMANAGER,
                where, null,
                null);

        if (c != null && c.moveToFirst()) {
            count = c.getCount();
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }

        return count;
    }

    /**
     * Changes only the operation column of the row; status and progress are left as they are.
     */
    public static void updateOperation(Context context, long id, int newOperation) {
        ContentValues cv = new ContentValues();
        cv.put("operation", newOperation);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, id),
                cv, null, null);

    }

    /**
     * An id may sit in the download queue or in either upload queue, so all three are
     * cleared. Ids of 0 or less are skipped.
     */
    private static void stopPoolTaskById(long id) {
        if (id > 0) {
            CustomApplication.getInstance().getDownLoadManager()
                    .removeTask(id, ThreadPoolManager.QUEUE_NORMAL);
            CustomApplication.getInstance().getUploadManager()
                    .removeTask(id, ThreadPoolManager.QUEUE_NORMAL);
            CustomApplication.getInstance().getUploadManager()
                    .removeTask(id, ThreadPoolManager.QUEUE_SYNC);
        }
    }
}
