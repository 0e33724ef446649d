/*
 * Handles the rename response. It re-enables the rename OK button and writes network, server or
 * error-message text into the dialog's progress text view. On code 200 it starts FileRenameTask
 * and stores it on the fragment as mRenameLocalTask. The fields carry the new full path, the
 * dialog and the new name for that task.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Dialog;

import com.velvovik.cloud.R;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileOperationData;

class FileRenameDataListener implements HttpEngine.DataListener {

  final FileRenameClickListener clickListener;
  final String newNamePath;
  final Dialog dialog;
  final String newName;

    FileRenameDataListener(FileRenameClickListener _clickListener, String _newNamePath, Dialog _dialog, String _newName) {
        clickListener = _clickListener;
        newNamePath = _newNamePath;
        dialog = _dialog;
        newName = _newName;
    }

    @Override
    public void onReceivedData(int api_id, Object data, int state) {
        // Re-enabled before the outcome is checked, so the user can retry after any failure.
        clickListener.fragment.mBtn_RenameOk.setEnabled(true);

        // state 1: network error; api 12: rename
        if (state == 1) {
            clickListener.doingTextView.setText(R.string.tip_net_is_not_available);
        } else if (api_id == 12) {

            if(data ==null){
                clickListener.doingTextView.setText(R.string.tip_connect_server_failed);
                return;
            }

           // For the rename API the payload is a single FileOperationData, not a list as for batch
           // delete.
           FileOperationData returnData =(FileOperationData)data;

            // A non-200 code shows the server's message and leaves local data unchanged.
            if (returnData.getCode() != 200) {
                clickListener.doingTextView.setText(returnData.getErrnoMsg());
                return;
            }

            clickListener.fragment.mRenameLocalTask = new FileRenameTask(this).execute();

        }
    }



}
