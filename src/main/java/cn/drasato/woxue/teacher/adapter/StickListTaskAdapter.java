/*
 * Binds class enrolment records to the rows of a sticky-header list and splits positions into two
 * groups by cnt1: positions below cnt1 form group 0 and the rest form group 1. getHeaderId,
 * getSectionForPosition and getHeaderView all apply this same split, so the list must hold the
 * cnt1 first-group records ahead of the others. cnt2 is used only in the second header's text.
 * getView fills each row through a ViewHolder and shows or hides each detail line depending on
 * whether the record has data for it.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.RecentClassBean;
import cn.drasato.woxue.teacher.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickListTaskAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter
{

    /**
     * Held by reference rather than copied, so getCount and getView read the caller's list as it
     * is at the time of each call.
     */
    private ArrayList<RecentClassBean> recentClasses;
    final LayoutInflater inflater;

    /**
     * Size of the first group. Positions 0 to cnt1-1 get header id 0. With cnt1 of 0 or less,
     * every position falls into group 0 and gets the concluded-classes title.
     */
    private int cnt1;
    /**
     * Shown only inside the second header's title and never used for grouping.
     */
    private int cnt2;
    private Context context;

    public StickListTaskAdapter(Context context, ArrayList<RecentClassBean> list, int cnt1, int cnt2)
    {
        this.recentClasses = list;
        this.inflater = LayoutInflater.from(context);
        this.cnt1 = cnt1;
        this.cnt2 = cnt2;
        this.context = context;
    }


    public int getCount()
    {
        return this.recentClasses.size();
    }


    public Object getItem(int position)
    {
        return this.recentClasses.get(position);
    }


    public long getItemId(int position)
    {
        return position;
    }


    /**
     * Reuses convertView when the list hands one back, so every field below must be set or hidden
     * on each call; otherwise a recycled row would keep the text or visibility of the record it
     * showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            viewHolder = new ViewHolder();

            // Inflated with a null parent, so the row's root layout params come from the list
            // rather than from the parent.
            convertView = inflater.inflate(R.layout.item_student_info, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            viewHolder.tv_class_code = (TextView) convertView.findViewById(R.id.tv_class_code);

            viewHolder.tv_class_date = (TextView) convertView.findViewById(R.id.tv_class_date);


            viewHolder.tv_class_address = (TextView) convertView.findViewById(R.id.tv_class_address);


            viewHolder.tv_report = (TextView) convertView.findViewById(R.id.tv_class_report);

            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_class_time);

            viewHolder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_class_teacher);

            viewHolder.stu_status = (ImageView) convertView.findViewById(R.id.stu_status);
            convertView.setTag(viewHolder);
        }
        else
        {
            // The holder was attached by setTag when the row was first inflated, which avoids
            // repeated findViewById lookups on recycled rows.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecentClassBean recentClassBean = this.recentClasses.get(position);

        // An empty name uses INVISIBLE rather than GONE, so the name line keeps its space while
        // the other empty lines below collapse.
        if (!TextUtils.isEmpty(recentClassBean.getClassName()))
        {
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(recentClassBean.getClassName());
        }
        else
        {
            viewHolder.tv_name.setVisibility(View.INVISIBLE);
        }

        // Visibility is reset to VISIBLE first because a recycled row may have been set to GONE by
        // an earlier record.
        viewHolder.stu_status.setVisibility(View.VISIBLE);
        // Register type 2 and type 3 each pick their own icon. Any other value hides the icon.
        if (2 == recentClassBean.getRegisterType())
        {
            //换班
            viewHolder.stu_status.setImageResource(R.mipmap.ico_stu_info_change);
        }
        else if (3 == recentClassBean.getRegisterType())
        {
            //转出
            viewHolder.stu_status.setImageResource(R.mipmap.ico_stu_info_exit);
        }
        else{
            viewHolder.stu_status.setVisibility(View.GONE);
        }

        // The colour is set in both branches because a recycled row keeps whatever colour the
        // previous record gave its name.
        if (recentClassBean.getBelongCurrentTeacher() == 1 || recentClassBean.getIsSameSubject() == 1)
        {
            ColorStateList csl = context.getResources().getColorStateList(R.color.top_color);
            if (csl != null)
            {
                viewHolder.tv_name.setTextColor(csl);
            }
        }
        else
        {
            ColorStateList csl = context.getResources().getColorStateList(R.color.text_black);
            if (csl != null)
            {
                viewHolder.tv_name.setTextColor(csl);
            }
        }

        if (!TextUtils.isEmpty(recentClassBean.getClassCode()))
        {
            viewHolder.tv_class_code.setVisibility(View.VISIBLE);
            viewHolder.tv_class_code.setText("班级编号： " + recentClassBean.getClassCode());
        }
        else
        {
            viewHolder.tv_class_code.setVisibility(View.GONE);
        }

        // The date line is hidden only when both the start and end times are empty. If just one is
        // present, both are still passed through Utils.getyear and joined with a dash.
        if (TextUtils.isEmpty(recentClassBean.getClassStartTime()) && TextUtils.isEmpty(recentClassBean.getClassEndTime()))
        {
            viewHolder.tv_class_date.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tv_class_date.setVisibility(View.VISIBLE);
            viewHolder.tv_class_date.setText("授课日期： " + Utils.getyear(recentClassBean.getClassStartTime()) + "—" + Utils.getyear(recentClassBean.getClassEndTime()));
        }

        if (!TextUtils.isEmpty(recentClassBean.getClassSprintTime()))
        {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText("授课时间： " + recentClassBean.getClassSprintTime());
        }
        else
        {
            viewHolder.tv_time.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recentClassBean.getPrintAddress()))
        {
            viewHolder.tv_class_address.setVisibility(View.VISIBLE);
            viewHolder.tv_class_address.setText("上课地点： " + recentClassBean.getPrintAddress());

        }
        else
        {
            viewHolder.tv_class_address.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(recentClassBean.getInDate()))
        {
            viewHolder.tv_report.setVisibility(View.VISIBLE);
            viewHolder.tv_report.setText("报班时间： " + Utils.getyear(recentClassBean.getInDate()));
        }
        else
        {
            viewHolder.tv_report.setVisibility(View.GONE);
        }


        // Teacher names are joined with "、", and no separator follows the last name. For example,
        // teachers A, B and C give "授课老师： A、B、C".
        if (null != recentClassBean.getTeachers() && !recentClassBean.getTeachers().isEmpty())
        {
            viewHolder.tv_teacher.setVisibility(View.VISIBLE);
            StringBuffer strb = new StringBuffer();
            for (int i = 0; i < recentClassBean.getTeachers().size(); i++)
            {
                if (i == recentClassBean.getTeachers().size() - 1)
                {
                    strb.append(recentClassBean.getTeachers().get(i).getTeacherName());
                }
                else
                {
                    strb.append(recentClassBean.getTeachers().get(i).getTeacherName() + "、");
                }

            }
            viewHolder.tv_teacher.setText("授课老师： " + strb);
        }
        else
        {
            viewHolder.tv_teacher.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        // A new header view is inflated on every call and convertView is ignored, so header views
        // are never recycled.
        View view = inflater.inflate(R.layout.item_student_info_header, null);
        TextView title = (TextView) view.findViewById(R.id.title);

        // With cnt1 = 3, positions 0 to 2 get the recent-classes title with count 3, and positions
        // 3 and up get the concluded title with cnt2.
        if (cnt1 > 0)
        {
            if (position >= 0 && position < cnt1)
            {
                title.setText(String.format(this.context.getString(R.string.recent_classes), (cnt1 + "")));
            }
            else if (position >= cnt1)
            {
                title.setText(String.format(this.context.getString(R.string.classes_concluded), (cnt2 + "")));
            }
        }
        else
        {// 一系已上课
            title.setText(String.format(this.context.getString(R.string.classes_concluded), (cnt2 + "")));
        }

        return view;
    }


    @Override
    public long getHeaderId(int position)
    {
        // The header id is 0 for the first group and 1 for the rest. When cnt1 is 0 or less, every
        // row shares id 0, so a single header is shown.
        int result = 0;
        if (cnt1 > 0)
        {
            if (position >= 0 && position < cnt1)
            {
                result = 0;
            }
            else if (position >= cnt1)
            {
                result = 1;
            }
        }
        else
        {// 一系已上课
            result = 0;
        }

        return result;
    }


    @Override
    public Object[] getSections()
    {
        return null;
    }


    @Override
    public int getPositionForSection(int section)
    {
        // Section 0 starts at position 0. Any other section number maps to position cnt1, where
        // the second group begins.
        int result = 0;
        if (section == 0)
        {
            result = 0;
        }
        else
        {
            result = cnt1;
        }
        return result;
    }


    @Override
    public int getSectionForPosition(int position)
    {
        // Uses the same split as getHeaderId, so section numbers and header ids always match for a
        // given position.
        int result = 0;
        if (cnt1 > 0)
        {
            if (position >= 0 && position < cnt1)
            {
                result = 0;
            }
            else if (position >= cnt1)
            {
                result = 1;
            }
        }
        else
        {// 一系已上课
            result = 0;
        }

        return result;
    }

    /**
     * Caches the row's child views. One holder is created per inflated row and is stored in that
     * row's tag.
     */
    static class ViewHolder
    {
        ImageView stu_status;
        TextView tv_name;
        TextView tv_class_code;
        TextView tv_class_date;//授课日期
        TextView tv_class_address;//上课地点
        TextView tv_report;//报班时间
        TextView tv_time;//上课时间
        TextView tv_teacher;//讲师
    }

}
