/*
 * Shows class rows for the remind-continue list, each with class details, a checkbox set from the
 * bean's checked flag and a status label, and reports taps back through CallBackInterface. A tap
 * on the row and a tap on its checkbox both call onClickCallBack with the row position. The
 * adapter never writes the bean's checked flag, so the bean stays the source that the next bind
 * shows.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.RemindContinueBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RemindContinueAdapter extends BaseAdapter {

    private Context context;
    private List<RemindContinueBean> dataList;
    private LayoutInflater inflater;
    /**
     * Receives row positions; it must be non-null because both click listeners call it without a
     * check.
     */
    private CallBackInterface callBack;

    public RemindContinueAdapter(Context context, List<RemindContinueBean> dataList, CallBackInterface callBack) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    public void setDataList(List<RemindContinueBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero for a null or empty list.
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each bind starts
        // from the layout's defaults.
        convertView = inflater.inflate(R.layout.item_remindcontinueactivity, null);
        final RemindContinueBean entity = dataList.get(position);

        TextView className = (TextView) convertView.findViewById(R.id.classname);
        className.setText(entity.getClassName());
        TextView classCode = (TextView) convertView.findViewById(R.id.classcode);
        classCode.setText(entity.getClassCode());
        TextView classRoom = (TextView) convertView.findViewById(R.id.classroom);
        classRoom.setText(entity.getClassRoom());
        // The view with id username is filled with the teacher name.
        TextView classDate = (TextView) convertView.findViewById(R.id.username);
        classDate.setText(entity.getTeacherName());
        TextView classSprintTime = (TextView) convertView.findViewById(R.id.classSprintTime);
        classSprintTime.setText(entity.getClassSprintTime());
        TextView money = (TextView) convertView.findViewById(R.id.money);
        money.setText(entity.getMoney());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.remindcheckbox);
        checkBox.setChecked(entity.getIsChecked());
        final TextView rightLabel = (TextView) convertView.findViewById(R.id.rightLabel);
        // Flags 1, 2 and 3 each pick a background and text; any other flag leaves the label as the
        // freshly inflated layout defines it.
        if (entity.getLabelFlag() == 1) {
            rightLabel.setBackgroundResource(R.mipmap.ic_remain_num_grey);
            rightLabel.setText("已满");
        } else if (entity.getLabelFlag() == 2) {
            rightLabel.setBackgroundResource(R.mipmap.ic_remain4_num_red);
            rightLabel.setText("名额紧张");
        } else if (entity.getLabelFlag() == 3) {
            rightLabel.setBackgroundResource(R.mipmap.ic_remain_num_yello);
            rightLabel.setText("热报");
        }
        // Only the last row hides the divider. For example, with 4 items, position 3 meets 3 >= 3.
        if (position >= dataList.size() - 1) {
            convertView.findViewById(R.id.splitline).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.splitline).setVisibility(View.VISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                callBack.onClickCallBack(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                callBack.onClickCallBack(position);
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        return convertView;
    }

    /**
     * Implemented by the host to react to a row or checkbox tap, given the row's position.
     */
    public interface CallBackInterface {
        void onClickCallBack(int position);
    }
}
