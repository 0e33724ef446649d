/*
 * Binds a list of CommentStudent rows to grid cells. getView inflates item_comment_student only
 * when it gets no recycled cell, keeps that cell's three views in a ViewHolder, and rebinds the
 * name, the sent mark and the avatar on every call. The isSend flag is set once in the constructor
 * and shared by the whole list, so every cell shows or hides the mark alike.
 */
package cn.drasato.woxue.teacher.classfeedback.studentcomment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.classfeedback.CommentStudent;

import com.squareup.picasso.Picasso;
import com.velvovik.library.views.CircleTransform;

import java.util.List;

/**
 * The students of one lesson in a grid: round avatar and name. Students whose report was sent
 * (isSend) carry the "sent" mark.
 */
public class CommentStudentGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentStudent> mList;
    private boolean isSend;

    public CommentStudentGridAdapter(Context context, List<CommentStudent> list, boolean isSend) {
        this.mContext = context;
        // The list is kept by reference, so changes to it show up after notifyDataSetChanged.
        this.mList = list;
        this.isSend = isSend;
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
        // The position doubles as the id, so an id belongs to a slot in the list, not to a
        // student.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the grid has no cell to recycle; a recycled cell already
        // carries its holder through setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_comment_student, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.tvSent = (TextView) convertView.findViewById(R.id.tv_sent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentStudent student = mList.get(position);
        holder.tvName.setText(student.getStudentName());
        holder.tvSent.setVisibility(isSend ? View.VISIBLE : View.GONE);
        // A null or empty avatar skips Picasso entirely. Setting the default photo here also
        // replaces the picture a recycled cell still shows from its last student.
        if (!TextUtils.isEmpty(student.getAvatar())) {
            Picasso.with(mContext).load(student.getAvatar())
                    .error(R.mipmap.default_photo)
                    .placeholder(R.mipmap.default_photo)
                    .transform(new CircleTransform(mContext))
                    .into(holder.ivHead);
        } else {
            holder.ivHead.setImageResource(R.mipmap.default_photo);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvSent;
    }
}
