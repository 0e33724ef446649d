/*
 * A destination or file picker: the "folder_action" extra chooses between moving, copying or
 * uploading files into a chosen folder, or picking one file. Upload and copy start on a grouped
 * list of libraries (mounts). Choosing a library calls openFolder, which records the current path
 * and mount and asks FileListManager for entries. Those entries arrive first from the local
 * database (onReceiveDataBaseData), then from the network (onReceiveHttpData). The OK button
 * checks write permission on the current folder, then either starts UploadTask or sends a batch
 * copy or move request whose reply lands in onReceivedData. mCloudPath and mCloudMountId are the
 * shared browsing state that every later callback is compared against.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.FolderListAdapter;
import com.velvovik.cloud.adapter.ShareMountListAdapter;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.pinnedlist.HeaderListView;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;

import java.util.ArrayList;

/**
 * The activity is the listener for HTTP replies, clicks, items in both lists and folder loading,
 * so all results come back to the methods below.
 */
public class FolderActivity extends Activity implements HttpEngine.DataListener, View.OnClickListener, FolderListAdapter.FileListItemListener, ShareMountListAdapter.OnItemClickListener, FileListManager.FileDataListener {

    private final String LOG_TAG = "FolderActivity";

    private Button mOK_Btn;
    private TextView mTV_CloudEmpty;
    private ListView mLv_FileList;
    private HeaderListView mLv_mountList;
    private TextView mTv_Title;
    private TextView mTv_PathTitle;
    private View mView_fileReturnView;

    private String mCloudName;
    /**
     * Current folder path: empty at a mount root, otherwise ending in "/", because every caller of
     * openFolder passes either an empty path or one with a slash appended.
     */
    String mCloudPath;
    /**
     * Mount of the folder being shown; it changes when a library or a folder from another mount is
     * opened.
     */
    int mCloudMountId;

    /**
     * Path of the folder just left by going back, without its trailing slash; once the parent
     * listing contains it, that row is selected, highlighted and the value is cleared.
     */
    private String mRedirectPath;

    AsyncTask mCountTask;
    AsyncTask mCancelTask;
    private AsyncTask mHttpMountTask;
    private AsyncTask mHttpRequestTask;
    private FolderListAdapter mFolderAdapter;
    ShareMountListAdapter mShareMountListAdapter;
    private int mEntId;
    /**
     * Full paths of the source items for copy or move; several paths are joined with "|".
     */
    private String mFullPaths;
    private String mOriginPath = "";
    /**
     * One of "move", "copy", "upload_file" or "selelct_file"; it must be present in the intent,
     * since every branch calls equals on it.
     */
    private String mFolderAction;
    /**
     * Mount the sources live in; it stays fixed while mCloudMountId follows the browsing.
     */
    private int mOriginMountId;

    Uri mUri = null;

    private boolean isSameFile = false;
    String targetFullpath = "";
    ArrayList<Uri> mUris = null;
    final ArrayList<FileData> mAddedFileList = new ArrayList<>();

    Dialog mLoadingDialog;
    private View mView;
    private ProgressBar mProgressBar;
    TextView mTextView;
    /**
     * Permissions of the current mount; used whenever a folder has no permission data of its own
     * or mEntId is not above zero, and replaced when a library is picked.
     */
    private PropertyData mMountPropertyData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before setupViews because setupViews already depends on mFolderAction;
        // mOriginMountId keeps the starting mount before browsing changes mCloudMountId.
        super.onCreate(savedInstanceState);

        // Paired with the reverse transition in finish, so the screen fades in and fades out.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.hold);

        setContentView(R.layout.folder_view);
        Intent intent = getIntent();
        mOriginPath = intent.getStringExtra("originPath");
        mFolderAction = intent.getStringExtra("folder_action");
        mCloudName = intent.getStringExtra("name");
        mCloudMountId = intent.getIntExtra("mount_id", 0);
        mOriginMountId = mCloudMountId;

        mFullPaths = intent.getStringExtra("fullpaths");
        mEntId = intent.getIntExtra("ent_id", 0);
        mMountPropertyData = intent.getParcelableExtra("mount_property_data");

