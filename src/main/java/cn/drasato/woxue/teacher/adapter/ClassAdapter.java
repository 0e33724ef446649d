/*
 * Shows a day-grouped lesson schedule as a flat list with pinned section headers: each ClassBean
 * is one day section, and each of its lessons is one row. getCount rebuilds mPositions, the flat
 * start index of every section. getSectionForPosition and getPositionForSection translate through
 * that table, so getCount must have run since the data last changed. Headers built from the day
 * string get the year on the first different-year section that is drawn, plus a month lesson-count
 * line set through setMonthCount. Tapping a row opens the class detail screen and adds the row's
 * class code to the shared set that hides the "new" marker.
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
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.MoMoRefreshExpandableList;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassAdapter extends BaseAdapter implements SectionIndexer, MoMoRefreshExpandableList.PinnedHeaderAdapter {
    final LayoutInflater inflater;
    private Context context;
    /**
     * Sections in display order. Only the four-argument constructor assigns this field, and
     * getCount reads it, so adapters built with the other constructors have no data to show.
     */
    private ArrayList<ClassBean> classBeans;
    /**
     * Flat start index of each section, rebuilt by getCount; for example, lesson counts 2, 0 and 3
     * give [0, 2, 2] and an mCount of 5.
     */
    private int mPositions[];
    private int mCount = 0;
    /**
     * Section whose header includes the year; -1 means none has been chosen yet.
     * isShowSecondYearTitle sets it once, while isSecondYearShow is still true.
     */
    private int mSecton = -1;
    private boolean isSecondYearShow;//标题是否显示第二年的标题
    /**
     * Static, so it is shared by every instance; it only holds the last year part read by
     * isShowSecondYearTitle.
     */
    private static String year = null;
    /**
     * Current year, taken as the text before the first "-" of the device time at the moment the
     * adapter is created.
     */
    private String getYear=String.valueOf(WoXueApplication.getDeviceTime().split("-")[0]);
    /**
     * Month set by setMonthCount; a header shows the count line only when Utils.getStringMonth of
     * its day equals this value.
     */
    private String strMonth="";//班级内容的月份
    private String classMonthCountContent="";
    /**
     * Class codes whose continued-class marker has already been seen. It is shared with the caller
     * by reference, read in getView and added to on click, and the one-argument constructor leaves
     * it null.
     */
    private HashSet set;
    public ClassAdapter(Context context, ArrayList<ClassBean> classBeans, boolean isSecondYear, HashSet set) {
        this.context = context;
        this.classBeans = classBeans;
        this.isSecondYearShow = isSecondYear;
        this.set=set;
        inflater = LayoutInflater.from(this.context);
    }
    public ClassAdapter(Context context,HashSet set) {
        this.context = context;
        this.set=set;
        inflater = LayoutInflater.from(this.context);
    }
    public ClassAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Recomputed on every call, which keeps the section lookups in step with classBeans; every
        // section's lesson list must therefore be non-null.
        mPositions = new int[classBeans.size()];
        int count = 0;
        for (int i = 0; i < classBeans.size(); i++) {
            mPositions[i] = count;
            count += classBeans.get(i).getLessons().size();
        }
        mCount = count;
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Indexes classBeans directly, so it returns the day section at that index, not the lesson
        // at that flat position.
        return classBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag. A recycled row keeps
        // whatever each view was last given, so anything set below must be set on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class, null);
            holder = new ViewHolder();
            holder.class_header_layout_header = (LinearLayout) convertView.findViewById(R.id.class_header_layout_header);
            holder.class_header_count = (TextView) convertView.findViewById(R.id.class_header_count);//月的总课次
            holder.class_header_time = (TextView) convertView.findViewById(R.id.class_header_time);
            holder.class_item_room_address = (TextView) convertView.findViewById(R.id.class_item_room_address);
            holder.class_item_tv_study = (TextView) convertView.findViewById(R.id.class_item_tv_study);
            holder.view_vertical_line = convertView.findViewById(R.id.view_vertical_line);
            holder.class_item_tv_start_time = (TextView) convertView.findViewById(R.id.class_item_tv_start_time);
            holder.class_item_tv_end_time = (TextView) convertView.findViewById(R.id.class_item_tv_end_time);
            holder.class_item_tv_title = (TextView) convertView.findViewById(R.id.class_item_tv_title);
            holder.class_item_tv_num = (TextView) convertView.findViewById(R.id.class_item_tv_num);
            holder.class_item_tv_count = (TextView) convertView.findViewById(R.id.class_item_tv_count);
            holder.class_item_tv_xu = (TextView) convertView.findViewById(R.id.class_item_tv_xu);
            holder.class_item_im_kk = (ImageView) convertView.findViewById(R.id.class_item_im_kk);
            holder.class_item_im_xb = (ImageView) convertView.findViewById(R.id.class_item_im_xb);
            holder.class_item_im_isnew=(ImageView) convertView.findViewById(R.id.class_item_img_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Splits the flat position into a section and an offset within it: with starts [0, 2, 2],
        // position 3 gives section 2, section start 2 and offset 1.
        int mSection = getSectionForPosition(position);
        int positionForSection = getPositionForSection(mSection);
        int mPostion = position - positionForSection;

        ClassBean classBean = classBeans.get(mSection);

        LessonsBean lessonsBeans = (LessonsBean) classBean.getLessons().get(mPostion);


        holder.class_item_room_address.setText(lessonsBeans.getRoom().getRoomName());

        // Section 0 is drawn with the green line and times, and every later section is drawn grey.
        if (mSection == 0) {
            holder.view_vertical_line.setBackgroundColor(context.getResources().getColor(R.color.text_class_vertical_line_green));
            holder.class_item_tv_start_time.setTextColor(context.getResources().getColor(R.color.text_class_vertical_line_green));
            holder.class_item_tv_end_time.setTextColor(context.getResources().getColor(R.color.text_class_vertical_line_green));
        } else {
            holder.view_vertical_line.setBackgroundColor(context.getResources().getColor(R.color.text_class_vertical_line_grey));
            holder.class_item_tv_start_time.setTextColor(context.getResources().getColor(R.color.text_grey));
            holder.class_item_tv_end_time.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        // Lesson 1 gets the opening icon even when it is also the last one (a count of 1).
        // Otherwise the last lesson gets the closing icon, and every other lesson gets the
        // ordinary one.
        if (lessonsBeans.getLessonNo() == 1) {//第一节课
            holder.class_item_im_kk.setImageResource(R.mipmap.ico_kaiban);
        } else {
            if (lessonsBeans.getLessonNo() == lessonsBeans.getLessonCount()) {//最后一节课
                holder.class_item_im_kk.setImageResource(R.mipmap.ico_jieban);
            } else {
                holder.class_item_im_kk.setImageResource(R.mipmap.ico_cike);
            }
        }

        // Both branches hide the course-name view; the course name appears in the count text
        // further down instead.
        if (!TextUtils.isEmpty(lessonsBeans.getCourseName())) {
            holder.class_item_tv_study.setVisibility(View.GONE);
            holder.class_item_tv_study.setText(lessonsBeans.getCourseName());
        } else {
            holder.class_item_tv_study.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(lessonsBeans.getLessonStartTime())) {
            holder.class_item_tv_start_time.setText(Utils.timeHourMinute(lessonsBeans.getLessonStartTime()));
        }
        if (!TextUtils.isEmpty(lessonsBeans.getLessonEndTime())) {
            holder.class_item_tv_end_time.setText(Utils.timeHourMinute(lessonsBeans.getLessonEndTime()));
        }

        holder.class_item_tv_title.setText(lessonsBeans.getClassDetail().getClassName());
        holder.class_item_tv_num.setText(lessonsBeans.getClassCode());
        // For example, lesson 3 of 10 with the course name "Math" reads "3/10次课  Math"; without a
        // course name the text ends at 次课.
        if (!TextUtils.isEmpty(lessonsBeans.getCourseName())) {
            holder.class_item_tv_count.setText(lessonsBeans.getLessonNo() + "/" + lessonsBeans.getLessonCount() + "次课  " + lessonsBeans.getCourseName());
        } else {
            holder.class_item_tv_count.setText(lessonsBeans.getLessonNo() + "/" + lessonsBeans.getLessonCount() + "次课");
        }
        // With no continued students, the continued count, its icon and the new marker are all
        // hidden. Otherwise the marker shows unless set already holds the class code, and the text
        // reads continued/total, e.g. 5/20人.
        if (lessonsBeans.getClassDetail().getContinuedStudentCount() == 0) {
            holder.class_item_tv_xu.setVisibility(View.GONE);
            holder.class_item_im_xb.setVisibility(View.GONE);
            holder.class_item_im_isnew.setVisibility(View.GONE);
        } else {
            if(set.contains(lessonsBeans.getClassCode())){
                Trace.d("class adapter set data "+set.toString());
                holder.class_item_im_isnew.setVisibility(View.GONE);
            }else{
                holder.class_item_im_isnew.setVisibility(View.VISIBLE);
            }
            holder.class_item_tv_xu.setText(lessonsBeans.getClassDetail().getContinuedStudentCount() + "/" + lessonsBeans.getClassDetail().getStudentCount() + "人");
            holder.class_item_im_xb.setImageResource(R.mipmap.ico_xuban);
            holder.class_item_tv_xu.setVisibility(View.VISIBLE);
            holder.class_item_im_xb.setVisibility(View.VISIBLE);
        }

        // section header
        if (position == positionForSection) {
            // Only the first row of a section carries the inline header; the other rows hide it.
            holder.class_header_layout_header.setVisibility(View.VISIBLE);
            String[] str=classBeans.get(mSection).getDay().split("-");
            // Runs before the check below so that a different-year section reached here can become
            // mSecton and get the year-qualified text immediately.
            isShowSecondYearTitle(str,mSection);
            holder.class_header_count.setVisibility(View.GONE);

            if (mSecton == mSection) {
                holder.class_header_time.setText(Utils.getStringYearDateMonth(classBeans.get(mSection).getDay()) + "  " + Utils.getWeekStr(classBeans.get(mSection).getDay()));
            } else {
                holder.class_header_time.setText(Utils.getStringDateMonth(classBeans.get(mSection).getDay()) + "  " + Utils.getWeekStr(classBeans.get(mSection).getDay()));
                // The inline month line appears only on section 0 whose month matches strMonth,
                // whereas the pinned header shows it for any matching section.
                if(Utils.getStringMonth(classBeans.get(mSection).getDay()).equals(strMonth)){//月的标题
                    if(mSection==0){
                        holder.class_header_count.setVisibility(View.VISIBLE);
                        holder.class_header_count.setText(classMonthCountContent);
                    }
                }
            }
        } else {
            holder.class_header_layout_header.setVisibility(View.GONE);
        }

            // A new listener is made on each bind so that it holds this row's lesson and marker
            // view.
            convertView.setOnClickListener(new ClassItemOnClick(lessonsBeans,holder.class_item_im_isnew));

        return convertView;
    }

    /**
     * day must match what Utils.getStringMonth returns for a section's day, since headers compare
     * the two. content is JSON with lessonCount and alreadyLessonCount. If parsing fails, strMonth
     * and the count text keep their old values and no refresh is posted.
     */
    public void setMonthCount(String day,String content){
        try {
            // The text is built in English or Chinese depending on the app language. For example,
            // day "5" with lessonCount 12 and alreadyLessonCount 4 gives "5月已排课次12,已上课次4". A
            // missing key makes getString throw JSONException, which is handled like a parse
            // failure.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            if(WoXueApplication.isEn(WoXueApplication.sysLanguage)){
                classMonthCountContent=jsonObject.getString("lessonCount") + " courses are scheduled in "+ CalendarUtils.getMonthEN(day)+" and "+jsonObject.getString("alreadyLessonCount")+" were";
            }else{
                classMonthCountContent=day + "月已排课次" + jsonObject.getString("lessonCount") +",已上课次" + jsonObject.getString("alreadyLessonCount");
            }
            strMonth=day;

            // Redraws so that the headers compare against the new strMonth.
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Latches the first section, in the order its headers are drawn, whose year part str[0]
     * differs from getYear. After that isSecondYearShow is false and mSecton no longer changes, so
     * drawing order rather than list order decides which section it is.
     */
    private void isShowSecondYearTitle(String[] str,int mSection){
        year = str[0];
        if (!(year.equals(getYear))) {//不是当前的年
            if(isSecondYearShow){//只显示第一个
                mSecton=mSection;
                isSecondYearShow=false;
            }
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {

        // Adapter rows are one less than list positions because of the list's header view; list
        // position 0 maps to -1 and gets state 0.
        position -= 1;   //减去HeaderView
        if (position < 0) {
            return 0;
        } else {
            // 该项是当前Section的最后一项时，header被下一个Section推上去
            int section = getSectionForPosition(position);
            // For the last section this is -1, so the method never returns 2 there and stays at 1.
            // With starts [0, 2, 2], list position 2 is adapter row 1, the row just before next
            // start 2, so the result is 2.
            int nextSectionPosition = getPositionForSection(section + 1);
            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                return 2;
            }
        }
        return 1;
    }


    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        // Same one-row shift as in getPinnedHeaderState. The header view is reused, so the count
        // visibility is reset and the time text is rewritten on every call.
        position -= 1;   //减去HeaderView

        int mSection = getSectionForPosition(position);
        String[] str=classBeans.get(mSection).getDay().split("-");
        // This call can also latch mSecton, so whichever of this method and getView reaches a
        // different-year section first decides which one it is.
        isShowSecondYearTitle(str,mSection);
        TextView class_header_time = ((TextView) header.findViewById(R.id.class_header_time));
        TextView class_header_count = ((TextView) header.findViewById(R.id.class_header_count));//月排课
        class_header_count.setVisibility(View.GONE);

        if (mSecton == mSection) {
            class_header_time.setText(Utils.getStringYearDateMonth(classBeans.get(mSection).getDay()) + "  " + Utils.getWeekStr(classBeans.get(mSection).getDay()));
        } else {
            class_header_time.setText(Utils.getStringDateMonth(classBeans.get(mSection).getDay()) + "  " + Utils.getWeekStr(classBeans.get(mSection).getDay()));
            class_header_time.setVisibility(View.VISIBLE);
            if(Utils.getStringMonth(classBeans.get(mSection).getDay()).equals(strMonth)) {//月的标题
                class_header_count.setVisibility(View.VISIBLE);
                class_header_count.setText(classMonthCountContent);
            }
        }
    }

    @Override
    public Object[] getSections() {
        // Each ClassBean is one section, in list order.
        return classBeans.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections return -1, which getPinnedHeaderState uses to detect that no next
        // section exists.
        if (section < 0 || section >= classBeans.size()) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Also returns -1 for positions at or past mCount, which comes from the last getCount
        // call.
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // On a miss, binarySearch returns -(insertion point)-1, so -index-2 is the section just
        // before the insertion point. With starts [0, 2, 2], position 1 gives -2 and then section
        // 0.
        int index = Arrays.binarySearch(mPositions, position);
        // Empty sections share their start with the next one; take the last section on a tie.
        while (index >= 0 && index + 1 < mPositions.length && mPositions[index + 1] == position) {
            index++;
        }
        return index >= 0 ? index : -index - 2;
    }

    public void onPinnedHeaderClick(int position) {
        // Shifted by one for the list's header view, as in the other pinned-header methods.
        position -= 1;
        int section = getSectionForPosition(position);
        ClassBean info = (ClassBean) classBeans.get(section);
    }

    /**
     * Caches one row's views and is stored as that row's tag in getView.
     */
    class ViewHolder {
        LinearLayout class_header_layout_header;
        TextView class_header_count;
        TextView class_header_time;
        ImageView class_item_im_kk;
        TextView class_item_room_address;
        TextView class_item_tv_study;
        ImageView class_item_im_pic;
        View view_vertical_line;
        TextView class_item_tv_start_time;
        TextView class_item_tv_end_time;
        TextView class_item_tv_title;
        TextView class_item_tv_num;
        TextView class_item_tv_count;
        TextView class_item_tv_xu;//续班
        ImageView class_item_im_xb;//续班的图标
        ImageView class_item_im_isnew;//未查看续班的新标记
    }

    /**
     * Bound per row to the lesson that should open and to the marker that should be hidden.
     */
    private class ClassItemOnClick implements View.OnClickListener {
        LessonsBean lessonsBeans;
        ImageView imageView;
        public ClassItemOnClick(LessonsBean lessonsBeans,ImageView im) {
            this.lessonsBeans = lessonsBeans;
            this.imageView=im;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Logs the class-detail event with MobclickAgent before the screen opens.
            MobclickAgent.onEvent(context, UmengUtil.BANJIXIANGQING);
            Intent intent = new Intent(context, ClassInfoActivity.class);
            intent.putExtra("lessons_bean", lessonsBeans);
            // Recording the class code keeps the marker hidden whenever this row is bound again,
            // and hiding it now updates the visible row without a redraw.
            set.add(lessonsBeans.getClassCode());
            imageView.setVisibility(View.GONE);
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
