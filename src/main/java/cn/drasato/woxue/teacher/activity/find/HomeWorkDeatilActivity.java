/*
 * initializeData picks the student from the submitted list of the passed lists, puts the name in
 * the title and calls getDetail. getDetail posts the homework id and the student's id, and on a
 * reply with Status "1" builds the screen in showDetail. showDetail sets the stars if any were
 * given and adds one HomeWorkItemView per list entry into llDetail. Each item is headed by author
 * and time, then holds the text, picture and recording, the last two added through addMedia. The
 * request queue is made on first use and stopped in onDestroy.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.bean.HomePageBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.homework.Detail;
import cn.drasato.woxue.teacher.bean.homework.DetailPicture;
import cn.drasato.woxue.teacher.bean.homework.ListBean;
import cn.drasato.woxue.teacher.bean.homework.VoiceBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.HomeWorkItemView;
import cn.drasato.woxue.teacher.view.HomeWorkRatingView;
import cn.drasato.woxue.teacher.view.HomeWorkTextView;
import cn.drasato.woxue.teacher.view.HomeWorkVoice;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One student's handed-in homework: the answers and the teacher's comments in the order they
 * were made, each under its author and time (HomeWorkItemView), and the stars the teacher gave.
 * HomeWorkActivity starts it with the lists (mHomePageBean), the position of the tapped student
 * among those who handed in (clickItemPosition) and the homework (mMessageId).
 */
public class HomeWorkDeatilActivity extends BaseActivity {

    private LinearLayout llDetail;
    private HomeWorkRatingView ratingView;
    /**
     * The student whose work is shown. It is set before getDetail, because the request parameters
     * read its user id.
     */
    private Student mStudent;
    private RequestQueue mQueue;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_work_detail);
    }

    @Override
    protected void initializeView() {
        llDetail = $(R.id.ll_detail);
        ratingView = $(R.id.rating_view);
    }

    @Override
    protected void initializeData() {
        HomePageBean bean = (HomePageBean) getIntent().getSerializableExtra("mHomePageBean");
        // clickItemPosition indexes the submitted list only; 0 is used when the extra is missing.
        mStudent = bean.getSubmittedList().get(getIntent().getIntExtra("clickItemPosition", 0));
        TextView title = $(R.id.tv_title_back);
        title.setText(mStudent.getStudentName());
        getDetail();
    }

    private void getDetail() {
        showLoading();
        // A POST: the parameters travel in the body through getParams below, not in the URL.
        StringRequest request = new StringRequest(Request.Method.POST, Constant.HomeworkDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoding();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Status is compared as a string, so only "1" counts as success and
                            // any other value shows the server's Error text.
                            if ("1".equals(json.getString("Status"))) {
                                showDetail(JsonUtil.fromJson(json.getString("Data"), Detail.class));
                            } else {
                                Toast.makeText(HomeWorkDeatilActivity.this, json.getString("Error"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Trace.e(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoding();
                Toast.makeText(HomeWorkDeatilActivity.this, R.string.net_work, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when the queue sends the request, from the stored login, the mMessageId
                // extra and mStudent.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("accessToken", Utils.getLoginBean(HomeWorkDeatilActivity.this).getAccessToken());
                map.put("messageId", getIntent().getStringExtra("mMessageId"));
                map.put("studentUserId", mStudent.getUserId());
                return map;
            }
        };
        // The queue is made once per screen and reused by any later call.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        mQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no more requests run after the screen is
        // gone.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    private void showDetail(Detail detail) {
        // An empty star value leaves the rating view untouched. Otherwise the text is read as a
        // whole number, e.g. "4" sets four stars; a non-number throws into onResponse's catch, so
        // nothing below is built.
        if (!TextUtils.isEmpty(detail.getPostilStar())) {
            ratingView.setRate(Integer.parseInt(detail.getPostilStar()), false);
            ratingView.setVisibility(View.VISIBLE);
        }
        // Cleared first, so a second call does not add the items twice.
        llDetail.removeAllViews();
        if (detail.getList() == null) {
            return;
        }
        // Each entry becomes one item. An answer wins over a comment, and an entry with neither
        // still adds an empty item.
        for (ListBean entry : detail.getList()) {
            HomeWorkItemView item = new HomeWorkItemView(this);
            item.setOrientation(LinearLayout.VERTICAL);
            if (entry.getAnswer() != null) {
                // Answers are headed with the student's name and the answer time.
                item.init(mStudent.getStudentName(), entry.getAnswer().getAnswerTime());
                if (!TextUtils.isEmpty(entry.getAnswer().getContent())) {
                    TextView text = new TextView(this);
                    text.setText(entry.getAnswer().getContent());
                    item.addView(text);
                }
                addMedia(item, entry.getAnswer().getPicture(), entry.getAnswer().getVoice());
            } else if (entry.getPostil() != null) {
                // Comments are headed with the fixed teacher label and the comment time.
                item.init(getString(R.string.hw_detail_teacher), entry.getPostil().getPostilTime());
                if (!TextUtils.isEmpty(entry.getPostil().getContent())) {
                    HomeWorkTextView text = new HomeWorkTextView(this);
                    // The comment's id goes in with its text. The delete control is then hidden,
                    // so no delete appears on this screen.
                    text.init(entry.getPostil().getId(), this, entry.getPostil().getContent(), true, null);
                    text.setIsShowDelete(false);
                    item.addView(text);
                }
                addMedia(item, entry.getPostil().getPicture(), entry.getPostil().getVoice());
            }
            llDetail.addView(item);
        }
    }

    /**
     * A picture is shown by its thumbnail; a recording plays from its local copy, downloaded on
     * first play.
     */
    private void addMedia(HomeWorkItemView item, DetailPicture picture, VoiceBean voice) {
        if (picture != null) {
            ImageView image = new ImageView(this);
            // A 120 dp square, e.g. 360 px on a 3x density screen, cropped from the middle.
            image.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(this, 120), Utils.dip2px(this, 120)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is used when given and the full picture otherwise. The placeholder
            // shows until the picture loads.
            Picasso.with(this).load(TextUtils.isEmpty(picture.getThumbUrl()) ? picture.getUrl() : picture.getThumbUrl())
                    .placeholder(R.mipmap.default_photo).into(image);
            item.addView(image);
        }
        if (voice != null) {
            HomeWorkVoice voiceView = new HomeWorkVoice(this);
            // The local copy is named by the recording's name inside the app's cache folder, so
            // two recordings with the same name share one file.
            voiceView.init(new File(getCacheDir(), voice.getName()).getPath(), voice.getUrl(),
                    voice.getLength(), voice.getName(), false, true, null);
            item.addView(voiceView);
        }
    }
}
