/*
 * Feeds a sticky-header list with one row per lesson, flattening each class's lesson list into a
 * single run of positions. getCount rebuilds the mPositions offset table, and getView searches it
 * to map a flat position back to a class and a lesson. Every row reports header id 0, so all rows
 * share one header. That header shows the date and, once setMonthCount has stored a matching
 * month, that month's lesson totals. The set of class codes is shared with the click listeners:
 * opening a class adds its code, which hides that class's new-item badge on later binds.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.course.ClassInfoActivity;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.utils.CalendarUtils;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClassCalendarAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter {
    /**
     * Class codes whose detail screen has been opened; a code in here hides the new-item badge.
     * The four-argument constructor keeps the caller's set object itself, so additions made on
     * click are seen through the caller's reference too.
     */
    private HashSet set;
    private List<ClassBean> classBeans;
    private String date;
    final LayoutInflater inflater;
    private int mCount = 0;
    /**
     * Start offset of each class in the flat lesson positions, indexed like classBeans. It is
     * replaced on every getCount call and only read by getView, so it matches the class list as of
     * the last getCount call.
     */
    private int[] mPositions;
    private Context context;
    /**
     * Month passed to the last setMonthCount call whose response parsed; getHeaderView shows
     * classMonthCountContent only when Utils.getStringMonth(date) equals this.
     */
    private String strMonth ="";
    private String classMonthCountContent= "";

    /**
     * This constructor leaves classBeans and date null, so setData must run before the list
     * asks for a count.
     */
    public ClassCalendarAdapter(Context context) {
        this.context = context;
        this.set = new HashSet();
        inflater = LayoutInflater.from(context);
    }

    /**
     * The given set is stored as is, not copied, and serves as the record of opened classes.
     */
    public ClassCalendarAdapter(Context context, String date, List<ClassBean> classBeans, HashSet set) {
        this.context = context;
        this.classBeans = classBeans;
        this.set = set;
        this.date = date;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged, and mPositions reflects the new list only after the next
     * getCount call.
     */
    public void setData(String date, List<ClassBean> classBeans) {
        this.date = date;
        this.classBeans =  classBeans;
    }


    @Override
    public int getCount() {
        int pos = 0;
        // Total number of lessons across all classes; mPositions holds each class's start offset
        mPositions = new int[classBeans.size()];
        // Example: classes with 2, 3 and 1 lessons give mPositions {0, 2, 5} and a count of 6. A
        // class with no lessons repeats the previous offset and adds no rows.
        for (int i = 0; i < classBeans.size(); i++) {
            mPositions[i] = pos;
            pos += classBeans.get(i).getLessons().size();
        }
        mCount = pos;

        return mCount;
    }


    @Override
    public Object getItem(int position) {
        return classBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A ViewHolder is built only for a newly inflated row; recycled rows reuse the tag, so any
        // field not set on this bind keeps the previous lesson's value.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class, null);
            vh = new ViewHolder();
            vh.class_item_room_address = (TextView) convertView.findViewById(R.id.class_item_room_address);
            vh.view_vertical_line = convertView.findViewById(R.id.view_vertical_line);
            vh.class_item_tv_start_time = (TextView) convertView.findViewById(R.id.class_item_tv_start_time);
            vh.item_header = (LinearLayout) convertView.findViewById(R.id.item_header);
            vh.class_item_tv_end_time = (TextView) convertView.findViewById(R.id.class_item_tv_end_time);
            vh.class_item_tv_title = (TextView) convertView.findViewById(R.id.class_item_tv_title);
            vh.class_item_tv_study = (TextView) convertView.findViewById(R.id.class_item_tv_study);
            vh.class_item_tv_num = (TextView) convertView.findViewById(R.id.class_item_tv_num);
            vh.class_item_tv_count = (TextView) convertView.findViewById(R.id.class_item_tv_count);
            vh.class_item_tv_xu = (TextView) convertView.findViewById(R.id.class_item_tv_xu);
            vh.class_item_im_kk = (ImageView) convertView.findViewById(R.id.class_item_im_kk);
            vh.class_item_im_xb = (ImageView) convertView.findViewById(R.id.class_item_im_xb);
            vh.class_item_im_isnew = (ImageView) convertView.findViewById(R.id.class_item_img_new);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is only printed; the steps after the failing one, including
        // the click listener, are skipped for that row.
        try {
            // Each row shows the lesson at this position, located through the class start offsets
            // in mPositions.
            int classIndex = 0;
            // Linear scan for the last class whose start offset is at or below the position. With
            // offsets {0, 2, 5} and position 4, index 1 passes since 2 <= 4 and index 2 stops
            // since 5 > 4, so the class is 1 and the lesson index is 4 - 2 = 2. Using <= also
            // steps past classes with no lessons, whose offset equals the next one's.
            while (classIndex + 1 < mPositions.length && mPositions[classIndex + 1] <= position) {
                classIndex++;
            }
            ClassBean classBean = classBeans.get(classIndex);
                LessonsBean lessonsBean = (LessonsBean) classBean.getLessons().get(position - mPositions[classIndex]);
                vh.class_item_room_address.setText(lessonsBean.getRoom().getRoomName());
                // Line and time colors and the hidden in-row header are reapplied on every bind so
                // recycled rows all look the same.
                vh.view_vertical_line.setBackgroundColor(context.getResources().getColor(R.color.text_class_vertical_line_green));
                vh.class_item_tv_start_time.setTextColor(context.getResources().getColor(R.color.text_class_vertical_line_green));
                vh.class_item_tv_end_time.setTextColor(context.getResources().getColor(R.color.text_class_vertical_line_green));
                vh.item_header.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(lessonsBean.getCourseName())) {
                    vh.class_item_tv_study.setVisibility(View.GONE);
                    vh.class_item_tv_study.setText(lessonsBean.getCourseName());
                } else {
                    vh.class_item_tv_study.setVisibility(View.GONE);
                }
                // lessonNo 1 is checked first, so a class with a single lesson shows ico_kaiban
                // rather than ico_jieban; a middle lesson such as 3 of 10 gets ico_cike.
                if (lessonsBean.getLessonNo() == 1) {
                    vh.class_item_im_kk.setImageResource(R.mipmap.ico_kaiban);
                } else if (lessonsBean.getLessonNo() == lessonsBean.getLessonCount()) {
                    vh.class_item_im_kk.setImageResource(R.mipmap.ico_jieban);
                } else {
                    vh.class_item_im_kk.setImageResource(R.mipmap.ico_cike);
                }

                // Start and end times are set only when present; with an empty value the recycled
                // row keeps its earlier text.
                if (!TextUtils.isEmpty(lessonsBean.getLessonStartTime())) {
                    vh.class_item_tv_start_time.setText(Utils.timeHourMinute(lessonsBean.getLessonStartTime()));
                }

                if (!TextUtils.isEmpty(lessonsBean.getLessonEndTime())) {
                    vh.class_item_tv_end_time.setText(Utils.timeHourMinute(lessonsBean.getLessonEndTime()));
                }
                //班级名称
                vh.class_item_tv_title.setText(lessonsBean.getClassDetail().getClassName());
                //班级代码
                vh.class_item_tv_num.setText(lessonsBean.getClassCode());
                // Example: lesson 3 of 10 with course name Math reads "3/10次课  Math"; without a
                // course name the two spaces and name are left out.
                if (!TextUtils.isEmpty(lessonsBean.getCourseName())) {
                    vh.class_item_tv_count.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount() + "次课  " + lessonsBean.getCourseName());
                } else {
                    vh.class_item_tv_count.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount() + "次课");
                }
                // A class with no continued students hides the count, its icon and the new badge
                // together. Otherwise the count reads continued/total, e.g. 12 of 20 students as
                // "12/20人", and the badge shows unless the class code is already in set.
                if (lessonsBean.getClassDetail().getContinuedStudentCount() == 0) {
                    vh.class_item_tv_xu.setVisibility(View.GONE);
                    vh.class_item_im_xb.setVisibility(View.GONE);
                    vh.class_item_im_isnew.setVisibility(View.GONE);
                } else {
                    if (set.contains(lessonsBean.getClassCode())) {
                        vh.class_item_im_isnew.setVisibility(View.GONE);
                    } else {
                        vh.class_item_im_isnew.setVisibility(View.VISIBLE);
                    }
                    vh.class_item_tv_xu.setText(lessonsBean.getClassDetail().getContinuedStudentCount() + "/" + lessonsBean.getClassDetail().getStudentCount() + "人");
                    vh.class_item_im_xb.setImageResource(R.mipmap.ico_xuban);
                    vh.class_item_tv_xu.setVisibility(View.VISIBLE);
                    vh.class_item_im_xb.setVisibility(View.VISIBLE);
                }
                // A new listener on each bind ties the click to this row's current lesson and
                // badge view rather than to what the recycled view showed before.
                convertView.setOnClickListener(new ClassItemOnClick(lessonsBean, vh.class_item_im_isnew));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return section;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call and convertView is ignored. The count line
        // starts hidden and appears only when the date's month matches strMonth, so totals stored
        // for another month never show under this date.
        convertView = inflater.inflate(R.layout.item_student_info_header, null);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView tv_count = (TextView)convertView.findViewById(R.id.tv_count);
        tv_count.setFocusable(true);
        tv_count.requestFocus();
        title.setText(date);

        tv_count.setVisibility(View.GONE);
        if(Utils.getStringMonth(date).equals(strMonth)){

            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(classMonthCountContent);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning 0 for every position puts all rows under one shared header.
        return 0;
    }

    static class ViewHolder {
        TextView class_item_room_address;
        View view_vertical_line;
        TextView class_item_tv_start_time;
        LinearLayout item_header;
        TextView class_item_tv_end_time;
        TextView class_item_tv_title;
        TextView class_item_tv_study;
        TextView class_item_tv_num;
        TextView class_item_tv_count;
        TextView class_item_tv_xu;
        ImageView class_item_im_kk;
        ImageView class_item_im_xb;
        ImageView class_item_im_isnew;
    }

    /**
     * Handles a tap on one lesson row. It logs an analytics event and records the class code in
     * set. It hides the badge directly, since no notifyDataSetChanged follows, and then opens
     * ClassInfoActivity with the lesson as the lessons_bean extra.
     */
    private class ClassItemOnClick implements View.OnClickListener {
        LessonsBean lessonsBean;
        ImageView imageView;

        public ClassItemOnClick(LessonsBean lessonsBean, ImageView imageView) {
            this.lessonsBean = lessonsBean;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, UmengUtil.BANJIXIANGQING);
            Intent intent = new Intent(context, ClassInfoActivity.class);
            intent.putExtra("lessons_bean", lessonsBean);
            set.add(lessonsBean.getClassCode());
            imageView.setVisibility(View.GONE);
            context.startActivity(intent);
        }
    }

    /**
     * The response must hold lessonCount and alreadyLessonCount. If either is missing, getString
     * throws. strMonth and the text then keep their old values and no refresh
     * is triggered.
     */
    public void setMonthCount(String month,String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both languages read the same two keys; the English text names the month through
            // CalendarUtils.getMonthEN, while the Chinese one puts the month number before 月.
            if (WoXueApplication.isEn(WoXueApplication.sysLanguage)) {
                classMonthCountContent = jsonObject.getString("lessonCount") + " courses are scheduled in " + CalendarUtils.getMonthEN(month) + " and " + jsonObject.getString("alreadyLessonCount") + " were";
            } else {
                classMonthCountContent = month + "月已排课次" + jsonObject.getString("lessonCount") + ",已上课次" + jsonObject.getString("alreadyLessonCount");
            }
            strMonth = month;
            // Makes the list redraw so the header picks up the new month and text.
            notifyDataSetChanged();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public interface IsShowTitleCallBackListener {
        void isShowTitle(LinearLayout header);
    }
}
