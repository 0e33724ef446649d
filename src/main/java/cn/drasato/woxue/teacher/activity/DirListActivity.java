/*
 * Lists one cloud-drive folder. onCreate shows the progress and either signs in to the drive or
 * goes straight to start. start lists the given library directly, or fetches all libraries and
 * tries them one by one from the first. FileListManager answers through the FileDataListener
 * methods on its own thread, and each answer is posted to mHandler, so view work and stepping to
 * the next library run on the main thread. Answers for a library no longer being tried are dropped
 * by comparing mount ids, and errors keep whatever list is already shown.
 */
package cn.drasato.woxue.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.DirListAdapter;
import cn.drasato.woxue.teacher.yunpan.YunPanUtils;

import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

/**
 * A cloud-drive folder shared in the class circle or a homework: its folders and files
 * (DirListAdapter); a folder opens in another DirListActivity.
 *
 * <p>Extras: fullpath and filename of the folder; mount_id (int) when its library is known (the
 * folders opened here). Without it the folder is looked for in the teacher's libraries, in their
 * order. With no drive token yet, the teacher is signed in to the drive first (token exchange).
 */
public class DirListActivity extends Activity implements DirListAdapter.FileListItemListener,
        FileListManager.FileDataListener {

    /**
     * An empty string when the extra is missing, never null, so it can go to the file list call as
     * is.
     */
    private String mFullPath;
    /**
     * The library whose listing is awaited. The callbacks compare their mount id with it to drop
     * answers that belong to a library already left.
     */
    private int mMountId;
    /**
     * Filled only when the libraries are fetched. It stays empty when mount_id was given, so
     * onError then has no next library to try.
     */
    private ArrayList<CompareMount> mMounts = new ArrayList<CompareMount>();
    /**
     * The library of mMounts being tried.
     */
    private int mMountIndex;
    private final ArrayList<FileData> mFileList = new ArrayList<FileData>();
    /**
     * Main-thread handler that runs every FileListManager answer; its pending posts are removed in
     * onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView mEmptyTv;
    private View mProgress;
    private DirListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir_list);
        mFullPath = getIntent().getStringExtra("fullpath") != null ? getIntent().getStringExtra("fullpath") : "";
        ((TextView) findViewById(R.id.dir_list_title_tv)).setText(getIntent().getStringExtra("filename"));
        findViewById(R.id.dir_list_back_iv).setOnClickListener(v -> finish());
        mEmptyTv = (TextView) findViewById(R.id.dir_list_empty_tv);
        mProgress = findViewById(R.id.dir_list_progress);
        mAdapter = new DirListAdapter(this, mFileList, this);
        ((ListView) findViewById(R.id.dir_list_lv)).setAdapter(mAdapter);

        mProgress.setVisibility(View.VISIBLE);
        // An empty or missing offline token means the drive session must be set up before anything
        // can be listed.
        if (TextUtils.isEmpty(YKHttpEngine.getInstance().getAccessTokenOffline(this))) {
            signIn();
        } else {
            start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops posted answers that have not run yet, so none of them touches the views of a
        // destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void signIn() {
        YunPanUtils.getInstance().loginYunPan(this, (apiId, obj, errorId) -> {
            // The sign-in answer can arrive after the user has left, so a finishing screen ignores
            // it.
            if (isFinishing()) {
                return;
            }
            OauthData data = (OauthData) obj;
            // Checked in order: no network, then no answer object, then a non-200 code with the
            // server's text, and only then success.
            if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                showError(getString(R.string.tip_net_is_not_available));
            } else if (data == null) {
                showError(getString(R.string.tip_connect_server_failed));
            } else if (data.getCode() != 200) {
                showError(data.getErrorDesc());
            } else {
                start();
            }
        });
    }

    private void start() {
        if (getIntent().hasExtra("mount_id")) {
            // A given library is listed directly and mMounts is left empty.
            mMountId = getIntent().getIntExtra("mount_id", 0);
            loadFiles();
            return;
        }
        YunPanUtils.getInstance().getAllLib((apiId, obj, errorId) -> {
            if (isFinishing()) {
                return;
            }
            CompareMountList mountList = (CompareMountList) obj;
            if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                showError(getString(R.string.tip_net_is_not_available));
            } else if (mountList == null) {
                showError(getString(R.string.tip_connect_server_failed));
            } else if (mountList.getCode() != 200) {
                showError(mountList.getErrorMsg());
            } else if (mountList.getList().isEmpty()) {
                // An account with no libraries can hold no folder, so an error is shown instead of
                // trying.
                showError(getString(R.string.yunpan_no_library));
            } else {
                mMounts = mountList.getList();
                // Libraries are tried in the order the server returned them, starting at index 0.
                tryLibrary(0);
            }
        });
    }

    private void tryLibrary(int index) {
        mMountIndex = index;
        // mMountId is set before loading, so late answers from the library tried before fail the
        // mount id check.
        mMountId = mMounts.get(index).getMountId();
        loadFiles();
    }

    private void loadFiles() {
        // Lists mFullPath in library mMountId. Results come back through this class's
        // FileDataListener methods.
        YunPanUtils.getInstance().getFileListByLibId(getApplicationContext(), mFullPath, mMountId, 0, this);
    }

    private void showFiles(ArrayList<FileData> fileList) {
        mProgress.setVisibility(View.GONE);
        // mFileList is the list the adapter was built with, so it is refilled in place and the
        // adapter notified, rather than replaced.
        mFileList.clear();
        mFileList.addAll(fileList);
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mFileList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showError(String msg) {
        mProgress.setVisibility(View.GONE);
        // An error keeps a list already on screen. The empty text shows only when nothing has been
        // listed.
        mEmptyTv.setVisibility(mFileList.isEmpty() ? View.VISIBLE : View.GONE);
        UtilDialog.showNormalToast(msg);
    }

    // FileListManager answers on its own thread (onLongTimeRequest on the main thread).

    @Override
    public void onReceiveDataBaseData(ArrayList<FileData> fileList) {
        // The mount id is captured when the answer arrives, so a stored list from a library the
        // screen has since moved past is ignored once it runs on the main thread.
        final int mountId = mMountId;
        mHandler.post(() -> {
            // A stored copy is shown until the server's list comes.
            if (fileList != null && !fileList.isEmpty() && mountId == mMountId) {
                showFiles(fileList);
            }
        });
    }

    @Override
    public void onReceiveHttpData(ArrayList<FileData> fileList, String parentPath, int mountId) {
        mHandler.post(() -> {
            // A server list for any library other than the one now tried is dropped. An empty list
            // from the right library is shown and brings up the empty text.
            if (mountId == mMountId) {
                showFiles(fileList);
            }
        });
    }

    /**
     * The folder is not in the library tried: the next one is, if there is one.
     */
    @Override
    public void onError(String msg) {
        mHandler.post(() -> {
            // Example with three libraries: an error on index 0 tries index 1, while on index 2
            // the test 3 < 3 fails and the message is shown. With mount_id given, mMounts is
            // empty, so 1 < 0 fails at once.
            if (mMountIndex + 1 < mMounts.size()) {
                tryLibrary(mMountIndex + 1);
            } else {
                showError(msg);
            }
        });
    }

    @Override
    public void onNetUnable() {
        mHandler.post(() -> showError(getString(R.string.tip_net_is_not_available)));
    }

    @Override
    public void onLongTimeRequest() {
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * A folder opens in another DirListActivity.
     */
    @Override
    public void onItemClick(DirListAdapter fileListAdapter, View view, int position, ArrayList<FileData> fileDataList) {
        FileData fileData = fileDataList.get(position);
        // getDir() == 1 marks a folder. Taps on files do nothing on this screen.
        if (fileData.getDir() == 1) {
            Intent intent = new Intent(this, DirListActivity.class);
            intent.putExtra("fullpath", fileData.getFullpath());
            intent.putExtra("filename", fileData.getFilename());
            // The child gets this library's id, so it lists the folder directly instead of
            // searching every library again.
            intent.putExtra("mount_id", mMountId);
            startActivity(intent);
        }
    }
}
