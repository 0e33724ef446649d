/*
 * Fetches, for one homework message and class, the students who handed the paper in and those who
 * did not, and fills two counters and two lists of rows. initializeView sets the title from
 * paperName and binds the views. initializeData posts the message, school and class ids with the
 * access token on the shared VolleyManager queue. The response's Data object is split into
 * submittedList and unSubmittedList, and addRows renders each one. Server and network errors
 * replace the submitted counter's text.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.net.VolleyManager;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A speaking (voice) homework sent to a class, opened from the teaching materials (extras
 * messageId, SchoolId, ClassCode, paperId, paperName, status, isFromPush): the paper's name and
 * which students handed it in, with their scores.
 */
public class VoiceHomeWorkActivity extends BaseActivity {
    /**
     * Besides the submitted count, this view also shows the server's Error text or the network
     * message when loading fails.
     */
    private TextView tvSubmitted;
    private TextView tvUnSubmitted;
    private LinearLayout llSubmitted;
    private LinearLayout llUnSubmitted;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_voice_home_work);
    }

    @Override
    protected void initializeView() {
        ((TextView) findViewById(R.id.tv_title_back)).setText(getIntent().getStringExtra("paperName"));
        tvSubmitted = (TextView) findViewById(R.id.tv_submitted);
        tvUnSubmitted = (TextView) findViewById(R.id.tv_unsubmitted);
        llSubmitted = (LinearLayout) findViewById(R.id.ll_submitted);
        llUnSubmitted = (LinearLayout) findViewById(R.id.ll_unsubmitted);
    }

    @Override
    protected void initializeData() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", Utils.getAccessToken(this));
        params.put("messageId", getIntent().getStringExtra("messageId"));
        params.put("schoolId", getIntent().getStringExtra("SchoolId"));
        params.put("classCode", getIntent().getStringExtra("ClassCode"));
        VolleyManager volley = VolleyManager.getInstance(this);
        // The request goes on the app-wide VolleyManager queue rather than a queue owned by this
        // screen, so nothing here stops it.
        volley.getRequestQueue().add(volley.getStringRequestPost(params, Constant.HomeWorkSendToStudent, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoding();
                try {
                    JSONObject json = new JSONObject(response);
                    // Utils.checkResult decides success from the raw response. On failure the
                    // Error text goes into the submitted counter, and both lists stay empty.
                    if (Utils.checkResult(response)) {
                        JSONObject data = json.getJSONObject("Data");
                        // Both list keys must exist in Data. A missing one throws JSONException,
                        // which is caught below and only traced, so neither count is shown.
                        List<Student> submitted = JsonUtil.fromJson(data.getString("submittedList"), new TypeToken<List<Student>>() {
                        }.getType());
                        List<Student> unSubmitted = JsonUtil.fromJson(data.getString("unSubmittedList"), new TypeToken<List<Student>>() {
                        }.getType());
                        // A count of 12 shows as "12人已提交". The unsubmitted counter follows the
                        // same pattern.
                        tvSubmitted.setText(submitted.size() + "人已提交");
                        tvUnSubmitted.setText(unSubmitted.size() + "人未提交");
                        addRows(llSubmitted, submitted, true);
                        addRows(llUnSubmitted, unSubmitted, false);
                    } else {
                        tvSubmitted.setText(json.getString("Error"));
                    }
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoding();
                tvSubmitted.setText(R.string.net_work);
            }
        }));
    }

    /** One row per student: the name, and for a handed-in paper its score. */
    private void addRows(LinearLayout layout, List<Student> students, boolean withScore) {
        // Old rows are cleared first, so a second call replaces the list instead of appending to
        // it.
        layout.removeAllViews();
        for (Student student : students) {
            View row = View.inflate(this, R.layout.item_voice_home_work, null);
            ((TextView) row.findViewById(R.id.tv_stu_name)).setText(student.getStudentName());
            ((TextView) row.findViewById(R.id.tv_score)).setText(withScore ? (int) student.getTpsScores() + "分" : "");
            layout.addView(row);
        }
    }
}
