/*
 * Adapts grouped question numbers to a sticky-header grid. The stored list of groups is flattened
 * into one list of items, and each item is drawn as a numbered cell whose background, text colour
 * and tag icon come from the item. Every count, item and header-id query rebuilds that flat list
 * from the groups, so a list passed to fillTPSTitleNumberGXZYItem is used on the next query.
 * Header cells label head ids 1 and 2 with string resources and head id 0 with a fixed marker.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.TPSTitleNumberGXZYItem;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class TPSTitleNumberGXZYStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * 操作区域GridView
     */
    private GridView mGridView;

    /**
     * 存在headerId的列表
     */
    private List<TPSTitleNumberGXZYItem> hasHeaderIdList;

    private Point mPoint = new Point(0, 0);

    /**
     * 构造方法
     *
     * @param context          上下文
     * @param hasHeaderIdList  存在headerId的列表
     * @param mGridView        操作区域GridView
     *
     */
    public TPSTitleNumberGXZYStickyGridAdapter(Context context, List<TPSTitleNumberGXZYItem> hasHeaderIdList, GridView mGridView) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.hasHeaderIdList = hasHeaderIdList;
    }

    /**
     * Swaps in new groups without notifying observers. The grid shows them once the caller
     * triggers notifyDataSetChanged or the adapter is queried again.
     */
    public void fillTPSTitleNumberGXZYItem(List<TPSTitleNumberGXZYItem> itemList) {
        this.hasHeaderIdList = itemList;
    }

    /**
     * 将存在headerId的列表中各分组的子列表合并为一个列表
     *
     * @return 合并后的列表
     */
    public List<TPSTitleNumberGXZYItem> getHasHeaderIdList() {
        // Groups holding 3 and 2 items flatten to 5 positions, and position 3 is the first item of
        // the second group. A null group list or a null sublist adds nothing. Any exception is
        // printed, and the items gathered so far are returned.
        List<TPSTitleNumberGXZYItem> TPSTitleNumberGXZYItemList= new ArrayList<>();
        try {
            if(hasHeaderIdList!=null) {
                for (int i = 0; i < hasHeaderIdList.size(); i++) {
                    if (hasHeaderIdList.get(i).list != null) {
                        TPSTitleNumberGXZYItemList.addAll(hasHeaderIdList.get(i).list);
                        for (int k = 0; k < hasHeaderIdList.get(i).list.size(); k++) {
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TPSTitleNumberGXZYItemList;
    }


    @Override
    public int getCount() {
        // Rebuilds the flat list on each call, so this count always matches the groups currently
        // stored.
        return getHasHeaderIdList().size();
    }

    @Override
    public Object getItem(int position) {
        return getHasHeaderIdList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_tps_title_serial_number, viewGroup, false);
            viewHolder.tvSubjectSerailNumber = (TextView) view.findViewById(R.id.tvTpsSerailNumber);
            viewHolder.ivTag = (ImageView) view.findViewById(R.id.tv_tag);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Background, text colour and icon are resource ids chosen by the item itself from the
        // context.
        TPSTitleNumberGXZYItem item = (TPSTitleNumberGXZYItem) getItem(position);

        viewHolder.tvSubjectSerailNumber.setText(item.subjectNumber);
        viewHolder.tvSubjectSerailNumber.setBackgroundResource(item.getTitleNumberBg(context));
        viewHolder.tvSubjectSerailNumber.setTextColor(context.getResources().getColor(item.getTitleNumberTextColor(context)));
        viewHolder.ivTag.setImageResource(item.getTabIcon(context));
        return view;
    }


    @Override
    public long getHeaderId(int position) {
        // Neighbouring items with the same head id share one sticky header.
        return ((TPSTitleNumberGXZYItem) getHasHeaderIdList().get(position)).getHeadId(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadViewHolder headViewHolder = null;
        if (convertView == null) {
            headViewHolder = new HeadViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_tps_head_name, parent, false);
            headViewHolder.tvSubjectTypeHead = (TextView) convertView.findViewById(R.id.tvTpsSubjectTypeName);
            convertView.setTag(headViewHolder);
        } else {
            headViewHolder = (HeadViewHolder) convertView.getTag();
        }

        long headId = getHeaderId(position);
        // A head id other than 0, 1 or 2 sets no text and keeps whatever a recycled header view
        // already shows.
        if (headId == 1L) {
            headViewHolder.tvSubjectTypeHead.setText(R.string.tps_head_name_keguan);//客观题
        }else if(headId == 2L){
            headViewHolder.tvSubjectTypeHead.setText(R.string.tps_head_name_zhuguan);//主观题
        }else if(headId == 0L){
            headViewHolder.tvSubjectTypeHead.setText("~~");

        }
        return convertView;
    }

    /**
     * Stored as the tag of each inflated header view.
     */
    public static class HeadViewHolder {
        public TextView tvSubjectTypeHead;
        public RelativeLayout rlAllBgArea;
    }

    public static class ViewHolder {
        public TextView tvSubjectSerailNumber;
        ImageView ivTag;
    }
}
