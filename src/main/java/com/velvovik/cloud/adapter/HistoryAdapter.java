/*
 * Feeds a list view with history entries, or with one placeholder row when the list given to the
 * constructor is empty. That emptiness check runs only once, in the constructor, and getCount,
 * getItem and getView all branch on the stored flag rather than on the live list size. Each real
 * row keeps its views in a ViewHolder stored as the view's tag. It colours the action word inside
 * a formatted sentence, hides the filename line when that is blank, and loads the avatar through
 * Picasso.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.HistoryData;
import com.velvovik.library.util.Util;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Row count reported while empty, so the placeholder row gets one slot.
     */
    private final static int EMPTY_COUNT = 1;
    private ArrayList<HistoryData> mList = null;
    /**
     * Set only in the constructor, so entries added later to an initially empty list stay hidden
     * until a new adapter is built.
     */
    private boolean isEmpty;
    private Context mContext;

    public HistoryAdapter(Context context, ArrayList<HistoryData> orgList) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = orgList;
        isEmpty = mList.size() == 0;
        mContext = context;
    }

    @Override
    public int getCount() {
        // For example, an empty list gives 1 and a list of three entries gives 3.
        return isEmpty ? EMPTY_COUNT : mList.size();
    }

    @Override
    public Object getItem(int location) {
        return isEmpty || mList == null ? null : mList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (isEmpty) {
            // The placeholder is inflated fresh on each call and gets no ViewHolder tag. This is
            // safe because isEmpty never changes, so this view is never handed to the other
            // branch.
            convertView = mInflater.inflate(R.layout.empty_for_history_remark, null);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f));
            TextView tv_empty = (TextView) convertView.findViewById(R.id.empty);
            tv_empty.setText(R.string.tip_no_history);
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.info_desc, null);
                viewHolder = new ViewHolder();
                viewHolder.act = (TextView) convertView.findViewById(R.id.info_desc_info_tv);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.info_desc_date_tv);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.info_desc_avatar_iv);
                viewHolder.comment = (TextView) convertView.findViewById(R.id.info_desc_comment_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            HistoryData data = mList.get(position);
            String strnew;
            strnew = String.format(mContext.getString(data.getDir() == 1 ? R.string.format_act_of_folder : R.string.format_act_of_file),
                    data.getMemberName(), data.getAct());
            // These offsets assume the formatted text begins with the member name, then one
            // separator character, then the act. For example, name "Ann" and act "add" give mStart
            // 4 and mEnd 7.
            int mStart = data.getMemberName().length() + 1;
            int mEnd = mStart + data.getAct().length();
            // The act span is green when the act equals the localized add string and blue
            // otherwise.
            SpannableStringBuilder sb = Util.getSepecialfyString(strnew, mContext.getResources().getColor(data.getAct().equals(mContext.getString(R.string.add)) ? R.color.color_green : R.color.color_blue), 1, mStart, mEnd);

            viewHolder.act.setText(sb);

            String strcomment = data.getFilename();
            if (TextUtils.isEmpty(strcomment)) {
                viewHolder.comment.setVisibility(View.GONE);
            } else {
                viewHolder.comment.setVisibility(View.VISIBLE);
                viewHolder.comment.setText(strcomment);
            }

            viewHolder.desc.setText(Util.customFormat(data.getDateline(), mContext));

            // Both branches load into the image view, so a recycled row never keeps the previous
            // member's avatar. Only URL loads get the placeholder, the error image and the
            // circular crop.
            if (!TextUtils.isEmpty(data.getAvatar())) {
                Picasso.with(mContext)
                        .load(data.getAvatar())
                        .placeholder(R.drawable.person)
                        .error(R.drawable.person)
                        .transform(new CircleTransform(mContext))
                        .into(viewHolder.avatar);
            } else {
                Picasso.with(mContext)
                        .load(R.drawable.person)
                        .into(viewHolder.avatar);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private TextView act;
        private TextView desc;
        private TextView comment;
        private ImageView avatar;

    }
}
