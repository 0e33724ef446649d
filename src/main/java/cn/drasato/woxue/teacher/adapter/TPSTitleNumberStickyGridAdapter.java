/*
 * Adapts grouped question numbers to a sticky-header grid by flattening each group's sublist into
 * one list of numbered cells. While flattening, each group's subjectType is also copied onto its
 * items. Every count, item and header-id query rebuilds the flat list and repeats that copy. Each
 * cell takes its background, text colour and tag icon from its item. Header text is written only
 * when msgTypeCode is "18" or "22".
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
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.TPSTitleNumberItem;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class TPSTitleNumberStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * 操作区域GridView
     */
    private GridView mGridView;

    /**
     * 存在headerId的列表
     */
    private List<TPSTitleNumberItem> hasHeaderIdList;

    private Point mPoint = new Point(0, 0);
    /**
     * Stays empty with the three-argument constructor, and then no header gets any text.
     */
    private String msgTypeCode = "";

    /**
     * 构造方法
     *
     * @param context          上下文
     * @param hasHeaderIdList  存在headerId的列表
     * @param mGridView        操作区域GridView
     * @param msgTypeCode 消息类型code，决定是否显示分组标题
     */
    public TPSTitleNumberStickyGridAdapter(Context context, List<TPSTitleNumberItem> hasHeaderIdList, GridView mGridView, String msgTypeCode) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.hasHeaderIdList = hasHeaderIdList;
        this.msgTypeCode = msgTypeCode;
    }

    public TPSTitleNumberStickyGridAdapter(Context context, List<TPSTitleNumberItem> hasHeaderIdList, GridView mGridView) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.hasHeaderIdList = hasHeaderIdList;
    }
    /**
     * 填充数据
     * @param hasHeaderIdList
     */
    public void fillTPSTitleNumberItem(List<TPSTitleNumberItem> hasHeaderIdList) {
        this.hasHeaderIdList = hasHeaderIdList;

    }

    /**
     * 将存在headerId的列表中各分组的子列表合并为一个列表，子项继承分组的题目类型
     */
    public List<TPSTitleNumberItem> getHasHeaderIdList() {
        // ArrayList.addAll adds the same item objects, so the subjectType copy that follows still
        // reaches the returned items. For example, a group of 2 items whose subjectType is set
        // passes that value to both items. A null group list or a null sublist adds nothing, and
        // an exception is printed while the items gathered so far are returned.
        List<TPSTitleNumberItem> tpsTitleNumberItemList = new ArrayList<>();
        try {
            if(hasHeaderIdList!=null) {
                for (int i = 0; i < hasHeaderIdList.size(); i++) {
                    if (hasHeaderIdList.get(i).list != null) {
                        tpsTitleNumberItemList.addAll(hasHeaderIdList.get(i).list);
                        for (int k = 0; k < hasHeaderIdList.get(i).list.size(); k++) {
                            hasHeaderIdList.get(i).list.get(k).subjectType = hasHeaderIdList.get(i).subjectType;

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tpsTitleNumberItemList;
    }


    @Override
    public int getCount() {
        // Rebuilds the flat list on each call, so the count reflects the latest groups.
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

        // Background, text colour and icon are resource ids chosen by the item from the context.
        TPSTitleNumberItem item = (TPSTitleNumberItem) getItem(position);

        viewHolder.tvSubjectSerailNumber.setText(item.subjectNumber);
        viewHolder.tvSubjectSerailNumber.setBackgroundResource(item.getTitleNumberBg(context));
        viewHolder.tvSubjectSerailNumber.setTextColor(context.getResources().getColor(item.getTitleNumberTextColor(context)));
        viewHolder.ivTag.setImageResource(item.getTabIcon(context));
        return view;
    }


    @Override
    public long getHeaderId(int position) {
        // Neighbouring items with the same head id share one sticky header.
        return ((TPSTitleNumberItem) getHasHeaderIdList().get(position)).getHeadId(context);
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


        // Only codes "18" and "22" label headers, mapping ids 1, 2 and 3 to three fixed labels.
        // Any other code or id sets no text, so a recycled header keeps its earlier text.
        if(msgTypeCode.equals("18")||msgTypeCode.equals("22")) {
            if (headId == 1L) {
                headViewHolder.tvSubjectTypeHead.setText("客观题");
            } else if (headId == 2L) {
                headViewHolder.tvSubjectTypeHead.setText("主观题");
            } else if (headId == 3L) {
                headViewHolder.tvSubjectTypeHead.setText("选择题");

            }
        }

        return convertView;
    }

    /**
     * Stored as the tag of each inflated header view.
     */
    public static class HeadViewHolder {
        public TextView tvSubjectTypeHead;
    }

    /**
     * Views of one numbered cell, stored as the view's tag for reuse.
     */
    public static class ViewHolder {
        public TextView tvSubjectSerailNumber;
        ImageView ivTag;
    }
    
}
