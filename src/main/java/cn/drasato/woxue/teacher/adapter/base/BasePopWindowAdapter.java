/*
 * Backs a pop-up list of file entries. Each row shows an item's file name and, when the item is
 * checked, a visible check image and green name text. The list is held by reference and can be
 * replaced through setFileList. getCount, getItem and getView read the list directly, so it must
 * be set before the adapter is attached.
 */
package cn.drasato.woxue.teacher.adapter.base;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.FileListBean;

import java.util.List;

public class BasePopWindowAdapter extends BaseAdapter {
    /**
     * Typed as Object so callers can pass a general list, but getView casts every element to
     * FileListBean.
     */
    protected List<Object> fileList;

    public BasePopWindowAdapter() {

    }

    public BasePopWindowAdapter(List<Object> fileList) {
        super();
        this.fileList = fileList;
    }

    public void setFileList(List<Object> fileList) {
        this.fileList = fileList;
    }

    public List<Object> getFileList() {
        return fileList;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. Nothing from an
        // earlier row's check state carries over, which is why unchecked items need no reset
        // branch.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_adapter_item, parent, false);
        ImageView iv_fileChecked = (ImageView) view.findViewById(R.id.iv_fileChecked);
        TextView tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);

        FileListBean fileListBean = (FileListBean) fileList.get(position);

        String fileName = fileListBean.getFileName();
        tv_fileName.setText(fileName);

        if (fileListBean.isChecked()) {
            iv_fileChecked.setVisibility(View.VISIBLE);
            ColorStateList csl = parent.getContext().getResources().getColorStateList(R.color.green);
            tv_fileName.setTextColor(csl);
        }

        return view;
    }

}
