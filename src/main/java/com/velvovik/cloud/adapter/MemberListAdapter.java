/*
 * Lists group or library members with name, role text, avatar and mode-dependent markers. The
 * role-text source is chosen once in the constructor: entId 0 uses a string array indexed by
 * member type, and any other entId uses a role-id-to-name map from CompareMananger. getView reads
 * whichever source was loaded. The mode decides which of the enter arrow, invited label and
 * checkbox appear. The list can be swapped with setList or dropped with clearList, after which the
 * count is 0.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<GroupAndMemberData> mList;
    /**
     * Loaded only when mEntId is 0, otherwise null.
     */
    private String mMemberTypeNames[];
    /**
     * Loaded only when mEntId is not 0, otherwise null.
     */
    private SparseArray<String> mEntRolesMap;
    private Context mContext;
    private int mEntId;
    public final static int MODE_LIB_MEMBER_LIST = 0;
    public final static int MODE_REMIND = 1;
    public final static int MODE_SEARCH = 2;
    private int mode;

    public MemberListAdapter(Context context, ArrayList<GroupAndMemberData> list, int mode, int entId) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
        mEntId = entId;
        if (mEntId == 0) {
            mMemberTypeNames = context.getResources().getStringArray(R.array.member_type_array_items);
        } else {
            mEntRolesMap = CompareMananger.getRoleNamesFromEnt(entId);
        }
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Returns 0 instead of throwing after clearList has set the list to null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    public void clearList() {
        if (mList != null) {
            // Only the adapter's reference is dropped; the caller's list object is not modified.
            mList = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.member_item, null);
            viewHolder = new ViewHolder();
            viewHolder.desc = (TextView) convertView.findViewById(R.id.member_description);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.member_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
            viewHolder.check = (ImageView) convertView.findViewById(R.id.member_check);
            viewHolder.enter = (ImageView) convertView.findViewById(R.id.member_enter_img);
            viewHolder.invited = (TextView) convertView.findViewById(R.id.member_invited_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupAndMemberData data = mList.get(position);
        viewHolder.name.setText(data.getName());
        if (mEntId == 0) {
            int memberType = data.getMemberType();
            // -1 means no type and gives empty text. Any other value indexes the array directly,
            // so it must be in range for member_type_array_items.
            String s = memberType == -1 ? "" : mMemberTypeNames[memberType];

            viewHolder.desc.setText(s);
        } else {
            // Role ids are strings and must parse as decimal integers. Ids without a name in the
            // map are skipped, and the known names are joined with commas. For example, ids
            // "2","5" with only 2 mapped to "A" give "A"; with 5 mapped to "B" as well, they give
            // "A,B".
            String[] roleIds = data.getRoleIdsArray();
            String descs = "";
            for (int i = 0; i < roleIds.length; i++) {
                String roleDecription = mEntRolesMap.get(Integer.parseInt(roleIds[i]));

                if (!TextUtils.isEmpty(roleDecription)) {
                    descs += (TextUtils.isEmpty(descs) ? "" : ",") + roleDecription;
                }
            }

            viewHolder.desc.setText(descs);
        }

        viewHolder.desc.setVisibility(View.VISIBLE);

        // Modes other than these three leave the enter and invited views as the recycled row had
        // them.
        if (mode == MODE_LIB_MEMBER_LIST) {
            viewHolder.enter.setVisibility(data.isInvited() ? View.GONE : View.VISIBLE);
            viewHolder.invited.setVisibility(data.isInvited() ? View.VISIBLE : View.GONE);
        } else if (mode == MODE_REMIND || mode == MODE_SEARCH) {
            viewHolder.enter.setVisibility(View.GONE);
            viewHolder.invited.setVisibility(View.GONE);
        }

        // The checkbox is visible only in remind mode, but its image is always updated from
        // isSelected.
        viewHolder.check.setVisibility(mode == MODE_REMIND ? View.VISIBLE : View.GONE);
        viewHolder.check.setImageResource(data.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);

        // Both branches load into the image view, so a recycled row never keeps the previous
        // member's avatar.
        if (!TextUtils.isEmpty(data.getLogUrl())) {
            Picasso.with(mContext)
                    .load(data.getLogUrl())
                    .error(R.drawable.person)
                    .placeholder(R.drawable.person)
                    .transform(new CircleTransform(mContext))
                    .into(viewHolder.avatar);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.person)
                    .into(viewHolder.avatar);
        }

        return convertView;
    }

    /**
     * Returns the live list the adapter displays, not a copy.
     */
    public ArrayList<GroupAndMemberData> getList() {
        return mList;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it after swapping the list.
     */
    public void setList(ArrayList<GroupAndMemberData> mChangeList) {
        mList = mChangeList;
    }

    private static class ViewHolder {
        private TextView desc;
        private ImageView avatar;
        private TextView name;
        private ImageView check;
        private ImageView enter;
        private TextView invited;
    }
}
