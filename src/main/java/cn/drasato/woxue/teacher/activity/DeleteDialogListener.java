/*
 * Runs when the user confirms the delete dialog and starts one batch delete on the activity's
 * cloud mount for every FileData in the list. The running task is stored on the activity, and a
 * loading dialog tied to it is shown. The reply goes to a DeleteDataListener that holds both this
 * listener and the confirm dialog.
 */
package cn.drasato.woxue.teacher.activity;

import android.app.Dialog;
import android.view.View;

import cn.drasato.woxue.teacher.R;

import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteDialogListener implements CustomAlertDialogCreater.DialogBtnListener {
    final YunpanActivity activity;
    /**
     * Raw list whose items are cast to FileData one by one; it must not be empty, or the
     * trailing-separator trim below fails.
     */
    final ArrayList list;
    final View view;

    DeleteDialogListener(YunpanActivity activity, ArrayList arrayList, View view) {
        this.activity = activity;
        this.list = arrayList;
        this.view = view;
    }

    @Override
    public void onClick(Dialog dialog) {
        // Paths are joined with "|" for the batch delete call
        String paths = "";
        Iterator it = this.list.iterator();
        while (it.hasNext()) {
            paths = paths + ((FileData) it.next()).getFullpath() + "|";
        }
        // The last character is cut to drop the trailing separator; for files "/a" and "/b" the
        // built string "/a|/b|" becomes "/a|/b". With an empty list, substring(0, -1) throws.
        this.activity.mDeleteHttpTask = YKHttpEngine.getInstance().batchDeleteFileAsync(this.activity.mCloudMountId, paths.substring(0, paths.length() - 1), new DeleteDataListener(this, dialog));
        // A null task means no request was started, so no loading dialog is shown.
        if (activity.mDeleteHttpTask != null) {
            UtilDialog.showDialogLoading(activity, this.activity.getString(R.string.tip_is_deleting), activity.mDeleteHttpTask);
        }
    }
}
