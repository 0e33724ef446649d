/*
 * Runs one download from start to finish on the calling thread. run marks the row running, asks
 * HttpEngine for candidate addresses and hands each one to download until one streams a complete
 * file into mInfo.mData. download and updateRow write the row through the content resolver and
 * announce every change, so watchers see the status and byte count as they move. On success the
 * file is copied under its title and NetManager marks the row done; if no address works, the row
 * is marked as an error.
 */
package com.velvovik.library.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one queued netinfo row: asks /2/file/open for the file's addresses, fetches the first
 * one that answers into the row's local path (by content hash), copies it under its own name for
 * the offline files, and keeps the row's status and progress up to date.
 * Every change is announced with UIConstant.ACTION_DOWNLOAD (extra "extra.id"). Interrupting the
 * thread (the task was removed) stops the transfer.
 */
public class DownloadRunnable implements Runnable {
    private static final String LOG_TAG = "DownloadRunnable";

    /**
     * Progress in percent, called on the transfer thread.
     */
    public interface DownloadProgressListener {
        void onProgressChanged(int progress);
    }

    /**
     * Used for both the connect and each read, so a stalled address fails after 15 s and the next
     * address is tried.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Minimum gap in ms between row updates and listener calls during a transfer, which limits
     * database writes and broadcasts to about two per second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Context mContext;
    private final FileSyncDBItemInfo mInfo;
    private final DownloadProgressListener mListener;

    public DownloadRunnable(Context context, FileSyncDBItemInfo info, DownloadProgressListener listener) {
        // The application context is kept when there is one, so a long transfer does not hold on
        // to the context passed in.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mInfo = info;
        mListener = listener;
    }

    @Override
    public void run() {
        if (mInfo == null) {
            return;
        }
        // Resets the byte count to 0 before any address is tried, so a retried row shows its
        // progress from zero.
        updateRow(DatabaseColumns.NetColumns.STATUS_RUNNING, 0);
        // A null result means there are no addresses, which leads to setItemError below.
        String[] urls = HttpEngine.getInstance().getDownloadFileUrlByPath(mInfo.mMountId, mInfo.mUri, mInfo.mFileVersion);
        boolean success = false;
        if (urls != null) {
            for (String url : urls) {
                // An interrupted thread returns here without writing a final status or
                // broadcasting.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // Addresses are tried in the order given; the first complete transfer wins and the
                // rest are skipped.
                if (download(url)) {
                    success = true;
                    break;
                }
            }
        }
        // Checked again because download also returns false when interrupted, and that case must
        // not be recorded as an error.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (success) {
            // A failed copy is only logged; the download itself is still marked as done.
            try {
                // The offline files list the downloads under their own names.
                Util.copyFile(new File(mInfo.mData),
                        new File(Config.getNamedFilePath() + mInfo.mFileHash + "/" + mInfo.mTtitle));
            } catch (IOException e) {
                DebugFlag.logException(LOG_TAG, "named copy " + mInfo.mTtitle + ": " + e);
            }
            // Records mTotalBytes as the transferred size, not the bytes counted during the
            // transfer.
            NetManager.setItemSuccess(mContext, mInfo.mId, mInfo.mTotalBytes, mInfo.mFileHash);
            if (mListener != null) {
                mListener.onProgressChanged(100);
            }
        } else {
            NetManager.setItemError(mContext, mInfo.mId);
        }
        sendBroadcast();
    }

    private boolean download(String url) {
        // Each attempt writes to the same local path, so a later address overwrites whatever an
        // earlier failed attempt left there.
        File file = new File(mInfo.mData);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 counts as a failed address, and the local file is not
            // opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[16 * 1024];
            long current = 0;
            long lastReport = 0;
            int count;
            while ((count = in.read(buffer)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                out.write(buffer, 0, count);
                current += count;
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first chunk always reports. After that there is
                // at most one update every 500 ms.
                if (now - lastReport >= PROGRESS_INTERVAL) {
                    lastReport = now;
                    updateRow(DatabaseColumns.NetColumns.STATUS_RUNNING, current);
                    if (mListener != null && mInfo.mTotalBytes > 0) {
                        // The percentage is computed in long before the cast: 500,000 of 2,000,000
                        // bytes gives 25. If the size is unknown (0 or less), the listener is not
                        // called.
                        mListener.onProgressChanged((int) (current * 100 / mInfo.mTotalBytes));
                    }
                }
            }
            out.flush();
            // A size of 0 or less accepts any length. Otherwise the count must match exactly, so
            // 900 of 1000 bytes sends run on to the next address.
            return mInfo.mTotalBytes <= 0 || current == mInfo.mTotalBytes;
        } catch (IOException e) {
            DebugFlag.logException(LOG_TAG, "download " + url + ": " + e);
            return false;
        } finally {
            // close swallows its own errors, so cleanup never replaces the result or the exception
            // of the transfer.
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void updateRow(int status, long current) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseColumns.INet.C_STATUS, status);
        cv.put(DatabaseColumns.INet.C_CURRENTBYTES, current);
        mContext.getContentResolver().update(
                ContentUris.withAppendedId(DatabaseColumns.NetColumns.CONTENT_URI, mInfo.mId), cv, null, null);
        // Every row write gets its own broadcast, and run broadcasts once more after NetManager
        // updates the row.
        sendBroadcast();
    }

    private void sendBroadcast() {
        Intent intent = new Intent(UIConstant.ACTION_DOWNLOAD);
        intent.putExtra(UIConstant.EXTRA_ID, mInfo.mId);
        mContext.sendBroadcast(intent);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
