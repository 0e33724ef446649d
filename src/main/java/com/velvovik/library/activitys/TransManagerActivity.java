/*
 * Builds the list of unfinished uploads or downloads from a NetManager cursor. onCreate chooses
 * the mode once from the intent and attaches an adapter that has no cursor yet. Each onResume
 * hands the adapter a new cursor and then scrolls to the transfer named in the intent's data.
 * onDestroy gives the adapter a null cursor so the last one it held is released. Each row shows
 * its title and a state text chosen from its status column.
 */
package com.velvovik.library.activitys;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.Util;

/**
 * The transfer list a transfer notification opens: the uploads (extra "intentType" 1) or the
 * downloads that are not finished, each with its name and state. The notification's data
 * (content://.../netinfo/&lt;id&gt;) names the transfer that the list scrolls to.
 */
public class TransManagerActivity extends BaseActionBarActivity {

    private ListView mListView;
    private TransListAdapter mAdapter;
    private boolean mUploads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_manager_layout);
        // A missing extra reads as 0, so any value other than 1 means the download list.
        mUploads = getIntent().getIntExtra("intentType", 0) == 1;
        setTitle(mUploads ? R.string.trans_title_upload : R.string.trans_title_download);

        mListView = (ListView) findViewById(R.id.trans_manager_list);
        // The empty view shows while the current cursor has no rows, including before the first
        // onResume.
        mListView.setEmptyView(findViewById(R.id.trans_manager_empty_tv));
        mAdapter = new TransListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The rows are read again each time the screen comes back, so their states are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Cursor cursor = mUploads ? NetManager.getUploadCursor(this) : NetManager.getDownloadCursor(this);
        mAdapter.changeCursor(cursor);
        // This runs on every resume, so returning to the screen jumps back to the named transfer.
        scrollToTransfer(getIntent().getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.changeCursor(null);
    }

    private void scrollToTransfer(Uri uri) {
        if (uri == null) {
            return;
        }
        long id;
        // parseId throws when the last path segment is not a number; the list then keeps its
        // position.
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return;
        }
        // getItemId returns the row's _id. For example, data ending in /42 selects the row whose
        // _id is 42. If that transfer is no longer in the cursor, nothing scrolls.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItemId(i) == id) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    private static class TransListAdapter extends CursorAdapter {

        TransListAdapter(Context context) {
            // With no cursor and flags 0, rows arrive only through changeCursor in onResume.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.trans_manager_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(R.id.trans_item_name_tv)).setText(cursor.getString(NetManager.COLUMNS_TITLE));
            ((TextView) view.findViewById(R.id.trans_item_state_tv)).setText(stateText(context,
                    cursor.getInt(NetManager.COLUMNS_STATUS), cursor.getLong(NetManager.COLUMNS_TOTALBYTES),
                    cursor.getLong(NetManager.COLUMNS_CURRENTBYTES)));
        }

        private static String stateText(Context context, int status, long total, long current) {
            switch (status) {
                case DatabaseColumns.NetColumns.STATUS_PENDING:
                    return context.getString(R.string.trans_state_pending);
                case DatabaseColumns.NetColumns.STATUS_COMPRESSING:
                    return context.getString(R.string.tip_is_compressing);
                case DatabaseColumns.NetColumns.STATUS_ERROR:
                    return context.getString(R.string.trans_state_error);
                case DatabaseColumns.NetColumns.STATUS_CANCELED:
                    return context.getString(R.string.trans_state_canceled);
                // Any status not listed above shows the byte progress computed from total and
                // current.
                default:
                    return Util.getDownloadingText(total, current);
            }
        }
    }
}
