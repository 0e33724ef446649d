/*
 * Binds a list of LessonsBean items to RecyclerView rows showing a lesson's room, time range,
 * class, lesson-number badge and feedback status, and opens ClassCommentActivity when a row is
 * tapped. The adapter keeps the caller's list reference and reads it on every bind and count, so
 * changes to that list appear after the usual notify calls. setmDate and setMonthCount update text
 * held in fields; setMonthCount gets it by parsing a JSON response into a month summary in the
 * app's language. A second click-listener type and a date formatter build ScanStudentsActivity
 * extras from a ScanLessonsBean.
 */
package cn.drasato.woxue.teacher.classfeedback;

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
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.scan.ScanLessonsBean;
import cn.drasato.woxue.teacher.classfeedback.classcomment.ClassCommentActivity;
import cn.drasato.woxue.teacher.utils.CalendarUtils;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackLessonAdapter extends RecyclerView.Adapter {

    /**
     * headDate is copied from mDate on each bind; strMonth and classMonthCountContent are written
     * only by setMonthCount.
     */
    private String headDate = "";
    private String strMonth = "";
    private String classMonthCountContent = "";

    private Context mContext;
    private List<LessonsBean> mClassBeans;
    private Set mSet;
    private String mDate;

    /**
     * Stores the arguments as given, without copying; the list must be non-null because
     * getItemCount calls size() on it.
     */
    public FeedBackLessonAdapter(Context context, List<LessonsBean> classBeans, String date, Set set) {
        mContext = context;
        mClassBeans = classBeans;
        mSet = set;
        mDate = date;
    }

    /**
     * Only replaces the stored date; rows pick it up on their next bind, which this method does
     * not trigger.
     */
    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(mContext).inflate(R.layout.item_cal_scan_lesson, parent, false);
        return new ClassViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cal_scan_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        final ClassViewHolder holder = (ClassViewHolder) viewHolder;
        final LessonsBean lessonsBean = mClassBeans.get(position);
        // getRoom() and getClassDetail() are dereferenced directly, so each LessonsBean must carry
        // a room and a class detail or binding throws.
        holder.class_item_room_address.setText(lessonsBean.getRoom().getRoomName());
        holder.view_vertical_line.setBackgroundColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
        holder.class_item_tv_start_time.setTextColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
        holder.class_item_tv_end_time.setTextColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));

        holder.item_header.setVisibility(View.GONE);
        // Visibility is set in both branches because holders are recycled; a row that once showed
        // the header at position 0 must hide it when rebound elsewhere.
        if (position != 0) {
            holder.item_header.setVisibility(View.GONE);
        } else {
            holder.item_header.setVisibility(View.VISIBLE);
        }

        headDate = mDate;
        // The study label ends up GONE in both branches; the course name is only written into it.
        if (!TextUtils.isEmpty(lessonsBean.getCourseName())) {
            holder.class_item_tv_study.setVisibility(View.GONE);
            holder.class_item_tv_study.setText(lessonsBean.getCourseName());
        } else {
            holder.class_item_tv_study.setVisibility(View.GONE);
        }

        // Badge choice: lesson 1 gets ico_kaiban, lessonNo equal to lessonCount gets ico_jieban,
        // and others get ico_cike. For example, 3 of 10 shows ico_cike and 10 of 10 shows
        // ico_jieban, while 1 of 1 shows ico_kaiban because the first test wins.
        if (lessonsBean.getLessonNo() == 1) {
            holder.class_item_im_kk.setImageResource(R.mipmap.ico_kaiban);
        } else if (lessonsBean.getLessonNo() == lessonsBean.getLessonCount()) {
            holder.class_item_im_kk.setImageResource(R.mipmap.ico_jieban);
        } else {
            holder.class_item_im_kk.setImageResource(R.mipmap.ico_cike);
        }
        // An empty start or end time leaves whatever text the recycled view already holds.
        if (!TextUtils.isEmpty(lessonsBean.getLessonStartTime())) {
            holder.class_item_tv_start_time.setText(Utils.timeHourMinute(lessonsBean.getLessonStartTime()));
        }
        if (!TextUtils.isEmpty(lessonsBean.getLessonEndTime())) {
            holder.class_item_tv_end_time.setText(Utils.timeHourMinute(lessonsBean.getLessonEndTime()));
        }
        holder.class_item_tv_title.setText(lessonsBean.getClassDetail().getClassName());
        holder.class_item_tv_num.setText(lessonsBean.getClassCode());

        // Lesson 3 of 12 renders as 3/12次课, with two trailing spaces added when a course name is
        // present.
        if (!TextUtils.isEmpty(lessonsBean.getCourseName())) {
            holder.class_item_tv_count.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount() + "次课  ");
        } else {
            holder.class_item_tv_count.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount() + "次课");
        }

        // Status 1 gets green styling and the 查看反馈 label; any other value gets red styling and
        // 编辑反馈. Both branches set the same views, so a recycled row carries no colours from its
        // last bind.
        if (lessonsBean.getsSendStatus() == 1) {
            holder.sendReport.setText("课堂反馈");
            holder.sendReport.setBackgroundResource(R.drawable.corner_scangreen);
            holder.scanTestType.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.scanTestType.setText(lessonsBean.getsSendDesc());
            holder.nameType.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.nameType.setText("查看反馈");
            holder.class_img_arrow.setImageResource(R.mipmap.ic_arrow_green);
            holder.llkc.setVisibility(View.VISIBLE);
        } else {
            holder.sendReport.setText("课堂反馈");
            holder.sendReport.setBackgroundResource(R.drawable.corner_scanred);
            holder.scanTestType.setTextColor(mContext.getResources().getColor(R.color.quitted_bg));
            holder.scanTestType.setText(lessonsBean.getsSendDesc());
            holder.nameType.setTextColor(mContext.getResources().getColor(R.color.quitted_bg));
            holder.nameType.setText("编辑反馈");
            holder.class_img_arrow.setImageResource(R.mipmap.ic_arrow_red);
            holder.llkc.setVisibility(View.VISIBLE);
        }

        // Each bind installs a fresh listener that captures this position's bean, so a recycled
        // row always opens the lesson it currently shows.
        holder.item.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // The enter call here and the exit call at the end bracket the handler for the
                // tracing agent; an early return between them would leave the pair unbalanced.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, ClassCommentActivity.class);
                intent.putExtra("lessonsBean", lessonsBean);
                Context context = mContext;
                // With a non-null context this test is false, so the launch always goes through
                // VdsAgent.startActivity.
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mClassBeans.size();
    }

    /**
     * Looks up every child view once per holder so binding does not search the layout again.
     */
    protected class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView class_item_room_address, class_item_tv_start_time, class_item_tv_end_time, class_item_tv_title, class_item_tv_study, class_item_tv_num, class_item_tv_count, class_item_tv_xu,
                header_title, header_count, scanTestType, nameType, sendReport;
        ImageView class_item_im_kk, class_item_im_xb, class_item_im_isnew, class_img_arrow;
        LinearLayout item_header, ll_scan, item, llkc;
        View view_vertical_line;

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
            class_item_tv_xu = (TextView) itemView.findViewById(R.id.scanTestType);
            scanTestType = (TextView) itemView.findViewById(R.id.scanTestType);
            nameType = (TextView) itemView.findViewById(R.id.tv_name_type);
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
     * Builds ScanStudentsActivity extras from a ScanLessonsBean: the two int IDs as strings, the
     * class code, and a Date taken from the lesson start time.
     */
    private class ClassItemOnClick implements View.OnClickListener {
        ScanLessonsBean lessonsBean;
        View imageView;

        public ClassItemOnClick(ScanLessonsBean lessonsBean, View imageView) {
            this.lessonsBean = lessonsBean;
            this.imageView = imageView;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            Intent intent = new Intent(mContext, ScanStudentsActivity.class);
            intent.putExtra("SchoolId", String.valueOf(lessonsBean.getSchoolId()));
            intent.putExtra("ClassCode", lessonsBean.getClassCode());
            intent.putExtra("ScanConfigId", String.valueOf(lessonsBean.getScanConfigId()));
            // getFormatDate turns a yyyy-MM-dd HH:mm:ss start time into month and day plus
            // weekday, and the split keeps the part before the space. If parsing fails the result
            // is empty, split yields one empty element, and the Date extra is an empty string.
            intent.putExtra("Date", getFormatDate(lessonsBean.getLessonStartTime()).split(" ")[0]);
            Context context = mContext;
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Parses with yyyy-MM-dd HH:mm:ss and reformats as M月d日 EEEE using the device's default
     * locale, so the weekday name follows that locale. Any failure, including a null input, is
     * caught and gives an empty string.
     */
    private String getFormatDate(String dateStr) {
        String result = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("M月d日 EEEE");//设置日期格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(dateStr);
            result = df.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads lessonCount and alreadyLessonCount from the response. English builds a sentence with
     * CalendarUtils.getMonthEN(month); otherwise month 5 with counts 20 and 8 gives
     * 5月已排课次20,已上课次8.
     */
    public void setMonthCount(String month, String response) {
        try {

            // strMonth is written before parsing, so a malformed response or a missing key still
            // updates it while classMonthCountContent keeps its previous value.
            strMonth = month;
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);

            if (WoXueApplication.isEn(WoXueApplication.sysLanguage)) {
                classMonthCountContent = jsonObject.getString("lessonCount") + " courses are scheduled in " + CalendarUtils.getMonthEN(month) + " and " + jsonObject.getString("alreadyLessonCount") + " were";
            } else {
                classMonthCountContent = month + "月已排课次" + jsonObject.getString("lessonCount") + ",已上课次" + jsonObject.getString("alreadyLessonCount");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
