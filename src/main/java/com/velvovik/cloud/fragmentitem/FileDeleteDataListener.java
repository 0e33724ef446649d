/*
 * Receives the batch-delete response and dismisses the loading dialog. It reports a network or
 * server failure as a toast. When every per-file result has code 200, it starts FileDeleteTask to
 * apply the deletion locally. It keeps the click listener, which gives access to the fragment, and
 * the confirm dialog.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Dialog;

import com.velvovik.cloud.R;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

class FileDeleteDataListener implements HttpEngine.DataListener{

    final FileDeleteClickListener clickListener;
    final Dialog dialog;

    FileDeleteDataListener(FileDeleteClickListener _clickListener,Dialog _dialog){

        clickListener=_clickListener;
        dialog=_dialog;
    }

    @Override
    public void onReceivedData(int api_id, Object data, int state) {

        // Dismissed first, so every outcome, including errors, removes the loading dialog.
        UtilDialog.dismissLoadingDialog(clickListener.fragment.getActivity());

        // state 1: network error; api 34: batch delete
        if (state == 1) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (api_id == 34) {

            // Null data means no usable response arrived.
            if(data ==null) {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                return;
            }

            // For the batch-delete API the payload is a list holding one FileOperationData per
            // file.
            ArrayList<FileOperationData> returnDatas = (ArrayList) data;

            // Every result's code is checked. A non-200 code shows that result's error
            // message and skips the local delete.
            for (FileOperationData returnData : returnDatas) {
                // The first failure ends the loop. For codes 200, 403, 500 only the 403 message is
                // shown, and nothing is deleted locally.
                if (returnData.getCode() != 200) {
                    UtilDialog.showNormalToast(returnData.getErrnoMsg());
                    return;
                }
            }

            // Reached only when no result failed, which includes an empty result list.
            new FileDeleteTask(this).execute();

        }
    }
}
