/*
 * Binds FileData entries to file rows showing an icon, the name, a size for files only, and a
 * marker when a cached copy exists. Rows are recycled through ViewHolder tags; the adapter itself
 * listens for clicks on each row's container, reads the row position back from that container's
 * tag, and forwards it with the view and the whole list to the listener given at construction.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.SDUtil;

import com.velvovik.cloud.animation.AnimationItemAdapter;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class DirListAdapter extends AnimationItemAdapter implements
        View.OnClickListener {
    private ArrayList<FileData> mFileDataList;

    private Context mContext;

    private FileListItemListener mfileListItemListener;

    /**
     * Gets the backing list along with the position, so a handler can index it directly.
     */
    public interface FileListItemListener {
        void onItemClick(DirListAdapter fileListAdapter, View view,
                         int position, ArrayList<FileData> fileDataList);
    }

    public DirListAdapter(Context context, ArrayList<FileData> fileDataList,
                          FileListItemListener fileListItemListener) {
        this.mFileDataList = fileDataList;
        mContext = context;
        mfileListItemListener = fileListItemListener;
    }

    @Override
    public int getCount() {
        return mFileDataList != null ? mFileDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFileDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Lookups and the click listener are set once per inflated row; with no listener supplied,
        // rows get no click handler.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dirandfile_list, null);
            holder = new ViewHolder();
            holder.file_item_has_cache = (ImageView) convertView.findViewById(R.id.file_item_has_cache);
            holder.file_item_pic = (ImageView) convertView.findViewById(R.id.file_item_pic);
            holder.file_item_name = (TextView) convertView.findViewById(R.id.file_item_name);
            holder.file_item_size = (TextView) convertView.findViewById(R.id.file_item_size);
            holder.file_item_rl = (LinearLayout) convertView.findViewById(R.id.file_item_rl);
            if (mfileListItemListener != null) {
                holder.file_item_rl.setOnClickListener(this);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every bind, because a recycled row keeps its container and must report its
        // current position rather than the one it was inflated for.
        holder.file_item_rl.setTag(position);
        FileData fileData = mFileDataList.get(position);
        // A getDir() of 1 marks a directory, which gets the folder icon and no size line; any
        // other value shows the formatted size and the icon chosen by getExt.
        if (fileData.getDir() == 1) {
            holder.file_item_pic.setImageResource(R.mipmap.ic_dir);
            holder.file_item_size.setVisibility(View.GONE);
        } else {
            holder.file_item_size.setVisibility(View.VISIBLE);
            holder.file_item_size.setText(Util.formatFileSize(mContext,
                    fileData.getFilesize()));
            holder.file_item_pic.setImageResource(fileData.getExt(mContext));
        }
        holder.file_item_name.setText(fileData.getFilename());
        // The cache path is built from the file hash and name, and the expected size goes to the
        // existence check; INVISIBLE instead of GONE keeps the marker's space so rows do not
        // shift.
        String cacheFilePath = SDUtil.getCacheFilePath(fileData.getFilehash(), fileData.getFilename());
        boolean isCacheFileExit = SDUtil.isCacheFileExit(cacheFilePath,
                fileData.getFilesize());
        if (isCacheFileExit) {
            holder.file_item_has_cache.setVisibility(View.VISIBLE);
        } else {
            holder.file_item_has_cache.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (mfileListItemListener != null) {
            // Unboxes the Integer stored in getView; a tag of any other type would throw
            // ClassCastException.
            int position = (int) v.getTag();
            mfileListItemListener.onItemClick(this, v, position,
                    mFileDataList);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public static class ViewHolder {
        ImageView file_item_has_cache;
        LinearLayout file_item_rl;
        ImageView file_item_pic;
        TextView file_item_name;
        TextView file_item_size;
    }
}
