/*
 * Binds a list of LocalFileData to rows of the cloud_list_item layout and reuses rows the ListView
 * hands back. The constructor can also hook the list's scrolling to an ImageFetcher, so its work
 * is paused during a fling and resumed on any other scroll state.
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
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.util.ArrayList;

/**
 * Rows of files on the device: icon by type, name, size and time of the last change. The
 * thumbnail work of imageFetcher pauses while the list flings.
 */
public class LocalFileListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes show once
     * notifyDataSetChanged is called.
     */
    private final ArrayList<LocalFileData> mList;

    public LocalFileListAdapter(Context context, ArrayList<LocalFileData> list, ListView listView, final ImageFetcher imageFetcher) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mList = list != null ? list : new ArrayList<LocalFileData>();
        if (listView != null && imageFetcher != null) {
            // setOnScrollListener keeps a single listener, so this replaces any listener the list
            // view already had.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Work pauses only in the fling state; when the list settles or is dragged by
                    // touch, the flag is cleared again.
                    imageFetcher.setPauseWork(scrollState == SCROLL_STATE_FLING);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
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
        // Ids are positions, so they stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already holds the views, so inflation happens only for new rows; every
        // field is still set below, so no values from an earlier item remain.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cloud_list_item, parent, false);
        }
        LocalFileData data = mList.get(position);
        ((ImageView) view.findViewById(R.id.cloud_item_icon_iv)).setImageResource(
                UtilFile.getExtensionIcon(mContext, data.getFilename()));
        ((TextView) view.findViewById(R.id.cloud_item_name_tv)).setText(data.getFilename());
        // The modification time is in milliseconds; formateTime takes seconds.
        ((TextView) view.findViewById(R.id.cloud_item_info_tv)).setText(
                Util.formatFileSize(mContext, data.getFilesize()) + "  " + Util.formateTime(data.getFiledate() / 1000));
        return view;
    }
}
