/*
 * Lists students by name so one can be picked. A tap passes that row's position, name, student
 * code and user id to the owner's callback. The adapter itself keeps no record of which student
 * was selected.
 */
package cn.drasato.woxue.teacher.adapter.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.scan.UnSubmitStudentBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选 学生
 */
public class SelectorStudentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private CallBackInterface callBackInterface;
    /**
     * Starts empty until setData is called; the list is kept by reference, and the caller
     * refreshes the list view.
     */
    private List<UnSubmitStudentBean> dataList=new ArrayList<>();

    public SelectorStudentsAdapter(Context context,CallBackInterface callBackInterface) {
        this.context=context;
        inflater=LayoutInflater.from(this.context);
        this.callBackInterface=callBackInterface;
    }

    public void setData(List<UnSubmitStudentBean> dataList){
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view is not used.
        View itemView=inflater.inflate(R.layout.item_studentselector,null);
        final UnSubmitStudentBean entity=dataList.get(position);
        TextView studentName= (TextView) itemView.findViewById(R.id.studentName);
        studentName.setText(entity.getStudentName());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // With a null callback, taps are ignored. The values sent come from the bean
                // captured when the row was built, not from a later list.
                if(callBackInterface!=null){
                    callBackInterface.onItemClick(position,entity.getStudentName(),entity.getStudentCode(),entity.getUserId());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return itemView;
    }

   public interface  CallBackInterface{
        public void onItemClick(int position, String studentName, String studentCode, String userId);
    }
}
