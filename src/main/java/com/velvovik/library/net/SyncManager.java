package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.UtilFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder sync through the file_sync table of file_sync.db: each row links a local file (uripath)
 * to a cloud path (path) in a library (mount_id) for the signed-in member. Status 1 waits for
 * upload, 2 is queued, 3 synced, 4 failed.
 */
public class SyncManager {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_QUEUED = 2;
    public static final int STATUS_SYNCED = 3;
    public static final int STATUS_ERROR = 4;

    private static final String TABLE = "file_sync";

    private static SQLiteDatabase getDatabase() {
        return DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
    }

    /**
     * Queues the upload of every sync file of the member that waits, failed, or changed on disk
     * since it was synced (size or modification time differ from the row).
     */
    public static synchronized void addSyncFileToDB() {
        CustomApplication context = CustomApplication.getInstance();
        SQLiteDatabase db = getDatabase();
        String memberId = String.valueOf(Config.getAccountId(context));
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor c = db.query(TABLE, new String[]{"uripath", "mount_id", "path", "filedate", "filesize", "status"},
                "member_id = ?", new String[]{memberId}, null, null, null);
        try {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                row.put("uripath", c.getString(0));
                row.put("mount_id", c.getInt(1));
                row.put("path", c.getString(2));
                row.put("filedate", c.getString(3));
                row.put("filesize", c.getLong(4));
                row.put("status", c.getInt(5));
                rows.add(row);
            }
        } finally {
            c.close();
        }
        for (ContentValues row : rows) {
            String localPath = row.getAsString("uripath");
            File file = new File(localPath);
            if (!file.isFile()) {
                continue;
            }
            int status = row.getAsInteger("status");
            String fileDate = String.valueOf(file.lastModified());
            boolean changed = file.length() != row.getAsLong("filesize") || !fileDate.equals(row.getAsString("filedate"));
            if (status == STATUS_WAITING || status == STATUS_ERROR || (status == STATUS_SYNCED && changed)) {
                String hash = UtilFile.getSphByPath(localPath);
                if (hash == null) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("status", STATUS_QUEUED);
                cv.put("filedate", fileDate);
                cv.put("filesize", file.length());
                cv.put("dateline", file.lastModified() / 1000L);
                db.update(TABLE, cv, "uripath = ?", new String[]{localPath});
                NetManager.addUploadInfo(context, Uri.fromFile(file), row.getAsInteger("mount_id"),
                        row.getAsString("path"), file.length(), DatabaseColumns.NetColumns.SYNC_YES, hash, file.lastModified() / 1000L);
            }
        }
    }

    /**
     * Sets the status of the sync row of a local file.
     */
    public static void setSyncInfoStatus(String localPath, int status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        getDatabase().update(TABLE, cv, "uripath = ?", new String[]{localPath});
    }
}
