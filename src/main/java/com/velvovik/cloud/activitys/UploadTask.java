/*
 * Reads the mount id and cloud folder once, at construction, and keeps the activity's own uri list
 * object. Uploads run in the background, with "i of n" progress shown in the activity's mTextView.
 * Each upload whose callback fires adds a FileData to the activity's mAddedFileList. At the end
 * the dialog closes, the pool resumes, the share data is deleted, the count is shown in a toast,
 * and the activity finishes with RESULT_OK.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;

import java.util.ArrayList;

/**
 * Queues the shared files of FolderActivity for upload into the chosen folder, one by one, while
 * its dialog counts them. The queue stays paused meanwhile; at the end it is resumed, the shared
 * files are forgotten and the picker closes.
 */
public class UploadTask extends AsyncTask<Void, Integer, Integer> {

    private final FolderActivity mActivity;
    private final boolean mOverwrite;
    private final ArrayList<Uri> mUris;
    private final int mMountId;
    private final String mFolder;

    public UploadTask(FolderActivity activity, boolean overwrite) {
        mActivity = activity;
        mOverwrite = overwrite;
        mUris = activity.mUris;
        mMountId = activity.mCloudMountId;
        mFolder = activity.mCloudPath;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        for (int i = 0; i < mUris.size() && !isCancelled(); i++) {
            // Progress is 1-based and published before each upload, so the first file shows as 1
            // of n.
            publishProgress(i + 1);
            Uri uri = mUris.get(i);
            // The folder string and the file name are joined directly, so mFolder must end with
            // its separator: "/docs/" + "a.pdf" gives "/docs/a.pdf".
            final String fullpath = mFolder + UtilFile.getFileName(mActivity, uri);
            Util.uploadFile(uri, mActivity, mMountId, fullpath, null, mOverwrite, new CallBack() {
                @Override
                public void call() {
                    // The file is recorded only when the callback is called. Additions lock the
                    // list, so they do not interleave with other code that locks it.
                    synchronized (mActivity.mAddedFileList) {
                        mActivity.mAddedFileList.add(new FileData(mMountId, fullpath));
                    }
                }
            });
        }
        // The count is the list's size after the loop, so it includes any entries that were
        // already in mAddedFileList.
        return mActivity.mAddedFileList.size();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mActivity.mTextView.setText(mActivity.getString(R.string.format_upload_handling, values[0], mUris.size()));
    }

    @Override
    protected void onPostExecute(Integer added) {
        if (mActivity.mLoadingDialog != null) {
            mActivity.mLoadingDialog.dismiss();
        }
        // Resumed only here, after every file has been handed to uploadFile.
        GKApplication.getInstance().resumePoolManager();
        GKApplication.getInstance().deleteShareData();
        UtilDialog.showNormalToast(mActivity.getString(R.string.format_upload_added, added));
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }
}
