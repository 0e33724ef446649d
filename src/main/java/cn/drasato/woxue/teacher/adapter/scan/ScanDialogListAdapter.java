/*
 * Shows one row per scanned answer, with the row number and four option buttons A to D, and lets
 * the teacher change each row's chosen answers by tapping. A tap toggles that letter in the row
 * bean's answer list: the letter is removed if it is already there, or added in uppercase and the
 * list re-sorted. The button's background changes to match. getView reads the same list to paint
 * the selected options when a row is drawn. getData returns the edited beans, so the caller can
 * read the corrected answers after the dialog has been used.
 */
package cn.drasato.woxue.teacher.adapter.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.scan.ScanDataListBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描数据列表
 */
public class ScanDialogListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<ScanDataListBean> dataList=new ArrayList<>();

    public ScanDialogListAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's list by reference, so click edits also change the caller's beans; the
     * adapter does not refresh itself here.
     */
    public void setData(List<ScanDataListBean> data){
        this.dataList=data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; the beans are reached through getData().
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so option
        // backgrounds start from the layout and only the current answers are highlighted.
        View itemView=inflater.inflate(R.layout.item_scandialoglist,null);
        final ScanDataListBean entity=dataList.get(position);

        TextView num= (TextView) itemView.findViewById(R.id.num);
        num.setText(entity.getNum()+".");

        TextView optionA= (TextView) itemView.findViewById(R.id.optionA);
        TextView optionB= (TextView) itemView.findViewById(R.id.optionB);
        TextView optionC= (TextView) itemView.findViewById(R.id.optionC);
        TextView optionD= (TextView) itemView.findViewById(R.id.optionD);

        // One listener serves all four options; the letter comes from the id of the tapped view.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // Any id other than B, C or D, which here means optionA, falls through as "a".
                String clickName="a";
                if(view.getId()==R.id.optionB){
                    clickName="b";
                }else if(view.getId()==R.id.optionC){
                    clickName="c";
                }else if(view.getId()==R.id.optionD){
                    clickName="d";
                }

                // Stored entries are trimmed and lowercased before comparing, so "A" and " a" both
                // match a tap on A; only the first match is removed, then the loop stops.
                boolean hit=false;
                for(int i=0;i<entity.getData().size();i++){
                    if(entity.getData().get(i).trim().toLowerCase().equals(clickName)){
                        hit=true;
                        dataList.get(position).getData().remove(i);
                        break;
                    }
                }

                if(hit){//已存在，移除 并恢复背景
                    view.setBackgroundResource(R.mipmap.enoughbg);
                }else{//不存在,添加 并更新背景
                    // Letters are added in uppercase; for example, answers [B] plus a tap on D
                    // give [B, D].
                    dataList.get(position).getData().add(clickName.toUpperCase());

                    //对选项进行排序
                    dataList.get(position).setData(reList(dataList.get(position).getData()));

                    // Selected background; the removal branch above puts back the unselected one.
                    view.setBackgroundResource(R.mipmap.classcirclebg);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        optionA.setOnClickListener(clickListener);
        optionB.setOnClickListener(clickListener);
        optionC.setOnClickListener(clickListener);
        optionD.setOnClickListener(clickListener);


        // Highlights the options already in the answer list; entries other than a to d are
        // ignored.
        for(int i=0;i<entity.getData().size();i++){
            String optionStr=entity.getData().get(i).trim().toLowerCase();
            if(optionStr.equals("a")){
                optionA.setBackgroundResource(R.mipmap.classcirclebg);
            }else if(optionStr.equals("b")){
                optionB.setBackgroundResource(R.mipmap.classcirclebg);
            }else if(optionStr.equals("c")){
                optionC.setBackgroundResource(R.mipmap.classcirclebg);
            }else if(optionStr.equals("d")){
                optionD.setBackgroundResource(R.mipmap.classcirclebg);
            }
        }



        // The divider is hidden only under the last row.
        if(position==dataList.size()-1){//最后一个
            itemView.findViewById(R.id.splitline).setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * Sorts the given list in place by String.compareTo with pairwise swaps and returns the same
     * list. For example, [D, A, C] becomes [A, D, C] on the first pass and [A, C, D] on the
     * second.
     */
    private List<String> reList(List<String> list){
        List<String> rstList=list;
        for(int i=0;i<rstList.size()-1;i++){
            for(int j=i+1;j<rstList.size();j++){
                if(rstList.get(i).compareTo(rstList.get(j))>0){
                    String tmp=rstList.get(i);
                    rstList.set(i,rstList.get(j));
                    rstList.set(j,tmp);
                }
            }
        }
        return rstList;
    }

    /**
     * Returns the live list, including every toggle made through the option buttons.
     */
    public List<ScanDataListBean> getData(){
        return dataList;
    }
}
