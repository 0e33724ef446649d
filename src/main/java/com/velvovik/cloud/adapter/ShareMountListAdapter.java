/*
 * Shows mount entries grouped into sections, one section per EntData, with rows taken from a
 * SparseArray of CompareMount lists keyed by ent id. The constructor and setMountList both drop
 * every ent that has no mounts, and then sort the rest with CloudListAdapter.EntIdComparator.
 * After that, section i always means mEntDataList.get(i). Row taps go to the superclass first and
 * then to the given listener.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.pinnedlist.SectionAdapter;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ShareMountListAdapter extends SectionAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<EntData> mEntDataList;
    /**
     * Keyed by ent id; the lists found here give the rows of each section.
     */
    private SparseArray<ArrayList<CompareMount>> mGroupedMounts;
    private ShareMountListAdapter.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int section, int row, long id);
    }

    public ShareMountListAdapter(Context context, SparseArray<ArrayList<CompareMount>> groupedMounts, ArrayList<EntData> entDataList, ShareMountListAdapter.OnItemClickListener listener) {
        super();
        mGroupedMounts = groupedMounts;
        mEntDataList = entDataList;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListener = listener;
        removeErrorList();
        sortList();
    }

    /**
     * Works on the caller's list in place. Iterator.remove is what allows removal while looping
     * over it. An ent whose key is missing or whose list is empty is dropped, so every remaining
     * section has at least one row.
     */
    private void removeErrorList() {
        Iterator<EntData> iterator = mEntDataList.iterator();
        while (iterator.hasNext()) {
            EntData entData = iterator.next();
            if (mGroupedMounts.get(entData.getEntId()) == null || mGroupedMounts.get(entData.getEntId()).size() == 0) {
                iterator.remove();
            }
        }
    }

    private void sortList() {
        CloudListAdapter.EntIdComparator comparator = new CloudListAdapter.EntIdComparator();
        Collections.sort(mEntDataList, comparator);
    }

    @Override
    public int numberOfSections() {
        // The section count comes from mEntDataList, since section indexes point into it.
        return mEntDataList.size();
    }

    @Override
    public int numberOfRows(int section) {
        // A section below 1 is read as section 0.
        if (section > 0)
            section = section;
        else {
            section = 0;
        }

        int entId = mEntDataList.get(section).getEntId();
        ArrayList<CompareMount> list = getMountsFromEntId(entId);
        // A missing key gives zero rows instead of an exception.
        return list != null ? list.size() : 0;
    }

    private ArrayList<CompareMount> getMountsFromEntId(int entId) {
        return mGroupedMounts.get(entId);
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.share_mount_item, null);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.team_item_name);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.team_item_pic_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int entId = mEntDataList.get(section).getEntId();
        // This lookup can rely on a non-null list, because pruning removed every ent without
        // mounts.
        CompareMount compareMount = mGroupedMounts.get(entId).get(row);
        viewHolder.name.setText(compareMount.getOrgName());

        String thumbNailUrl = compareMount.getOrgLogUrl();
        if (!TextUtils.isEmpty(thumbNailUrl)) {
            Picasso.with(mContext).load(thumbNailUrl)
                    .error(R.drawable.ic_cloud_default).placeholder(R.drawable.ic_cloud_default)
                    .transform(new CircleTransform(mContext)).into(viewHolder.img);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_cloud_default).into(viewHolder.img);
        }

        return convertView;
    }

    @Override
    public Object getRowItem(int section, int row) {
        int entId = mEntDataList.get(section).getEntId();
        return mGroupedMounts.get(entId).get(row);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ViewHeaderHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.share_mount_header, null);
            viewHolder = new ViewHeaderHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.share_mount_ent_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHeaderHolder) convertView.getTag();
        }

        // The header text is the enterprise name of the ent at this section index.
        viewHolder.mName.setText(mEntDataList.get(section).getEntName());
        return convertView;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section shows a header.
        return true;
    }

    static class ViewHeaderHolder {

        TextView mName;
    }

    static class ViewHolder {

        TextView name;
        ImageView img;
    }


    @Override
    public void onRowItemClick(AdapterView<?> parent, final View view, final int section, final int row, final long id) {
        super.onRowItemClick(parent, view, section, row, id);
        // Called after the superclass has handled the click, with the same section and row values.
        mListener.onItemClick(parent, view, section, row, id);
    }

    /**
     * Both structures are replaced together, so the index mapping stays consistent. They are then
     * pruned and sorted the same way as in the constructor, and the view is refreshed.
     */
    public void setMountList(SparseArray<ArrayList<CompareMount>> groupedMounts, ArrayList<EntData> entDataList) {
        mGroupedMounts = groupedMounts;
        mEntDataList = entDataList;
        removeErrorList();
        sortList();
        notifyDataSetChanged();
    }
}
