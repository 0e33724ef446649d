/*
 * Lists students with their scores for an answer-sheet list. A score that is exactly the empty
 * string is shown as the placeholder 未录入.
 */
package cn.drasato.woxue.teacher.adapter.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.scan.ScanListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡列表
 */
public class ScanListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 until setData is called; setData keeps the caller's list by
     * reference.
     */
    private List<ScanListItemBean> dataList=new ArrayList<>();

    public ScanListAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(this.context);
    }

    public void setData(List<ScanListItemBean> dataList){
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view is not used.
        View itemView=inflater.inflate(R.layout.item_scanlist,null);

        TextView name = (TextView) itemView.findViewById(R.id.name);
        TextView score = (TextView) itemView.findViewById(R.id.score);

        ScanListItemBean entity=dataList.get(position);

        name.setText(entity.getStudentName());
        // Only an exactly empty string gets the placeholder; a score made of spaces is shown as it
        // is.
        if(entity.getScore().equals("")){
            score.setText("未录入");
        }else{
            score.setText(entity.getScore());
        }

        return itemView;
    }
}
