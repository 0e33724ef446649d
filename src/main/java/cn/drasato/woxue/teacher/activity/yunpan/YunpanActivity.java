/*
 * Lists the files of one cloud-drive folder and lets the teacher open subfolders, pick a file for
 * the caller, switch libraries, re-sort, and delete ticked rows. Without a mount_id extra the
 * screen first fetches the libraries and shows the first one; with one it loads the named folder
 * directly. File lists arrive through the FileListManager.FileDataListener callbacks, a stored
 * copy first and then the server's. Each is posted to the main thread and shown only if it still
 * matches mCloudMountId and mFullPath. Deleting is a chain: DeleteDialogListener sends one batch
 * request, DeleteDataListener checks the answer, and DeleteLocalCopiesTask removes cached copies
 * in the background before the list reloads.
 */
package cn.drasato.woxue.teacher.activity.yunpan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.YunpanAllFileAdapter;
import cn.drasato.woxue.teacher.adapter.YunpanLibAdapter;
import cn.drasato.woxue.teacher.bean.FileListBean;
import cn.drasato.woxue.teacher.utils.SDUtil;
import cn.drasato.woxue.teacher.view.PopwindowVIew;
import cn.drasato.woxue.teacher.yunpan.YunPanUtils;

import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.UtilDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.io.File;
import java.util.ArrayList;

/**
 * The teacher's cloud drive: the files of a library, or of the folder the caller names, sorted by
 * name or date as YunpanAllFileAdapter sorts them. Opened on a library list, the title switches
 * libraries (YunpanLibAdapter). A folder opens in another YunpanActivity. With isGetPicFromYunPan
 * the tick of a file returns it to the caller ("filedata", through the adapter), also from a
 * folder opened here. "Select" lets the teacher tick rows and delete them after a confirm
 * (DeleteDialogListener); a row's drop-down offers its share link.
 *
 * <p>Extras: isGetPicFromYunPan (boolean); for a folder: filename, fullpath, mount_id (int),
 * mount_property_data (PropertyData), ent_id (int) and isDirFromCircleFriend (a folder shared in the
 * class circle, whose rows have neither tick nor drop-down).
 */
