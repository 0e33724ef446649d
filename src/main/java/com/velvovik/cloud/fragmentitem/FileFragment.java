package com.velvovik.cloud.fragmentitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.FileListAdapter;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

/**
 * The file list of one library: the folder's files and folders, first as stored locally, then as
 * the server lists them (FileListManager). Tapping a folder opens it; goUp returns to the parent.
 * Arguments: "mount_id" and "fullpath" (the folder to show first, "" for the library's root).
 */
public class FileFragment extends Fragment implements FileListManager.FileDataListener,
        AdapterView.OnItemClickListener {

    private static final String ARG_MOUNT_ID = "mount_id";
    private static final String ARG_FULLPATH = "fullpath";

    private int mCloudMountId;
    /**
     * The folder shown: "" for the root, else its path with a trailing "/", e.g. "a/b/".
     */
    private String mFullPath;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FileListAdapter mCloudFileAdapter;
    private ProgressBar mProgressBar;

    public static FileFragment newInstance(int mountId, String fullPath) {
        FileFragment fragment = new FileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MOUNT_ID, mountId);
        args.putString(ARG_FULLPATH, fullPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCloudMountId = getArguments().getInt(ARG_MOUNT_ID);
        mFullPath = folderPath(getArguments().getString(ARG_FULLPATH));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_fragment_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.file_fragment_list);
        listView.setEmptyView(view.findViewById(R.id.file_fragment_empty_tv));
        mProgressBar = (ProgressBar) view.findViewById(R.id.file_fragment_progress);
        mCloudFileAdapter = new FileListAdapter(inflater.getContext(), null, listView, null, null);
        listView.setAdapter(mCloudFileAdapter);
        listView.setOnItemClickListener(this);
        loadFolder();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FileListManager.getInstance().cancelFileTask();
        mHandler.removeCallbacksAndMessages(null);
    }

    public int getMountId() {
        return mCloudMountId;
    }

    /**
     * The folder shown, "" for the root or "a/b/".
     */
    public String getFullPath() {
        return mFullPath;
    }

    /**
     * Shows another folder of this library ("" for the root).
     */
    public void openFolder(String fullPath) {
        mFullPath = folderPath(fullPath);
        mCloudFileAdapter.setList(new ArrayList<FileData>());
        mCloudFileAdapter.notifyDataSetChanged();
        loadFolder();
    }

    /**
     * Opens the parent folder; false when the root is shown.
     */
    public boolean goUp() {
        if (mFullPath.length() == 0) {
            return false;
        }
        openFolder(Util.getParentPath(mFullPath));
        return true;
    }

    private void loadFolder() {
        FileListManager.getInstance().getFileListData(getActivity().getApplicationContext(), mFullPath,
                mCloudMountId, 0, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileData fileData = (FileData) mCloudFileAdapter.getItem(position);
        if (fileData.getDir() == 1) {
            openFolder(fileData.getFullpath());
        }
    }

    // FileListManager calls these on its worker thread (onLongTimeRequest on the main thread).

    @Override
    public void onReceiveDataBaseData(final ArrayList<FileData> fileList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isOfShownFolder(fileList)) {
                    mProgressBar.setVisibility(View.GONE);
                    mCloudFileAdapter.setList(fileList);
                    mCloudFileAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onReceiveHttpData(final ArrayList<FileData> fileList, final String parentPath, final int mountId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A late answer for a folder that is no longer shown is dropped.
                if (isAdded() && mountId == mCloudMountId && folderPath(parentPath).equals(mFullPath)) {
                    mProgressBar.setVisibility(View.GONE);
                    mCloudFileAdapter.setList(fileList);
                    mCloudFileAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onError(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    UtilDialog.showNormalToast(msg);
                }
            }
        });
    }

    @Override
    public void onNetUnable() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }
            }
        });
    }

    @Override
    public void onLongTimeRequest() {
        if (isAdded()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored rows carry no folder, so a list is taken as the shown folder's when its first
     * entry lies in that folder (an empty list always is).
     */
    private boolean isOfShownFolder(ArrayList<FileData> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return true;
        }
        return folderPath(Util.getParentPath(fileList.get(0).getFullpath())).equals(mFullPath);
    }

    /**
     * "" stays "", "a/b" and "/a/b/" become "a/b/".
     */
    private static String folderPath(String path) {
        if (path == null) {
            return "";
        }
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.length() == 0 ? "" : trimmed + "/";
    }
}
