/*
 * Binds search results to recycled member_item rows. The check, enter and invited marks are hidden
 * once, when a row is inflated. Nothing in this adapter shows them again, so recycled rows keep
 * them hidden. Avatars go through Picasso: a logo URL is loaded as a circle with the person
 * drawable as placeholder and error image, and rows without a URL load the person drawable itself.
 * clearList replaces the list with a new empty one and redraws.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velvovik.cloud.R;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.views.CircleTransform;

import java.util.ArrayList;

/**
 * The users a member search found: avatar, name and e-mail.
 */
public class FindMemberListAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<GroupAndMemberData> mList;

    public FindMemberListAdapter(Context context, ArrayList<GroupAndMemberData> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<GroupAndMemberData>();
    }

    public void clearList() {
        mList = new ArrayList<GroupAndMemberData>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.member_item, parent, false);
            // Done only at inflation; a recycled row already has these hidden.
            view.findViewById(R.id.member_check).setVisibility(View.GONE);
            view.findViewById(R.id.member_enter_img).setVisibility(View.GONE);
            view.findViewById(R.id.member_invited_flag).setVisibility(View.GONE);
        }
        GroupAndMemberData data = mList.get(position);
        ((TextView) view.findViewById(R.id.member_name)).setText(data.getName());
        ((TextView) view.findViewById(R.id.member_description)).setText(data.getEmail());
        ImageView avatar = (ImageView) view.findViewById(R.id.member_avatar);
        // TextUtils.isEmpty is true for both a null URL and a zero-length one, and both take the
        // plain person drawable.
        if (!TextUtils.isEmpty(data.getLogUrl())) {
            Picasso.with(mContext).load(data.getLogUrl()).placeholder(R.drawable.person).error(R.drawable.person)
                    .transform(new CircleTransform(mContext)).into(avatar);
        } else {
            // Loading the drawable through Picasso too, instead of setting it directly, makes
            // Picasso cancel any pending request for this recycled view. A late logo from the row
            // it showed before then cannot land here.
            Picasso.with(mContext).load(R.drawable.person).into(avatar);
        }
        return view;
    }
}
