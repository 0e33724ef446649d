/*
 * Binds a day's lesson list to a RecyclerView, one card per ScanLessonsBean, for a calendar screen
 * of scan lessons. onCreateViewHolder inflates the card and ClassViewHolder looks up its views
 * once; onBindViewHolder then fills room, times, class name and code, lesson progress, a stage
 * icon and the report status. Tapping a card opens ScanStudentsActivity with the lesson's school,
 * class code, scan config and date as extras. setmDate and setMonthCount store the selected date
 * and a month summary line in fields that the caller updates between binds.
 */
package cn.drasato.woxue.teacher.adapter.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.scan.ScanStudentsActivity;
import cn.drasato.woxue.teacher.bean.scan.ScanLessonsBean;
import cn.drasato.woxue.teacher.utils.CalendarUtils;
import cn.drasato.woxue.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CalScanLessonAdapater extends RecyclerView.Adapter{
    private Context mContext;
    private List<ScanLessonsBean> mClassBeans;
    //表示的是那些地方有课
    private Set mSet;
    private String headDate = "";
    private String mDate;
    private String strMonth = "";
    private String classMonthCountContent = "";
    /**
     * The lesson list is kept by reference, so changes the caller makes to it show up in
     * getItemCount and in later binds.
     */
    public CalScanLessonAdapater(Context context, List<ScanLessonsBean> classBeans, String datestr, Set set) {
        mContext = context;
        mClassBeans = classBeans;
        mSet = set;
        mDate = datestr;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_cal_scan_lesson, parent, false);
        ClassViewHolder holder = new ClassViewHolder(v);
        // The card is inflated against the parent without being attached, so RecyclerView can
        // attach it and still apply the parent's layout params.
        return new ClassViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cal_scan_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only returns ClassViewHolder.
        ClassViewHolder viewHolder = (ClassViewHolder) holder;
        final ScanLessonsBean lessonsBean = mClassBeans.get(position);
        viewHolder.class_item_room_address.setText(lessonsBean.getRoomName());
        // The line and time colors are set again on every bind because holders are reused across
        // positions.
        viewHolder.view_vertical_line.setBackgroundColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
        viewHolder.class_item_tv_start_time.setTextColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
        viewHolder.class_item_tv_end_time.setTextColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
        viewHolder.item_header.setVisibility(View.GONE);

        // Only the first card shows the header block; all other cards hide it, so the header
        // appears once at the top of the list.
        if (0 != position) {
            viewHolder.item_header.setVisibility(View.GONE);
        }else {
            viewHolder.item_header.setVisibility(View.VISIBLE);
        }
        headDate = mDate;

        // The course name is written into the study view, but that view stays hidden whether or
        // not a name is present.
        if (!TextUtils.isEmpty(lessonsBean.getCourseName())) {
            viewHolder.class_item_tv_study.setVisibility(View.GONE);
            viewHolder.class_item_tv_study.setText(lessonsBean.getCourseName());
        } else {
            viewHolder.class_item_tv_study.setVisibility(View.GONE);
        }
        // Picks the stage icon: lesson 1 gets the opening icon, a lesson number equal to the
        // lesson count gets the closing icon, and every other lesson gets the regular icon. With a
        // single-lesson class (1 of 1), the first test matches, so the opening icon is shown.
        if(lessonsBean.getLessonNo()==1){
            viewHolder.class_item_im_kk.setImageResource(R.mipmap.ico_kaiban);
        }else if(lessonsBean.getLessonNo()==lessonsBean.getLessonCount()){
            //结班了
            viewHolder.class_item_im_kk.setImageResource(R.mipmap.ico_jieban);
        }else
           viewHolder.class_item_im_kk.setImageResource(R.mipmap.ico_cike);

        // Each time is formatted with Utils.timeHourMinute only when the bean has a value for it.
        if (!TextUtils.isEmpty(lessonsBean.getLessonStartTime())) {
            viewHolder.class_item_tv_start_time.setText(Utils.timeHourMinute(lessonsBean.getLessonStartTime()));
        }
        if (!TextUtils.isEmpty(lessonsBean.getLessonEndTime())) {
            viewHolder.class_item_tv_end_time.setText(Utils.timeHourMinute(lessonsBean.getLessonEndTime()));
        }
        viewHolder.class_item_tv_title.setText(lessonsBean.getClassName());
        viewHolder.class_item_tv_num.setText(lessonsBean.getClassCode());
        // Shows progress as number over count, so lesson 3 of 10 reads "3/10次课". Two trailing
        // spaces are added when a course name exists.
        if (!TextUtils.isEmpty(lessonsBean.getCourseName())) {
            viewHolder.class_item_tv_count.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount() + "次课  ");
        } else {
            viewHolder.class_item_tv_count.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount() + "次课");
        }

        // Any sendNum above zero counts as a sent report, shown with a green badge and green
        // test-type text; zero or less gets the red badge and the quitted color. Both branches
        // show the llkc block.
        if (lessonsBean.getSendNum() > 0) {
            viewHolder.sendReport.setText("已发报告");
            viewHolder.sendReport.setBackgroundResource(R.drawable.corner_scangreen);
            viewHolder.scanTestType.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.llkc.setVisibility(View.VISIBLE);
        }else {
            viewHolder.sendReport.setText("未发报告");
            viewHolder.sendReport.setBackgroundResource(R.drawable.corner_scanred);
            viewHolder.scanTestType.setTextColor(mContext.getResources().getColor(R.color.quitted_bg));
            viewHolder.llkc.setVisibility(View.VISIBLE);
        }
        viewHolder.scanTestType.setText(lessonsBean.getScanTestType());

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScanStudentsActivity.class);
                intent.putExtra("SchoolId",String.valueOf(lessonsBean.getSchoolId()));
                intent.putExtra("ClassCode",lessonsBean.getClassCode());
                intent.putExtra("ScanConfigId",String.valueOf(lessonsBean.getScanConfigId()));
                // The Date extra is the part of getFormatDate's result before the first space, so
                // a start time on the fifth of March passes "3月5日" and drops the weekday.
                intent.putExtra("Date",getFormatDate(lessonsBean.getLessonStartTime()).split(" ")[0]);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mClassBeans.size();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time and reformats it as month, day and full weekday name, in
     * the device's default locale. On a parse failure the stack trace is printed and an empty
     * string is returned.
     */
    private String getFormatDate(String s) {
        String dState = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("M月d日 EEEE");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(s);
            dState = df.format(d);
        }catch (Exception e){
            e.printStackTrace();
        }
        return dState;
    }
    /**
     * Builds the month summary text from the JSON fields "lessonCount" and "alreadyLessonCount".
     * With month "3", 12 and 5, the Chinese form is "3月已排课次12,已上课次5"; when WoXueApplication.isEn
     * is true, an English sentence is built with CalendarUtils.getMonthEN for the month name.
     * strMonth is stored before parsing, so after a JSONException it holds the new month while
     * classMonthCountContent keeps its earlier text.
     */
    public void setMonthCount(String month, String result) {
        try {
            strMonth  = month;
            JSONObject jsonObject = new JSONObject(result);
            if(WoXueApplication.isEn(WoXueApplication.sysLanguage))
                classMonthCountContent = jsonObject.getString("lessonCount") + " courses are scheduled in "+CalendarUtils.getMonthEN(month) +" and " + jsonObject.getString("alreadyLessonCount") + " were";
            else
                classMonthCountContent = month + "月已排课次" + jsonObject.getString("lessonCount") + ",已上课次" + jsonObject.getString("alreadyLessonCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches the card's child views so each bind skips the findViewById lookups.
     */
    protected class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView class_item_room_address, class_item_tv_start_time, class_item_tv_end_time, class_item_tv_title, class_item_tv_study, class_item_tv_num, class_item_tv_count, class_item_tv_xu;
        TextView header_title;
        TextView header_count;
        View view_vertical_line;
        LinearLayout item;
        TextView scanTestType;
        TextView sendReport;
        LinearLayout item_header;
        ImageView class_item_im_kk,class_item_im_xb,class_item_im_isnew;
        LinearLayout llkc,ll_scan;
        ImageView class_img_arrow;
        public ClassViewHolder(View itemView) {
            super(itemView);
            class_item_room_address = (TextView) itemView.findViewById(R.id.class_item_room_address);
            view_vertical_line = itemView.findViewById(R.id.view_vertical_line);
            class_item_tv_start_time = (TextView) itemView.findViewById(R.id.class_item_tv_start_time);
            item_header = (LinearLayout) itemView.findViewById(R.id.item_header);
            item = (LinearLayout) itemView.findViewById(R.id.ll_class_item);
            class_item_tv_end_time = (TextView) itemView.findViewById(R.id.class_item_tv_end_time);
            class_item_tv_title = (TextView) itemView.findViewById(R.id.class_item_tv_title);
            class_item_tv_study = (TextView) itemView.findViewById(R.id.class_item_tv_study);
            class_item_tv_num = (TextView) itemView.findViewById(R.id.class_item_tv_num);
            class_item_tv_count = (TextView) itemView.findViewById(R.id.class_item_tv_count);
            class_item_tv_xu = (TextView) itemView.findViewById(R.id.class_item_tv_xu);
            // This reassigns class_item_tv_xu, so it ends up pointing at the same scanTestType
            // view as the next field.
            class_item_tv_xu = (TextView) itemView.findViewById(R.id.scanTestType);
            scanTestType = (TextView) itemView.findViewById(R.id.scanTestType);
            sendReport = (TextView) itemView.findViewById(R.id.sendReport);
            class_item_im_kk = (ImageView) itemView.findViewById(R.id.class_item_im_kk);
            class_item_im_xb = (ImageView) itemView.findViewById(R.id.class_item_im_xb);
            class_item_im_isnew = (ImageView) itemView.findViewById(R.id.class_item_img_new);
            llkc = (LinearLayout) itemView.findViewById(R.id.kcll);
            ll_scan = (LinearLayout) itemView.findViewById(R.id.ll_scan);
            class_img_arrow = (ImageView) itemView.findViewById(R.id.class_img_arrow);
        }
    }

    /**
     * Click listener that builds the same ScanStudentsActivity intent as the one set inline in
     * onBindViewHolder, for a given lesson bean. It also holds the view passed to its constructor.
     */
    private class ClassItemOnClick implements View.OnClickListener{
        ScanLessonsBean lessonsBean;
        View imageView;

        public ClassItemOnClick(ScanLessonsBean lessonsBean, View imageView) {
            this.lessonsBean = lessonsBean;

            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ScanStudentsActivity.class);
            intent.putExtra("SchoolId",String.valueOf(lessonsBean.getSchoolId()));
            intent.putExtra("ClassCode",lessonsBean.getClassCode());
            intent.putExtra("ScanConfigId",String.valueOf(lessonsBean.getScanConfigId()));
            intent.putExtra("Date",getFormatDate(lessonsBean.getLessonStartTime()).split(" ")[0]);
            mContext.startActivity(intent);
        }
    }
}
