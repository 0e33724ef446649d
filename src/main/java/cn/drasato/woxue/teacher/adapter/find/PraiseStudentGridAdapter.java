/*
 * Binds a praise grid of students. Each cell shows a name and a round avatar. When homework was
 * done, it also shows either a star rating or a score or correct-rate badge, chosen by the message
 * type code, and then possibly hidden by the correction status. All settings come from the
 * constructors. The class keeps its own copies of the list and context and overrides all four
 * adapter methods, so none of StudentGridAdapter's state is read. Rows reuse views through a
 * ViewHolder kept as the view tag. On praise screens, a selected student also gets a selection
 * mark.
 */
package cn.drasato.woxue.teacher.adapter.find;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.view.CircleImageView;

import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PraiseStudentGridAdapter extends StudentGridAdapter {
    private List<Student> mList;
    private Context mContext;
    /**
     * False hides the tag and stars and skips every rating, score and status rule below.
     */
    private boolean mHasDo;
    /**
     * A value of 1 shows the integer score on the y background. Any other value shows the correct
     * rate, including the 0 default that the shorter constructors leave.
     */
    private int flagSetScore;
    /**
     * Only the six-argument constructor sets this. getView compares it against the codes 18, 20
     * and 22 whenever mHasDo is true.
     */
    private String mMsgType;

    /**
     * Only the value "praise" lets the selection mark appear.
     */
    private String mType;

    public PraiseStudentGridAdapter(Context context, List<Student> list, boolean hasDo) {
        this.mList = list;
        this.mContext = context;
        this.mHasDo = hasDo;
    }

    public PraiseStudentGridAdapter(Context context, List<Student> list, boolean hasDo, String type) {
        this(context, list, hasDo);
        this.mType = type;
    }

    public PraiseStudentGridAdapter(Context context, List<Student> list, boolean hasDo, String type, int flagSetScore, String msgType) {
        this(context, list, hasDo, type);
        this.flagSetScore = flagSetScore;
        this.mMsgType = msgType;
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
        // A new holder is built only for a fresh row. Recycled rows reuse the holder stored in
        // their tag, which saves the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_gridview_stu_praise, null);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.rbStar = (RatingBar) convertView.findViewById(R.id.rb);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.tvTag = (ImageView) convertView.findViewById(R.id.tv_tag);
            holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_sel);
            holder.barbg = convertView.findViewById(R.id.barbg);
            holder.tvScoreRate = (TextView) convertView.findViewById(R.id.tv_score_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Student student = (Student) getItem(position);
        holder.tvName.setText(student.getStudentName());

        if (mHasDo) {
            // 星级大于 0 时显示星级
            holder.barbg.setVisibility(View.VISIBLE);
            // Codes 18, 20 and 22 show a numeric badge instead of stars. All other codes use the
            // star rating and hide the badge text.
            if (!mMsgType.equals("18") && !mMsgType.equals("20") && !mMsgType.equals("22")) {
                holder.tvScoreRate.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(student.getHomeworkPostilStar())) {
                    // The star text is parsed as an integer and used both as the star count and as
                    // the rating. For example, "3" gives three stars, all filled. A value of 0 or
                    // less hides the stars and their background.
                    if (Integer.valueOf(student.getHomeworkPostilStar()) > 0) {
                        holder.rbStar.setVisibility(View.VISIBLE);
                        holder.rbStar.setNumStars(Integer.valueOf(student.getHomeworkPostilStar()));
                        holder.rbStar.setRating(Integer.valueOf(student.getHomeworkPostilStar()));
                        holder.barbg.setVisibility(View.VISIBLE);
                    } else {
                        holder.rbStar.setVisibility(View.GONE);
                        holder.barbg.setVisibility(View.GONE);
                    }
                } else {
                    holder.rbStar.setVisibility(View.GONE);
                    holder.barbg.setVisibility(View.GONE);
                }
            } else {
                holder.tvScoreRate.setVisibility(View.VISIBLE);
                holder.rbStar.setVisibility(View.GONE);
                if (flagSetScore == 1) {
                    // The score is truncated toward zero before the unit is appended. For example,
                    // 87.6 becomes "87分".
                    holder.tvScoreRate.setText((int) student.getTpsScores() + "分");
                    holder.tvScoreRate.setTextColor(0xffffffff);
                    holder.barbg.setBackgroundResource(R.drawable.btn_shape_y);
                } else {
                    // The rate is a fraction. For example, 0.756 × 100 = 75.6, which is cast to 75
                    // and shown as "75%" in grey on the f1 background.
                    holder.tvScoreRate.setText((int) (student.getTpsCorrectRate() * 100) + "%");
                    holder.tvScoreRate.setTextColor(Color.parseColor("#555555"));
                    holder.barbg.setBackgroundResource(R.drawable.btn_shape_f1);
                }
            }

            // 新提交的作业记录
            if (student.getHomeworkPostilStatus2() == 1 || student.getHomeworkPostilStatus2() == 2) {
            } else if (student.getHomeworkPostilStatus2() == 0) {
                // Status 0 hides the stars, score and background no matter what the branch above
                // set. Statuses 1 and 2, and any other value, keep what was set there.
                holder.barbg.setVisibility(View.GONE);
                holder.tvScoreRate.setVisibility(View.GONE);
                holder.rbStar.setVisibility(View.GONE);
            }
        } else {
            holder.tvTag.setVisibility(View.GONE);
            holder.rbStar.setVisibility(View.GONE);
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
            holder.ivHead.setImageResource(R.mipmap.default_photo);
        }

        // The null check comes first so equals is never called on null. The mark needs both the
        // praise type and the student's own selected flag.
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
        ImageView tvTag;
        RatingBar rbStar;
        View barbg;
        TextView tvScoreRate;
        ImageView ivSel;
    }

}
