/*
 * Binds a list of class-distribution beans to ListView rows, reusing row views through a
 * ViewHolder kept in each view's tag. One flag, canBeTurn, picks the mode for every row. When
 * true, a row shows the viewed count, the class size or targeted-student count, and a visible
 * arrow. When false, it shows the submitted-homework count and the bean's receive message, with
 * the arrow hidden. The list can be given at construction or left null, and a null list gives no
 * rows.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.SendHaveClassesBean;

import java.util.ArrayList;

/**
 * 发放班级列表的adapter
 *
 */
public class SendHaveClassesCntAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    ArrayList<SendHaveClassesBean> sendHaveClassesBeans;

    private boolean canBeTurn = true; //为false时显示提交数量并隐藏右侧箭头

    public SendHaveClassesCntAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    public SendHaveClassesCntAdapter(Context mContext, ArrayList<SendHaveClassesBean> mSendHaveClassesBeans) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        sendHaveClassesBeans = mSendHaveClassesBeans;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so getItem and getView are never asked for
        // rows while the list is missing.
        return sendHaveClassesBeans != null && sendHaveClassesBeans.size() > 0 ? sendHaveClassesBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return sendHaveClassesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_send_haveclasses_cnt, null);
            holder = new ViewHolder();

            holder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
            holder.tv_classTime = (TextView) convertView.findViewById(R.id.tv_classTime);
            holder.tv_classAddress = (TextView) convertView.findViewById(R.id.tv_classAddress);
            holder.tv_cnt = (TextView) convertView.findViewById(R.id.tv_cnt);
            holder.tv_classCnt = (TextView) convertView.findViewById(R.id.tv_classCnt);
            holder.turnRight = (ImageView) convertView.findViewById(R.id.turnRight);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SendHaveClassesBean sendHaveClassesBean = sendHaveClassesBeans.get(position);
        holder.tv_className.setText(sendHaveClassesBean.getClassName());
        holder.tv_classTime.setText(sendHaveClassesBean.getClassSprintTime());
        holder.tv_classAddress.setText(sendHaveClassesBean.getPrintAddress());

        if (canBeTurn) {
            // The count is concatenated to a String because TextView.setText(int) would treat a
            // bare int as a string resource id.
            holder.tv_cnt.setText("" + sendHaveClassesBean.getViewedCnt());
            // A positive specific-student count wins over the class size: studentCount 30 with
            // specificStuCnt 0 shows "30人班", while specificStuCnt 5 shows "发给了5个人".
            if (sendHaveClassesBean.getSpecificStuCnt() <= 0) {
                holder.tv_classCnt.setText(sendHaveClassesBean.getStudentCount() + "人班");
            } else {
                holder.tv_classCnt.setText("发给了" + sendHaveClassesBean.getSpecificStuCnt() + "个人");
            }
        } else {
            holder.tv_cnt.setText("" + sendHaveClassesBean.getSubmitHomeworkCnt());
            holder.tv_classCnt.setText(sendHaveClassesBean.getReceiveHomeworkCntMsg());
        }

        // Both branches set visibility because row views are recycled; INVISIBLE keeps the arrow's
        // space, so the row layout does not shift between modes.
        if (!canBeTurn) {
            holder.turnRight.setVisibility(View.INVISIBLE);
        } else {
            holder.turnRight.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 设置显示模式：true显示已阅数量和箭头，false显示已提交数量并隐藏箭头
     */
    public void setCanBeTurn(boolean canBeTurn) {
        // The flag is read only in getView, so rows already on screen keep their old mode until
        // the list binds them again.
        this.canBeTurn = canBeTurn;
    }

    class ViewHolder {
        TextView tv_className;
        TextView tv_classTime;
        TextView tv_classAddress;
        TextView tv_classCnt;   //人班/发给了几个人
        TextView tv_cnt;    //已阅数量/已提交数量
        ImageView turnRight;
    }
}
