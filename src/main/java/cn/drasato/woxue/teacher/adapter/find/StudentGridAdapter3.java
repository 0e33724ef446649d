/*
 * Binds a homework-review grid of students with the same cell layout as StudentGridAdapter. Here
 * both new and appended submissions can show stars, and there is no score mode. Each cell gets a
 * name, the submit time, a status tag, optional stars and a round avatar. Rows reuse views through
 * a ViewHolder stored as the tag. Visibility is set inside each status branch rather than reset
 * once before binding.
 */
package cn.drasato.woxue.teacher.adapter.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.view.CircleImageView;

import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentGridAdapter3 extends BaseAdapter {
    private List<Student> mList;
    private Context mContext;
    private boolean mHasDo;

    /**
     * Only the value "praise" lets the selection mark appear.
     */
    private String mType;

    public StudentGridAdapter3(Context context, List<Student> list, boolean hasDo) {
        this.mList = list;
        this.mContext = context;
        this.mHasDo = hasDo;
    }

    public StudentGridAdapter3(Context context, List<Student> list, boolean hasDo, String type) {
        this(context, list, hasDo);
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for freshly inflated rows. Recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_gridview_home_work_stu_3, null);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.rbStar = (RatingBar) convertView.findViewById(R.id.rb);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.tvSubTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMost = (TextView) convertView.findViewById(R.id.tv_most);
            holder.tvTag = (ImageView) convertView.findViewById(R.id.tv_tag);
            holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_sel);
            holder.barbg = convertView.findViewById(R.id.barbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Student student = (Student) getItem(position);
        holder.tvName.setText(student.getStudentName());


        // The time is passed to getDateFormat as text, and "提交" is appended with no space. A null
        // time clears the text.
        if (student.getTpsSubmitTime() != null && !TextUtils.isEmpty(student.getTpsSubmitTime().toString())) {
            holder.tvSubTime.setText(TimeUtils.getDateFormat(student.getTpsSubmitTime().toString(), mContext) + "提交");
        } else {
            holder.tvSubTime.setText("");
        }

        if (mHasDo) {
            //新提交的作业记录
            if (student.getHomeworkPostilStatus2() == 1) {   //新提交status = 1
                // Status 1 marks new work with the has-done tag.
                holder.tvTag.setImageResource(R.mipmap.ic_hw_has_do);

                if (!TextUtils.isEmpty(student.getHomeworkPostilStar())) {
                    // The star text is parsed as an integer for both the star count and the
                    // rating. For example, "4" shows four filled stars. A value of 0 or less hides
                    // the stars and their background.
                    if (Integer.valueOf(student.getHomeworkPostilStar()) > 0) {
                        holder.rbStar.setVisibility(View.VISIBLE);
                        holder.barbg.setVisibility(View.VISIBLE);
                        holder.rbStar.setNumStars(Integer.valueOf(student.getHomeworkPostilStar()));
                        holder.rbStar.setRating(Integer.valueOf(student.getHomeworkPostilStar()));
                    } else {
                        holder.rbStar.setVisibility(View.GONE);
                        holder.barbg.setVisibility(View.GONE);
                    }
                } else {
                    holder.rbStar.setVisibility(View.GONE);
                    holder.barbg.setVisibility(View.GONE);
                }
            } else if (student.getHomeworkPostilStatus2() == 2) {
                // Status 2 uses the appended-work tag and follows the same star rules as status 1.
                holder.tvTag.setImageResource(R.mipmap.ic_hw_zhuijia);

                if (!TextUtils.isEmpty(student.getHomeworkPostilStar())) {
                    if (Integer.valueOf(student.getHomeworkPostilStar()) > 0) {
                        holder.rbStar.setVisibility(View.VISIBLE);
                        holder.barbg.setVisibility(View.VISIBLE);
                        holder.rbStar.setNumStars(Integer.valueOf(student.getHomeworkPostilStar()));
                        holder.rbStar.setRating(Integer.valueOf(student.getHomeworkPostilStar()));
                    } else {
                        holder.rbStar.setVisibility(View.GONE);
                        holder.barbg.setVisibility(View.GONE);
                    }
                } else {
                    holder.rbStar.setVisibility(View.GONE);
                    holder.barbg.setVisibility(View.GONE);
                }
            } else if (student.getHomeworkPostilStatus2() == 0) {
                holder.rbStar.setVisibility(View.GONE);
                holder.barbg.setVisibility(View.GONE);
                holder.tvTag.setImageResource(R.mipmap.ic_hw_not_do);
            }
        } else {
            // Without done homework, the tag, stars and their background are all hidden.
            holder.tvTag.setVisibility(View.GONE);
            holder.rbStar.setVisibility(View.GONE);
            holder.barbg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(student.getAvatarUrl())) {
            // The avatar loads asynchronously, cropped to a circle. The default photo shows while
            // loading and if the load fails.
            Picasso.with(mContext).load(student.getAvatarUrl())
                    .error(R.mipmap.default_photo)
                    .placeholder(R.mipmap.default_photo)
                    .transform(new CircleTransform(mContext))
                    .into(holder.ivHead);
        } else {
            // With no URL, the default photo also goes through Picasso, so it replaces any earlier
            // request still bound to this reused ImageView.
            Picasso.with(mContext).load(R.mipmap.default_photo).into(holder.ivHead);
        }

        // The null check comes first so equals is never called on null. The mark needs both the
        // praise type and the student's selected flag.
        if (mType != null && mType.equals("praise") && student.isSelect()) {
            holder.ivSel.setVisibility(View.VISIBLE);
        } else {
            holder.ivSel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one cell's child views so they are looked up once per inflated row.
     */
    static class ViewHolder {
        CircleImageView ivHead;
        TextView tvName;
        TextView tvSubTime;
        TextView tvMost;
        ImageView tvTag;
        RatingBar rbStar;
        ImageView ivSel;
        View barbg;
    }

}
