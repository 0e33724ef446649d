package com.velvovik.library.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velvovik.library.data.UploadTask;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.NetManager;

import java.io.File;

/**
 * Queues uploads of local files into the transfer table.
 */
public class DatabaseUploadManager {

    private static DatabaseUploadManager mInstance;

    private final Context mContext;

    private DatabaseUploadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DatabaseUploadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseUploadManager(context);
        }
        return mInstance;
    }

    /**
     * Queues srcPath for upload to desPath in a library. fileHash is the content hash (SHA-1 hex).
     * Without overWrite, a file already listed at desPath is left alone and null is returned; null
     * also means the upload could not be queued.
     */
    public UploadTask insert(String desPath, String fileHash, int mountId, long size, String filename,
                             String srcPath, boolean overWrite) {
        if (fileHash == null || !new File(srcPath).isFile()) {
            return null;
        }
        if (!overWrite && FileDataBaseManager.getInstance().fileExist(desPath, mountId)) {
            return null;
        }
        NetManager.addUploadInfo(mContext, Uri.fromFile(new File(srcPath)), mountId, desPath, size, DatabaseColumns.NetColumns.SYNC_NO, fileHash, 0);
        Cursor c = NetManager.getUploadingItem(mContext, desPath, mountId, fileHash);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToLast()) {
                return new UploadTask(c.getLong(NetManager.COLUMNS_ID), filename, size);
            }
            return null;
        } finally {
            c.close();
        }
    }
}
