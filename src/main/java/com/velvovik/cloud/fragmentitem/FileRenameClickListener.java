/*
 * Handles the confirm button of the rename dialog. It shows a "renaming" hint and rejects a name
 * already used by any item in the adapter's current list. Otherwise it disables the OK button and
 * sends a rename request for fileData's full path. FileRenameDataListener receives the computed
 * new full path, the dialog and the new name, and it re-enables the button when the response
 * arrives.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;

import java.util.ArrayList;

class FileRenameClickListener implements CustomAlertDialogCreater.DialogBtnListener{

    /**
     * Progress and server-error text goes here, while the duplicate-name warning uses textView.
     */
    final TextView doingTextView;

    final EditText editText;

    final TextView textView;

    final FileData fileData;

    final FileFragment fragment;

    FileRenameClickListener(FileFragment _fragment,TextView _doingTextView,EditText _editText,TextView _textView,FileData _fileData){

        fragment=_fragment;
        doingTextView=_doingTextView;
        editText=_editText;
        textView=_textView;
        fileData=_fileData;

    }

    @Override
      public void onClick(Dialog dialog) {
        doingTextView.setText(R.string.tip_is_renaming);
        doingTextView.setVisibility(View.VISIBLE);
        String newName = editText.getText().toString();
        ArrayList<FileData> list =fragment.mCloudFileAdapter.getList();

        // The match is exact and case-sensitive. It also matches the file's own current name, so
        // an unchanged name is refused as a duplicate.
        for (FileData data : list) {
            if (!data.getFilename().equals(newName)) {
                continue;
            }

            doingTextView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.tip_same_file_name_exist);
            return;
        }

        // Disabled so another tap cannot send a second request while this one is pending.
        fragment.mBtn_RenameOk.setEnabled(false);
        String fullPath = fileData.getFullpath();
        // folders (dir == 1) keep a trailing slash
        String newNamePath = fileData.getUpFullpath() + newName + (fileData.getDir() == 1 ? "/" : "");

        // The server request gets only the bare new name. The full new path is kept for the local
        // update after success.
        fragment.mRenameHttpTask = YKHttpEngine.getInstance().renameFileAsync(
                fileData.getMountId(), fullPath, newName, new FileRenameDataListener(this, newNamePath, dialog, newName));

    }
}
