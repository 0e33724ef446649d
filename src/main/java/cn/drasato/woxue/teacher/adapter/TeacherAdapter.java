/*
 * Binds a list of Teacher records to rows that show an avatar, a name, a phone number, an email
 * address and a call icon. For each row, getView either starts an asynchronous Volley image load
 * through getImageUrlVolley or draws the first character of the teacher's name as a text
 * placeholder. Before each request, the row's URL is written into the avatar view's tag, so
 * callbacks that arrive after the view has been recycled for another row are dropped. Tapping the
 * call icon opens a ConfirmView, and confirming it dials the teacher's mobile number through
 * Utils.callPhone.
 */
package cn.drasato.woxue.teacher.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.Teacher;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.PintCircleImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    /**
     * Backing list taken from the ClassDetailInfoBean. getCount, getItem and getView all index
     * straight into it.
     */
    private List<Teacher> teachers;
    final LayoutInflater inflater;
    private Context context;
    /**
     * Each adapter instance holds its own queue, and every image request of this adapter goes
     * through it.
     */
    private RequestQueue mQueue;

    public TeacherAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the teacher list from the bean, and each row position maps to the same index in that
     * list.
     */
    public TeacherAdapter(Context context,ClassDetailInfoBean bean){
        this.context=context;
        this.teachers=bean.getTeachers();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, because rows are addressed only by list index here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use of a row, item_teacher is inflated once and its child views are cached in a
        // ViewHolder stored as the row's tag. Recycled rows skip every findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher, null);
            holder = new ViewHolder();

            // The avatar slot is a TextView, so it can hold either a round bitmap as its
            // background or a single character as text.
            holder.iv_MyPhoto = (TextView) convertView.findViewById(R.id.iv_MyPhoto);
            holder.tv_NikeName = (TextView) convertView.findViewById(R.id.tv_NikeName);
            holder.tv_Teachers_Photo = (TextView) convertView.findViewById(R.id.tv_Teachers_Photo);
            holder.tv_Tel = (TextView) convertView.findViewById(R.id.tv_Tel);
            holder.tv_Email = (TextView) convertView.findViewById(R.id.tv_Email);
            holder.iv_item_tel= (ImageView) convertView.findViewById(R.id.iv_item_tel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String nameurl=teachers.get(position).getLogoUrl();
        try {
            // The two avatar slots exclude each other. With a logo URL, the image slot is shown
            // and the letter slot is hidden; without one, the reverse holds.
            if (!TextUtils.isEmpty(nameurl)){
                holder.tv_Teachers_Photo.setVisibility(View.GONE);
                holder.iv_MyPhoto.setVisibility(View.VISIBLE);
                final String name=teachers.get(position).getTeacherName();
                // The name is passed along so the error callback can fall back to its first
                // character.
                getImageUrlVolley(holder.iv_MyPhoto,nameurl,name);
            }else {
                holder.tv_Teachers_Photo.setVisibility(View.VISIBLE);
                holder.iv_MyPhoto.setVisibility(View.GONE);
                final String name=teachers.get(position).getTeacherName();

                // Only the first character is shown; for example, a name beginning with A shows
                // just A. A null or empty name makes subSequence throw, and the catch below lets
                // the rest of the row still bind.
                holder.tv_Teachers_Photo.setText(name.subSequence(0, 1));
                holder.tv_Teachers_Photo.setTextSize(30);
                holder.tv_Teachers_Photo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_Teachers_Photo.setGravity(Gravity.CENTER);

            }

            }catch (Exception e){
            // Absorbs failures from either avatar branch, including the checked exception declared
            // by getImageUrlVolley, so the name, phone and email below are still set.
            e.printStackTrace();
        }

        //头像处理结束

        if (!TextUtils.isEmpty(teachers.get(position).getTeacherName())){
            holder.tv_NikeName.setText(teachers.get(position).getTeacherName());
        } else {
            // Explicit empty text clears values left over from the teacher this recycled view
            // showed before. Phone and email follow the same rule.
            holder.tv_NikeName.setText("");
        }
        if (!TextUtils.isEmpty(teachers.get(position).getMobilePhone())){
            holder.tv_Tel.setText(teachers.get(position).getMobilePhone());
        } else {
            holder.tv_Tel.setText("");
        }
        if (!TextUtils.isEmpty(teachers.get(position).getEmail())){
            holder.tv_Email.setText(teachers.get(position).getEmail());
        } else {
            holder.tv_Email.setText("");
        }
        // A new listener is attached on every bind so it captures this row's position, not the
        // position the recycled view was first built for.
        holder.iv_item_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The enter call here pairs with the exit call at the end of the method,
                // bracketing the click body for the NBS trace engine.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                ConfirmView confirm = new ConfirmView(context);
                confirm.setMessage("是否拨打?", "拨打", "取消");
                confirm.setCallback(new ConfirmView.Callback() {
                    @Override
                    public void onConfirm() {
                        // The number is read at confirm time from the list entry at the captured
                        // position.
                        Utils.callPhone(context, teachers.get(position).getMobilePhone());
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                // If ConfirmView is a Dialog, it goes through VdsAgent.showDialog; otherwise it is
                // shown with its own show().
                if (!(confirm instanceof Dialog)) {
                    confirm.show();
                } else {
                    VdsAgent.showDialog(confirm);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        return convertView;
    }
    /**
     * Inner holder for one row's child views. All of its fields are filled once, at inflation.
     */
    class ViewHolder {
        //我的头像
        TextView iv_MyPhoto;
        //姓名
        TextView tv_NikeName;
        //老师头像
        TextView tv_Teachers_Photo;
        //电话
        TextView tv_Tel;
        //电子邮箱
        TextView tv_Email;
        //电话
        ImageView iv_item_tel;
    }

    /**
     * Creates the adapter's request queue on first use and reuses it for every bound row that has a logo. Width and
     * height of 0 decode the bitmap at full size. RGB_565 uses 2 bytes per pixel with no alpha, so
     * a 400x400 logo takes 320,000 bytes. On success the round bitmap becomes the background; on
     * error the view falls back to a text placeholder.
     */
    private void getImageUrlVolley(final TextView imageView, final String imageurl, final String name) throws Exception {
        //创建请求队列
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        // The URL tag records which request this view is currently waiting for. Both callbacks
        // compare against it, so a result meant for an earlier row bound to the same recycled view
        // is ignored.
        imageView.setTag(imageurl);
        // Clears the previous background and letter so a recycled view does not show the old
        // avatar while the new one loads.
        imageView.setBackgroundDrawable(null);
        imageView.setText("");
        // 创建图片请求实体
        ImageRequest imageRequest = new ImageRequest(
                imageurl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (response != null && imageurl.equals(imageView.getTag())) {
                            // Crops the bitmap into a circle with
                            // PintCircleImageView.toRoundBitmap before using it as the background.
                            BitmapDrawable bd = new BitmapDrawable( context.getResources(), PintCircleImageView.toRoundBitmap(response));

                            imageView.setBackgroundDrawable(bd);
                            imageView.setText("");

                        }
                    }

                },
                0,
                0,//不限制图片的大小
                Bitmap.Config.RGB_565,
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        // The error belongs to a URL this view no longer shows, so the view is
                        // left alone.
                        if (!imageurl.equals(imageView.getTag())) {
                            return;
                        }
                        imageView.setBackgroundResource(R.mipmap.classcirclebg);
                        // An empty or null name leaves the circle blank; otherwise the first
                        // character is drawn over the classcirclebg background.
                        imageView.setText(TextUtils.isEmpty(name) ? "" : name.subSequence(0, 1));
                        imageView.setTextSize(30);
                        imageView.setTextColor(context.getResources().getColor(R.color.white));
                        imageView.setGravity(Gravity.CENTER);
                    }
                });

        //将请求实体加载成队列
        mQueue.add(imageRequest);
    }

}
