/*
 * Loads one teacher's profile with a GET request, shows it as labelled text rows, and then loads
 * the photo on the same queue. initializeData stops with a toast when there is no network;
 * otherwise the JSON reply goes to setDate. setDate passes each field through setText, which hides
 * rows that are empty. It then sets the default photo, or queues an ImageRequest for the logo URL.
 * mQueue is created once here and shared by both requests.
 */
package cn.drasato.woxue.teacher.activity.me;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师详情：网页里点老师（goTeacherDetail）打开，extra userId 为该老师的用户 id，资料取自教师信息接口。
 */
public class TeacherInfoActivity extends BaseActivity {

    private TextView tv_title_back, tv_NikeName, tv_school, tv_Tec_subject, tv_Tec_grade,
            tv_teach_longtime_about, tv_teacher_about, tv_style_about;
    private ImageView iv_MyPhoto;
    /**
     * Created only after the network check passes. setDate runs only from this queue's own
     * response, so mQueue is never null when setDate uses it.
     */
    private RequestQueue mQueue;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_teacher_info);
    }

    @Override
    protected void initializeView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        iv_MyPhoto = (ImageView) findViewById(R.id.iv_MyPhoto);
        tv_NikeName = (TextView) findViewById(R.id.tv_NikeName);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_Tec_subject = (TextView) findViewById(R.id.tv_Tec_subject);
        tv_Tec_grade = (TextView) findViewById(R.id.tv_Tec_grade);
        tv_teach_longtime_about = (TextView) findViewById(R.id.tv_teach_longtime_about);
        tv_teacher_about = (TextView) findViewById(R.id.tv_teacher_about);
        tv_style_about = (TextView) findViewById(R.id.tv_style_about);
    }

    @Override
    protected void initializeData() {
        tv_title_back.setText(R.string.tv_My_Teacher);
        String userId = getIntent().getStringExtra("userId");
        if (!NetWorkUtil.checkNetworkState(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        mQueue = Volley.newRequestQueue(this);
        // "userId=" is appended with no separator, so ClassRoomTeacherInfoUrl itself must end with
        // the "?" or "&" that starts the parameters.
        String url = Constant.ClassRoomTeacherInfoUrl + "userId=" + userId + "&appId=" + Constant.AppId
                + "&deviceId=" + Utils.getDeviceId(this) + "&appVersion=" + Utils.getVersionName(this);
        mQueue.add(new StringRequest(Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoding();
                try {
                    // The teacher fields are read from the top level of the reply. Only a JSON
                    // parse failure is caught, and it is only traced, so the rows keep their
                    // layout text.
                    setDate(new JSONObject(response));
                } catch (JSONException e) {
                    Trace.d(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoding();
                Trace.e(error.toString());
                Toast.makeText(TeacherInfoActivity.this, getResources().getString(R.string.net_work_toast), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void setDate(JSONObject teacher) {
        // optString returns "" for a missing key, and setText then hides that row instead of
        // showing it blank.
        setText(tv_NikeName, teacher.optString("teacherName"), "");
        setText(tv_school, teacher.optString("graduateSchool"), "");
        // Only the subject and grade rows get a label. For example, courses "数学" shows as
        // "所教学科：数学".
        setText(tv_Tec_subject, teacher.optString("courses"), "所教学科：");
        setText(tv_Tec_grade, teacher.optString("grades"), "教课年级：");
        setText(tv_teach_longtime_about, teacher.optString("teachHours"), "");
        setText(tv_teacher_about, teacher.optString("intro"), "");
        setText(tv_style_about, teacher.optString("teacherDescription"), "");
        String logoUrl = teacher.optString("teacherLogourl");
        // Without a logo URL the default photo is set and no image request is made.
        if (TextUtils.isEmpty(logoUrl)) {
            iv_MyPhoto.setImageResource(R.mipmap.default_photo);
            return;
        }
        // Max width and height of 0 ask Volley to decode at full size. RGB_565 takes 2 bytes per
        // pixel instead of the 4 used by ARGB_8888. A failed load also falls back to the default
        // photo.
        mQueue.add(new ImageRequest(logoUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                iv_MyPhoto.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                iv_MyPhoto.setImageResource(R.mipmap.default_photo);
            }
        }));
    }

    /**
     * Shows label + value, or hides the row when the server sent no value.
     */
    private void setText(TextView textView, String value, String label) {
        // Null and "" both count as empty. VISIBLE is set again in the other branch so that a row
        // hidden earlier reappears when it gets a value.
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label + value);
        }
    }
}
