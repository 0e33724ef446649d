/*
 * Popup-menu adapter that draws each entry of the base class's fileList as a name row, showing a
 * tick and green text for checked entries.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.base.BasePopWindowAdapter;
import cn.drasato.woxue.teacher.bean.FileListBean;

import java.util.ArrayList;

/**
 * 文件库界面菜单adapter
 */
public class YunpanLibAdapter extends BasePopWindowAdapter {

    public YunpanLibAdapter() {
        super();
    }

    public YunpanLibAdapter(ArrayList<Object> fileList) {
        super(fileList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView. Because the
        // checked styling is only ever applied and never reset, this keeps a green name from
        // carrying over to an unchecked row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .popwin_adapter_item, parent, false);
        ImageView iv_fileChecked = (ImageView) view.findViewById(R.id.iv_fileChecked);
        TextView tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
        // Entries must be FileListBean; any other object in fileList makes this cast throw.
        FileListBean fileListBean = (FileListBean) fileList.get(position);
        String fileName = fileListBean.getFileName();
        tv_fileName.setText(fileName);
        if (fileListBean.isChecked()) {
            iv_fileChecked.setVisibility(View.VISIBLE);
            ColorStateList csl = (ColorStateList) parent.getContext().getResources()
                    .getColorStateList(R.color.green);
            tv_fileName.setTextColor(csl);
        }

        return view;
    }
}
