package com.velvovik.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovik.cloud.R;

/**
 * The ways to invite someone who is not found: by SMS, by e-mail, by WeChat, in that order (the
 * position is the way). The rows carry no item.
 */
public class MemberAddActionAdapter extends BaseAdapter {

    private static final int[] TITLES = {R.string.invite_by_sms, R.string.invite_by_email, R.string.invite_by_wechat};

    private final Context mContext;

    public MemberAddActionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.member_add_action_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.member_add_action_tv)).setText(TITLES[position]);
        return view;
    }
}
