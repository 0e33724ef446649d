package com.velvovik.cloud.activitys;

import android.os.AsyncTask;

import com.velvovik.library.data.FileData;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

/**
 * Takes back the uploads FolderActivity's UploadTask had queued before it was cancelled, then
 * closes the "canceling" dialog; the picker stays open with the shared files.
 */
public class CancelUploadTask extends AsyncTask<Void, Void, Void> {

    private final FolderActivity mActivity;

    public CancelUploadTask(FolderActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<FileData> added;
        synchronized (mActivity.mAddedFileList) {
            added = new ArrayList<FileData>(mActivity.mAddedFileList);
            mActivity.mAddedFileList.clear();
        }
        for (FileData file : added) {
            NetManager.deleteUploadingItem(mActivity, file.getFullpath(), file.getMountId());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        UtilDialog.dismissLoadingDialog(mActivity);
    }
}
