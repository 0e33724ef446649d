/*
 * Binds a homework-review grid of students. Each cell shows a name, the submit time, a round
 * avatar and a status tag. Depending on the correction status, the message code and the score
 * flag, it may also show stars, a score or a status label. Constructor arguments are stored once
 * and read on each getView. Rows reuse views through a ViewHolder kept as the tag, and every bind
 * first hides the stars, their background and the label before turning on what applies.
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

public class StudentGridAdapter extends BaseAdapter {
    private List<Student> mList;
    private Context mContext;
    private boolean mHasDo;

    /**
     * The value "praise" enables the selection mark for selected students.
     */
    private String mType;

    /**
     * Codes 18, 20 and 22 switch status-1 rows from stars to a score label.
     */
    private String msgTypeCode;

    /**
     * A value of 1 makes those coded rows show the integer score. Any other value shows an empty
     * label.
     */
    private int flagSetScore;

    /**
     * Leaves every field at its default. PraiseStudentGridAdapter's constructors reach this one
     * implicitly and hold their own list and context.
     */
    public StudentGridAdapter() {

    }

    /**
     * msgTypeCode stays null here, so status-1 rows show the tag and stars, not a score.
     */
    public StudentGridAdapter(Context context, List<Student> list, boolean hasDo) {
        this.mList = list;
        this.mContext = context;
        this.mHasDo = hasDo;
    }

    /**
     * flagSetScore stays 0 here, so status-1 rows with codes 18, 20 or 22 show an empty label
     * rather than a score.
     */
    public StudentGridAdapter(Context context, List<Student> list, boolean hasDo, String type, String mMsgType) {
        this(context, list, hasDo);
        this.mType = type;
        this.msgTypeCode = mMsgType;
    }

    public StudentGridAdapter(Context context, List<Student> list, boolean hasDo, String type, String mMsgType, int flagSetScore) {
        this(context, list, hasDo);
        this.mType = type;
        this.msgTypeCode = mMsgType;
        this.flagSetScore = flagSetScore;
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
        // Stars, their background and label start hidden on every bind, so a reused row does not
        // show the previous student's values. The branches below turn them back on.
        holder.rbStar.setVisibility(View.GONE);
        holder.barbg.setVisibility(View.GONE);
        holder.tvMost.setVisibility(View.GONE);

        Student student = (Student) getItem(position);
        holder.tvName.setText(student.getStudentName());
        // The default photo is set before the conditional load below, so a reused row does not
        // keep showing the previous student's face.
        holder.ivHead.setImageResource(R.mipmap.default_photo);

        // The submit time is read as a number through longValue, passed through getWholeFormatTime
        // and then getDateFormat3, and suffixed with " 提交". A null time clears the text so a
        // reused row shows no stale time.
        if (student.getTpsSubmitTime() != null && !TextUtils.isEmpty(student.getTpsSubmitTime().toString())) {
            holder.tvSubTime.setText(TimeUtils.getDateFormat3(TimeUtils.getWholeFormatTime(student.getTpsSubmitTime().longValue()), mContext) + " 提交");
        } else {
            holder.tvSubTime.setText("");
        }


        if (mHasDo) {
            if (student.getHomeworkPostilStatus2() == 1) {   //新提交status = 1
                // The constant sits on the left of equals, so a null msgTypeCode simply fails the
                // test.
                if ("18".equals(msgTypeCode) || "20".equals(msgTypeCode) || "22".equals(msgTypeCode)) {
                    // The tag image is cleared because coded rows show the score label in its
                    // place.
                    holder.tvTag.setImageDrawable(null);
                    if (flagSetScore == 1) {
                        // The score is truncated to an int. For example, 92.5 is shown as "92分".
                        holder.tvMost.setText((int) (student.getTpsScores()) + "分");
                        holder.tvMost.setVisibility(View.VISIBLE);
                    } else {
                        // The label stays visible but empty when no score is requested.
                        holder.tvMost.setText("");
                        holder.tvMost.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvTag.setImageResource(R.mipmap.ic_hw_has_do);

                    if (!TextUtils.isEmpty(student.getHomeworkPostilStar())) {
                        // For example, "4" shows four filled stars and their background. A value
                        // of "0" or lower leaves both hidden from the reset above.
                        if (Integer.valueOf(student.getHomeworkPostilStar()) > 0) {
                            holder.rbStar.setVisibility(View.VISIBLE);
                            holder.barbg.setVisibility(View.VISIBLE);
                            holder.rbStar.setNumStars(Integer.valueOf(student.getHomeworkPostilStar()));
                            holder.rbStar.setRating(Integer.valueOf(student.getHomeworkPostilStar()));
                        }
                    } else {
                        holder.rbStar.setVisibility(View.GONE);
                    }
                }
            } else if (student.getHomeworkPostilStatus2() == 2) {
                // Status 2 shows the not-done tag with the appended-work label "追加".
                holder.rbStar.setVisibility(View.GONE);
                holder.tvTag.setImageResource(R.mipmap.ic_hw_not_do);
                holder.tvMost.setText("追加");
                holder.tvMost.setVisibility(View.VISIBLE);
            } else if (student.getHomeworkPostilStatus2() == 0) {// 待批改
                // Status 0 shows the not-done tag with the pending-correction label. Any other
                // status value leaves the tag image as the reused row had it.
                holder.rbStar.setVisibility(View.GONE);
                holder.tvTag.setImageResource(R.mipmap.ic_hw_not_do);
                holder.tvMost.setText("待批改");
                holder.tvMost.setVisibility(View.VISIBLE);
            }
        } else {
            // Without done homework, the status tag and stars are not shown at all.
            holder.tvTag.setVisibility(View.GONE);
            holder.rbStar.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(student.getAvatarUrl())) {
            Picasso.with(mContext).load(student.getAvatarUrl())
                    .error(R.mipmap.default_photo)
                    .placeholder(R.mipmap.default_photo)
                    .transform(new CircleTransform(mContext))
                    .into(holder.ivHead);
        } else {
            holder.ivHead.setImageResource(R.mipmap.default_photo);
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
