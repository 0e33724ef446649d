/*
 * Reacts to the result of a batch file delete started by DeleteDialogListener. It reaches the
 * activity through that listener to close the loading dialog, then reports a network failure, a
 * server error message or a connection failure as a toast. When the first result entry reports
 * code 200, it hands itself to a DeleteResultTask.
 */
package cn.drasato.woxue.teacher.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import cn.drasato.woxue.teacher.R;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.util.UtilDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;

class DeleteDataListener implements HttpEngine.DataListener {
    final DeleteDialogListener deleteListener;
    final Dialog dialog;

    DeleteDataListener(DeleteDialogListener deleteDialogListener, Dialog dialog) {
        this.deleteListener = deleteDialogListener;
        this.dialog = dialog;
    }

    @Override
    public void onReceivedData(int api_id, Object data, int resultCode) {
        // The loading dialog is closed before anything else, so it goes away whatever the outcome,
        // including responses with other api ids.
        UtilDialog.dismissLoadingDialog(this.deleteListener.activity);
        // A result code of 1 ends handling with the network tip, even if data is present.
        if (resultCode == 1) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (api_id == 34) {
            if (data != null) {
                ArrayList<FileOperationData> list = (ArrayList) data;
                // Only the first entry decides the outcome, so the list must hold at least one
                // entry.
                if (list.get(0).getCode() == 200) {
                    DeleteResultTask task = new DeleteResultTask(this);
                    Void[] params = new Void[0];
                    // An AsyncTask instance is run through the NBS instrumentation wrapper, which
                    // executes it with the same empty parameter array.
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                } else {
                    UtilDialog.showNormalToast(list.get(0).getErrnoMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }
}
