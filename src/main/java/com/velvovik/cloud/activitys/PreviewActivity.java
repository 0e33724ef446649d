/*
 * Reads the file from the intent, optionally sets up the open button and a download receiver, then
 * fetches the preview address off the main thread and loads its first entry into the web view. The
 * address task and the receiver both live from onCreate to onDestroy, where the task is cancelled
 * and the receiver is unregistered if it was registered. ACTION_DOWNLOAD broadcasts caught while
 * the screen is open go to HandleFileDialogManger together with this screen.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.broadcast.NetReceiver;
import com.velvovik.library.data.FileData;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.UtilDialog;

/**
 * Shows a document ("filedata", the version its hid names) in a web view, from the address the
 * server gives for it. With "file_read" the user may also open it in another app (downloaded
 * first); without, it can only be looked at.
 */
public class PreviewActivity extends BaseActionBarActivity implements View.OnClickListener {

    private FileData mFileData;
    private WebView mWebView;
    private AsyncTask<Void, Void, String[]> mUrlTask;
    private NetReceiver mNetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_layout);
        // The "filedata" extra must be present: the next line calls getFilename on it, and a
        // missing extra fails right there.
        mFileData = getIntent().getParcelableExtra("filedata");
        setTitle(mFileData.getFilename());
        mWebView = (WebView) findViewById(R.id.preview_webview);
        View openBtn = findViewById(R.id.preview_open_btn);
        // Without file_read no receiver is created, which is why onDestroy checks mNetReceiver for
        // null before unregistering.
        if (getIntent().getBooleanExtra("file_read", false)) {
            openBtn.setOnClickListener(this);
            mNetReceiver = new NetReceiver() {
                @Override
                public void onReceiverDownload(Intent intent) {
                    HandleFileDialogManger.getInstance().receiveDownloadData(intent, PreviewActivity.this);
                }
            };
            registerReceiver(mNetReceiver, new IntentFilter(UIConstant.ACTION_DOWNLOAD));
        } else {
            openBtn.setVisibility(View.GONE);
        }

        mUrlTask = new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                // Runs on a background thread because it asks the server. The mount id, fullpath
                // and hid together pick the file and its version.
                return HttpEngine.getInstance().getDownloadFileUrlByPath(mFileData.getMountId(), mFileData.getFullpath(),
                        mFileData.getHid());
            }

            @Override
            protected void onPostExecute(String[] urls) {
                // A null result and an empty array both mean no address. When several addresses
                // come back, only the first is shown.
                if (urls == null || urls.length == 0) {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                } else {
                    mWebView.loadUrl(urls[0]);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Hands the file to HandleFileDialogManger with this screen as the context.
        HandleFileDialogManger.getInstance().handle(this, mFileData, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so no address is loaded into the web view of
        // a destroyed screen.
        mUrlTask.cancel(true);
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
    }
}
