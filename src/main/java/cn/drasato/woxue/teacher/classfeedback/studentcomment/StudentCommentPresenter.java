/*
 * Loads the students of one lesson for the comment screen and hands them to the view. getStudents
 * builds a GET URL from the stored LessonsBean and the user's access token and queues it on the
 * VolleyManager queue. A successful, valid response is parsed into a CommentStudentResult and
 * passed to View.showStudentData through setStudentData.
 */
package cn.drasato.woxue.teacher.classfeedback.studentcomment;

import android.content.Context;
import android.widget.Toast;

import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.classfeedback.CommentStudentResult;
import cn.drasato.woxue.teacher.net.VolleyManager;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class StudentCommentPresenter implements StudentCommentContract.Presenter {
    private LessonsBean lessonsBean;
    private StudentCommentContract.View mView;
    private RequestQueue mQueue;
    private Context mContext;
    private String classCode;
    private String lessonNo;
    private String schoolId;

    public StudentCommentPresenter(StudentCommentContract.View view, Context context, LessonsBean lessonsBean) {
        mView = view;
        mContext = context;
        // The queue is taken with the application context so it does not depend on the lifetime of
        // the activity that created the presenter.
        mQueue = VolleyManager.getInstance(mContext.getApplicationContext()).getRequestQueue();
        this.lessonsBean = lessonsBean;
    }

    @Override
    public void getStudents() {
        // The school id, class code and lesson number all come from the LessonsBean given to the
        // constructor; the access token is read from the context at call time.
        String url = Constant.SELECT_COMMENT_STUDENT + "accessToken="
                + Utils.getAccessToken(mContext)
                + "&schoolId=" + lessonsBean.getSchoolId()
                + "&classCode=" + lessonsBean.getClassCode()
                + "&lessonNo=" + lessonsBean.getLessonNo();
        StringRequest request = VolleyManager.getInstance(mContext).getStringRequestGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    // Only responses that pass Utils.checkResult are parsed, and the lists come
                    // from the "Data" field. On any failure here, and on a network error,
                    // showStudentData is never called, the screen keeps its initial layout and a
                    // short message is shown.
                    if (Utils.checkResult(s)) {
                        JSONObject json = NBSJSONObjectInstrumentation.init(s);
                        // The payload sits under "Data" as a JSON string. A missing key or a parse
                        // failure throws, and that lands in the catch below.
                        CommentStudentResult result = JsonUtil.fromJson(json.getString("Data"), CommentStudentResult.class);
                        setStudentData(result);
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
            }
        });

        // Volley runs the request in the background and delivers both callbacks on the main
        // thread, so the view and the toasts can be touched there.
        mQueue.add(request);
    }

    /**
     * Presenter and view meet only here: each successful load causes exactly one showStudentData
     * call.
     */
    private void setStudentData(CommentStudentResult result) {
        mView.showStudentData(result);
    }

    @Override
    public void setClassInfos() {

    }

    @Override
    public void setUnsendReportData() {

    }

    @Override
    public void setSendReportData() {

    }

}
