/*
 * Drives a modal dialog that opens or sends a cloud file, fetching the file first when no cached
 * copy exists. handle builds and shows the dialog, then either starts the local open at once or
 * starts a download. The download's progress callbacks are posted to a handler that updates the
 * bar. Download status broadcasts arrive through receiveDownloadData, which moves the dialog
 * through connecting, opening and error states and, on success, runs the same local open step. The
 * one shared instance keeps the current file, type, activity and dialog views between these calls,
 * so it tracks one operation at a time.
 */
package com.velvovik.cloud.file;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.DownloadRunnable;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;

public class HandleFileDialogManger {

    /**
     * Set by the first download status that falls outside the handled cases, and never cleared.
     * Later downloads therefore skip this switch to a determinate bar.
     */
    private boolean isDownloadInited =false;

    private static HandleFileDialogManger instance = null;

    private Thread mOpenTask;

    private Dialog mDialog;
    private TextView mTv_DialogStatus;
    private TextView mTv_DialogCount;
    private ProgressBar mPb_DialogProgress;

    /**
     * 0 means open the file and any other value means send it; the value is passed on to
     * Util.handleLocalFile.
     */
    private int mType;
    private FileData mData;

    /**
     * isDialogShow gates receiveDownloadData. isRunning marks that the first progress message has
     * switched the bar to percentage mode. Dismissing the dialog clears both.
     */
    private boolean isDialogShow;
    private boolean isRunning;

    /**
     * The activity that started the current operation; broadcasts delivered to any other activity
     * are ignored.
     */
    private Activity mInstanceActivity;

    public static final int MSG_DIALOG_PROGRESS = 0x06;


    /**
     * Progress may be reported off the main thread, so it is forwarded as a message carrying the
     * percentage in arg1 instead of touching views here.
     */
    private DownloadRunnable.DownloadProgressListener mDownloadListener = new DownloadRunnable.DownloadProgressListener() {
        @Override
        public void onProgressChanged(int progress) {
            if (mHandler != null) {
                Message message = new Message();
                message.what = MSG_DIALOG_PROGRESS;
                message.arg1 = progress;
                mHandler.sendMessage(message);
            }
        }

    };

    protected HandleFileDialogManger() {

    }

    public synchronized static HandleFileDialogManger getInstance() {
        if (instance == null) {
            instance = new HandleFileDialogManger();
        }
        return instance;
    }

