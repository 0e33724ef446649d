/*
 * Lists students who have submitted a report, showing each one's name and score. A tap opens the
 * report in WebViewActivity. A long press hands the row's position to the callback supplied by the
 * owner.
 */
package cn.drasato.woxue.teacher.adapter.scan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.WebViewActivity;
import cn.drasato.woxue.teacher.bean.scan.SubmitStudentBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多---已交报告
 */
public class ScanStudentsSubmitAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; a long press then does nothing, but the press is still consumed.
     */
    private  CallBackInterface callBackInterface;
    private List<SubmitStudentBean> dataList=new ArrayList<>();

    public ScanStudentsSubmitAdapter(Context context, CallBackInterface callBackInterface) {
        this.context=context;
        inflater=LayoutInflater.from(this.context);
        this.callBackInterface=callBackInterface;
    }

    /**
     * Keeps the caller's list by reference; the caller refreshes the list view after replacing it.
     */
    public void setData(List<SubmitStudentBean> dataList){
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
        // Rows are inflated fresh for each call, so listeners and texts always belong to the
        // current bean.
        View itemView=inflater.inflate(R.layout.item_scanunsubmit,null);
        final SubmitStudentBean entity=dataList.get(position);

        TextView score= (TextView) itemView.findViewById(R.id.score);
        // The score is joined with the 分 suffix, so a score of 85 shows as 85分.
        score.setText(entity.getScore()+"分");

        TextView studentName= (TextView) itemView.findViewById(R.id.studentName);
        studentName.setText(entity.getStudentName());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                Intent intent=new Intent(context, WebViewActivity.class);
                // The link is passed twice: raw under "url", and URL-decoded under "Url".
                intent.putExtra("url",entity.getReportLink());
                // Decoding turns %XX escapes into characters and '+' into a space, so a%20b+c
                // becomes "a b c".
                intent.putExtra("Url", URLDecoder.decode(entity.getReportLink()));
                if(!(context instanceof Context)){
                    context.startActivity(intent);
                }else{
                    VdsAgent.startActivity((Context) context, intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The position is copied for the long-press handler, which reports it, not the bean, to
        // the callback.
        final int index=position;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(callBackInterface!=null){
                    callBackInterface.onLongClick(index);
                }
                // Returning true consumes the long press, so releasing it does not fire
                // the click and open the report.
                return true;
            }
        });

        return itemView;
    }


    /**
     * 回调函数
     */
   public interface CallBackInterface{
        /**
         * 长按点击时调用
         */
        public void onLongClick(int position);
    }
}
