/*
 * Builds a popup that lists rows from a caller-supplied adapter and reports a tapped row to the
 * caller. The tap handler passes the adapter's item and position to OnItemClickListener, then
 * closes the popup; the height grows with the list size up to a cap.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 多文件选择  弹出框
 */

public class PopwindowVIew extends PopupWindow {

    private View mMenuView;
    private ListView lv_yunpan_fileselect;
    private OnItemClickListener itemOnClick;


    public PopwindowVIew(Activity context, List<Object> fileList, final OnItemClickListener itemsOnClick, final BaseAdapter basePopWindowAdapter) {
        super(context);
        itemOnClick = itemsOnClick;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popwindow_file_select, null);
        setContentView(mMenuView);
        lv_yunpan_fileselect = (ListView) mMenuView.findViewById(R.id.lv_yunpan_fileselect);
        lv_yunpan_fileselect.setAdapter(basePopWindowAdapter);
        lv_yunpan_fileselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tapped object comes from the adapter, not from fileList, which only sizes
                // the popup; the popup closes right after the callback returns.
                itemsOnClick.itemClick(basePopWindowAdapter.getItem(position), position);
                dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        this.setFocusable(true);
        // 60 dp per row plus 24 dp padding, capped at 188 dp: two items give 144 dp, while three
        // would give 204 and are cut to 188, so the list scrolls.
        this.setHeight(Utils.dip2px(context, fileList.size() * 60 + 12 * 2 > 188 ? 188 : fileList.size() * (60) + 12 * 2));
        this.setWidth(Utils.dip2px(context, 240.0F));
        // A zero ARGB colour is fully transparent, so only the inflated layout's own drawing
        // shows.
        ColorDrawable dw = new ColorDrawable(0x000000000);
        this.setBackgroundDrawable(dw);

    }

    public interface OnItemClickListener {
        void itemClick(Object file, int position);
    }

}
