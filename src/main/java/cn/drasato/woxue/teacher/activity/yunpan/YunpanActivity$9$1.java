package cn.drasato.woxue.teacher.activity.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import cn.drasato.woxue.teacher.R;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.util.UtilDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;

class YunpanActivity$9$1 implements HttpEngine.DataListener {
    final YunpanActivity$9 outer;
    final Dialog dialog;

    YunpanActivity$9$1(final YunpanActivity$9 outer, final Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public void onReceivedData(final int apiId, final Object o, final int errorId) {
        // The loading dialog is dismissed first, so it closes on errors too.
        UtilDialog.dismissLoadingDialog(outer.activity);
        // errorId 1 is reported as no network. Otherwise only apiId 34 is handled and other ids
        // are ignored.
        if (errorId == 1) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        }
        else if (apiId == 34) {
            if (o != null) {
                final ArrayList<FileOperationData> list = (ArrayList<FileOperationData>) o;
                // Only the first entry's code is checked, so the list must hold at least one
                // entry. A code of 200 starts the background task; any other code shows that
                // entry's error message.
                if (list.get(0).getCode() == 200) {
                    // Batch delete succeeded on the server; clean up locally in the background
                    YunpanActivity$9$1$1 task = new YunpanActivity$9$1$1(this);
                    Void[] params = new Void[0];
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                    // Returning here skips the error toast below.
                    return;
                }
                UtilDialog.showNormalToast(list.get(0).getErrnoMsg());
            }
            else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }
}
