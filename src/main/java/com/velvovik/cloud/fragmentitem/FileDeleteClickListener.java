/*
 * Handles the confirm button of a delete dialog. It joins the full paths of the selected FileData
 * items with "|" and starts a batch delete on the fragment's current mount, with
 * FileDeleteDataListener receiving the result. While the request is pending, a loading dialog tied
 * to the task is shown.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Dialog;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

class FileDeleteClickListener implements CustomAlertDialogCreater.DialogBtnListener{

    final FileFragment fragment;
    final ArrayList list;



    FileDeleteClickListener(FileFragment _fragment,ArrayList _list){

        fragment=_fragment;
        list=_list;
    }

    @Override
    public void onClick(Dialog dialog) {

        String fullpaths = "";

        // The list must hold FileData and must not be empty, since with no items substring gets
        // end index -1. For example, "a/" and "b.txt" build "a/|b.txt|", and the trailing "|" is
        // then cut to give "a/|b.txt".
        for(FileData fileData : (ArrayList<FileData>)list){

            fullpaths += fileData.getFullpath() + "|";
        }

        fragment.mDeleteHttpTask = YKHttpEngine.getInstance().batchDeleteFileAsync(fragment.mCloudMountId, fullpaths.substring(0, fullpaths.length() - 1),
                new FileDeleteDataListener(this,dialog));
        // The loading dialog appears only when the engine returned a task.
        if (fragment.mDeleteHttpTask != null) {
            UtilDialog.showDialogLoading(fragment.getActivity(), fragment.getString(R.string.tip_is_deleting),fragment.mDeleteHttpTask);
        }
    }
}
