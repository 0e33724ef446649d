/*
 * Lists FileData entries with an icon, name, last member name, size, time and a cached-locally
 * marker, sorted in place either by name or by time. The constructor sorts right away, and
 * sortList also saves the chosen order through Config. Rows are recycled through a ViewHolder:
 * shared click listeners are attached once per inflated row, and each bind writes the current
 * position into the views' tags, which onClick and the dropdown handler read back. In picking
 * mode, a row's check icon returns the chosen file to the hosting YunpanActivity; otherwise, a
 * dropdown arrow passes the row's animation frame to the inherited toggle.
 */
package cn.drasato.woxue.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.yunpan.YunpanActivity;
import cn.drasato.woxue.teacher.utils.SDUtil;
import cn.drasato.woxue.teacher.utils.UmengUtil;

import com.velvovik.cloud.animation.AnimationFrameLayout;
import com.velvovik.cloud.animation.AnimationItemAdapter;
import com.velvovik.library.Config;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class YunpanAllFileAdapter extends AnimationItemAdapter implements View.OnClickListener {

    /**
     * Sort keys accepted by sortList and saved through Config.saveListSortType. Any other value is
     * still saved, but the list order stays unchanged.
     */
    public static final int FILE_SORT_TYPE_FILENAME = 0;
    public static final int FILE_SORT_TYPE_DATELINE = 1;

    /**
     * Receives clicks on a row body, on its animation frame and on its discuss and share buttons,
     * together with the row position taken from the clicked view's tag.
     */
    public interface FileListItemListener {
        void onItemClick(YunpanAllFileAdapter adapter, View view, int position);
    }

    private Context mContext;
    /**
     * Sorted in place. The constructor and sortList reorder this same list object, so the caller
     * that passed it in sees the new order too.
     */
    private ArrayList<FileData> mFileDataList;
    private int mSortType;
    private FileListItemListener mfileListItemListener;
    /**
     * True in picking mode, where rows can show the check icon and always hide the dropdown arrow.
     */
    private boolean misGetPicFromYunPan = true;

    public YunpanAllFileAdapter(Context context, ArrayList<FileData> fileDataList, ListView
            listView, FileListItemListener
                                        fileListItemListener, int sortType, boolean isGetPicFromYunPan) {
        mFileDataList = fileDataList;
        mListView = listView;
        mContext = context;
        mfileListItemListener = fileListItemListener;
        mSortType = sortType;
        // Sorting here also records sortType through Config, so merely creating the adapter saves
        // the order.
        sortList(sortType);
        misGetPicFromYunPan = isGetPicFromYunPan;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index into the list without
        // checking for null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Listeners are registered only at inflation and stay with this view as it is reused. The
        // position comes from tags that are refreshed on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.file_item_check = (ImageView) convertView.findViewById(R.id
                    .file_item_check);
            viewHolder.file_item_pic = (ImageView) convertView.findViewById(R.id.file_item_pic);
            viewHolder.file_item_has_cache = (ImageView) convertView.findViewById(R.id
                    .file_item_has_cache);
            viewHolder.file_item_name = (TextView) convertView.findViewById(R.id.file_item_name);
            viewHolder.file_item_lastmembername = (TextView) convertView.findViewById(R.id
                    .file_item_lastmembername);
            viewHolder.file_item_size = (TextView) convertView.findViewById(R.id.file_item_size);
            viewHolder.file_item_dateline = (TextView) convertView.findViewById(R.id
                    .file_item_dateline);
            viewHolder.file_item_dropdown_btn = (Button) convertView.findViewById(R.id
                    .file_item_dropdown_btn);
            viewHolder.animation_frame_layout = (AnimationFrameLayout) convertView.findViewById(R
                    .id.animation_frame_layout);
            viewHolder.file_item_rl = (RelativeLayout) convertView.findViewById(R.id
                    .file_item_rl);
            viewHolder.file_item_drop_down_control_discuss = (Button) convertView.findViewById(R
                    .id.file_item_drop_down_control_discuss);
            viewHolder.file_item_drop_down_control_share = (Button) convertView.findViewById(R.id
                    .file_item_drop_down_control_share);

            // Without an item listener, the row body, the animation frame and the discuss and
            // share buttons get no click handler at all.
            if (mfileListItemListener != null) {
                viewHolder.animation_frame_layout.setListener(this);
                viewHolder.file_item_rl.setOnClickListener(this);
                viewHolder.file_item_drop_down_control_discuss.setOnClickListener(this);
                viewHolder.file_item_drop_down_control_share.setOnClickListener(this);
            }
            // 点击文件最后的向下箭头
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.file_item_dropdown_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(mContext, UmengUtil.XIALAANNIU);
                    // 当前点击的位置
                    int position = (int) v.getTag();
                    // Passes this row's animation frame and current position to toggle, which is
                    // inherited from AnimationItemAdapter.
                    toggle(finalViewHolder.animation_frame_layout, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position tags are refreshed on each bind. The shared onClick and the dropdown handler
        // cast them back to int.
        viewHolder.file_item_dropdown_btn.setTag(position);
        viewHolder.file_item_rl.setTag(position);
        viewHolder.file_item_drop_down_control_discuss.setTag(position);
        viewHolder.file_item_drop_down_control_share.setTag(position);

        FileData fileData = mFileDataList.get(position);
        // A getDir() value of 1 marks a folder, which gets the folder icon and a blank size. Files
        // get a formatted size and an icon resource chosen by getExt.
        if (fileData.getDir() == 1) {
            viewHolder.file_item_pic.setImageResource(R.mipmap.ic_dir);
            viewHolder.file_item_size.setText("");
            viewHolder.file_item_check.setImageResource(R.drawable.btn_press_style);

        } else {
            viewHolder.file_item_size.setText(Util.formatFileSize(mContext, fileData.getFilesize()));
            viewHolder.file_item_pic.setImageResource(fileData.getExt(mContext));
            // 设置文件的选择框状态
            viewHolder.file_item_check.setImageResource(R.drawable.btn_press_style);
        }
        viewHolder.file_item_dateline.setVisibility(View.VISIBLE);
        // The dateline is in seconds. The long literal makes the product long; as an int product,
        // 1,500,000,000 seconds times 1000 would overflow 2,147,483,647.
        viewHolder.file_item_dateline.setText(Util.formateTime(fileData.getDateline() * 1000L,
                "yyyy-MM-dd HH:mm", mContext));
        viewHolder.file_item_name.setText(fileData.getFilename());
        viewHolder.file_item_lastmembername.setText(fileData.getLastMemberName());
        // The marker shows when SDUtil.isCacheFileExit accepts the cache path built from the file
        // hash and name, together with the expected size. INVISIBLE keeps the marker's space so
        // the row layout does not shift.
        if (SDUtil.isCacheFileExit(SDUtil.getCacheFilePath(fileData.getFilehash(), fileData
                .getFilename()), fileData.getFilesize())) {
            viewHolder.file_item_has_cache.setVisibility(View.VISIBLE);
        } else {
            viewHolder.file_item_has_cache.setVisibility(View.INVISIBLE);
        }

        // 判断选择框和下拉按钮的显示状态
        if (misGetPicFromYunPan) {
            // Static flag on YunpanActivity, read at each bind rather than stored in the adapter.
            if (YunpanActivity.isDirFromCircleFriend) {
                viewHolder.file_item_check.setVisibility(View.GONE);
                viewHolder.file_item_dropdown_btn.setVisibility(View.GONE);
            } else {
                viewHolder.file_item_check.setVisibility(View.VISIBLE);
                viewHolder.file_item_dropdown_btn.setVisibility(View.GONE);
            }
        } else {
            viewHolder.file_item_check.setVisibility(View.GONE);
            viewHolder.file_item_dropdown_btn.setVisibility(View.VISIBLE);
        }

        // Set on every bind so the captured position matches this row. The host context must be a
        // YunpanActivity and the entry must be Parcelable; the file is returned as RESULT_OK with
        // isGetPicFromYunPan set to true, and the activity finishes.
        viewHolder.file_item_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.putExtra("filedata", (Parcelable) mFileDataList.get(position));
                intent.putExtra("isGetPicFromYunPan", true);
                ((YunpanActivity) mContext).setResult(Activity.RESULT_OK, intent);
                ((YunpanActivity) mContext).finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Saves sortType first and then reorders mFileDataList in place. Callers must refresh the list
     * themselves, since no change notification is sent here.
     */
    public void sortList(int sortType) {
        Config.saveListSortType(mContext, sortType);
        switch (sortType) {
            case FILE_SORT_TYPE_DATELINE:
                //以下为事件统计方法，方法参数为（上下文，事件名），方便在友盟后台查看数据
                MobclickAgent.onEvent(mContext, UmengUtil.WENJIANMINGPAIXU);
                DatelineComparator datelineComparator = new DatelineComparator();
                Collections.sort(mFileDataList, datelineComparator);
                break;
            case FILE_SORT_TYPE_FILENAME:
                //以下为事件统计方法，方法参数为（上下文，事件名），方便在友盟后台查看数据
                MobclickAgent.onEvent(mContext, UmengUtil.SHIJIANPAIXU);
                FileNameComparator fileNameComparator = new FileNameComparator();
                Collections.sort(mFileDataList, fileNameComparator);
                break;
            default:
                break;
        }
    }

    /**
     * Folders come first: getDir() 1 against 0 returns -1, so the folder sorts ahead of the file.
     * Entries of the same kind are ordered by first-character type, lower first, and then by their
     * first letters.
     */
    private class FileNameComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            // This starting value is always overwritten by one of the branches below.
            int compareInt = -1;

            FileData f1 = ((FileData) lhs);
            FileData f2 = ((FileData) rhs);

            if (f1.getDir() > f2.getDir()) {
                // 第一个是文件夹左边在前
                compareInt = -1;
            } else if (f1.getDir() < f2.getDir()) {
                //右边在前
                compareInt = 1;
            } else {
                // 都是同一类型,先比较首字符类型,相同再比较首字母
                if (f1.getFirstCharacterType() < f2.getFirstCharacterType()) {
                    compareInt = -1;
                } else if (f1.getFirstCharacterType() > f2.getFirstCharacterType()) {
                    compareInt = 1;
                } else {
                    // Same kind and same character type, so the order falls to the natural
                    // compareTo of getFirstLetters.
                    compareInt = f1.getFirstLetters().compareTo(f2.getFirstLetters());
                }
            }
            return compareInt;
        }
    }

    /**
     * Newest first: a dateline of 200 against 100 returns -1, so the later entry leads. Equal
     * times fall back to the same character-type and first-letter order that FileNameComparator
     * uses.
     */
    private class DatelineComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            int compareInt = -1;

            FileData f1 = ((FileData) lhs);
            FileData f2 = ((FileData) rhs);

            if (f1.getDateline() > f2.getDateline()) {
                // 第一个较新,左边在前
                compareInt = -1;
            } else if (f1.getDateline() < f2.getDateline()) {
                //右边在前
                compareInt = 1;
            } else {
                // 时间相同,先比较首字符类型,相同再比较首字母
                if (f1.getFirstCharacterType() < f2.getFirstCharacterType()) {
                    compareInt = -1;
                } else if (f1.getFirstCharacterType() > f2.getFirstCharacterType()) {
                    compareInt = 1;
                } else {
                    compareInt = f1.getFirstLetters().compareTo(f2.getFirstLetters());
                }
            }
            return compareInt;
        }
    }


    /**
     * Shared handler for the row body, the animation frame and the discuss and share buttons. It
     * forwards the position stored as the clicked view's tag, and does so only when an item
     * listener exists.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (mfileListItemListener != null) {
            int position = (int) v.getTag();
            mfileListItemListener.onItemClick(this, v, position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Static holder caching one row's child views. It is stored as the row's tag and fetched back
     * for recycled rows.
     */
    public static class ViewHolder {
        // 文件列表中文件的图片
        ImageView file_item_check, file_item_pic, file_item_has_cache;
        // 文件名称
        TextView file_item_name, file_item_lastmembername;
        // 文件大小或目录下的文件数量
        TextView file_item_size;
        // 文件时间
        TextView file_item_dateline;
        // 文件的下拉操作箭头
        Button file_item_dropdown_btn, file_item_drop_down_delete;
        AnimationFrameLayout animation_frame_layout;
        RelativeLayout file_item_rl;
        Button file_item_drop_down_control_discuss;
        Button file_item_drop_down_control_share;
    }
}
