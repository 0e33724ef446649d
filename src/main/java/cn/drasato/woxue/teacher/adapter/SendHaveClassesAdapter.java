/*
 * Lists classes with their name, time and address from SendHaveClassesBean, reusing row views
 * through a ViewHolder kept in each view's tag. Built with the one-argument constructor it holds
 * no list and reports zero rows, since nothing else here sets the list.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.SendHaveClassesBean;

import java.util.ArrayList;

public class SendHaveClassesAdapter extends BaseAdapter{

    /**
     * Null when built with the one-argument constructor, in which case getCount returns 0.
     */
    ArrayList<SendHaveClassesBean> sendHaveClassesBeans;

    private  Context context;
    private final LayoutInflater inflater;

    public SendHaveClassesAdapter(Context mContext) {
        this.context = mContext;
        this.inflater= LayoutInflater.from(context);
    }

    public SendHaveClassesAdapter(Context mContext, ArrayList<SendHaveClassesBean> mSendHaveClassesBeans) {
        this.context = mContext;
        this.inflater= LayoutInflater.from(context);
        this.sendHaveClassesBeans = mSendHaveClassesBeans;
    }

    @Override
    public int getCount() {
        return sendHaveClassesBeans != null && sendHaveClassesBeans.size()>0?sendHaveClassesBeans.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return sendHaveClassesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows cache their three text views in a ViewHolder tag and recycled rows reuse it.
        // All three texts are set again on each bind, so nothing from a previous row remains.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_send_haveclasses, null);
            holder = new ViewHolder();
            holder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
            holder.tv_classTime = (TextView) convertView.findViewById(R.id.tv_classTime);
            holder.tv_classAddress = (TextView) convertView.findViewById(R.id.tv_classAddress);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        SendHaveClassesBean sendHaveClassesBean = sendHaveClassesBeans.get(position);
        holder.tv_className.setText(sendHaveClassesBean.getClassName());
        // The time text comes from getClassSprintTime and the address from getPrintAddress.
        holder.tv_classTime.setText(sendHaveClassesBean.getClassSprintTime());
        holder.tv_classAddress.setText(sendHaveClassesBean.getPrintAddress());
        return convertView;
    }

    /**
     * Holds the row's text views so that rebinding avoids repeated lookups.
     */
    class ViewHolder{
        TextView  tv_className;
        TextView  tv_classTime;
        TextView  tv_classAddress;
    }
}