public class YunpanActivity extends Activity implements YunpanAllFileAdapter.FileListItemListener,
        FileListManager.FileDataListener {

    /**
     * True while a folder shared in the class circle is shown (read by YunpanAllFileAdapter).
     */
    public static boolean isDirFromCircleFriend;

    /**
     * Request code of a subfolder screen; onActivityResult forwards an OK result only for this
     * code.
     */
    private static final int REQUEST_FOLDER = 1;

    /**
     * The delete request under way.
     */
    AsyncTask mDeleteHttpTask;
    /**
     * The library shown.
     */
    int mCloudMountId;

    /**
     * The folder shown: "" for the library's root.
     */
    private String mFullPath = "";
    /**
     * Passed to the adapter and to every folder opened from here, so pick mode reaches nested
     * screens.
     */
    private boolean mIsGetPicFromYunPan;
    /**
     * Property data and enterprise id of the shown library, set from the extras or by showLibrary;
     * this class only forwards them to subfolder screens.
     */
    private PropertyData mPropertyData;
    private int mEntId;
    /**
     * Toggled by switchSort; kept so that showFiles sorts each newly loaded list the same way.
     */
    private int mSortType = YunpanAllFileAdapter.FILE_SORT_TYPE_FILENAME;
    /**
     * While true, rows tick instead of opening; change it only through setSelecting, which also
     * updates the button and the choices.
     */
    private boolean mSelecting;
    /**
     * Libraries from the last successful getAllLib; stays empty on a folder screen, so
     * showLibraries does nothing there.
     */
    private ArrayList<CompareMount> mMounts = new ArrayList<CompareMount>();
    /**
     * The adapter was built with this instance, so showFiles refills it rather than replacing it;
     * list-view positions index into it.
     */
    private final ArrayList<FileData> mFileList = new ArrayList<FileData>();
    /**
     * File callbacks post here because they come on another thread; onDestroy clears the pending
     * posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView mTitleTv;
    private TextView mSortTv;
    private TextView mSelectTv;
    private TextView mEmptyTv;
    private View mProgress;
    private ListView mListView;
    private Button mDeleteBtn;
    private YunpanAllFileAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunpan);
        Intent intent = getIntent();
        mIsGetPicFromYunPan = intent.getBooleanExtra("isGetPicFromYunPan", false);
        isDirFromCircleFriend = intent.getBooleanExtra("isDirFromCircleFriend", false);

        mTitleTv = (TextView) findViewById(R.id.yunpan_title_tv);
        mSortTv = (TextView) findViewById(R.id.yunpan_sort_tv);
        mSelectTv = (TextView) findViewById(R.id.yunpan_select_tv);
        mEmptyTv = (TextView) findViewById(R.id.yunpan_empty_tv);
        mProgress = findViewById(R.id.yunpan_progress);
        mListView = (ListView) findViewById(R.id.yunpan_file_lv);
        mDeleteBtn = (Button) findViewById(R.id.yunpan_delete_btn);
        // Rows ticked for deleting are the list's checked rows.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        findViewById(R.id.yunpan_back_iv).setOnClickListener(v -> finish());
        mTitleTv.setOnClickListener(v -> showLibraries());
        mSortTv.setOnClickListener(v -> switchSort());
        mSelectTv.setOnClickListener(v -> setSelecting(!mSelecting));
        mDeleteBtn.setOnClickListener(this::confirmDelete);
        // A folder shared in the class circle is only looked at.
        mSelectTv.setVisibility(isDirFromCircleFriend ? View.GONE : View.VISIBLE);

        // A folder screen, opened by openFolder or a caller: the library comes from the extras,
        // and a missing fullpath means the library's root.
        if (intent.hasExtra("mount_id")) {
            mCloudMountId = intent.getIntExtra("mount_id", 0);
            mFullPath = intent.getStringExtra("fullpath") != null ? intent.getStringExtra("fullpath") : "";
            mPropertyData = intent.getParcelableExtra("mount_property_data");
            mEntId = intent.getIntExtra("ent_id", 0);
            mTitleTv.setText(intent.getStringExtra("filename"));
            // mCloudMountId and mFullPath must be set before this, because the answer is matched
            // against them.
            loadFiles();
        } else {
            // A library screen: the title and files follow once the libraries arrive.
            loadLibraries();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared by all YunpanActivity screens: the one in front decides.
        isDirFromCircleFriend = getIntent().getBooleanExtra("isDirFromCircleFriend", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops posted list updates so none touch the views after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A file picked in a folder goes on to this screen's caller.
        if (requestCode == REQUEST_FOLDER && resultCode == RESULT_OK) {
            // The data carries the file the nested screen picked; forwarding it and finishing
            // unwinds each level, so a pick two folders deep finishes both folder screens and
            // reaches the original caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // ---- libraries ----------------------------------------------------------------------------

    private void loadLibraries() {
        mProgress.setVisibility(View.VISIBLE);
        YunPanUtils.getInstance().getAllLib((apiId, obj, errorId) -> {
            // The answer may come after the screen has closed; it is then ignored.
            if (isFinishing()) {
                return;
            }
            mProgress.setVisibility(View.GONE);
            if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                return;
            }
            CompareMountList mountList = (CompareMountList) obj;
            if (mountList == null) {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            } else if (mountList.getCode() != 200) {
                UtilDialog.showNormalToast(mountList.getErrorMsg());
            } else if (mountList.getList().isEmpty()) {
                mEmptyTv.setText(R.string.yunpan_no_library);
                mEmptyTv.setVisibility(View.VISIBLE);
            } else {
                mMounts = mountList.getList();
                // The first library in the server's order opens; with three libraries, the other
                // two are reachable from the title's pop-up.
                showLibrary(mMounts.get(0));
            }
        });
    }

    private void showLibrary(CompareMount mount) {
        mCloudMountId = mount.getMountId();
        mPropertyData = mount.getPropertyData();
        mEntId = mount.getEntId();
        // Each library opens at its root, and selection ends so that ticks from the old list do
        // not carry over.
        mFullPath = "";
        mTitleTv.setText(mount.getOrgName());
        setSelecting(false);
        loadFiles();
    }

    /**
     * The switch pop-up under the title, with the shown library marked.
     */
    private void showLibraries() {
        if (mMounts.isEmpty()) {
            return;
        }
        ArrayList<Object> libraries = new ArrayList<Object>();
        for (CompareMount mount : mMounts) {
            FileListBean bean = new FileListBean();
            bean.setFileName(mount.getOrgName());
            // The shown library is found by comparing mount ids.
            bean.setChecked(mount.getMountId() == mCloudMountId);
            libraries.add(bean);
        }
        PopwindowVIew popup = new PopwindowVIew(this, libraries,
                (file, position) -> showLibrary(mMounts.get(position)), new YunpanLibAdapter(libraries));
        popup.showAsDropDown(mTitleTv);
    }

    // ---- files --------------------------------------------------------------------------------

    private void loadFiles() {
        mProgress.setVisibility(View.VISIBLE);
        // The answer comes back through this class's FileDataListener methods below.
        YunPanUtils.getInstance().getFileListByLibId(getApplicationContext(), mFullPath, mCloudMountId, 0, this);
    }

    /**
     * The files again after a delete (DeleteLocalCopiesTask).
     */
    void onFilesDeleted() {
        // Selection ends first so that the old checked positions do not mark rows of the reloaded
        // list.
        setSelecting(false);
        loadFiles();
    }

    private void showFiles(ArrayList<FileData> fileList) {
        mProgress.setVisibility(View.GONE);
        // Checked positions refer to the old rows, so they are cleared before the list changes.
        mListView.clearChoices();
        mFileList.clear();
        mFileList.addAll(fileList);
        // The adapter is made once with the current sort order; later lists reuse it and are
        // sorted explicitly by sortList.
        if (mAdapter == null) {
            mAdapter = new YunpanAllFileAdapter(this, mFileList, mListView, this, mSortType, mIsGetPicFromYunPan);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.sortList(mSortType);
            mAdapter.notifyDataSetChanged();
        }
        // The text is reset each time because loadLibraries may have left the no-library text in
        // this view.
        mEmptyTv.setText(R.string.empty_folder);
        mEmptyTv.setVisibility(mFileList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A list belongs to the shown folder when its first entry lies there (an empty one always does).
     */
    private boolean isOfShownFolder(ArrayList<FileData> fileList, int mountId) {
        // A list fetched for another library is rejected even if its path matches.
        if (mountId != mCloudMountId) {
            return false;
        }
        if (fileList == null || fileList.isEmpty()) {
            return true;
        }
        // Example: with mFullPath "/math/unit1/" and a first entry "math/unit1/a.ppt", the parent
        // is "math/unit1", both sides trim to "math/unit1", and the list is kept. An entry "a.ppt"
        // has no slash, so its parent is "", which matches the root.
        String path = trim(fileList.get(0).getFullpath());
        return trim(path.lastIndexOf('/') < 0 ? "" : path.substring(0, path.lastIndexOf('/'))).equals(trim(mFullPath));
    }

    private static String trim(String path) {
        // Strips only leading and trailing slashes, for example "//a/b/" becomes "a/b"; inner
        // slashes stay, and null becomes "".
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void switchSort() {
        // Only two orders exist, so each tap flips between name and date.
        mSortType = mSortType == YunpanAllFileAdapter.FILE_SORT_TYPE_FILENAME
                ? YunpanAllFileAdapter.FILE_SORT_TYPE_DATELINE : YunpanAllFileAdapter.FILE_SORT_TYPE_FILENAME;
        mSortTv.setText(mSortType == YunpanAllFileAdapter.FILE_SORT_TYPE_FILENAME
                ? R.string.yunpan_sort_by_name : R.string.yunpan_sort_by_date);
        if (mAdapter != null) {
            // Sorting moves rows under the checked positions, so the choices are cleared first.
            mListView.clearChoices();
            mAdapter.sortList(mSortType);
            mAdapter.notifyDataSetChanged();
        }
    }

    // FileListManager answers on its own thread (onLongTimeRequest on the main thread).

    @Override
    public void onReceiveDataBaseData(ArrayList<FileData> fileList) {
        // The library id is captured on the callback thread and compared on the main thread, so a
        // list that arrives after a library switch is dropped.
        final int mountId = mCloudMountId;
        mHandler.post(() -> {
            // The stored copy is shown until the server's list comes; none stored means wait.
            if (fileList != null && !fileList.isEmpty() && isOfShownFolder(fileList, mountId)) {
                showFiles(fileList);
            }
        });
    }

    @Override
    public void onReceiveHttpData(ArrayList<FileData> fileList, String parentPath, int mountId) {
        mHandler.post(() -> {
            // The server's answer names its folder by parentPath and mountId, compared after
            // trimming slashes, so "/a/" matches "a". A late answer for a folder or library
            // already left is dropped.
            if (mountId == mCloudMountId && trim(parentPath).equals(trim(mFullPath))) {
                showFiles(fileList);
            }
        });
    }

    @Override
    public void onError(String msg) {
        mHandler.post(() -> {
            // On failure the previous list stays as it was; only the spinner goes.
            mProgress.setVisibility(View.GONE);
            UtilDialog.showNormalToast(msg);
        });
    }

    @Override
    public void onNetUnable() {
        mHandler.post(() -> {
            mProgress.setVisibility(View.GONE);
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        });
    }

    @Override
    public void onLongTimeRequest() {
        mProgress.setVisibility(View.VISIBLE);
    }

    // ---- rows ---------------------------------------------------------------------------------

    /**
     * A row: while selecting it is ticked or unticked; else a folder opens. Its share button gets
     * the file's share link.
     */
    @Override
    public void onItemClick(YunpanAllFileAdapter adapter, View view, int position) {
        // The position indexes mFileList, the list the adapter shows.
        FileData fileData = mFileList.get(position);
        if (view.getId() == R.id.file_item_drop_down_control_share) {
            // This is the utils YunPanUtils, a different class from the imported yunpan one.
            cn.drasato.woxue.teacher.utils.YunPanUtils.getShareLink(fileData, this);
        } else if (view.getId() == R.id.file_item_rl) {
            if (mSelecting) {
                // Toggles the list view's own checked state, which getSelectedFiles reads.
                mListView.setItemChecked(position, !mListView.isItemChecked(position));
            } else if (fileData.getDir() == 1) {
                openFolder(fileData);
            }
        }
    }

    private void openFolder(FileData folder) {
        Intent intent = new Intent(this, YunpanActivity.class);
        intent.putExtra("filename", folder.getFilename());
        intent.putExtra("fullpath", folder.getFullpath());
        // The library data lets the new screen go straight to loadFiles without fetching
        // libraries; the two modes are passed on too.
        intent.putExtra("mount_id", mCloudMountId);
        intent.putExtra("mount_property_data", mPropertyData);
        intent.putExtra("ent_id", mEntId);
        intent.putExtra("isGetPicFromYunPan", mIsGetPicFromYunPan);
        intent.putExtra("isDirFromCircleFriend", isDirFromCircleFriend);
        // Started for a result so that a file picked inside comes back through onActivityResult.
        startActivityForResult(intent, REQUEST_FOLDER);
    }

    // ---- delete -------------------------------------------------------------------------------

    private void setSelecting(boolean selecting) {
        mSelecting = selecting;
        mSelectTv.setText(selecting ? R.string.cancel : R.string.yunpan_select);
        mDeleteBtn.setVisibility(selecting ? View.VISIBLE : View.GONE);
        if (!selecting) {
            // Clearing the choices alone does not redraw ticked rows, so a layout pass is
            // requested.
            mListView.clearChoices();
            mListView.requestLayout();
        }
    }

    private ArrayList<FileData> getSelectedFiles() {
        ArrayList<FileData> selected = new ArrayList<FileData>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // The array keeps false entries for rows that were unticked: with rows 0 and 2 ticked and
        // then 2 unticked, it holds {0:true, 2:false}, and only row 0 is taken. Keys beyond the
        // current list are skipped.
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i) && checked.keyAt(i) < mFileList.size()) {
                selected.add(mFileList.get(checked.keyAt(i)));
            }
        }
        return selected;
    }

    /**
     * Asks before deleting the ticked rows; DeleteDialogListener deletes them.
     */
    private void confirmDelete(View deleteButton) {
        ArrayList<FileData> selected = getSelectedFiles();
        // With nothing ticked, only a toast shows and no dialog opens.
        if (selected.isEmpty()) {
            UtilDialog.showNormalToast(R.string.yunpan_select_nothing);
            return;
        }
        Dialog dialog = CustomAlertDialogCreater.build(this)
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.del_sure))
                .setOnPositiveListener(new DeleteDialogListener(this, selected, deleteButton))
                .setOnNegativeListener(null)
                .create();
        dialog.show();
    }

    static class DeleteDialogListener implements CustomAlertDialogCreater.DialogBtnListener {
        final YunpanActivity activity;
        final ArrayList<FileData> list;
        final View view;

        DeleteDialogListener(final YunpanActivity activity, final ArrayList<FileData> list, final View view) {
            this.activity = activity;
            this.list = list;
            this.view = view;
        }

        @Override
        public void onClick(final Dialog dialog) {
            // The full paths are joined with "|" and the last separator is cut off: "/a.doc" and
            // "/b" give "/a.doc|/b". One request deletes them all in the shown library.
            String s = "";
            for (final FileData fileData : this.list) {
                s = s + fileData.getFullpath() + "|";
            }
            this.activity.mDeleteHttpTask = YKHttpEngine.getInstance().batchDeleteFileAsync(this.activity.mCloudMountId, s.substring(0, s.length() - 1), new DeleteDataListener(this, dialog));
            // The loading dialog is shown only when a request was started, and it is given the
            // task.
            if (this.activity.mDeleteHttpTask != null) {
                UtilDialog.showDialogLoading(this.activity, this.activity.getString(R.string.tip_is_deleting), this.activity.mDeleteHttpTask);
            }
        }
    }

    static class DeleteDataListener implements HttpEngine.DataListener {
        final DeleteDialogListener outer;
        final Dialog dialog;

        DeleteDataListener(final DeleteDialogListener outer, final Dialog dialog) {
            this.outer = outer;
            this.dialog = dialog;
        }

        @Override
        public void onReceivedData(final int apiId, final Object o, final int errorId) {
            // The loading dialog closes on every answer, before any branch.
            UtilDialog.dismissLoadingDialog(outer.activity);
            // Only the batch delete's answer is handled; other ids are ignored.
            if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            }
            else if (apiId == YKHttpEngine.API_ID_BATCH_DELETE) {
                if (o != null) {
                    final ArrayList<FileOperationData> list = (ArrayList<FileOperationData>) o;
                    // The first operation's code decides for the whole batch.
                    if (list.get(0).getCode() == 200) {
                        // Batch delete succeeded on the server; clean up locally in the background
                        DeleteLocalCopiesTask task = new DeleteLocalCopiesTask(this);
                        Void[] params = new Void[0];
                        if (!(task instanceof AsyncTask)) {
                            task.execute(params);
                        } else {
                            NBSAsyncTaskInstrumentation.execute(task, params);
                        }
                        // Skips the error toast below; the task reloads the list when it is done.
                        return;
                    }
                    UtilDialog.showNormalToast(list.get(0).getErrnoMsg());
                }
                else {
                    // A null answer for the batch delete means that the server could not be
                    // reached.
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            }
        }
    }

    /**
     * Runs once the server has deleted the files of DeleteDialogListener: removes their downloaded
     * copies (a folder's files as far as the stored listings know them), then shows the folder again.
     */
    static class DeleteLocalCopiesTask extends AsyncTask<Void, Void, Void> {
        final DeleteDataListener outer;

        DeleteLocalCopiesTask(final DeleteDataListener outer) {
            this.outer = outer;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread over the rows that were ticked when the delete was
            // confirmed.
            for (FileData fileData : outer.outer.list) {
                deleteLocalCopy(fileData, outer.outer.activity.mCloudMountId);
            }
            return null;
        }

        private void deleteLocalCopy(FileData fileData, int mountId) {
            if (fileData.getDir() == 1) {
                // A folder's files are taken from the stored listing and handled recursively, to
                // the depth the folders are nested there.
                for (FileData child : FileDataBaseManager.getInstance().getFilesFromPath(fileData.getFullpath(), mountId, false)) {
                    deleteLocalCopy(child, mountId);
                }
            } else {
                // The cached copy is found by the file's hash and name; a file that was never
                // downloaded is skipped.
                File file = new File(SDUtil.getCacheFilePath(fileData.getFilehash(), fileData.getFilename()));
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            YunpanActivity activity = outer.outer.activity;
            // Runs on the main thread; when the screen is finishing, the toast and the reload are
            // skipped.
            if (!activity.isFinishing()) {
                UtilDialog.showSuccessToast(activity.getString(R.string.delete));
                activity.onFilesDeleted();
            }
        }
    }
}
