/*
 * Loads a folder listing in two stages on a background thread. First come the cached rows from the
 * local file database. Then, when the network is up, a fresh listing comes from the server; it is
 * saved into the database before being handed over. Callbacks to the FileDataListener run on the
 * worker thread, except onLongTimeRequest, which the main-thread handler delivers if the cached
 * stage has not finished within 90 ms. One manager serves all callers, and mListener keeps only
 * the latest listener, so that delayed notice goes to whoever asked last.
 */
package com.velvovik.cloud.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

public class FileListManager {

    private static FileListManager mInstance = null;
    /**
     * Separate thread slots let file-screen loads and other loads be cancelled independently. A
     * new request overwrites its slot without stopping the thread already in it.
     */
    private Thread mFolderTask;
    private Thread mFileTask;

    public interface FileDataListener {
        void onReceiveDataBaseData(ArrayList<FileData> fileList);

        void onReceiveHttpData(ArrayList<FileData> fileList, String parentPath, int mountId);

        void onError(String msg);

        void onNetUnable();

        void onLongTimeRequest();
    }

    private static final int LONG_TIME_REQUEST = 0x001;
    /**
     * Delay in milliseconds, as sendEmptyMessageDelayed takes it.
     */
    private static final int LONG_TIME_PERIOD = 90;

    private FileDataListener mListener;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LONG_TIME_REQUEST:
                    // Goes to the listener stored by the latest request, not necessarily the one
                    // whose request posted this message.
                    mListener.onLongTimeRequest();
                    break;
            }

        }

    };


    public synchronized static FileListManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileListManager();
        }
        return mInstance;
    }

    public void getFileListData(final Context context, final String fullPath, final int mountId, final int dir,
                                final FileDataListener listener) {
        mListener = listener;
        // Posted before the thread starts. removeDelayMessage runs right after the cached data is
        // delivered and cancels it, so the notice fires only when the database read is slow.
        mHandler.sendEmptyMessageDelayed(LONG_TIME_REQUEST, LONG_TIME_PERIOD);

        // A FileFragment caller always gets files and folders and ignores dir. Other callers get
        // only folders when dir is 1.
        if (listener instanceof FileFragment) {
            mFileTask = new Thread() {
                @Override
                public void run() {
                    FileDataBaseManager fileManager = FileDataBaseManager.getInstance();
                    ArrayList<FileData> data = fileManager.getFilesFromPath(fullPath, mountId, true);
                    listener.onReceiveDataBaseData(data);
                    removeDelayMessage();
                    // Without network, the cached result is all the caller gets, followed by
                    // onNetUnable.
                    if(Util.isNetworkAvailableEx()) {
                        FileListData dataManager = YKHttpEngine.getInstance().getFileListSync(context, mountId, fullPath);
                        if (dataManager != null) {
                            if (dataManager.getCode() == 200) {
                                ArrayList<FileData> list = dataManager.getFileList();
                                // The server list is stored under the returned parent path before
                                // the caller is told, so the next cached read already contains it.
                                fileManager.addFileList(list, mountId, dataManager.getParentPath());
                                listener.onReceiveHttpData(list, dataManager.getParentPath(), dataManager.getMountId());
                            } else {
                                listener.onError(dataManager.getErrorMsg());
                            }
                        } else {
                            // A null result from getFileListSync counts as a connection failure
                            // and is reported with a localized message.
                            listener.onError(context.getString(R.string.tip_connect_server_failed));
                        }
                    }else{
                        listener.onNetUnable();
                    }
                }
            };
            mFileTask.start();
        } else {
            mFolderTask = new Thread() {
                @Override
                public void run() {
                    FileDataBaseManager fileManager = FileDataBaseManager.getInstance();

                    ArrayList<FileData> data;
                    if (dir == 1) {
                        data = fileManager.getFolderFromPath(fullPath, mountId);
                    } else {
                        data = fileManager.getFilesFromPath(fullPath, mountId, true);
                    }
                    listener.onReceiveDataBaseData(data);
                    removeDelayMessage();
                    if(Util.isNetworkAvailableEx()) {
                        FileListData dataManager = YKHttpEngine.getInstance().getFileListSync(context, mountId, fullPath);
                        if (dataManager != null) {
                            if (dataManager.getCode() == 200) {
                                ArrayList<FileData> list = dataManager.getFileList();
                                fileManager.addFileList(list, mountId, dataManager.getParentPath());
                                ArrayList<FileData> newData;
                                // The database is read again after saving, so the callback gets
                                // the same dir filtering as the cached stage rather than the raw
                                // server list.
                                if (dir == 1) {
                                    newData = FileDataBaseManager.getInstance().getFolderFromPath(fullPath, mountId);
                                } else {
                                    newData = FileDataBaseManager.getInstance().getFilesFromPath(fullPath, mountId, true);
                                }
                                listener.onReceiveHttpData(newData, dataManager.getParentPath(), dataManager.getMountId());
                            } else {
                                listener.onError(dataManager.getErrorMsg());
                            }
                        } else {
                            listener.onError(context.getString(R.string.tip_connect_server_failed));
                        }
                    }else{
                        listener.onNetUnable();
                    }
                }
            };
            mFolderTask.start();
        }
    }

    /**
     * interrupt sets the thread's interrupt flag and wakes it only from interruptible blocking
     * calls. The slot is then cleared and any pending slow-load notice is removed.
     */
    public void cancelFileTask(){
        if(mFileTask != null){
            mFileTask.interrupt();
            mFileTask = null;
        }
        removeDelayMessage();
    }

    public void cancelFolderTask(){
        if(mFolderTask != null){
            mFolderTask.interrupt();
            mFolderTask = null;
        }
        removeDelayMessage();
    }

    public void removeDelayMessage() {
        mHandler.removeMessages(LONG_TIME_REQUEST);
    }

}
