/*
 * Shows the version history of one file and lets the user open or restore a chosen version.
 * onCreate reads the file and the mount permission data from the launching intent, starts the
 * history request and registers a receiver for connectivity and download broadcasts.
 * onReceivedData fills the list when the history reply arrives, and after a successful revert it
 * requests the history again. Tapping a row opens a bottom menu whose view and revert actions
 * first check read, preview or write rights. mTask holds the latest request so onDestroy can
 * cancel it.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.HistoryAdapter;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.broadcast.NetReceiver;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.HistoryData;
import com.velvovik.library.data.HistoryDataList;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.views.ActionItem;
import com.velvovik.library.views.QuickAction;

import java.util.ArrayList;

public class HistoryActivity extends BaseActionBarActivity implements HttpEngine.DataListener, AdapterView.OnItemClickListener {

    /**
     * History rows given to the adapter. This stays null until the first successful history reply,
     * and it becomes an empty list when that reply carries no list.
     */
    private ArrayList<HistoryData> mList;
    /**
     * Derived from the mount id in onCreate. A positive value makes the permission checks prefer
     * the file's own permission data.
     */
    private int mEntId;
    private int mMoundId;
    private String mFileName;
    private String mFullPath;
    private AsyncTask mTask;
    /**
     * Set only when mEntId is positive, so it may stay null. The checks then fall back to
     * mMountPropertyData.
     */
    private PropertyData mFilePropertyData;
    /**
     * Read from the "mount_property_data" extra. The permission checks dereference it without a
     * null check whenever the file's data is not chosen.
     */
    private PropertyData mMountPropertyData;
    private NetReceiver mNetReceiver;

    /**
     * 注册网络变化与下载广播监听
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(UIConstant.ACTION_DOWNLOAD);

        // On a connectivity change, a "com.velvovik.cloud.action_net" broadcast is sent again only
        // when the network is usable. Download broadcasts go to HandleFileDialogManger with this
        // activity as the context.
        this.mNetReceiver = new NetReceiver() {
            @Override
            public void onReceiverConnect(Intent intent) {
                if (Util.isNetworkAvailableEx()) {
                    Intent netIntent = new Intent("com.velvovik.cloud.action_net");
                    sendBroadcast(netIntent);
                }
            }

            @Override
            public void onReceiverDownload(Intent intent) {
                super.onReceiverDownload(intent);
                HandleFileDialogManger.getInstance().receiveDownloadData(intent, HistoryActivity.this);
            }
        };

        // Registered at the end of onCreate and paired with unregisterScreenReceiver in onDestroy.
        this.registerReceiver(mNetReceiver, filter);
    }

    /**
     * 注销网络变化与下载广播监听
     */
    private void unregisterScreenReceiver() {
        // The null check and the reset make a second call do nothing.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableProgress();
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_histroy);
        setContentView(R.layout.history_item_view);

        final Intent intent = getIntent();
        // fileData is dereferenced at once, so the "filedata" extra is required.
        FileData fileData = intent.getParcelableExtra("filedata");
        mMoundId = fileData.getMountId();
        mFullPath = fileData.getFullpath();
        mFileName = fileData.getFilename();
        this.mMountPropertyData = intent.getParcelableExtra("mount_property_data");

        mEntId = CompareMananger.getEntIdFromMountId(mMoundId);

        // For a mount with no positive ent id, mFilePropertyData is left null and the mount-level
        // rights apply.
        if (mEntId > 0) {
            mFilePropertyData = fileData.getPermissionPropertyData();
        }

        // The progress indicator stays up until onReceivedData hides it for a history reply or a
        // disconnect.
        setProgressVisible(true);
        // This activity is the listener, so the reply comes back through onReceivedData with type
        // API_ID_FILE_HISTORY.
        mTask = YKHttpEngine.getInstance().getHistory(HistoryActivity.this, this, mMoundId, mFullPath);

        this.registerScreenReceiver();
    }

    /**
     * Runs on every successful history reply, including the one that follows a revert. Each run
     * builds a new adapter over the current mList and replaces the generic title with the file
     * name.
     */
    private void setUpView() {
        setTitle(mFileName);
        ListView listView = (ListView) findViewById(R.id.list);
        HistoryAdapter adapter = new HistoryAdapter(this, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Cancels whichever request mTask last held, whether a history fetch or a revert.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            mTask.cancel(true);
        }
        unregisterScreenReceiver();
    }

    @Override
    public void onReceivedData(int type, Object obj, int errorCode) {
        // Runs before any other check, so the loading dialog from a revert closes whatever the
        // reply is.
        UtilDialog.dismissLoadingDialog(this);

        // Checked before the type, so a disconnect ends either request without further handling.
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            setProgressVisible(false);
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        if (type == YKHttpEngine.API_ID_FILE_HISTORY) {

            setProgressVisible(false);

            if (obj != null) {
                HistoryDataList historyDataList = (HistoryDataList) obj;

                if (historyDataList.getCode() == 200) {
                    ArrayList<HistoryData> list = historyDataList.getHistoryList();

                    // A missing list becomes an empty one, so the adapter always gets a non-null
                    // list.
                    if (list == null) {
                        mList = new ArrayList<HistoryData>();
                    } else {
                        mList = list;
                    }

                    setUpView();
                } else {
                    UtilDialog.showNormalToast(historyDataList.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (type == YKHttpEngine.API_ID_REVERT) {
            // A successful revert shows the progress indicator again and fetches the history anew,
            // so the list shows the restored version.
            if (obj != null) {
                final BaseData baseData = (BaseData) obj;
                if (baseData.getCode() == 200) {
                    setProgressVisible(true);
                    mTask = YKHttpEngine.getInstance().getHistory(HistoryActivity.this, HistoryActivity.this, mMoundId, mFullPath);
                } else {
                    UtilDialog.showNormalToast(baseData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // The menu is built anew on each tap. View and revert carry action id 0 and cancel carries
        // 1, so the listener ignores cancel. pos follows the order of adding: 0 is view and 1 is
        // revert.
        QuickAction quickAction = new QuickAction(this, R.layout.bottom_slide_menu);
        ActionItem cancelAction = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
        ActionItem viewFileAction = new ActionItem(0, getString(R.string.view_file), R.layout.bottom_sliding_btn);
        ActionItem revertAction = new ActionItem(0, getString(R.string.revert), R.layout.bottom_sliding_btn);

        viewFileAction.setBackgroudTyp(2);
        revertAction.setBackgroudTyp(4);

        quickAction.addActionItem(viewFileAction);
        quickAction.addActionItem(revertAction);
        quickAction.addActionItem(cancelAction);
        quickAction.setShowCover(true);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == 0) {
                    // The row is looked up when the menu action is chosen, using the position
                    // captured from the tap.
                    HistoryData data = (HistoryData) parent.getItemAtPosition(position);
                    switch (pos) {
                        case 0:
                            if (data != null) {
                                boolean isFileRead = true;
                                boolean isFilePreview = true;

                                // Uses the file's own rights when the mount has a positive ent id
                                // and those rights were supplied, and the mount's rights
                                // otherwise.
                                if (mEntId > 0 && mFilePropertyData != null) {
                                    if (!mFilePropertyData.isFileRead()) {
                                        isFileRead = false;
                                    }

                                    if (!mFilePropertyData.isFilePreview()) {
                                        isFilePreview = false;
                                    }
                                } else {
                                    if (!mMountPropertyData.isFileRead()) {
                                        isFileRead = false;
                                    }

                                    if (!mMountPropertyData.isFilePreview()) {
                                        isFilePreview = false;
                                    }
                                }

                                // Viewing is refused only when both rights are denied. For
                                // example, read false and preview true still goes on to the
                                // preview branches.
                                if (!(isFileRead || isFilePreview)) {
                                    UtilDialog.showNoRightToast(getString(R.string.view_this_file));
                                    return;
                                }

                                // Copies the history row into a FileData so the viewers receive
                                // that version, identified by its hid, rather than the current
                                // file.
                                FileData fileData = new FileData();
                                fileData.setFullpath(data.getFullPath());
                                fileData.setFilehash(data.getFilehash());
                                fileData.setFilesize(data.getFileSize());
                                fileData.setFilehash(data.getFilehash());
                                fileData.setLastMemberName(data.getMemberName());
                                fileData.setDateline(data.getDateline());
                                fileData.setMountId(data.getMountId());
                                fileData.setFilename(data.getFilename());
                                fileData.setDir(data.getDir());
                                fileData.setHid(data.getHid());

                                // Order of choice: image files open in the gallery, previewable
                                // files open in PreviewActivity with the read flag, and other
                                // files are downloaded and opened only with read rights. A
                                // non-image, non-previewable file with only preview rights gets
                                // the unsupported toast.
                                if (UtilFile.isImageFile(fileData.getFilename())) {
                                    // 图片预览
                                    final Intent intent = new Intent(HistoryActivity.this, GalleryUrlActivity.class);
                                    intent.putExtra("gallery_mode", 0);
                                    intent.putExtra("mount_id", fileData.getMountId());
                                    intent.putExtra("uuidhash", fileData.getUuidHash());
                                    intent.putExtra("filehash", fileData.getFilehash());
                                    intent.putExtra("filename", fileData.getFilename());
                                    intent.putExtra("fullpath", fileData.getFullpath());
                                    intent.putExtra("filesize", fileData.getFilesize());
                                    intent.putExtra("last_member_name", fileData.getLastMemberName());
                                    intent.putExtra("dateline", fileData.getDateline());

                                    intent.putExtra("mount_property_data", mMountPropertyData);
                                    intent.putExtra("ent_id", mEntId);
                                    startActivity(intent);
                                } else if (UtilFile.isPreviewFile(fileData.getFilename())) {
                                    // 文档预览
                                    final Intent intent = new Intent(HistoryActivity.this, PreviewActivity.class);
                                    intent.putExtra("filedata", fileData);
                                    intent.putExtra("file_read", isFileRead);
                                    startActivity(intent);
                                } else if (isFileRead) {
                                    HandleFileDialogManger.getInstance().handle(HistoryActivity.this, fileData, 0);
                                    // 其他文档下载打开
                                } else {
                                    UtilDialog.showNormalToast(R.string.unsupported_to_preview);
                                }
                            }

                            break;
                        case 1:
                            // Write rights come from the same source as in the view case. The
                            // revert then uses the row's mount id and hid, with this activity's
                            // mFullPath.
                            PropertyData propertyData = mEntId > 0 && mFilePropertyData != null ? mFilePropertyData : mMountPropertyData;
                            if (!propertyData.isFileWrite()) {
                                UtilDialog.showNoRightToast(getString(R.string.revert));
                                return;
                            }
                            // 恢复
                            mTask = YKHttpEngine.getInstance().revert(mFullPath, data.getMountId(), data.getHid(),
                                    HistoryActivity.this);
                            // The loading dialog is bound to the task so it can cancel it. The
                            // dialog is closed when onReceivedData gets the API_ID_REVERT reply.
                            if (mTask != null) {
                                UtilDialog.showDialogLoading(HistoryActivity.this, getString(R.string.sending), mTask);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // The menu is anchored to the activity's content view.
        quickAction.show(getWindow().getDecorView().findViewById(android.R.id.content),null);
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
