package cn.drasato.woxue.teacher.activity.yunpan;

import android.app.Dialog;
import android.view.View;

import cn.drasato.woxue.teacher.R;

import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

class YunpanActivity$9 implements CustomAlertDialogCreater.DialogBtnListener {
    final YunpanActivity activity;
    final ArrayList list;
    final View view;

    YunpanActivity$9(final YunpanActivity activity, final ArrayList list, final View view) {
        this.activity = activity;
        this.list = list;
        this.view = view;
    }
    
    @Override
    public void onClick(final Dialog dialog) {
        String s = "";
        // Joins the full paths with '|'. For example, /a and /b give "/a|/b|", and the trailing
        // '|' is cut before sending.
        for (final FileData fileData : (ArrayList<FileData>) this.list) {
            s = s + fileData.getFullpath() + "|";
        }
        // The list must be non-empty: an empty s makes substring(0, -1) throw.
        this.activity.mDeleteHttpTask = YKHttpEngine.getInstance().batchDeleteFileAsync(this.activity.mCloudMountId, s.substring(0, s.length() - 1), new YunpanActivity$9$1(this, dialog));
        if (this.activity.mDeleteHttpTask != null) {
            UtilDialog.showDialogLoading(this.activity, this.activity.getString(R.string.tip_is_deleting), this.activity.mDeleteHttpTask);
        }
    }
}
