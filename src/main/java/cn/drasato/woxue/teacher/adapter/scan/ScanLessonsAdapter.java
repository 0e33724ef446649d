/*
 * Lists lessons in a sticky-header list grouped by calendar day, with one header per lesson start
 * date. Each row shows the start and end times, class, room, lesson progress and whether a report
 * was sent. Tapping a row opens ScanStudentsActivity for that lesson. Every time string is parsed
 * with the pattern yyyy-MM-dd HH:mm:ss. When parsing fails, text fields come out empty and the
 * header id is 0.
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
import cn.drasato.woxue.teacher.activity.scan.ScanStudentsActivity;
import cn.drasato.woxue.teacher.bean.scan.ScanLessonsBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 扫描 课程列表
 */
public class ScanLessonsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so the list shows no rows before setDataList is called; later lists are kept by
     * reference.
     */
    private List<ScanLessonsBean> dataList=new ArrayList<>();

    public ScanLessonsAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(this.context);
    }

    public void setDataList(List<ScanLessonsBean> dataList){
        this.dataList=dataList;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        // Header text is the start date as month and day followed by the full weekday name in the
        // device's default locale.
        View headerView=inflater.inflate(R.layout.itemheader_scanlessons,null);
        TextView dateFromat= (TextView) headerView.findViewById(R.id.dateFromat);
        dateFromat.setText(getFormatDate(dataList.get(position).getLessonStartTime()));
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        // A start time such as yyyy-MM-dd HH:mm:ss turns into the eight-digit number yyyyMMdd, so
        // lessons on the same day share an id and a header. Unparseable times all fall back to id
        // 0.
        long headerID=0;
        try {
            // Formatters are created per call rather than kept in fields, so no SimpleDateFormat
            // instance is shared.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d=sdf.parse(dataList.get(position).getLessonStartTime());
            headerID = Long.valueOf(df.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headerID;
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
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are inflated fresh each time, so views hidden with GONE for one lesson never stay
        // hidden on a reused row.
        View itemView=inflater.inflate(R.layout.item_scanlessons,null);
        final ScanLessonsBean entity=dataList.get(position);

        TextView bigenTime= (TextView) itemView.findViewById(R.id.bigenTime);
        bigenTime.setText(getFormatTime(entity.getLessonStartTime()));

        TextView endTime= (TextView) itemView.findViewById(R.id.endTime);
        endTime.setText(getFormatTime(entity.getLessonEndTime()));

        TextView className= (TextView) itemView.findViewById(R.id.className);
        className.setText(entity.getClassName());

        TextView classCode= (TextView) itemView.findViewById(R.id.classCode);
        classCode.setText(entity.getClassCode());

        TextView roomName= (TextView) itemView.findViewById(R.id.roomName);
        roomName.setText(entity.getRoomName());
        // The room label is hidden when the name is blank after trimming.
        if(entity.getRoomName().trim().equals("")){
            roomName.setVisibility(View.GONE);
        }

        TextView lessonNoStr= (TextView) itemView.findViewById(R.id.lessonNoStr);
        // Shows progress as lesson number over total, for example 3/10 followed by the 次课 suffix.
        lessonNoStr.setText(entity.getLessonNo()+"/"+entity.getLessonCount()+"次课");

        TextView sendReport= (TextView) itemView.findViewById(R.id.sendReport);
        TextView scanTestType= (TextView) itemView.findViewById(R.id.scanTestType);
        // Any send count above zero counts as sent. Zero or less shows the red unsent badge and
        // also hides the kcll block.
        if(entity.getSendNum()>0){
            sendReport.setText("已发报告");
            sendReport.setBackgroundResource(R.drawable.corner_scangreen);
            scanTestType.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            sendReport.setText("未发报告");
            sendReport.setBackgroundResource(R.drawable.corner_scanred);
            scanTestType.setTextColor(context.getResources().getColor(R.color.quitted_bg));
            itemView.findViewById(R.id.kcll).setVisibility(View.GONE);
        }
        scanTestType.setText(entity.getScanTestType());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                Intent intent=new Intent(context,ScanStudentsActivity.class);//数据列表
                // All extras are strings; the numeric ids are converted with String.valueOf.
                intent.putExtra("SchoolId",String.valueOf(entity.getSchoolId()));
                intent.putExtra("ClassCode",entity.getClassCode());
                intent.putExtra("ScanConfigId",String.valueOf(entity.getScanConfigId()));
                // getFormatDate gives "M月d日 EEEE"; splitting on the space keeps only the month-day
                // part. If parsing failed, the result is an empty string.
                intent.putExtra("Date",getFormatDate(entity.getLessonStartTime()).split(" ")[0]);
                if(!(context instanceof Context)){
                    context.startActivity(intent);
                }else{
                    VdsAgent.startActivity((Context) context, intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        return itemView;
    }

    /**
     * Reduces a full timestamp to hours and minutes in HH:mm. Any parse failure, including a null
     * input, is caught, and an empty string is returned.
     */
    private String getFormatTime(String time){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr="";
        try {
            Date d=sdf.parse(time);
            timeStr=df.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Same parsing as getFormatTime, but outputs month, day and full weekday name, or an empty
     * string on failure.
     */
    private String getFormatDate(String dateStr){
        String result="";
        try{
            SimpleDateFormat df = new SimpleDateFormat("M月d日 EEEE");//设置日期格式
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d=sdf.parse(dateStr);
            result=df.format(d);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
