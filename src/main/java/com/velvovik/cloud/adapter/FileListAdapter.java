/*
 * Wraps a list of FileData for a ListView and recycles cloud_list_item rows. Each bind sets the
 * icon, name, info and activated state again, so nothing carries over from a recycled row. When
 * both a list view and an ImageFetcher are given, the constructor installs a scroll listener that
 * toggles the fetcher's pause flag; it replaces any scroll listener the list view had. setList
 * swaps the backing list without notifying, so the caller must call notifyDataSetChanged to
 * redraw.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.FileData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.util.ArrayList;

/**
 * Rows of cloud files and folders: icon, name, and size and time (folders: time only). The
 * thumbnail work of imageFetcher pauses while the list flings. highlightPath, when given, marks
 * the row of that fullpath.
 */
public class FileListAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mHighlightPath;
    private ArrayList<FileData> mList;

    public FileListAdapter(Context context, ArrayList<FileData> list, ListView listView, final ImageFetcher imageFetcher,
                           String highlightPath) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getView never see null.
        mList = list != null ? list : new ArrayList<FileData>();
        mHighlightPath = highlightPath;
        // Both are needed; if either is null, the list view keeps its own scroll listener.
        if (listView != null && imageFetcher != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Work pauses only during a fling. Touch scrolling and idle both turn the
                    // pause off, so a fling that ends in idle resumes loading.
                    imageFetcher.setPauseWork(scrollState == SCROLL_STATE_FLING);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    public void setList(ArrayList<FileData> list) {
        mList = list != null ? list : new ArrayList<FileData>();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cloud_list_item, parent, false);
        }
        FileData data = mList.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.cloud_item_icon_iv);
        TextView info = (TextView) view.findViewById(R.id.cloud_item_info_tv);
        ((TextView) view.findViewById(R.id.cloud_item_name_tv)).setText(data.getFilename());
        // dir 1 marks a folder. Any other value is drawn as a file, with an icon chosen from the
        // filename's extension.
        if (data.getDir() == 1) {
            icon.setImageResource(R.drawable.ic_dir);
            info.setText(Util.formateTime(data.getDateline()));
        } else {
            icon.setImageResource(UtilFile.getExtensionIcon(mContext, data.getFilename()));
            // Size, two spaces, then time, in one line.
            info.setText(Util.formatFileSize(mContext, data.getFilesize()) + "  " + Util.formateTime(data.getDateline()));
        }
        // Set on every bind, so a recycled row loses an earlier mark. It is true only for an exact
        // fullpath match: a null highlightPath matches nothing, and a row with a null fullpath is
        // never marked.
        view.setActivated(data.getFullpath() != null && data.getFullpath().equals(mHighlightPath));
        return view;
    }
}
