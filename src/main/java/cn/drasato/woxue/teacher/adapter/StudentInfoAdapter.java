/*
 * Lists class enrolment records in a plain list whose two section headers are part of each row's
 * layout rather than sticky headers. The header is shown only at position 0, titled with cnt1
 * recent enrolments, and at position cnt1, titled with cnt2 concluded ones; every other row hides
 * it. This means the records must be ordered with the recent ones first. Each row sets its name,
 * code, enrolment date, teaching dates and teachers without hiding any line.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.RecentClassBean;
import cn.drasato.woxue.teacher.utils.Utils;

import java.util.ArrayList;

public class StudentInfoAdapter extends BaseAdapter
{

    private ArrayList<RecentClassBean> recentClasses;
    final LayoutInflater inflater;

    /**
     * Position where the concluded-classes header appears, and the count shown in the first
     * header.
     */
    private int cnt1;
    private int cnt2;
    private Context context;

    public StudentInfoAdapter(Context context, ArrayList<RecentClassBean> list, int cnt1, int cnt2)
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
     * Rows are recycled, so the name colour and the header visibility are set on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_student_info, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            viewHolder.tv_class_code = (TextView) convertView.findViewById(R.id.tv_class_code);
            viewHolder.tv_report = (TextView) convertView.findViewById(R.id.tv_class_report);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_class_time);
            viewHolder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_class_teacher);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.headertitle = (LinearLayout) convertView.findViewById(R.id.headertitle);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecentClassBean recentClassBean = this.recentClasses.get(position);

        viewHolder.tv_name.setText(recentClassBean.getClassName());

        // The colour is applied in both branches so that a recycled row never keeps the colour set
        // for an earlier record.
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

        // Unlike the sticky-header adapter, these lines are set even when the value is empty, so
        // only the label text appears.
        viewHolder.tv_class_code.setText("课程编号： " + recentClassBean.getClassCode());
        viewHolder.tv_report.setText("报班日期： " + Utils.getyear(recentClassBean.getInDate()));
        viewHolder.tv_time.setText("授课日期： " + Utils.getyear(recentClassBean.getClassStartTime()) + "—" + Utils.getyear(recentClassBean.getClassEndTime()));
        // A null teacher list leaves just the label. Otherwise names are joined with "、", for
        // example "A、B".
        if (null != recentClassBean.getTeachers() && !"".equals(recentClassBean.getTeachers()))
        {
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
            viewHolder.tv_teacher.setText("授课老师： ");
        }

        // With cnt1 = 2, position 0 shows "近期报班(2)" and position 2 shows "已结课报班(cnt2)". With cnt1
        // = 0, position 0 matches the first branch, so only the recent header shows, with count 0.
        if (position == 0)
        {
            viewHolder.title.setText("近期报班(" + cnt1 + ")");
            viewHolder.headertitle.setVisibility(View.VISIBLE);
        }
        else if (position == cnt1)
        {
            viewHolder.title.setText("已结课报班(" + cnt2 + ")");
            viewHolder.headertitle.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hidden explicitly because a recycled row may still show a header from its earlier
            // position.
            viewHolder.headertitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder
    {

        TextView tv_name;
        TextView tv_class_code;
        TextView tv_report;//报班日期
        TextView tv_time;//授课日期
        TextView tv_teacher;//讲师
        TextView title;
        LinearLayout headertitle;
    }

}