    public void handle(final Activity activity, final FileData data, int Type) {
        mType = Type;
        mInstanceActivity = activity;
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_progressbar, null);
        mTv_DialogStatus = (TextView) contentView.findViewById(R.id.dialog_status_tv);
        mTv_DialogCount = (TextView) contentView.findViewById(R.id.dialog_progress_bar_count_tv);
        mPb_DialogProgress = (ProgressBar) contentView.findViewById(R.id.dialog_progress_pb);
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(activity)
                .setTitle(data.getFilename())
                .setCancelAble(false)
                .setView(contentView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Any dismissal, including one after a successful open, clears both flags
                        // and interrupts the open task if one was started.
                        isRunning = isDialogShow = false;
                        if (mOpenTask != null) {
                            mOpenTask.interrupt();
                        }

                    }
                })
                .setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Besides closing, the cancel button calls NetManager.deleteSpecialItem
                        // with this file's full path and 0.
                        NetManager.deleteSpecialItem(activity, data.getFullpath(), 0);

                    }
                });
        mDialog = creater.create();
        VdsAgent.showDialog(mDialog);
        isDialogShow = true;

        // mData must be set before any download broadcast arrives, so the success branch opens the
        // right file.
        mData = data;

        // type 0 opens the file, anything else sends it
        mTv_DialogStatus.setText(mType == 0 ? R.string.opening : R.string.tip_is_downloading);

        // A cached copy that matches both hash and size skips the download and goes straight to
        // opening or sending.
        if (Util.isCacheFileExit(mData.getFilehash(),mData.getFilesize())) {
            mPb_DialogProgress.setIndeterminate(true);
            mTv_DialogStatus.setText(mType == 0 ? R.string.opening : R.string.sending);
            mOpenTask = Util.handleLocalFile(activity, new Util.FileOpenListener() {

                @Override
                public void onHandle(int type) {
                    mDialog.dismiss();
                }

                @Override
                public void onError(String msg) {
                    mDialog.dismiss();
                    UtilDialog.showCrossThreadToast(msg);
                }
            }, Type, data);

        } else {
            // Without network no download starts, and the dialog stays up with its first status
            // until the user cancels it.
            if (Util.isNetworkAvailableEx()) {
                String hid = data.getHid();
                // hid and the 0 argument are passed through as given. Progress reaches
                // mDownloadListener.
                Util.dealDownloadFile(activity, data.getMountId(), data.getFullpath(), data.getFilehash(), data.getFilesize(), 0, hid, mDownloadListener);
            } else {
                UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            }

        }

    }

    public void receiveDownloadData(Intent intent, Activity activity) {
        // Broadcasts received in another activity do not update an operation started elsewhere. A
        // null mInstanceActivity lets any activity through.
        if(mInstanceActivity != null && mInstanceActivity != activity){
            return;
        }
        if (!isDialogShow) {
            return;
        }
        // -1 is used when the intent has no id extra.
        long downloadItemId = intent.getLongExtra("extra.id", -1);
        Cursor cursor = NetManager.getItemCursor(downloadItemId);

        if (cursor.moveToFirst()) {
            int status = cursor.getInt(NetManager.COLUMNS_STATUS);
            switch (status) {
                case DatabaseColumns.NetColumns.STATUS_PENDING: {
                    mTv_DialogStatus.setText(R.string.connecting);
                    mPb_DialogProgress.setIndeterminate(true);
                    break;
                }
                case DatabaseColumns.NetColumns.STATUS_SUCCESS: {
                    mTv_DialogStatus.setText(mType == 0 ? R.string.opening : R.string.sending);
                    mPb_DialogProgress.setIndeterminate(true);
                    mTv_DialogCount.setVisibility(View.INVISIBLE);
                    // The open listener may call back from a worker thread, so dismissal is moved
                    // onto the UI thread, and the error toast uses the cross-thread helper.
                    mOpenTask = Util.handleLocalFile(activity, new Util.FileOpenListener() {

                        @Override
                        public void onHandle(int type) {
                            mInstanceActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            mInstanceActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                }
                            });
                            UtilDialog.showCrossThreadToast(msg);
                        }
                    }, mType, mData);


                    break;
                }
                // Error and canceled both close the dialog and show the same download error toast.
                case DatabaseColumns.NetColumns.STATUS_ERROR:
                case DatabaseColumns.NetColumns.STATUS_CANCELED: {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    UtilDialog.showNormalToast(R.string.tip_download_occur_error);
                    break;
                }
                // Any other status, such as a download still running, only switches the bar out of
                // indeterminate mode once. Actual percentages come through MSG_DIALOG_PROGRESS.
                default: {
                    if (!isDownloadInited) {
                        isDownloadInited = true;
                        mPb_DialogProgress.setIndeterminate(false);
                    }

                    break;
                }
            }
        }


        // The cursor is closed whether or not it had a row.
        cursor.close();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first creates the shared instance.
     */
    private final Handler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * The weak reference lets the handler drop messages once the manager is gone rather than
         * keep it reachable.
         */
        private final WeakReference<HandleFileDialogManger> mManager;

        public MyHandler(HandleFileDialogManger manager) {
            super();
            mManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HandleFileDialogManger manager = mManager.get();
            if (manager != null) {
                switch (msg.what) {
                    case MSG_DIALOG_PROGRESS: {
                        // The first progress message turns the bar into a 0 to 100 bar. Later
                        // messages only update the value and the text; for example, arg1 42 shows
                        // "42 %".
                        if (!manager.isRunning) {
                            manager.isRunning = true;
                            manager.mPb_DialogProgress.setIndeterminate(false);
                            manager.mPb_DialogProgress.setMax(100);
                        }
                        manager.mPb_DialogProgress.setProgress(msg.arg1);
                        manager.mTv_DialogCount.setText(msg.arg1 + " %");
                        break;
                    }

                    default: {
                        break;
                    }
                }

            }
        }

    }
}
