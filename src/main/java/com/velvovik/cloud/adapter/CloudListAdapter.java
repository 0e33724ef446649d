/*
 * Feeds a pinned-header list whose sections are enterprises (EntData) and whose rows are the
 * mounts grouped under each enterprise id in a SparseArray. The constructor and setList both prune
 * enterprises that have no mounts, sort the rest by ascending id, and refresh each mount's
 * has-news flag from ChatDataManager, in that order, so every section index maps to a non-empty
 * group. Selection is a flag kept on the CompareMount objects themselves. setItemSelected,
 * getMountByOrgId and setList move or carry that flag, and getItemView shows it. As a
 * NewsFlagListener, the adapter refreshes the news flags and redraws whenever onNewsComing fires.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.net.ChatDataManager;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CloudListAdapter extends SectionedBaseAdapter implements ChatDataManager.NewsFlagListener {

    private Context mContext;
    private LayoutInflater mInflater;

    private SparseArray<ArrayList<CompareMount>> mGroupedMounts;
    private ArrayList<EntData> mEntDataList;

    public CloudListAdapter(Context context,SparseArray<ArrayList<CompareMount>> mounts,ArrayList<EntData> entDataList) {
        super();
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mGroupedMounts = mounts;
        this.mEntDataList = entDataList;

        // Subscribes to news changes so that onNewsComing keeps the bold, colored names current.
        ChatDataManager.getInstance().addNewsFlagListener(this);
        // Pruning runs before sorting and works on the caller's list itself, since entries are
        // removed through its iterator.
        removeErrorList();
        sortEntList();
        updateHasNewMsg();
    }

    public void setList(SparseArray<ArrayList<CompareMount>> mounts,ArrayList<EntData> entDataList) {
        synchronized (mGroupedMounts) {
            // The selection is carried over from the old groups before they are replaced, so this
            // call must run while mGroupedMounts still holds the old data.
            reFlagSelectedMount(mounts);
            this.mEntDataList = entDataList;
            removeErrorList();
            sortEntList();
            updateHasNewMsg();
        }
    }

    /**
     * This method does not redraw. onNewsComing follows it with notifyDataSetChanged, while the
     * constructor and setList do not notify.
     */
    public void updateHasNewMsg() {
        ArrayList<Integer> newsOrgIds = ChatDataManager.getInstance().getHasNewsOrg();

        for (int i = 0; i < mGroupedMounts.size(); i++) {
            int entId = mGroupedMounts.keyAt(i);
            ArrayList<CompareMount> mountList = mGroupedMounts.get(entId);
            for (CompareMount compareMount : mountList) {
                // Flags are reset as well as set, so a mount whose org has left the news list
                // turns back to normal.
                if(newsOrgIds.contains(compareMount.getOrgId())) {
                    compareMount.setHasNew(true);
                } else {
                    compareMount.setHasNew(false);
                }
            }
        }
    }

    private void removeErrorList() {
        Iterator<EntData> entDataIterator = mEntDataList.iterator();

        while (entDataIterator.hasNext()) {
            EntData entData = entDataIterator.next();
            // An enterprise is dropped when its id has no group or an empty one. For example, with
            // ids 3 and 7 where only group 3 holds mounts, just enterprise 3 remains.
            if(mGroupedMounts.get(entData.getEntId()) == null || mGroupedMounts.get(entData.getEntId()).size() == 0) {
                entDataIterator.remove();
            }
        }
    }

    private void sortEntList() {
        CloudListAdapter.EntIdComparator entIdComparator = new CloudListAdapter.EntIdComparator();
        Collections.sort(mEntDataList,entIdComparator);
    }

    private void reFlagSelectedMount(SparseArray<ArrayList<CompareMount>> mounts) {
        // Keeps the mount id of the last selected mount found, because break leaves only the inner
        // loop. With no selection the value stays 0.
        int selectedMountId = 0;
        for (int i = 0; i < mGroupedMounts.size(); i++) {
            int entId = mGroupedMounts.keyAt(i);
            ArrayList<CompareMount> mountList = mGroupedMounts.get(entId);
            for (CompareMount compareMount : mountList) {
                if(compareMount.isSelected()){
                    selectedMountId = compareMount.getMountId();
                    break;
                }
            }
        }

        // Marks the first mount with that id in each new group. The new objects receive the flag,
        // and the old map is then dropped.
        for (int i = 0; i < mounts.size(); i++) {
            int entId = mounts.keyAt(i);
            ArrayList<CompareMount> mountList = mounts.get(entId);
            for (CompareMount compareMount : mountList) {
                if(compareMount.getMountId() == selectedMountId){
                    compareMount.setSelected(true);
                    break;
                }
            }
        }

        this.mGroupedMounts = mounts;
    }

    /**
     * Clears every flag, then selects the mount at position in the section's enterprise. Section
     * and position must be valid, because neither lookup is guarded.
     */
    public void setItemSelected(int section,int position) {
        for (int i = 0; i < mGroupedMounts.size(); i++) {
            int entId = mGroupedMounts.keyAt(i);
            ArrayList<CompareMount> mountList = mGroupedMounts.get(entId);
            for (CompareMount compareMount : mountList) {
                compareMount.setSelected(false);
            }
        }

        int entId = mEntDataList.get(section).getEntId();
        mGroupedMounts.get(entId).get(position).setSelected(true);

        notifyDataSetChanged();
    }

    /**
     * Matches by orgId when it is nonzero, and otherwise by mountId, taking the first match in
     * each group. Only with cleanSelected is the match flagged and returned; otherwise the result
     * is a new, empty CompareMount. Because all groups are scanned, a match in a later group
     * overwrites result.
     */
    public CompareMount getMountByOrgId(int orgId,int mountId,boolean cleanSelected) {
        CompareMount result = new CompareMount();

        synchronized (mGroupedMounts) {
            if (cleanSelected) {
                for (int i = 0; i < mGroupedMounts.size(); i++) {
                    int entId = mGroupedMounts.keyAt(i);
                    ArrayList<CompareMount> mountList = mGroupedMounts.get(entId);
                    for (CompareMount compareMount : mountList) {
                        compareMount.setSelected(false);
                    }
                }
            }

            for (int i = 0; i < mGroupedMounts.size(); i++) {
                int entId = mGroupedMounts.keyAt(i);
                ArrayList<CompareMount> mountList = mGroupedMounts.get(entId);
                if (orgId != 0) {
                    for (CompareMount compareMount : mountList) {
                        if (compareMount.getOrgId() != orgId) {
                            continue;
                        }

                        if (cleanSelected) {
                            compareMount.setSelected(true);
                            result = compareMount;
                        }
                        break;
                    }
                } else {
                    for (CompareMount compareMount : mountList) {
                        if (compareMount.getMountId() != mountId) {
                            continue;
                        }

                        if (cleanSelected) {
                            compareMount.setSelected(true);
                            result = compareMount;
                        }
                        break;
                    }
                }
            }
        }

        // The redraw happens after the lock is released, and only when flags may have changed.
        if(cleanSelected) {
            notifyDataSetChanged();
        }

        return result;
    }

    @Override
    public Object getItem(int section, int position) {
        Object object = null;

        EntData entData = getEntData(section);
        if(entData != null) {
            int entId = entData.getEntId();
            ArrayList<CompareMount> mounts = getMountsFromEntId(entId);
            if(mounts != null) {
                object = mounts.get(position);
            }
        }

        return object;
    }

    /**
     * Position is unique only within a section: row 0 of every section gets id 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    /**
     * This counts enterprises, not groups, so every section has an EntData.
     */
    @Override
    public int getSectionCount() {
        return mEntDataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Out-of-range sections and enterprises without a group count as 0 rows.
        int result = 0;
        EntData entData = getEntData(section);
        if(entData != null) {
            int entId = entData.getEntId();
            ArrayList<CompareMount> mounts = getMountsFromEntId(entId);
            if(mounts != null) {
                result = mGroupedMounts.get(entId).size();
            }
        }
        return result;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewItemHolder itemHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.slidingmenu_item, null);

            itemHolder = new ViewItemHolder();
            itemHolder.name = (TextView)convertView.findViewById(R.id.team_item_name);
            itemHolder.img = (ImageView)convertView.findViewById(R.id.team_item_pic_iv);
            itemHolder.selectedView = convertView.findViewById(R.id.team_item_selected_view);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewItemHolder)convertView.getTag();
        }

        // There are no null checks here; removeErrorList ensures that each section's enterprise
        // has a group.
        int entId = mEntDataList.get(section).getEntId();
        CompareMount data = mGroupedMounts.get(entId).get(position);

        itemHolder.name.setText(data.getOrgName());
        // Mounts with news get bold text and the news color; the others get normal weight and the
        // name color.
        itemHolder.name.setTypeface(null,data.isHasNew() ? Typeface.BOLD : Typeface.NORMAL);
        itemHolder.name.setTextColor(mContext.getResources().getColor(data.isHasNew()
                ?R.color.lib_normal_has_news_color:R.color.lib_normal_name_color));

        String thumbNailUrl = data.getOrgLogUrl();
        // A URL loads with the circle crop and the default icon as both placeholder and error
        // image. No URL shows the default icon without cropping.
        if (!TextUtils.isEmpty(thumbNailUrl)) {
            Picasso.with(mContext)
                    .load(thumbNailUrl)
                    .error(R.drawable.ic_cloud_default)
                    .placeholder(R.drawable.ic_cloud_default)
                    .transform(new CircleTransform(mContext))
                    .into(itemHolder.img);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.ic_cloud_default)
                    .into(itemHolder.img);
        }

        // GONE rather than INVISIBLE, so unselected rows give up the marker's space.
        itemHolder.selectedView.setVisibility(data.isSelected()?View.VISIBLE:View.GONE);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ViewHeaderHolder headerHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.slidingmenu_header_item, null);
            headerHolder = new ViewHeaderHolder();
            headerHolder.entName = (TextView) convertView.findViewById(R.id.sliding_menu_item_header);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (ViewHeaderHolder)convertView.getTag();
        }
        headerHolder.entName.setText(mEntDataList.get(section).getEntName());

        return convertView;
    }

    @Override
    public void onNewsComing() {
        // Flags are refreshed before notifyDataSetChanged so that the rebuilt rows read the new
        // values.
        updateHasNewMsg();
        notifyDataSetChanged();
    }

    static class ViewHeaderHolder {
        TextView entName;
    }

    static class ViewItemHolder {
        TextView name;
        ImageView img;
        View selectedView;
    }

    /**
     * Adds the row counts of all earlier sections, not counting headers. With sections of 3 and 2
     * mounts, section 2 begins at position 5.
     */
    public int getPositionForSection(int sectionIndex) {
        int result = 0;

        for (int i = 0; i < sectionIndex; i++) {
            int entId = mEntDataList.get(i).getEntId();
            int resultCount = 0;
            ArrayList<CompareMount> mounts = getMountsFromEntId(entId);
            if(mounts != null) {
                resultCount = mGroupedMounts.get(entId).size();
            }

            result += resultCount;
        }

        return result;
    }

    private ArrayList<CompareMount> getMountsFromEntId(int entId) {
        return mGroupedMounts.get(entId);
    }


    private EntData getEntData(int section) {
        EntData result = null;
        // An out-of-range index yields null instead of throwing, which getItem and
        // getCountForSection rely on.
        try {
            result = mEntDataList.get(section);
        } catch (IndexOutOfBoundsException e) {
            return result;
        }

        return result;
    }

    /**
     * Orders EntData ascending by enterprise id. The arguments are cast, so anything other than
     * EntData throws ClassCastException. Comparing with branches instead of subtracting keeps ids
     * of opposite sign from overflowing.
     */
    public static class EntIdComparator implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {
            EntData entData1 = (EntData) object1;
            EntData entData2 = (EntData) object2;

            int i;
            if (entData1.getEntId() > entData2.getEntId()) {
                i = 1;
            } else if (entData1.getEntId() < entData2.getEntId()
                    ){
                i = -1;
            } else {
                i = 0;
            }
            return i;
        }
    }




}
