package cn.drasato.woxue.teacher.activity.yunpan;

import android.os.AsyncTask;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.SDUtil;

import com.velvovik.library.data.FileData;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs once the server has deleted the files of YunpanActivity$9: removes their downloaded copies
 * (a folder's files as far as the stored listings know them), then shows the folder again.
 */
class YunpanActivity$9$1$1 extends AsyncTask<Void, Void, Void> {
    final YunpanActivity$9$1 outer;

    YunpanActivity$9$1$1(final YunpanActivity$9$1 outer) {
        this.outer = outer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (FileData fileData : (ArrayList<FileData>) outer.outer.list) {
            deleteLocalCopy(fileData, outer.outer.activity.mCloudMountId);
        }
        return null;
    }

    private void deleteLocalCopy(FileData fileData, int mountId) {
        if (fileData.getDir() == 1) {
            for (FileData child : FileDataBaseManager.getInstance().getFilesFromPath(fileData.getFullpath(), mountId, false)) {
                deleteLocalCopy(child, mountId);
            }
        } else {
            File file = new File(SDUtil.getCacheFilePath(fileData.getFilehash(), fileData.getFilename()));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        YunpanActivity activity = outer.outer.activity;
        if (!activity.isFinishing()) {
            UtilDialog.showSuccessToast(activity.getString(R.string.delete));
            activity.onFilesDeleted();
        }
    }
}
