/*
 * Shows the students of one class grouped by the server into unviewed and viewed lists for one
 * message. initializeData reads the message id and class bean from the launching Intent, shows a
 * loading dialog and calls getClassInfo, which sends one Volley GET request. Its response callback
 * parses a StudentsCnt, merges the unviewed and then the viewed students into the shared students
 * list, and passes that list and both group sizes to StudentCntAdapter. isShowPromptInfo switches
 * between the sticky-header list and an empty or failure panel. Tapping a row opens
 * StudentInfoActivity for the student at that position in students.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.adapter.StudentCntAdapter;
import cn.drasato.woxue.teacher.bean.SendHaveClassesBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.StudentsCnt;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.NoDataShow;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@NBSInstrumented
public class StudentsCntActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Created only when the network check passes; the response callback dismisses it without a
     * null check, so getClassInfo must only run after this is set.
     */
    private LoadingDialog mLoadingDialog;
    private StickyListHeadersListView mListView;
    private StudentCntAdapter studentCntAdapter;
    private SendHaveClassesBean sendHaveClassesBean;
    private String MsgId;
    private TextView tvTitle;
    /**
     * Holds unviewed students first, then viewed ones; it is rebuilt on each successful response
     * and indexed by row position in the item click handler.
     */
    ArrayList<Student> students;
    private Student mStudet;
    private LinearLayout no_data_show;
    private ImageView empty_iv;
    private TextView empty_title_data;
    private TextView empty_content_data;
    private Context context = this;
    /**
     * Type codes passed to isShowPromptInfo to pick the failure picture and text or the no-data
     * picture and text.
     */
    private final int FAILD = 1;
    private final int NODATA = 2;
    private final String mPageName = "StudentsCntActivity";
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_cnt);
    }

    @Override
    protected void initializeView() {
        mListView = (StickyListHeadersListView) findViewById(R.id.list_recent_class);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        no_data_show = (LinearLayout) findViewById(R.id.no_data_show);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_title_data = (TextView) findViewById(R.id.empty_title_data);
        empty_content_data = (TextView) findViewById(R.id.empty_content_data);

        ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvTitle = (TextView)findViewById(R.id.tv_title_back);

    }

    @Override
    protected void initializeData() {
        MsgId = getIntent().getStringExtra("MsgId");
        // The class bean supplies the title, the request parameters and the extras passed on to
        // StudentInfoActivity.
        sendHaveClassesBean = (SendHaveClassesBean)getIntent().getSerializableExtra("classBean");
        tvTitle.setText(sendHaveClassesBean.getClassName());

        // Without a connection only a toast is shown; no request is sent and no row click listener
        // is installed.
        if (NetWorkUtil.checkNetworkState(context)) {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            if (sendHaveClassesBean != null) {
                getClassInfo(MsgId, sendHaveClassesBean);
            }

            // 详情
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    Intent intent = new Intent(context, StudentInfoActivity.class);
                    // The position is used directly as an index into students, the same list the
                    // adapter was built from.
                    intent.putExtra("student", students.get(position));
                    intent.putExtra("classcode", sendHaveClassesBean.getClassCode());
                    // Concatenating with an empty string turns the school id into a String, so the
                    // receiving screen reads it as a String extra.
                    intent.putExtra("schoolId", sendHaveClassesBean.getSchoolId()+"");
                    VdsAgent.startActivity(StudentsCntActivity.this, intent);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        } else {
            Toast toast = Toast.makeText(context, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    private void getClassInfo(String MsgId,SendHaveClassesBean sendHaveClassesBean){
        // Parameters are joined by plain concatenation, so each value goes into the query exactly
        // as it is, without URL encoding.
        String classInfoUrl= Constant.GetclassViewedStudentUrl+"?accessToken="+Utils.getLoginBean(context).getAccessToken()
                +"&messageId="+MsgId+"&schoolId="+sendHaveClassesBean.getSchoolId()
                +"&classCode="+sendHaveClassesBean.getClassCode();
        // the access token is left out of the log
        Trace.d("listurl"+Constant.GetclassViewedStudentUrl+"?messageId="+MsgId+"&schoolId="+sendHaveClassesBean.getSchoolId()
                +"&classCode="+sendHaveClassesBean.getClassCode());
        // A new queue is created for each call and stopped in both callbacks once its single
        // request has finished.
        final RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext());
        final StringRequest mStringRequest = new StringRequest(Request.Method.GET,classInfoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Trace.d("studentInfo="+response);
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                            // getString throws when Status is missing, which reaches the catch and
                            // shows the failure panel. Any Status other than "1" leaves the list
                            // and panel as they were and only closes the dialog.
                            String status = jsonObject.getString("Status");
                            if ("1".equals(status)){
                                StudentsCnt mList = (StudentsCnt) JsonUtil.
                                        fromJson(jsonObject.getString("List"),new TypeToken<StudentsCnt>(){}.getType());
                                // Unviewed students go in before viewed ones. For example, 3
                                // unviewed and 2 viewed give a 5-item list whose first 3 rows are
                                // the unviewed group, and the adapter receives 3 and 2 as the
                                // group sizes.
                                students = new ArrayList<Student>();
                                if(mList.getStudents_unViewed()!= null)
                                    for(Student s:mList.getStudents_unViewed())
                                    {
                                        students.add(s);
                                    }
                                if(mList.getStudents_viewed()!= null)
                                    for(Student s:mList.getStudents_viewed())
                                    {
                                        students.add(s);
                                    }
                                // If the merged list is empty, because both groups are null or
                                // empty, the no-data panel replaces the list.
                                if (students !=null && students.size()>0){
                                    isShowPromptInfo(false, NODATA);
                                }else{
                                    isShowPromptInfo(true, NODATA);
                                }
                                Trace.d("response"+response);
                                // The adapter is built only on the first successful response;
                                // later responses reuse it with the list and counts it was given
                                // then.
                                if(studentCntAdapter == null){
                                    studentCntAdapter = new StudentCntAdapter(context,students,
                                            (mList.getStudents_unViewed()==null?0:mList.getStudents_unViewed().size()),
                                            (mList.getStudents_viewed()==null?0:mList.getStudents_viewed().size()));
                                }
                                mListView.setAdapter(studentCntAdapter);
                                studentCntAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            isShowPromptInfo(true, FAILD);
                            Trace.d(e.toString());
                        }
                        // Runs after both the success path and the caught failure, so the queue
                        // stops and the dialog closes in either case.
                        mQueue.stop();
                        mLoadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors arrive here instead of onResponse; the list is hidden
                // and the failure panel is shown.
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
                mQueue.stop();
                isShowPromptInfo(true, FAILD);
                Trace.e(error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    private class phonecallResult
    {
        private int Status = 0;
        private String Msg = "";
        private String TeacherPhone = "";

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }

        public String getTeacherPhone() {
            return TeacherPhone;
        }

        public void setTeacherPhone(String teacherPhone) {
            TeacherPhone = teacherPhone;
        }
    }

    /**设置无网络和404等界面**/
    private void isShowPromptInfo(boolean isn, int type) {
        // When isn is true, type picks the panel's content. A type other than FAILD or NODATA
        // shows the panel but leaves its current image and texts. When isn is false, the list
        // comes back whatever the type.
        if (isn) {
            no_data_show.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if (type == FAILD) {
                NoDataShow.getInstance().showImageTextView(
                        context, empty_iv, R.mipmap.ico_failed,
                        empty_title_data, R.string.no_text, empty_content_data,
                        R.string.no_text);
            }else if (type == NODATA){
                NoDataShow.getInstance().showImageTextView(
                        context, empty_iv, R.mipmap.ico_no_data_bg,
                        empty_title_data, R.string.no_text_contimue, empty_content_data,
                        R.string.no_text);
            }
        } else {
            no_data_show.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause under the same mPageName key, so the
        // two calls must stay paired.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The tracing hooks run before the superclass call in each of these lifecycle overrides.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