        setupViews();
        bindView();

    }

    private void setupViews() {

        mTv_Title = (TextView) findViewById(R.id.folder_title_tv);
        mTv_PathTitle = (TextView) findViewById(R.id.folder_path_title_tv);
        mOK_Btn = (Button) findViewById(R.id.folder_ok_btn);
        mOK_Btn.setOnClickListener(this);
        // When picking a file there is no OK button, because tapping a file row returns the result
        // at once.
        mOK_Btn.setVisibility(mFolderAction.equals("selelct_file") ? View.GONE : View.VISIBLE);
        ImageButton imageBtnCancel = (ImageButton) findViewById(R.id.folder_cancel_imgbtn);
        imageBtnCancel.setOnClickListener(this);
        mLv_FileList = (ListView) findViewById(R.id.list);
        mLv_mountList = (HeaderListView) findViewById(R.id.pinned_list);

        View empty = findViewById(R.id.empty_ll);

        // The empty view carries mTV_CloudEmpty, so the loading, empty, error and offline texts
        // set later appear only while the list has no rows.
        mLv_FileList.setEmptyView(empty);

        mView_fileReturnView = findViewById(R.id.file_list_return);
        mView_fileReturnView.setOnClickListener(this);
        // Hidden until openFolder decides whether going up is possible.
        mView_fileReturnView.setVisibility(View.GONE);

        mTV_CloudEmpty = (TextView) empty.findViewById(R.id.empty);
        mTV_CloudEmpty.setText(R.string.tip_is_loading);

    }

    private void bindView() {
        setRootTitle();
        // Upload and copy may target any library, so they open on the library list; move and file
        // picking browse from the root of the mount given in the intent.
        if (mFolderAction.equals("upload_file") || mFolderAction.equals("copy")) {
            bindMountView();
        } else {
            openFolder("", mCloudMountId);
        }

    }

    /**
     * Shows the library list at once from CompareMananger's grouped mounts and enterprises, then
     * starts MountListTask. OK stays hidden until a library is chosen in onItemClick.
     */
    private void bindMountView() {
        // Stops any running folder load, so its results do not arrive while the library list is
        // showing.
        cancelAllTask();
        setPathTitle(getString(mFolderAction.equals("upload_file") ? R.string.select_library_to_upload : R.string.select_library_to_copy));
        mOK_Btn.setVisibility(View.GONE);

        mTV_CloudEmpty.setText(R.string.tip_is_loading);
        SparseArray<ArrayList<CompareMount>> mountListBy = CompareMananger.getMountsGroupByEntName();
        ArrayList<EntData> entsList = CompareMananger.getAllEnts(true);

        mShareMountListAdapter = new ShareMountListAdapter(this, mountListBy, entsList, this);
        mLv_mountList.setAdapter(mShareMountListAdapter);

        changeShowView(false);
        mTV_CloudEmpty.setText("");

        mHttpMountTask = new MountListTask(this).execute();
    }

    /**
     * An empty path means the mount root. There the title is the library name, and the return row
     * shows only for upload and copy, where going back leads to the library list. The path and
     * mount are stored before the request, so onReceiveHttpData can recognise its own results. The
     * request passes 0 when picking a file and 1 otherwise.
     */
    private void openFolder(String cloudPath, int mountId) {
        changeShowView(true);
        mTV_CloudEmpty.setText(R.string.tip_is_loading);
        // Until the first listing builds an adapter, the list has none, so the empty view with the
        // loading tip shows.
        if (mFolderAdapter == null) {
            mLv_FileList.setAdapter(null);
        }
        boolean isRoot = TextUtils.isEmpty(cloudPath);
        if (!isRoot) {
            setPathTitle(Util.getNameFromPath(cloudPath).replace("/", ""));
            mView_fileReturnView.setVisibility(View.VISIBLE);
        } else {
            setPathTitle(mCloudName);
            mView_fileReturnView.setVisibility(mFolderAction.equals("upload_file")||mFolderAction.equals("copy")? View.VISIBLE:View.GONE);
        }

        mCloudMountId = mountId;
        mCloudPath = cloudPath;
        // Cancelled after the new state is stored, so that only the folder just requested keeps
        // loading.
        cancelAllTask();
        FileListManager.getInstance().getFileListData(this, cloudPath, mountId,
                mFolderAction.equals("selelct_file") ? 0 : 1, this);

    }

    public String getRedirectPath() {
        return mRedirectPath;
    }

    private void setPathTitle(String name) {
        mTv_PathTitle.setText(name);

    }

    public void setRedirectPath(String path) {
        mRedirectPath = path;
    }

    /**
     * Built once, on the first database result; later listings reuse it through setList. The last
     * flag is true only in file-picking mode.
     */
    public void initCloudFileList(ArrayList<FileData> sampleList) {
        mFolderAdapter = new FolderListAdapter(this, sampleList, this, mFolderAction.equals("selelct_file"));
        mLv_FileList.setAdapter(mFolderAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The folder load, mount task, upload task and cancel task are all stopped when the screen
        // is destroyed.
        cancelAllTask();

        if (mCountTask != null) {
            mCountTask.cancel(true);
        }

        if (mCancelTask != null) {
            mCancelTask.cancel(true);
        }

    }

    /**
     * Upload and cancel tasks are left out, so moving between folders or back to the library list
     * does not stop a running upload.
     */
    private void cancelAllTask() {
        FileListManager.getInstance().cancelFolderTask();

        if (mHttpMountTask != null) {
            mHttpMountTask.cancel(true);
        }
    }

    @Override
    public void onReceivedData(int requestId, Object dataList, int responseCode) {
        // The loading dialog from doCopyOrMove is closed for every copy or move reply, including a
        // network disconnect, before the reply is examined.
        if (requestId == YKHttpEngine.API_ID_FILE_BATCH_COPY || requestId == YKHttpEngine.API_ID_FILE_BATCH_MOVE) {
            UtilDialog.dismissLoadingDialog(this);
        }

        // A server code of 200 closes the picker with RESULT_OK, and null data means no answer came back.
        if (responseCode != HttpEngine.ERRORID_NETDISCONNECT) {
            if (requestId == YKHttpEngine.API_ID_FILE_BATCH_COPY) {
                if (dataList != null) {
                    BaseData baseData = (BaseData) dataList;
                    if (baseData.getCode() == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        UtilDialog.showNormalToast(baseData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            } else if (requestId == YKHttpEngine.API_ID_FILE_BATCH_MOVE) {
                if (dataList != null) {
                    BaseData baseData = (BaseData) dataList;
                    if (baseData.getCode() == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        UtilDialog.showNormalToast(baseData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }

            }
        }


    }

    /**
     * An action outside the four known values leaves the layout's default title.
     */
    public void setRootTitle() {
        if (mFolderAction.equals("move")) {
            mTv_Title.setText(R.string.tip_where_move_to);
        } else if (mFolderAction.equals("copy")) {
            mTv_Title.setText(R.string.tip_where_copy_to);
        } else if (mFolderAction.equals("upload_file")) {
            mTv_Title.setText(R.string.tip_where_upload_to);
        } else if (mFolderAction.equals("selelct_file")) {
            mTv_Title.setText(R.string.select_file);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.folder_ok_btn) {
            // Example: in an enterprise mount (mEntId above zero), a folder whose database record
            // carries permission data is judged by its own write flag; otherwise the mount's write
            // flag decides.
            boolean canOperation = true;
            //查看下当前目录是否有权限操作,有权限才能提交。
            FileData originFileData = FileDataBaseManager.getInstance().getFileByPath(mCloudPath, mCloudMountId);
            if (originFileData != null) {
                PropertyData propertyData = originFileData.getPermissionPropertyData();
                if (mEntId > 0 && propertyData != null) {
                    canOperation = propertyData.isFileWrite();
                } else {
                    canOperation = mMountPropertyData.isFileWrite();
                }
            } else {
                canOperation = mMountPropertyData.isFileWrite();
            }
            if (!canOperation) {
                // The action name goes into the no-right toast; for any other action it stays
                // empty.
                String toastString = "";
                if (mFolderAction.equals("move")) {
                    toastString = getString(R.string.move);
                } else if (mFolderAction.equals("copy")) {
                    toastString = getString(R.string.copy);
                } else if (mFolderAction.equals("upload_file")) {
                    toastString = getString(R.string.upload);
                }
                UtilDialog.showNoRightToThisFolderToast(toastString);
                return;
            }
            // Each shared Uri's file name is joined to the current folder, for example "docs/" and
            // "a.txt" give "docs/a.txt", and looked up in the local database. The first match
            // shows one overwrite prompt and stops the loop, and confirming uploads everything
            // with overwrite on. With no match, the upload starts without overwrite.
            if (mFolderAction.equals("upload_file")) {
                mUris = ((GKApplication) getApplication()).getShareUris();
                for (Uri uri : mUris) {
                    targetFullpath = mCloudPath + UtilFile.getFileName(this, uri);
                    boolean fileExist = FileDataBaseManager.getInstance().fileExist(targetFullpath, mCloudMountId);
                    if (fileExist) {
                        UtilDialog.showDialogSameFileExist(this, new CallBack() {
                            @Override
                            public void call() {
                                doUploadAction(true);
                            }
                        }, true);
                        return;
                    }
                }
                doUploadAction(false);
            } else {
                String path = mCloudPath;
                // Targeting the same folder on the same mount as the sources is refused; a null
                // origin path skips this check.
                if (mOriginPath != null && mOriginPath.equals(path) && mOriginMountId == mCloudMountId) {
                    UtilDialog.showNormalToast(R.string.tip_target_path_is_same_with_orginpath);
                    return;
                }

                doCopyOrMove();
            }
        } else if (id == R.id.folder_cancel_imgbtn) {
            // Leaving an upload discards the shared data held by the application, just as the back
            // key does.
            if (mFolderAction.equals("upload_file")) {
                GKApplication.getInstance().deleteShareData();
            }
            finish();
        } else if (id == R.id.file_list_return) {
            onBackEvent();
        }
    }

    /**
     * Pauses the application's pool manager unless it is already paused, shows a progress dialog
     * with a text line and a bar, and starts UploadTask. The dialog cannot be dismissed, so its
     * Cancel button is the only way out during the upload.
     */
    private void doUploadAction(boolean isOverwrite) {

        if (!GKApplication.getInstance().poolManagerIsPause()) {
            GKApplication.getInstance().pausePoolManager();
        }

        mView = getLayoutInflater().inflate(
                R.layout.loading_view, null);

        mLoadingDialog =
                new AlertDialog.Builder(this).setTitle(
                        getString(R.string.upload_handler)).setView(
                        mView).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Cancel resumes the pool manager paused above before stopping the
                                // upload.
                                if (GKApplication.getInstance().poolManagerIsPause()) {
                                    GKApplication.getInstance().resumePoolManager();
                                }

                                // With an upload running, it is cancelled, CancelUploadTask is
                                // started, and a "canceling" dialog replaces the progress.
                                if (mCountTask != null) {
                                    mCountTask.cancel(true);

                                    mCancelTask = new CancelUploadTask(FolderActivity.this).execute();

                                    UtilDialog.showDialogLoading(FolderActivity.this,
                                            getString(R.string.tip_is_canceling), false);
                                }
                            }

                        }).setCancelable(false).create();

        mTextView = (TextView) mView.findViewById(R.id.loading_view_progress_tv);
        mTextView.setVisibility(View.VISIBLE);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadingDialog.show();

        mCountTask = new UploadTask(this, isOverwrite).execute();
    }

    /**
     * The source is the origin mount plus the joined paths, and the target is the current mount
     * and folder; the reply comes back to onReceivedData. The loading dialog shows only when a
     * request task was created.
     */
    private void doCopyOrMove() {
        String loadingString;
        if (mFolderAction.equals("copy")) {
            loadingString = getString(R.string.tip_is_copying);
        } else {
            loadingString = getString(R.string.tip_is_moving);
        }
        if (mFolderAction.equals("copy")) {
            mHttpRequestTask = YKHttpEngine.getInstance().fileBatchCopy(this, this, mOriginMountId,
                    mFullPaths, mCloudMountId, mCloudPath);
        } else if (mFolderAction.equals("move")) {
            mHttpRequestTask = YKHttpEngine.getInstance().fileBatchMove(this, this, mOriginMountId,
                    mFullPaths, mCloudMountId, mCloudPath);
        }
        if (mHttpRequestTask != null) {
            UtilDialog.showDialogLoading(this, loadingString, mHttpRequestTask);
        }
    }

    private void onBackEvent() {
        // A path that is empty or only slashes is a mount root, so going back returns to the
        // library list, and the adapter's rows are cleared.
        if (mCloudPath.replace("/", "").equals("")) {
            bindMountView();
            mView_fileReturnView.setVisibility(View.GONE);
            //如果根目录下从文件列表返回到媒体库列表，需要更新
            if (mFolderAdapter != null) {
                mFolderAdapter.clearList();
            }
        } else {
            // Example: leaving "a/b/" remembers "a/b" for highlighting; if the parent is "a" it
            // opens "a/", and an empty parent opens the mount root.
            setRedirectPath(mCloudPath.endsWith("/") ? mCloudPath.substring(0, mCloudPath.length() - 1) : mCloudPath);
            String cloudPath = Util.getParentPath(mCloudPath);
            if (!TextUtils.isEmpty(cloudPath)) {
                cloudPath += "/";
            }
            openFolder(cloudPath, mCloudMountId);
        }
    }


    @Override
    public void onBackPressed() {
        // Pressing back during an upload also discards the shared data.
        if (mFolderAction.equals("upload_file")) {
            GKApplication.getInstance().deleteShareData();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish, including those after a result is set, uses the fade-out transition
        // matching onCreate.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.abc_fade_out);
    }

    /**
     * The head row acts as a "go up" entry, handled through isHeader in onItemClick. It shows
     * inside any subfolder, and at the root only for upload and copy, where going up leads to the
     * library list. Example: "/" becomes empty after removing slashes, so move shows no head
     * there.
     */
    public boolean shouldShowHead() {
        return !TextUtils.isEmpty(mCloudPath.replace("/", "")) || mFolderAction.equals("upload_file") || mFolderAction.equals("copy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the application object.
        GKApplication.getInstance().activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GKApplication.getInstance().activityPaused();
    }

    @Override
    public void onItemClick(FolderListAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (view.getId() == R.id.folder_item_ll) {
            if (item instanceof FileData) {
                FileData fileData = (FileData) item;
                if (fileData.isHeader()) {
                    onBackEvent();
                } else if (fileData.getDir() == 1) {
                    if (mFolderAction.equals("copy") || mFolderAction.equals("move")) {
                        //禁止从父文件夹移动到子文件夹下
                        if (mFullPaths.contains("|")) {
                            String[] fullPaths = mFullPaths.split("\\|");
                            for (String path : fullPaths) {
                                if (path.equals(fileData.getFullpath())) {
                                    if (mFolderAction.equals("copy")) {
                                        UtilDialog.showNormalToast(R.string.tip_cant_copy_to_son_folder);
                                    } else if (mFolderAction.equals("move")) {
                                        UtilDialog.showNormalToast(R.string.tip_cant_move_to_son_folder);
                                    }
                                    return;
                                }
                            }
                        } else {
                            if (mFullPaths.equals(fileData.getFullpath())) {
                                if (mFolderAction.equals("copy")) {
                                    UtilDialog.showNormalToast(R.string.tip_cant_copy_to_son_folder);
                                } else if (mFolderAction.equals("move")) {
                                    UtilDialog.showNormalToast(R.string.tip_cant_move_to_son_folder);
                                }
                                return;
                            }
                        }
                    }

                    //检查有没有查看目录的权限
                    PropertyData propertyData = fileData.getPermissionPropertyData();
                    // Read or preview right is enough to open a folder. The folder's own
                    // permissions count only in an enterprise mount that has them, otherwise the
                    // mount's permissions do.
                    boolean canView = true;
                    if (mEntId > 0 && propertyData != null) {
                        if (!propertyData.isFileRead() && !propertyData.isFilePreview()) {
                            canView = false;
                        }
                    } else {
                        if (!mMountPropertyData.isFileRead() && !mMountPropertyData.isFilePreview()) {
                            canView = false;
                        }
                    }
                    if (!canView) {
                        UtilDialog.showNoRightToast(getString(R.string.view_this_folder));
                        return;
                    }
                    // The folder's own mount id is used, so the browsing context follows the item.
                    // The listing gives folders without the trailing "/" the paths here end in.
                    openFolder(fileData.getFullpath() + "/", fileData.getMountId());
                }
            }
        } else {//选择文件
            // The picked item is returned under "filedata" with RESULT_OK; the cast assumes the
            // row holds a FileData.
            Intent data = new Intent();
            data.putExtra("filedata", (FileData) item);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * True shows the file list and hides the library list, false the reverse; each view is checked
     * for null.
     */
    private void changeShowView(boolean isShowFileListView) {
        if (mLv_mountList != null) {
            mLv_mountList.setVisibility(isShowFileListView ? View.GONE : View.VISIBLE);
        }

        if (mLv_FileList != null) {
            mLv_FileList.setVisibility(isShowFileListView ? View.VISIBLE : View.GONE);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        CompareMount mount = (CompareMount) mShareMountListAdapter.getRowItem(section, position);
        if (mount != null) {
            mCloudName = mount.getOrgName();
            mEntId = mount.getEntId();
            mMountPropertyData = mount.getPropertyData();

            mOK_Btn.setVisibility(View.VISIBLE);

            openFolder("", mount.getMountId());
        }
    }

    @Override
    public void onReceiveDataBaseData(final ArrayList<FileData> sampleList) {
        // The update runs on the UI thread because the loader's callback may come from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The head row is added only to non-empty lists, so an empty folder still shows
                // the empty view.
                if (shouldShowHead() && sampleList.size() > 0) {
                    sampleList.add(0, FileData.createHeadData());
                }
                if (mFolderAdapter == null) {
                    initCloudFileList(sampleList);
                } else {
                    mFolderAdapter.setList(sampleList);
                    mFolderAdapter.notifyDataSetChanged();

                    // Only on reloads with a pending redirect path: the folder just left is
                    // scrolled to and highlighted, and the path is cleared so this happens once.
                    if (!TextUtils.isEmpty(getRedirectPath())) {
                        for (int i = 0; i < sampleList.size(); i++) {
                            FileData fileData = sampleList.get(i);
                            if (fileData.getFullpath().equals(getRedirectPath())) {
                                setRedirectPath("");
                                mLv_FileList.setSelection(i);
                                mFolderAdapter.setHighlightItemString(fileData.getFullpath());
                                break;
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onReceiveHttpData(final ArrayList<FileData> sampleList, final String path, final int mountId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results for a path or mount other than the current one are dropped, since the
                // user has already moved elsewhere. This branch relies on the adapter already
                // existing.
                if (!path.equals(mCloudPath) || mCloudMountId != mountId) {
                } else {
                    if (shouldShowHead() && sampleList.size() > 0) {
                        sampleList.add(0, FileData.createHeadData());
                    }
                    mFolderAdapter.setList(sampleList);
                    mFolderAdapter.notifyDataSetChanged();
                }

                // Once the network answer arrives, the loading tip becomes an empty-folder text,
                // but only while the file list rather than the library list is visible.
                if (mLv_mountList != null && mLv_mountList.getVisibility() == View.GONE) {
                    mTV_CloudEmpty.setText(
                            mFolderAction.equals("selelct_file")
                                    ? R.string.empty_folder : R.string.no_more_folder);
                }
            }
        });


    }

    @Override
    public void onError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is shown both as a toast and in the empty view.
                UtilDialog.showNormalToast(msg);

                mTV_CloudEmpty.setText(msg);
            }
        });
    }

    @Override
    public void onNetUnable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The offline text replaces the loading tip in the empty view.
                mTV_CloudEmpty.setText(getString(R.string.tip_net_is_not_available));
            }
        });
    }

    @Override
    public void onLongTimeRequest() {
        // The shown rows are cleared while a slow request runs, so the empty view shows instead of
        // an old listing.
        if (mFolderAdapter != null) {
            mFolderAdapter.clearList();
        }
    }

}
