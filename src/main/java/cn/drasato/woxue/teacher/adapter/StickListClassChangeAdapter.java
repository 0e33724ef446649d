/*
 * Feeds a sticky-header list of class change records in which every record is both a row and its
 * own section. Each section is headed by a label for the record's operate type: 1 is added, -1 is
 * cancelled, and any other value is changed. The constructor builds the section start positions
 * and header labels once from the list as given, so that list must hold at least one row. getView
 * fills the current class fields for every row and strikes them through for cancelled classes. For
 * type 2 it also fills an old-class column and highlights the fields that differ between old and
 * new. Because rows are recycled, each branch resets the strike-through, old-column visibility and
 * highlight colors that the other branch sets.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ClassChangeBean;
import cn.drasato.woxue.teacher.bean.STeachers;
import cn.drasato.woxue.teacher.bean.STeachersOld;
import cn.drasato.woxue.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickListClassChangeAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Rows in display order; getCount reads the list's current size, while the section arrays are
     * derived from it only in the constructor.
     */
    private List<ClassChangeBean> recentClasses;
    private int cnt1;
    private int cnt2;
    /**
     * One label per row, produced by getSectionText from that row's operate type and returned by
     * getSections.
     */
    private String[] sectionHeaders;
    /**
     * Start position of each section; since every row is its own section, this holds 0, 1, ...,
     * n-1.
     */
    private int[] sectionIndices;
    final LayoutInflater inflater;
    private Context context;

    public StickListClassChangeAdapter(Context contextt, List<ClassChangeBean> list) {
        this.recentClasses = list;
        inflater = LayoutInflater.from(contextt);
        context = contextt;
        // sectionIndices must be set first because getSectionHeaders sizes its array from
        // sectionIndices.length.
        sectionIndices = getSectionIndices();
        sectionHeaders = getSectionHeaders();
    }


    // 每一项各自作为一个分组
    private int[] getSectionIndices() {
        List<Integer> sectionIndices = new ArrayList<Integer>();
        // recentClasses.get(0) throws IndexOutOfBoundsException on an empty list, so the
        // constructor needs at least one row.
        getSectionText(recentClasses.get(0).getSOperateType());
        sectionIndices.add(0);
        for (int i = 1; i < recentClasses.size(); i++) {
            getSectionText(recentClasses.get(i).getSOperateType());
            sectionIndices.add(i);
        }
        // Copies the boxed list into an int array; for 3 rows the result is {0, 1, 2}.
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    private String[] getSectionHeaders() {
        String[] sectionHeaders = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            // Uses i as a row position, which holds only because sectionIndices[i] equals i.
            sectionHeaders[i] = getSectionText(recentClasses.get(i).getSOperateType());
        }
        return sectionHeaders;
    }

    @Override
    public int getCount() {
        return recentClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return recentClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_class_change, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            viewHolder.tv_class_code = (TextView) convertView.findViewById(R.id.tv_class_code);
            viewHolder.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
            viewHolder.tv_class_address = (TextView) convertView.findViewById(R.id.tv_class_address);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_class_date);
            viewHolder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_class_teacher);
            viewHolder.v_old_line = convertView.findViewById(R.id.v_old_line);

            viewHolder.tv_name_old = (TextView) convertView.findViewById(R.id.tv_class_name_old);
            viewHolder.tv_class_code_old = (TextView) convertView.findViewById(R.id.tv_class_code_old);
            viewHolder.tv_class_type_old = (TextView) convertView.findViewById(R.id.tv_class_type_old);
            viewHolder.tv_class_address_old = (TextView) convertView.findViewById(R.id.tv_class_address_old);
            viewHolder.tv_date_old = (TextView) convertView.findViewById(R.id.tv_class_date_old);
            viewHolder.tv_teacher_old = (TextView) convertView.findViewById(R.id.tv_class_teacher_old);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassChangeBean classChangeBean = recentClasses.get(position);
        viewHolder.tv_name.setVisibility(View.VISIBLE);
        viewHolder.tv_name.setText(classChangeBean.getSClassName());
        viewHolder.tv_class_code.setVisibility(View.VISIBLE);
        viewHolder.tv_class_code.setText(classChangeBean.getSClassCode());
        viewHolder.tv_name.setVisibility(View.VISIBLE);
        viewHolder.tv_name.setText(classChangeBean.getSClassName());

        // Teacher names are joined with "、" between them and none after the last, so names A and B
        // give "A、B". strb1 is kept for the comparison with the old teacher list further down.
        StringBuffer strb1 = new StringBuffer();
        if (classChangeBean.getSTeachers() != null && !"".equals(classChangeBean.getSTeachers())) {
            viewHolder.tv_teacher.setVisibility(View.VISIBLE);
            for (int i = 0; i < classChangeBean.getSTeachers().size(); i++) {
                if (i == classChangeBean.getSTeachers().size() - 1) {
                    strb1.append(((STeachers) classChangeBean.getSTeachers().get(i)).getTeacherName());
                } else {
                    strb1.append(((STeachers) classChangeBean.getSTeachers().get(i)).getTeacherName() + "、");
                }

            }
        }
        // With a null teacher list, strb1 stays empty and only the label is shown.
        viewHolder.tv_teacher.setText("教师姓名： " + strb1);

        viewHolder.tv_date.setVisibility(View.VISIBLE);
        // The literal separators mean this string is never empty, even when the date and time
        // parts are.
        String time = Utils.getyear(classChangeBean.getDtDate()) + "  " + Utils.timeHourMinute(classChangeBean.getSectBegin()) + " - "
                + Utils.timeHourMinute(classChangeBean.getSectEnd());
        viewHolder.tv_date.setText("上课时间： " + time);

        viewHolder.tv_class_address.setVisibility(View.VISIBLE);
        viewHolder.tv_class_address.setText("上课地址： " + classChangeBean.getSAddress());


        //班级取消时加中间删除线
        if (classChangeBean.getSOperateType() == -1) {
            // Flags are OR-ed in here and masked out with ~STRIKE_THRU_TEXT_FLAG in the else
            // branch. This keeps the other paint flags and stops a recycled view from a cancelled
            // row keeping its line.
            viewHolder.tv_teacher.getPaint().setFlags(viewHolder.tv_teacher.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_date.getPaint().setFlags(viewHolder.tv_date.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_class_address.getPaint().setFlags(viewHolder.tv_class_address.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.tv_teacher.getPaint().setFlags(viewHolder.tv_teacher.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_date.getPaint().setFlags(viewHolder.tv_date.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_class_address.getPaint().setFlags(viewHolder.tv_class_address.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //当班级已修改的情况下
        if (classChangeBean.getSOperateType() == 2) {
            // Type 2 rows show a new/old tag pair and the whole old column; the non-type-2 branch
            // hides these again on recycled views.
            viewHolder.tv_class_type.setVisibility(View.VISIBLE);
            viewHolder.tv_class_type.setText(R.string.class_type_new);
            viewHolder.tv_class_type.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.tv_class_type_old.setVisibility(View.VISIBLE);
            viewHolder.tv_class_type_old.setText(R.string.class_type_old);
            viewHolder.tv_class_type_old.setTextColor(context.getResources().getColor(R.color.text_grey));
            viewHolder.tv_name_old.setVisibility(View.VISIBLE);
            viewHolder.tv_name_old.setText(classChangeBean.getSClassNameOld());
            viewHolder.tv_class_code_old.setVisibility(View.VISIBLE);
            viewHolder.tv_class_code_old.setText(classChangeBean.getSClassCodeOld());
            viewHolder.tv_class_address_old.setVisibility(View.VISIBLE);
            viewHolder.tv_class_address_old.setText("上课地址： " + classChangeBean.getSAddressOld());
            viewHolder.tv_date_old.setVisibility(View.VISIBLE);
            // Built with the same format as time so the two strings can be compared directly.
            String timeOld = Utils.getyear(classChangeBean.getDtDateOld()) + "  " + Utils.timeHourMinute(classChangeBean.getSectBeginOld()) + " - " + Utils.timeHourMinute(classChangeBean.getSectEndOld());
            viewHolder.tv_date_old.setText("上课时间： " + timeOld);
            StringBuffer strb2 = new StringBuffer();
            // Joins old teacher names exactly as strb1 was joined, so equal teacher lists give
            // equal strings.
            if (classChangeBean.getSTeachersOld() != null && !"".equals(classChangeBean.getSTeachersOld())) {
                viewHolder.tv_teacher_old.setVisibility(View.VISIBLE);
                for (int i = 0; i < classChangeBean.getSTeachersOld().size(); i++) {
                    if (i == classChangeBean.getSTeachersOld().size() - 1) {
                        strb2.append(((STeachersOld) classChangeBean.getSTeachersOld().get(i)).getTeacherName());
                    } else {
                        strb2.append(((STeachersOld) classChangeBean.getSTeachersOld().get(i)).getTeacherName() + "、");

                    }
                }
            }

            viewHolder.tv_teacher_old.setText("教师姓名： " + strb2);

            // Highlight when at least one side has text and the two sides differ. If they are
            // equal or both empty, the colors are reset.
            if ((!TextUtils.isEmpty(strb1) || !TextUtils.isEmpty(strb2)) && !TextUtils.equals(strb1, strb2)) {
                viewHolder.tv_teacher_old.setBackgroundColor(context.getResources().getColor(R.color.text_gray_bg));
                viewHolder.tv_teacher.setBackgroundColor(context.getResources().getColor(R.color.green));
                viewHolder.tv_teacher.setTextColor(convertView.getResources().getColor(R.color.white));
            } else {
                viewHolder.tv_teacher_old.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_teacher.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_teacher.setTextColor(convertView.getResources().getColor(R.color.text_grey));
            }
            // Both time strings contain fixed separators and are never empty. This test therefore
            // highlights exactly when old and new differ, for example the same date with end times
            // 10:00 and 10:30.
            if ((!TextUtils.isEmpty(time) || !TextUtils.isEmpty(timeOld)) && !TextUtils.equals(time, timeOld)) {
                viewHolder.tv_date_old.setBackgroundColor(context.getResources().getColor(R.color.text_gray_bg));
                viewHolder.tv_date.setBackgroundColor(context.getResources().getColor(R.color.green));
                viewHolder.tv_date.setTextColor(convertView.getResources().getColor(R.color.white));
            } else {
                viewHolder.tv_date_old.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_date.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_date.setTextColor(convertView.getResources().getColor(R.color.text_grey));
            }

            // Addresses are compared raw, before the label prefix is added, and TextUtils.equals
            // treats two nulls as equal, so a null pair is left unhighlighted.
            if ((!TextUtils.isEmpty(classChangeBean.getSAddressOld()) || !TextUtils.isEmpty(classChangeBean.getSAddress()))
                    && !TextUtils.equals(classChangeBean.getSAddressOld(), classChangeBean.getSAddress())) {
                viewHolder.tv_class_address_old.setBackgroundColor(context.getResources().getColor(R.color.text_gray_bg));
                viewHolder.tv_class_address.setBackgroundColor(context.getResources().getColor(R.color.green));
                viewHolder.tv_class_address.setTextColor(convertView.getResources().getColor(R.color.white));
            } else {
                viewHolder.tv_class_address_old.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_class_address.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_class_address.setTextColor(convertView.getResources().getColor(R.color.text_grey));
            }

            if (classChangeBean.getIdOld() == 0) {// 没有原班级ID时，旧栏显示提示文字
                viewHolder.tv_teacher_old.setText(context.getString(R.string.class_change_txt_1));
                viewHolder.tv_date_old.setText(context.getString(R.string.class_change_txt_2));
                viewHolder.tv_class_address_old.setText(context.getString(R.string.class_change_txt_3));
                viewHolder.tv_name_old.setText(classChangeBean.getSClassName());
                viewHolder.tv_class_code_old.setText(classChangeBean.getSClassCode());
                // These run after the highlight blocks, so the transparent backgrounds replace any
                // gray on the old side, while the new side keeps the green set above.
                viewHolder.tv_teacher_old.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_date_old.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_class_address_old.setBackgroundColor(Color.TRANSPARENT);
            }

            viewHolder.v_old_line.setVisibility(View.VISIBLE);
        } else {  //非修改类型，只显示当前班级
            // Hides the old column and returns every current field to a transparent background
            // with grey text, undoing any type 2 highlight left on a recycled view.
            viewHolder.tv_class_type.setVisibility(View.GONE);
            viewHolder.tv_name_old.setVisibility(View.GONE);
            viewHolder.tv_class_type_old.setVisibility(View.GONE);
            viewHolder.tv_date_old.setVisibility(View.GONE);
            viewHolder.tv_teacher_old.setVisibility(View.GONE);
            viewHolder.tv_class_address_old.setVisibility(View.GONE);
            viewHolder.tv_class_code_old.setVisibility(View.GONE);
            viewHolder.v_old_line.setVisibility(View.GONE);

            viewHolder.tv_name.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tv_name.setTextColor(convertView.getResources().getColor(R.color.text_grey));

            viewHolder.tv_teacher.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tv_teacher.setTextColor(convertView.getResources().getColor(R.color.text_grey));

            viewHolder.tv_date.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tv_date.setTextColor(convertView.getResources().getColor(R.color.text_grey));

            viewHolder.tv_class_address.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tv_class_address.setTextColor(convertView.getResources().getColor(R.color.text_grey));

        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header view is inflated on each call and convertView is not used; the title is the
        // operate-type label of the row at position.
        View mheaderView = inflater.inflate(R.layout.item_class_change_header, null);
        TextView title = (TextView) mheaderView.findViewById(R.id.title);

        ClassChangeBean classChangeBean = recentClasses.get(position);
        int type = classChangeBean.getSOperateType();
        title.setText(getSectionText(type));

        return mheaderView;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids come from section numbers, so with one section per row each row gets a
        // distinct id and its own header.
        return getSectionForPosition(position);
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped: with 3 sections, section 5 becomes 2 and -1 becomes
        // 0, and the start row of that section is returned.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override

    public int getSectionForPosition(int position) {
        // Returns the section before the first start beyond position. With starts {0,1,2,3},
        // position 2 stops at i = 3 and returns 2, and the last position falls through to length -
        // 1, so the result equals the position.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override

    public Object[] getSections() {
        // Returns the array built in the constructor itself, one label per row.
        return sectionHeaders;
    }

    /**
     * Caches a row's view lookups in its tag; the _old fields belong to the previous-class column,
     * which is shown only for type 2.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_class_code;
        TextView tv_date;
        TextView tv_class_type;

        TextView tv_teacher;
        TextView tv_class_address;
        TextView tv_class_type_old;
        TextView tv_name_old;
        TextView tv_class_code_old;
        TextView tv_date_old;
        TextView tv_teacher_old;
        TextView tv_class_address_old;


        View v_old_line;
    }

    /**
     * Maps 1 to the add label and -1 to the delete label; every other value, including 2 and 0,
     * gets the change label.
     */
    private String getSectionText(int typez) {
        if (typez == 1) {
            return context.getResources().getString(R.string.class_add);
        } else if (typez == -1) {
            return context.getResources().getString(R.string.class_delete);
        } else {
            return context.getResources().getString(R.string.class_change);
        }
    }

}
