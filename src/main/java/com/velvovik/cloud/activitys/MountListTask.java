package com.velvovik.cloud.activitys;

import android.os.AsyncTask;

import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.net.CompareMananger;

/**
 * Fetches the libraries and enterprises from the server for FolderActivity's library list and
 * shows them; without an answer the stored list stays.
 */
public class MountListTask extends AsyncTask<Void, Void, Boolean> {

    private final FolderActivity mActivity;

    public MountListTask(FolderActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return YKHttpEngine.getInstance().initMountsAndEnt();
    }

    @Override
    protected void onPostExecute(Boolean refreshed) {
        if (refreshed && mActivity.mShareMountListAdapter != null) {
            mActivity.mShareMountListAdapter.setMountList(CompareMananger.getMountsGroupByEntName(),
                    CompareMananger.getAllEnts(true));
        }
    }
}
