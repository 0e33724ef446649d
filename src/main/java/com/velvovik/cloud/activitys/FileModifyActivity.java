/*
 * Shows a local file named by the "filemodify_uri" intent extra and lets the user upload it back
 * to the cloud folder or discard it. onCreate reads the cached mount id and folder path from
 * Config, then the file's name, size and modify time, then fills the views. Upload asks
 * YKHttpEngine for the folder's permissions; the reply arrives in onReceivedData. Only a code of
 * 200, action 2 and write permission start SaveFileModifyTask, which inserts an upload record off
 * the main thread. It then broadcasts the new task and closes this activity and a current
 * OpenFileActivity.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.ActivityItistPath;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.data.UploadTask;
import com.velvovik.library.database.DatabaseUploadManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

public class FileModifyActivity extends Activity implements View.OnClickListener, HttpEngine.DataListener {

    private String filename;
    private String filepath;
    /**
     * Milliseconds from File.lastModified, or 0 if the file does not exist.
     */
    private long filemodifytime;
    /**
     * Already formatted for display, not a byte count.
     */
    private String filesize;
    private TextView mFilename_tv;
    private TextView mFilesize_tv;
    private TextView mFileModifyTime_tv;
    private LinearLayout mUpload_ll;
    private LinearLayout mDiscard_ll;
    private ImageView mImgV_Pic;
    private AsyncTask mGetPermissionList;
    public AsyncTask mZipTask;
    String mFullPath;
    Uri mUri;
    int mMountId;
    /**
     * Set true once a write-permitted save starts and false on discard.
     */
    boolean isSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_modify);
        initData();
        initView();
}

    /**
     * Requires the "filemodify_uri" extra, since its Uri is dereferenced at once; the Uri path is
     * read as a local file, so a missing file gives size 0 and time 0.
     */
    public void initData() {
        mMountId = Config.getCacheMountId(this);
        mFullPath = Config.getCacheFullPath(this);
        mUri = getIntent().getParcelableExtra("filemodify_uri");
        filename = mUri.getLastPathSegment();
        filepath = mUri.getPath();
        File file = new File(filepath);
        filemodifytime = file.lastModified();
        filesize = Util.formatFileSize(this, file.length());
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        mUpload_ll = (LinearLayout) findViewById(R.id.file_modify_upload_ll);
        mDiscard_ll = (LinearLayout) findViewById(R.id.file_modify_discard_ll);
        mFilename_tv = (TextView) findViewById(R.id.file_moidfy_name);
        mFilesize_tv = (TextView) findViewById(R.id.file_modify_size);
        mFileModifyTime_tv = (TextView) findViewById(R.id.file_modify_dateline);
        mImgV_Pic = (ImageView) findViewById(R.id.file_modify_pic);

        mFilename_tv.setText(filename);
        // Converted to seconds for Util.formateTime, for example 5000 ms becomes 5.
        mFileModifyTime_tv.setText(Util.formateTime(filemodifytime / 1000));
        mImgV_Pic.setImageResource(UtilFile.getExtensionIcon(this, filename));
        mFilesize_tv.setText(filesize);

        mUpload_ll.setOnClickListener(this);
        mDiscard_ll.setOnClickListener(this);
    }

    /**
     * Runs SaveFileModifyTask through the NBS instrumentation wrapper with no parameters and keeps
     * the returned task in mZipTask.
     */
    public void saveFileModify(boolean overWrite, PropertyData propertyData) {
        SaveFileModifyTask task = new SaveFileModifyTask(FileModifyActivity.this, overWrite, propertyData);
        Void[] params = new Void[0];
        mZipTask = NBSAsyncTaskInstrumentation.execute(task, params);
    }

    /**
     * Back does nothing, so the screen closes only through upload, discard or cancelling the save
     * dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the click so the tracing engine sees one event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.file_modify_upload_ll) {
            // The reply comes back through onReceivedData because this activity is the listener;
            // the loading dialog is shown only when a request was created.
            mGetPermissionList = YKHttpEngine.getInstance().getPermissionOfList(FileModifyActivity.this, FileModifyActivity.this, mMountId, mFullPath, 1, 2, null);
            if (mGetPermissionList != null) {
                UtilDialog.showDialogLoading(FileModifyActivity.this, getString(R.string.tip_is_handling), mGetPermissionList);
            }
        } else if (id == R.id.file_modify_discard_ll) {
            // Discard clears the outside-opened flag before closing, the same flag the save task
            // clears.
            Config.setFileIsOutsideOpend(FileModifyActivity.this, false);
            isSaved = false;
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onReceivedData(int apiId, Object obj, int errorId) {
        // Dismissed first so every outcome below leaves no loading dialog open.
        UtilDialog.dismissLoadingDialog(FileModifyActivity.this);
        // A lost connection is checked before the API id, so it wins over any other result.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);

        } else if (apiId == YKHttpEngine.API_ID_GET_PERMISSION_OF_LIST) { // 判断权限
            UtilDialog.dismissLoadingDialog(FileModifyActivity.this);
            if (obj != null) {
                RedirectData redirectData = (RedirectData) obj;
                if (redirectData.getCode() == 200) {
                    // Only action 2 leads to a save; any other action does nothing and leaves the
                    // screen open.
                    switch (redirectData.getAction()) {
                        case 2:
                            // Without write permission a toast is shown and the activity stays
                            // open.
                            if (!redirectData.getPropertyData().isFileWrite()) {
                                UtilDialog.showNoRightToast(getString(R.string.upload));
                                return;
                            }
                            isSaved = true;
                            // Always saves with overwrite set, so the upload replaces the file at
                            // the destination path.
                            saveFileModify(true, redirectData.getPropertyData());
                            break;
                        default:
                            break;
                    }
                } else {
                    // A code other than 200 shows the server's own error message.
                    UtilDialog.showNormalToast(redirectData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    /**
     * Adds the fade-out transition to every close, including those from the save task.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.abc_fade_out);
    }

    /**
     * Builds the upload record on a worker thread, then on the main thread reports it and closes
     * the screens.
     */
    class SaveFileModifyTask extends AsyncTask<Void, Void, UploadTask> {

        private PropertyData tmpData;
        private boolean overWrite;
        private Context context;

        public SaveFileModifyTask(Context context, boolean overWrite, PropertyData propertyData) {
            this.overWrite = overWrite;
            this.context = context;
            tmpData = propertyData;
        }

        @Override
        protected void onPreExecute() {
            UtilDialog.showDialogLoading(context, getString(R.string.tip_is_handling), new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task with interruption and closes the
                    // activity, so onCancelled runs instead of onPostExecute.
                    cancel(true);
                    finish();
                }
            });
        }

        @Override
        protected UploadTask doInBackground(Void... params) {
            // The size is read again here rather than taken from initData, so edits made since
            // then are counted.
            String srcPath = filepath;
            String filename = FileModifyActivity.this.filename;
            long size = new File(srcPath).length();
            String sph = UtilFile.getSphByPath(srcPath);
            // Destination is the cached folder plus the file name, for example "/docs" and "a.txt"
            // give "/docs/a.txt".
            String desPath = mFullPath + "/" + filename;
            // A null result marks a failed insert and is handled in onPostExecute.
            return DatabaseUploadManager.getInstance(context).insert(desPath, sph, mMountId, size,
                    filename, srcPath, overWrite);
        }

        @Override
        protected void onPostExecute(UploadTask task) {
            findViewById(R.id.transparent_view).setVisibility(View.GONE);
            UtilDialog.dismissLoadingDialog(context);
            Config.setFileIsOutsideOpend(FileModifyActivity.this, false);
            // On failure the toast is skipped if the task was cancelled, and the activity closes
            // either way.
            if (task == null) {
                if (!isCancelled())
                    UtilDialog.showNormalToast(R.string.tip_save_failed);
                finish();
                return;
            }

            if (task != null) {
                // Broadcasts the new task's id, name and size so a receiver of this action can
                // pick it up.
                Intent intent = new Intent(Config.ACTION_ADD_DOWNLOAD_OR_UPLOAD_TASK);

                intent.putExtra("taskId", task.getId());
                intent.putExtra("filename", task.getFilename());
                intent.putExtra("filesize", task.getFilesize());
                FileModifyActivity.this.sendBroadcast(intent);
            }
            FileModifyActivity.this.finish();
            // If the tracked current activity is an OpenFileActivity, it is closed and popped from
            // the tracker as well.
            Activity activity = ActivityItistPath.getInstance().getCurrentActivity();
            if (activity != null) {
                if (activity instanceof OpenFileActivity) {
                    activity.finish();
                    ActivityItistPath.getInstance().pop();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Only hides the overlay and dialog; the cancel listener has already closed the
            // activity.
            findViewById(R.id.transparent_view).setVisibility(View.GONE);
            UtilDialog.dismissLoadingDialog(context);
        }
    }
}
