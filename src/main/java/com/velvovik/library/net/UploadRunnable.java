/*
 * Uploads one netinfo row on a worker thread, in a fixed order. First it marks the row running.
 * Then HttpEngine.addFile announces the file, and sendContent streams the bytes only when the
 * server asks for them. Finally NetManager marks the row succeeded or failed. updateRow is the
 * only writer of status, byte count, server and session on the row, through the content resolver.
 * Interruption is checked after each blocking step; when it is seen, run returns without marking
 * success or error.
 */
package com.velvovik.library.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one queued netinfo row. The file is first announced with /2/file/create_file (hash and
 * size). If the server already has that content (state 1) the upload is done; otherwise the
 * content is POSTed as application/octet-stream to the returned "upload_server" with
 * "?session=<session>", and a 200 answer completes it. The row's status and progress follow the
 * transfer; interrupting the thread (the task was removed) stops it.
 */
public class UploadRunnable implements Runnable {
    private static final String LOG_TAG = "UploadRunnable";

    /**
     * Used as both the connect timeout and the read timeout of the content POST, in milliseconds.
     */
    private static final int TIMEOUT = 30 * 1000;
    /**
     * Minimum number of milliseconds between two progress writes to the row, so large files do not
     * cause one database update per buffer.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Context mContext;
    private final FileSyncDBItemInfo mInfo;

    public UploadRunnable(Context context, FileSyncDBItemInfo info) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mInfo = info;
    }

    @Override
    public void run() {
        if (mInfo == null) {
            return;
        }
        updateRow(DatabaseColumns.NetColumns.STATUS_RUNNING, 0, null, null);
        FileOperationData op = HttpEngine.getInstance().addFile(mInfo.mMountId, mInfo.mServerPath, mInfo.mFileHash,
                mInfo.mTotalBytes, mContext, mInfo.mCreateDateline);
        // addFile can block on the network. A task removed meanwhile has its thread interrupted,
        // and this check stops before any status is written.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        boolean success = false;
        // Success comes only from code 200 with either state done (the server already has the
        // content) or a non-empty upload server that then accepts the bytes. Any other code, or an
        // empty server, ends as an error.
        if (op != null && op.getCode() == 200) {
            if (op.getState() == FileOperationData.STATE_DONE) {
                success = true;
            } else if (!TextUtils.isEmpty(op.getUploadServer())) {
                // Server and session are written to the row before streaming begins, with the byte
                // count reset to 0.
                updateRow(DatabaseColumns.NetColumns.STATUS_RUNNING, 0, op.getUploadServer(), op.getSession());
                success = sendContent(op.getUploadServer(), op.getSession());
            }
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (success) {
            NetManager.setItemSuccess(mContext, mInfo.mId, mInfo.mTotalBytes, mInfo.mFileHash);
        } else {
            NetManager.setItemError(mContext, mInfo.mId);
        }
    }

    private boolean sendContent(String server, String session) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            in = mContext.getContentResolver().openInputStream(Uri.parse(mInfo.mUri));
            if (in == null) {
                return false;
            }
            String url = server + (server.contains("?") ? "&" : "?") + "session=" + java.net.URLEncoder.encode(session, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // A known size allows fixed-length streaming. Otherwise chunked mode is used; 0 asks
            // for the default chunk size.
            if (mInfo.mTotalBytes > 0) {
                connection.setFixedLengthStreamingMode(mInfo.mTotalBytes);
            } else {
                connection.setChunkedStreamingMode(0);
            }
            OutputStream out = connection.getOutputStream();
            try {
                byte[] buffer = new byte[16 * 1024];
                long current = 0;
                long lastReport = 0;
                int count;
                while ((count = in.read(buffer)) > 0) {
                    // Checked once per buffer. Returning here still runs both finally blocks, and
                    // run then sees the interrupt and returns quietly.
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buffer, 0, count);
                    current += count;
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first buffer always writes progress; later
                    // writes come at least 500 ms apart.
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        updateRow(DatabaseColumns.NetColumns.STATUS_RUNNING, current, null, null);
                    }
                }
            } finally {
                out.close();
            }
            // Only exactly 200 counts as success; any other status, 201 included, is reported as
            // failure.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            DebugFlag.logException(LOG_TAG, "upload " + mInfo.mServerPath + ": " + e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Status and byte count are always written. Server and session are written only when server is
     * non-null, so progress updates leave the stored session untouched.
     */
    private void updateRow(int status, long current, String server, String session) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseColumns.INet.C_STATUS, status);
        cv.put(DatabaseColumns.INet.C_CURRENTBYTES, current);
        if (server != null) {
            cv.put(DatabaseColumns.INet.C_UPLOAD_SERVER, server);
            cv.put(DatabaseColumns.INet.C_UPLOAD_SESSION, session);
        }
        mContext.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, mInfo.mId), cv, null, null);
    }
}
