/*
 * Loads one student's answer card with a POST request and shows it as a grid of question groups,
 * then turns a tap on a question into a web page for that question. initializeData sets the title
 * from the student lists in the intent and calls getCard. On Status "1", getCard passes the
 * response's Data string to showCard, which builds the sticky-header adapter and its click
 * listener. Every tap goes to openQuestion, which builds the page URL. showCard and openQuestion
 * are protected, so a subclass can parse a differently shaped card while reusing the request and
 * the navigation. All inputs are intent extras, read when they are needed.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.adapter.TPSTitleNumberStickyGridAdapter;
import cn.drasato.woxue.teacher.bean.HomePageBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.TPSTitleNumberItem;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One student's answer card of a test homework: the question numbers under sticky headers,
 * coloured by right or wrong. A number opens that question of the test page (tpsTestUrl).
 * HomeWorkActivity starts it with the student (StudentId, tpsTestId), the homework (mMessageId,
 * msgTypeCode, tpsTestUrl) and the student lists (mHomePageBean).
 */
public class TPSTitleNumberActivity extends BaseActivity {

    /**
     * Protected so that a subclass's showCard fills this same grid. Its adapter and click listener
     * are set only once a card has arrived.
     */
    protected StickyGridHeadersGridView gridView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tps_title_number);
    }

    @Override
    protected void initializeView() {
        gridView = $(R.id.gv_tps);
    }

    @Override
    protected void initializeData() {
        TextView title = $(R.id.tv_title_back);
        // studentName returns an empty string when the student is not found, which leaves the
        // title blank.
        title.setText(studentName());
        getCard();
    }

    /**
     * The name of the student StudentId in the lists the caller passed.
     */
    private String studentName() {
        HomePageBean bean = (HomePageBean) getIntent().getSerializableExtra("mHomePageBean");
        String userId = getIntent().getStringExtra("StudentId");
        if (bean != null) {
            // The four lists are searched in this fixed order, and the first matching userId wins.
            // A student listed twice takes the name from the earlier list. Null lists are skipped.
            // A null StudentId extra matches nobody, because equals(null) is false.
            for (List<Student> list : Arrays.asList(bean.getSubmittedList(), bean.getUnSubmitPersonalityList(),
                    bean.getUnSubmittedList(), bean.getFinishHalfList())) {
                if (list != null) {
                    for (Student s : list) {
                        if (s.getUserId() != null && s.getUserId().equals(userId)) {
                            return s.getStudentName();
                        }
                    }
                }
            }
        }
        return "";
    }

    private void getCard() {
        showLoading();
        // A new queue is made for each call, and both listeners stop it once the single answer
        // arrives, so its worker threads do not outlive the request.
        final RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constant.HomeworkTpsCard,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoding();
                        queue.stop();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Status is compared as the string "1". Any other value shows the
                            // server's Error text. A missing Status, Data or Error key throws
                            // JSONException, which is caught below and only traced, so the grid
                            // stays empty.
                            if ("1".equals(json.getString("Status"))) {
                                showCard(json.getString("Data"));
                            } else {
                                Toast.makeText(TPSTitleNumberActivity.this, json.getString("Error"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Trace.e(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoding();
                queue.stop();
                // On a network failure only a toast appears; the grid stays empty and nothing
                // retries.
                Toast.makeText(TPSTitleNumberActivity.this, R.string.net_work, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so these extras are read
                // from the intent at send time.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("accessToken", Utils.getLoginBean(TPSTitleNumberActivity.this).getAccessToken());
                map.put("messageId", getIntent().getStringExtra("mMessageId"));
                map.put("studentUserId", getIntent().getStringExtra("StudentId"));
                map.put("tpsTestId", getIntent().getStringExtra("tpsTestId"));
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * data: the question groups, each with its subjectType and its questions (list).
     */
    protected void showCard(String data) {
        // Data is expected to be a JSON array of groups. Each element becomes one
        // TPSTitleNumberItem, which the adapter shows under its own header.
        List<TPSTitleNumberItem> groups = JsonUtil.fromJson(data, new TypeToken<List<TPSTitleNumberItem>>() {
        }.getType());
        final TPSTitleNumberStickyGridAdapter adapter = new TPSTitleNumberStickyGridAdapter(this, groups, gridView,
                getIntent().getStringExtra("msgTypeCode"));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The object the adapter returns for the tapped cell is cast to
                // TPSTitleNumberItem, and its subjectID names the question to open.
                openQuestion(((TPSTitleNumberItem) adapter.getItem(position)).subjectID);
            }
        });
    }

    /**
     * Opens the student's answer to one question in the test page.
     */
    protected void openQuestion(String subjectID) {
        // tpsTestUrl must be present: a null extra makes url.contains throw a
        // NullPointerException.
        String url = getIntent().getStringExtra("tpsTestUrl");
        // The separator depends on whether the URL already has a query. Example with tpsTestId T
        // and subjectID S: page.html becomes page.html?tpsTestId=T&subjectID=S, while
        // page.html?x=1 becomes page.html?x=1&tpsTestId=T&subjectID=S.
        url += (url.contains("?") ? "&" : "?") + "tpsTestId=" + getIntent().getStringExtra("tpsTestId") + "&subjectID=" + subjectID;
        Intent intent = new Intent(this, WVBasicActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
