/*
 * Shows a cloud-drive file's icon, name and size, and makes sure a local copy exists before
 * opening it with Util.openLocalFile. The copy lives at a cache path built from the file's hash
 * and name. A complete cached copy only brings up the open button; otherwise download starts
 * fetching it straight away. The open button hides during a download and comes back when it ends
 * either way, and tapping it opens an existing copy or downloads again. The running download is
 * cancelled in onDestroy.
 */
package cn.drasato.woxue.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.SDUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvovik.library.data.FileData;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.io.File;

/**
 * A cloud-drive file without a preview page (filedata): its icon, name and size. The file is
 * fetched from downloadUrl into the app's file cache, where the file lists mark it as cached,
 * and then opened in an app that can show it.
 */
public class PreviewOtherActivity extends BaseActivity implements View.OnClickListener {

    private FileData mFileData;
    private String mPath;
    private TextView tvState;
    private TextView tvOpen;
    /**
     * Handle of the running download, kept so onDestroy can cancel it. It is null when no download
     * was started.
     */
    private HttpHandler<File> mHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_preview_other);
    }

    @Override
    protected void initializeView() {
        tvState = $(R.id.tv_file_state);
        tvOpen = $(R.id.tv_file_open);
        tvOpen.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        mFileData = getIntent().getParcelableExtra("filedata");
        TextView title = $(R.id.tv_title_back);
        TextView name = $(R.id.tv_file_name);
        TextView size = $(R.id.tv_file_size);
        ImageView icon = $(R.id.iv_file_icon);
        title.setText(mFileData.getFilename());
        name.setText(mFileData.getFilename());
        size.setText(Util.formatFileSize(this, mFileData.getFilesize()));
        icon.setImageResource(UtilFile.getExtensionIcon(this, mFileData.getFilename()));
        // The same hash and name always give the same path, so a file downloaded once is found on
        // the next visit.
        mPath = SDUtil.getCacheFilePath(mFileData.getFilehash(), mFileData.getFilename());
        // The size is checked too, so a partial copy is downloaded again rather than opened.
        if (SDUtil.isCacheFileExit(mPath, mFileData.getFilesize())) {
            tvOpen.setVisibility(View.VISIBLE);
        } else {
            download();
        }
    }

    @Override
    public void onClick(View v) {
        // Only existence is checked here. After a failed download the file has been deleted, so
        // the tap downloads again.
        if (new File(mPath).exists()) {
            open();
        } else {
            download();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.cancel();
            mHandler = null;
        }
        super.onDestroy();
    }

    private void download() {
        tvOpen.setVisibility(View.GONE);
        // Resume is on and rename is off, so the data lands at exactly mPath, where the cache
        // check looks for it.
        mHandler = new HttpUtils().download(getIntent().getStringExtra("downloadUrl"), mPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                tvState.setText(R.string.hw_file_downloading);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                tvState.setText(getString(R.string.hw_file_downloading) + Util.formatFileSize(PreviewOtherActivity.this, current));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                tvState.setText("");
                tvOpen.setVisibility(View.VISIBLE);
                open();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The partial file is deleted so no incomplete copy is left at the cache path to
                // be opened.
                new File(mPath).delete();
                tvState.setText(R.string.hw_file_failed);
                tvOpen.setVisibility(View.VISIBLE);
            }
        });
    }

    private void open() {
        try {
            Util.openLocalFile(this, mPath, mFileData.getFilename(), 0);
        } catch (FileOperationException e) {
            // A failure to open the file is shown as a toast with the exception's message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
