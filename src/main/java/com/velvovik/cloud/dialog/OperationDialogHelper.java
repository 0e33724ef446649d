/*
 * Keeps one shared progress dialog for a long-running AsyncTask, showing a status line, a
 * percentage and a bar. create must run before show, dimiss or setCount, because those use the
 * dialog and views it builds. Each create replaces the previous dialog and task. isDialogShow
 * tracks visibility so that repeated show or dimiss calls are ignored; the dismiss listener resets
 * it, so closes from the cancel button are counted too.
 */
package com.velvovik.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.growingio.android.sdk.agent.VdsAgent;

public class OperationDialogHelper {

    private Dialog mDialog;
    private TextView mTv_DialogStatus;
    private TextView mTv_DialogCount;
    private ProgressBar mPb_DialogProgress;
    private static OperationDialogHelper mInstance = null;

    /**
     * Total item count, used as the divisor in setCount; it must be nonzero.
     */
    private int mLength;

    private AsyncTask mOperationTask;

    private boolean isDialogShow;

    public synchronized static OperationDialogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OperationDialogHelper();
        }
        return mInstance;
    }

    public void create(Context context,String title,int Length,AsyncTask copyTask){
        mOperationTask = copyTask;
        mLength = Length;
        View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null);
        mTv_DialogStatus=(TextView)contentView.findViewById(R.id.dialog_status_tv);
        mTv_DialogCount=(TextView)contentView.findViewById(R.id.dialog_progress_bar_count_tv);
        mPb_DialogProgress=(ProgressBar)contentView.findViewById(R.id.dialog_progress_pb);
        // The bar stays indeterminate until the first setCount call switches it to a 0 to 100
        // percentage.
        mPb_DialogProgress.setIndeterminate(true);
        mPb_DialogProgress.setMax(100);
        mTv_DialogStatus.setText(R.string.tip_is_handling);
        CustomAlertDialogCreater creater=CustomAlertDialogCreater.build(context)
                .setTitle(title)
                .setCancelAble(false)
                .setView(contentView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        isDialogShow = false;
                    }
                })
                .setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Cancelling dismisses the dialog first, then calls cancel(true), which
                        // may interrupt the task's running thread.
                        dialog.dismiss();
                        if (mOperationTask != null) {
                            mOperationTask.cancel(true);
                        }
                    }
                });
        mDialog=creater.create();
    }

    public void show() {
        if (!isDialogShow) {
            VdsAgent.showDialog(mDialog);
            isDialogShow = true;
        }
    }

    public void dimiss() {
        if (isDialogShow) {
            mDialog.dismiss();
            isDialogShow = false;
        }
    }

    /**
     * count is the number of items done. With mLength 8 and count 3, integer division gives 300 /
     * 8 = 37, shown as "37 %". A zero mLength throws ArithmeticException.
     */
    public void setCount(int count){
        mPb_DialogProgress.setIndeterminate(false);
        int percent = count * 100 / mLength;
        mTv_DialogCount.setText(percent + " %");
        mPb_DialogProgress.setProgress(percent);
    }
}
