/*
 * Shows ClassRoomBean entries, held as plain objects, as rows of class names, marking checked
 * entries with a visible check icon and green text. The list can be given at construction or
 * swapped later through setFileList.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ClassRoomBean;

import java.util.List;

/**
 * @类描述 朋友圈科目选择器数据适配器
 */
public class FriendCirclePopWindowAdapter extends BaseAdapter{

    protected List<Object> fileList;

    public FriendCirclePopWindowAdapter() {
    }

    /**
     * 初始时直接设置数据
     * @param fileList
     */
    public FriendCirclePopWindowAdapter(List<Object> fileList) {
        this.fileList = fileList;
    }

    /**
     * 更新或再设置数据
     * @param list
     */
    public void setFileList(List<Object> list) {
        // Replaces only the reference; the list view redraws after notifyDataSetChanged is called.
        this.fileList = list;
    }

    /**
     * 获取当前数据
     * @return List<Object>
     */
    public List<Object> getFileList() {
        return fileList;
    }

    public int getCount() {
        // A null or empty list yields 0 rows.
        return fileList !=null && fileList .size()>0? fileList.size() : 0;
    }

    public Object getItem(int id) {
        return fileList.get(id);
    }

    public long getItemId(int id) {
        return id;
    }

    /**
     * Each row is inflated fresh, so an unchecked row keeps the layout's default icon visibility
     * and text color; an element that is not a ClassRoomBean throws ClassCastException at the
     * cast.
     */
    public View getView(int id, View view, ViewGroup parent) {
        // 载入布局
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_adapter_item, parent, false);
        ImageView iv_fileChecked = (ImageView) v.findViewById(R.id.iv_fileChecked);
        TextView tv_fileName = (TextView) v.findViewById(R.id.tv_fileName);

        ClassRoomBean classRoomBean = (ClassRoomBean) fileList.get(id);
        String className = classRoomBean.getClassName();
        tv_fileName.setText(className);
        if(classRoomBean.isChecked()) {
            iv_fileChecked.setVisibility(View.VISIBLE);
            ColorStateList csl = parent.getContext().getResources().getColorStateList(R.color.green);
            tv_fileName.setTextColor(csl);
        }
        return v;
    }
}
