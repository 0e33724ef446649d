/*
 * Binds ranking rows of RateRankingDetail to a layout showing position, teacher name, continue
 * rate, student counts and a progress bar. It loads each teacher's avatar with a Volley
 * ImageRequest and shows it as a round bitmap. The row whose user id matches the one set through
 * setUserId gets a grey background and a marker tag, and bindView will not reuse a marked view, so
 * the highlight does not leak onto other rows. Avatar callbacks compare the icon's tag with the
 * URL captured at bind time and ignore results for a view that has since been rebound.
 */
package cn.drasato.woxue.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.base.BaseListAdapter;
import cn.drasato.woxue.teacher.adapter.base.ViewHolder;
import cn.drasato.woxue.teacher.bean.RateRankingDetail;
import cn.drasato.woxue.teacher.view.PintCircleImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class RanklistAdapter extends BaseListAdapter<RateRankingDetail> {

    Context context;

    /**
     * Empty means no row is highlighted; otherwise it is compared with each row's getUserId.
     */
    String userId = "";    // 当前用户的ID

    RequestQueue mQueue;

    private static RequestQueue sQueue;

    public RanklistAdapter(Activity context, List<RateRankingDetail> list) {
        super(context, list);
        this.context = context;
        // A single request queue is shared by all avatar loads of every instance of this adapter.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sQueue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_ranklist, null);
        }
        // A recycled view that carries the highlight tag is dropped and a fresh one is inflated,
        // because neither the grey background nor the tag is reset on a reused view.
        if(convertView.getTag(R.id.has_background) != null && convertView.getTag(R.id.has_background).equals("hasBackGround")){
            convertView = mInflater.inflate(R.layout.adapter_ranklist, null);
        }
        RateRankingDetail rankInfo = getList().get(position);
        LinearLayout ll_content = ViewHolder.get(convertView, R.id.rank_list_content);
        TextView tv_number = ViewHolder.get(convertView, R.id.adapter_ranklist_number);
        final ImageView tv_icon = ViewHolder.get(convertView, R.id.adapter_ranklist_icon);
        TextView tv_name = ViewHolder.get(convertView, R.id.adapter_ranklist_name);
        TextView tv_precent = ViewHolder.get(convertView, R.id.adapter_ranklist_precent);
        TextView tv_count = ViewHolder.get(convertView, R.id.adapter_ranklist_count);
        ProgressBar pb_precent = ViewHolder.get(convertView, R.id.adapter_ranklist_progress_bar);

        // The default photo is set first so that a recycled row shows no stale avatar while the
        // new one loads.
        tv_icon.setImageResource(R.mipmap.default_photo);
        tv_number.setText(rankInfo.getPosition() + "");
        tv_name.setText(rankInfo.getTeacherName());
        tv_precent.setText(rankInfo.getContinueRate());
        tv_count.setText(rankInfo.getContinuedStudentCount() + "/" + rankInfo.getCurrentStudentCount());
        // The rate text is read as a number with an optional percent sign. For example, "87.5%"
        // becomes 87.5 and is truncated to 87 for the bar, while 100 or more fills the bar and
        // switches to the fulfilled drawable.
        double continueRate = Double.valueOf(rankInfo.getContinueRate().replace("%", ""));
        int precent = (int) continueRate;
        if(precent >= 100){
            pb_precent.setProgress(100);
            pb_precent.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_bg_fulfill));
        }else{
            pb_precent.setProgress(precent);
            pb_precent.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_bg_unfulfill));
        }

        if(!userId.equals("") && userId.equals(rankInfo.getUserId())){
            ll_content.setBackgroundColor(context.getResources().getColor(R.color.translucence_grey));
            convertView.setTag(R.id.has_background, "hasBackGround");
        }

        // 通过volley加载头像图片
        final String logoUrl = rankInfo.getTeacherLogourl();
        // Tagging under the icon's own id lets the callbacks tell whether this view still belongs
        // to this row.
        tv_icon.setTag(R.id.adapter_ranklist_icon, logoUrl);
        // A maximum width and height of 0 let Volley decode at full size, and RGB_565 decodes
        // without alpha.
        ImageRequest imageRequest = new ImageRequest(logoUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // This is an identity comparison with the string object stored above; a
                        // rebind stores a different object, so a late result is discarded.
                        if (tv_icon.getTag(R.id.adapter_ranklist_icon) != logoUrl) {
                            return;
                        }
                        BitmapDrawable bd = new BitmapDrawable(context.getResources(), PintCircleImageView.toRoundBitmap(response));
                        tv_icon.setImageDrawable(bd);
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (tv_icon.getTag(R.id.adapter_ranklist_icon) != logoUrl) {
                            return;
                        }
                        tv_icon.setImageResource(R.mipmap.default_photo);
                    }
                });
        mQueue.add(imageRequest);

        return convertView;
    }
}
