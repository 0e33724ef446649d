/*
 * Gives a RecyclerView one schedule row per lesson, taking the lessons of each ClassBean in list
 * order as consecutive positions. getItemCount sums the lesson counts, and onBindViewHolder maps a
 * position back to its class and lesson. It then fills in times, room, class name and code, lesson
 * progress, a first, last or regular lesson icon, and the continued-student figures. Position 0
 * also carries a header with mDate and the text built by setMonthCount. Class codes in the shared
 * mSet hide a new badge. Clicking a row adds its code to mSet and opens ClassInfoActivity for that
 * lesson.
 */
package cn.drasato.woxue.teacher.adapter;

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
import cn.drasato.woxue.teacher.activity.course.ClassInfoActivity;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.utils.CalendarUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:课表适配器
 */
public class CalendarClassAdapater3 extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, so outside changes appear only at the next count or bind, which the
     * caller has to trigger with a notify call.
     */
    private List<ClassBean> mClassBeans;
    /**
     * Header title for position 0. setmDate replaces it without notifying, so the new value shows
     * only when that row is bound again.
     */
    private String mDate;
    private String headDate = "";
    /**
     * Month that classMonthCountContent was built for. The header count is shown only when the
     * month of mDate equals it.
     */
    private String strMonth = "";
    /**
     * Header count text. It stays empty until setMonthCount parses its JSON.
     */
    private String classMonthCountContent = "";
    /**
     * Class codes of rows that were opened. A code in the set keeps that class's new badge hidden.
     * The click handler adds to the same set the constructor received, so the caller's set sees
     * each addition.
     */
    private Set mSet;

    public CalendarClassAdapater3(Context context, List<ClassBean> list, String date, Set set) {
        this.mContext = context;
        this.mClassBeans = list;
        this.mSet = set;
        this.mDate = date;
    }

    public void setmDate(String date) {
        this.mDate = date;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class, parent, false);
        RecyclerView.ViewHolder holder = new ClassViewHolder(view);
        // Inflates item_class against the parent without attaching it, since RecyclerView attaches
        // rows itself.
        return new ClassViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class, parent, false));
    }

    /**
     * Positions run through the lessons of all ClassBeans in list order, as getItemCount counts
     * them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            ClassViewHolder holder = (ClassViewHolder) viewHolder;
            // Example with lesson counts 2, 0 and 3 at position 3: 3 >= 2 leaves 1 and moves to
            // the second class, then 1 >= 0 skips that empty class, then 1 < 3 stops at the third
            // class with lesson index 1. A position at or past getItemCount runs off the list and
            // throws, and the catch below logs it.
            int classIndex = 0;
            int lessonIndex = position;
            while (lessonIndex >= mClassBeans.get(classIndex).getLessons().size()) {
                lessonIndex -= mClassBeans.get(classIndex).getLessons().size();
                classIndex++;
            }
            ClassBean classBean = mClassBeans.get(classIndex);
            LessonsBean bean = (LessonsBean) classBean.getLessons().get(lessonIndex);
            holder.class_item_room_address.setText(bean.getRoom().getRoomName());
            // Colors are set on every bind because rows are recycled.
            holder.view_vertical_line.setBackgroundColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
            holder.class_item_tv_start_time.setTextColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
            holder.class_item_tv_end_time.setTextColor(mContext.getResources().getColor(R.color.text_class_vertical_line_green));
            // Only the first position shows the header. Every other row hides it, since a recycled
            // row may have shown it before.
            if (position == 0) {
                holder.item_header.setVisibility(View.VISIBLE);
                holder.header_title.setText(mDate);
                // The count starts hidden and becomes visible only through the month test below.
                holder.header_count.setVisibility(View.GONE);

                // the month count is shown only for the month it was loaded for
                if (Utils.getStringMonth(mDate).equals(strMonth)) {
                    holder.header_count.setVisibility(View.VISIBLE);
                    holder.header_count.setText(classMonthCountContent);
                }

                holder.header_count.setText(classMonthCountContent);


            } else {
                holder.item_header.setVisibility(View.GONE);
            }
            headDate = mDate;
            if (!TextUtils.isEmpty(bean.getCourseName())) {
                holder.class_item_tv_study.setVisibility(View.GONE);
                holder.class_item_tv_study.setText(bean.getCourseName());
            } else {
                holder.class_item_tv_study.setVisibility(View.GONE);
            }
            // The first test wins, so a one-lesson class (1 of 1) gets the first-lesson icon
            // rather than the last-lesson one. Lesson 5 of 12 gets the regular icon.
            if (bean.getLessonNo() == 1) {
                holder.class_item_im_kk.setImageResource(R.mipmap.ico_kaiban);
            } else if (bean.getLessonNo() == bean.getLessonCount()) {
                holder.class_item_im_kk.setImageResource(R.mipmap.ico_jieban);
            } else {
                holder.class_item_im_kk.setImageResource(R.mipmap.ico_cike);
            }
            // An empty start or end time leaves that view as it was. Otherwise
            // Utils.timeHourMinute formats the time.
            if (!TextUtils.isEmpty(bean.getLessonStartTime())) {
                holder.class_item_tv_start_time.setText(Utils.timeHourMinute(bean.getLessonStartTime()));
            }
            if (!TextUtils.isEmpty(bean.getLessonEndTime())) {
                holder.class_item_tv_end_time.setText(Utils.timeHourMinute(bean.getLessonEndTime()));
            }
            holder.class_item_tv_title.setText(bean.getClassDetail().getClassName());
            holder.class_item_tv_num.setText(bean.getClassCode());
            if (!TextUtils.isEmpty(bean.getCourseName())) {
                // Lesson 3 of 12 in course "Math" reads "3/12次课  Math". Without a course name the
                // text stops at "3/12次课".
                holder.class_item_tv_count.setText(bean.getLessonNo() + "/" + bean.getLessonCount() + "次课  " + bean.getCourseName());
            } else {
                holder.class_item_tv_count.setText(bean.getLessonNo() + "/" + bean.getLessonCount() + "次课");
            }
            // With zero continued students, the count text, the continued icon and the new badge
            // are all hidden.
            if (bean.getClassDetail().getContinuedStudentCount() == 0) {
                //无续班学生
                holder.class_item_tv_xu.setVisibility(View.GONE);
                holder.class_item_im_xb.setVisibility(View.GONE);
                holder.class_item_im_isnew.setVisibility(View.GONE);

            } else {
                //有续班学生
                if (mSet.contains(bean.getClassCode())) {
                    holder.class_item_im_isnew.setVisibility(View.GONE);
                } else {
                    holder.class_item_im_isnew.setVisibility(View.VISIBLE);
                }
                // Shows continued students over total students, so 5 of 30 gives "5/30人".
                holder.class_item_tv_xu.setText(bean.getClassDetail().getContinuedStudentCount() + "/" + bean.getClassDetail().getStudentCount() + "人");
                holder.class_item_im_xb.setImageResource(R.mipmap.ico_xuban);
                holder.class_item_tv_xu.setVisibility(View.VISIBLE);
                holder.class_item_im_xb.setVisibility(View.VISIBLE);

            }

            // Each bind makes a new listener that captures this lesson and this row's badge view,
            // so a recycled row always opens the lesson bound to it last.
            holder.item.setOnClickListener(new ClassItemOnClick(bean, holder.class_item_im_isnew));
        } catch (Exception e) {
            Trace.d(e.toString() + "bind holder");
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Has to match the position mapping in onBindViewHolder. An empty class list gives 0 rows.
        int count = 0;
        for (int i = 0; i < mClassBeans.size(); i++) {
            count = count + mClassBeans.get(i).getLessons().size();
        }
        return count;
    }

    /**
     * Builds the header count text from JSON holding lessonCount and alreadyLessonCount. For
     * example, month "5" with 20 and 8 gives "5月已排课次20,已上课次8". strMonth is set after parsing, so
     * on a JSON error it and the text stay as before. This method does not notify the
     * adapter.
     */
    public void setMonthCount(String month, String classMonthCount) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(classMonthCount);

            // The app language chooses the wording. English text uses the month name from
            // CalendarUtils.getMonthEN, so counts 20 and 8 read "20 courses are scheduled in <that
            // name> and 8 were".
            if(WoXueApplication.isEn(WoXueApplication.sysLanguage)) {
               classMonthCountContent= jsonObject.getString("lessonCount")
                        + " courses are scheduled in " + CalendarUtils.getMonthEN(month)
                        + " and " + jsonObject.getString("alreadyLessonCount")
                        + " were";
            }else {
            classMonthCountContent= month + "月已排课次"
                        + jsonObject.getString("lessonCount")
                        + ",已上课次" + jsonObject.getString("alreadyLessonCount");
           }
            strMonth = month;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each row's views once per inflated layout. header_title, header_count and
     * class_item_im_isnew map to the ids class_header_time, class_header_count and
     * class_item_img_new.
     */
    protected class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView class_item_room_address;
        View view_vertical_line;
        TextView class_item_tv_start_time;
        LinearLayout item_header;
        TextView header_title;
        TextView header_count;
        LinearLayout item;
        TextView class_item_tv_end_time;
        TextView class_item_tv_title;
        TextView class_item_tv_study;
        TextView class_item_tv_num;
        TextView class_item_tv_count;
        TextView class_item_tv_xu;
        ImageView class_item_im_kk;
        ImageView class_item_im_xb;
        ImageView class_item_im_isnew;

        public ClassViewHolder(View itemView) {
            super(itemView);
            class_item_room_address = (TextView) itemView.findViewById(R.id.class_item_room_address);
            view_vertical_line = (View) itemView.findViewById(R.id.view_vertical_line);
            class_item_tv_start_time = (TextView) itemView.findViewById(R.id.class_item_tv_start_time);
            item_header = (LinearLayout) itemView.findViewById(R.id.item_header);
            header_title = (TextView) itemView.findViewById(R.id.class_header_time);
            header_count = (TextView) itemView.findViewById(R.id.class_header_count);
            item = (LinearLayout) itemView.findViewById(R.id.ll_class_item);
            class_item_tv_end_time = (TextView) itemView.findViewById(R.id.class_item_tv_end_time);
            class_item_tv_title = (TextView) itemView.findViewById(R.id.class_item_tv_title);
            class_item_tv_study = (TextView) itemView.findViewById(R.id.class_item_tv_study);
            class_item_tv_num = (TextView) itemView.findViewById(R.id.class_item_tv_num);
            class_item_tv_count = (TextView) itemView.findViewById(R.id.class_item_tv_count);
            class_item_tv_xu = (TextView) itemView.findViewById(R.id.class_item_tv_xu);
            class_item_im_kk = (ImageView) itemView.findViewById(R.id.class_item_im_kk);
            class_item_im_xb = (ImageView) itemView.findViewById(R.id.class_item_im_xb);
            class_item_im_isnew = (ImageView) itemView.findViewById(R.id.class_item_img_new);
        }
    }

    /**
     * Click handler for one row. It holds the row's lesson and its new-badge view.
     */
    private class ClassItemOnClick implements View.OnClickListener {
        LessonsBean lessonsBean;
        ImageView imageView;

        public ClassItemOnClick(LessonsBean bean, ImageView im_isnew) {
            lessonsBean = bean;
            imageView = im_isnew;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The NBSEventTraceEngine enter call here and the exit call at the end bracket the
            // whole handler body.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Records the Umeng BANJIXIANGQING event before opening the class screen, which gets
            // the lesson as the "lessons_bean" extra.
            MobclickAgent.onEvent(mContext, UmengUtil.BANJIXIANGQING);
            Intent intent = new Intent(mContext, ClassInfoActivity.class);
            intent.putExtra("lessons_bean", lessonsBean);

            // Adding the code marks the class for later binds. Hiding the badge here updates the
            // visible row at once, without a rebind.
            mSet.add(lessonsBean.getClassCode());
            imageView.setVisibility(View.GONE);
            Context context = mContext;
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
