/*
 * Reports two view types, so the ListView recycles folder_item views only for folders and the back
 * row, and folder_file_item views only for files. Each bind fills the icon and name by kind and
 * sets the activated state from mHighlightItem. It also installs a new click listener that
 * captures that bind's position and passes the tapped root view to the FileListItemListener.
 * setHighlightItemString redraws at once, while setList leaves the redraw to the caller.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.util.ArrayList;

/**
 * The rows of a folder picker: the "back to the parent" row (FileData.createHeadData), folders
 * and, when picking a file, files. A tap is reported with the row's root: R.id.folder_item_ll for
 * the back row and folders, R.id.folder_file_item_ll for files.
 */
public class FolderListAdapter extends BaseAdapter {

    public interface FileListItemListener {
        void onItemClick(FolderListAdapter adapter, View view, int position);
    }

    /**
     * These values must stay between 0 and getViewTypeCount() - 1, as ListView requires of
     * getItemViewType.
     */
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_FILE = 1;

    private final Context mContext;
    private final FileListItemListener mListener;
    private ArrayList<FileData> mList;
    private String mHighlightItem;

    /**
     * listener may be null; taps are then ignored.
     */
    public FolderListAdapter(Context context, ArrayList<FileData> list, FileListItemListener listener, boolean selectMode) {
        mContext = context;
        mList = list != null ? list : new ArrayList<FileData>();
        mListener = listener;
    }

    public void setList(ArrayList<FileData> list) {
        mList = list != null ? list : new ArrayList<FileData>();
    }

    public void clearList() {
        mList = new ArrayList<FileData>();
        notifyDataSetChanged();
    }

    /**
     * Marks the row of this fullpath (the folder just left).
     */
    public void setHighlightItemString(String fullpath) {
        mHighlightItem = fullpath;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FileData data = mList.get(position);
        // The back row counts as a folder even when it is not a directory, so it shares the folder
        // layout.
        return data.isHeader() || data.getDir() == 1 ? TYPE_FOLDER : TYPE_FILE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileData data = mList.get(position);
        boolean isFile = getItemViewType(position) == TYPE_FILE;
        View view = convertView;
        if (view == null) {
            // Inflates only when nothing is recycled. A recycled view already has this row type's
            // layout, because the two types are never mixed.
            view = LayoutInflater.from(mContext).inflate(isFile ? R.layout.folder_file_item : R.layout.folder_item, parent, false);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.folder_item_icon_iv);
        TextView name = (TextView) view.findViewById(R.id.folder_item_name_tv);
        if (data.isHeader()) {
            icon.setImageResource(R.drawable.ic_dir);
            name.setText(R.string.folder_back_to_parent);
        } else if (isFile) {
            icon.setImageResource(UtilFile.getExtensionIcon(mContext, data.getFilename()));
            name.setText(data.getFilename());
            ((TextView) view.findViewById(R.id.folder_item_info_tv)).setText(
                    Util.formatFileSize(mContext, data.getFilesize()) + "  " + Util.formateTime(data.getDateline()));
        } else {
            icon.setImageResource(R.drawable.ic_dir);
            name.setText(data.getFilename());
        }
        // The back row is never marked, even if its fullpath matched.
        view.setActivated(!data.isHeader() && data.getFullpath() != null && data.getFullpath().equals(mHighlightItem));
        // A new listener on each bind, so the captured position belongs to the row shown now and
        // not to the one the recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(FolderListAdapter.this, v, position);
                }
            }
        });
        return view;
    }
}
