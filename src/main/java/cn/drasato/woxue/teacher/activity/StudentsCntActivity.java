/*
 * Shows, for one message and one class, the students who have not yet viewed the message followed
 * by those who have, in a sticky-header list. initializeData reads the message id and class bean
 * from the intent, shows a loading dialog and, when online, calls getClassInfo. That method sends
 * a Volley GET built from the stored login token, merges the two student groups into the students
 * field and binds the adapter. isShowPromptInfo swaps between the list and a failure or no-data
 * placeholder. The lifecycle overrides only report page and state events to the analytics SDKs.
 */
package cn.drasato.woxue.teacher.activity;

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
import cn.drasato.woxue.teacher.adapter.StudentCntAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.SendHaveClassesBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.StudentsCnt;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.NoDataShow;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 班级学生列表（未查看和已查看消息的学生）
 */
@NBSInstrumented
public class StudentsCntActivity extends BaseActivity implements TraceFieldInterface {
    private String MsgId;
    private StickyListHeadersListView mListView;
    private StudentCntAdapter studentCntAdapter;
    /**
     * Holds the activity itself, so anonymous listeners and the helpers below can use it as a
     * Context.
     */
    private Context context = this;
    /**
     * Filled only by a successful response, unviewed students first and then viewed ones; item
     * clicks index straight into it.
     */
    ArrayList<Student> students;
    private Student mStudet;
    private TextView tvTitle;
    private SendHaveClassesBean sendHaveClassesBean;
    private LoadingDialog mLoadingDialog;
    private LinearLayout no_data_show;
    private ImageView empty_iv;
    private TextView empty_title_data;
    private TextView empty_content_data;
    /**
     * FAILD and NODATA choose which placeholder art and text isShowPromptInfo shows.
     */
    private final int FAILD = 1;
    private final int NODATA = 2;
    private final String mPageName = "StudentInfoActivity";


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_cnt);
    }

    @Override
    protected void initializeView() {
        mListView = (StickyListHeadersListView) findViewById(R.id.list_recent_class);
        // Draws rows under the sticky group headers and keeps the current header pinned at the top
        // while scrolling.
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        no_data_show = (LinearLayout) findViewById(R.id.no_data_show);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_title_data = (TextView) findViewById(R.id.empty_title_data);
        empty_content_data = (TextView) findViewById(R.id.empty_content_data);
        ImageButton btn=(ImageButton) findViewById(R.id.btn_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket finish() so the tracing SDK records the click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title_back);
    }

    @Override
    protected void initializeData() {
        // Expects the extras "MsgId" and a serializable "classBean"; the class name from the bean
        // becomes the title at once.
        MsgId = getIntent().getStringExtra("MsgId");
        sendHaveClassesBean = (SendHaveClassesBean) getIntent().getSerializableExtra("classBean");
        tvTitle.setText(sendHaveClassesBean.getClassName());
        //判断网络是否连接
        if (NetWorkUtil.checkNetworkState(context)) {
            // Shown before the request starts; both the success and the error callbacks close it.
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            if (sendHaveClassesBean != null) {
                getClassInfo(MsgId, sendHaveClassesBean);
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    Intent intent = new Intent(context, StudentInfoActivity.class);
                    // The position maps one-to-one onto students, so with 3 unviewed and 5 viewed
                    // students, positions 0 to 2 open unviewed ones and 3 to 7 viewed ones.
                    intent.putExtra("student", students.get(position));
                    intent.putExtra("classcode", sendHaveClassesBean.getClassCode());
                    // The school id is turned into a String by concatenation, so
                    // StudentInfoActivity receives it as text.
                    intent.putExtra("schoolId", sendHaveClassesBean.getSchoolId() + "");
                    startActivity(intent);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });

        } else {
            // Offline, no request is sent and no item click handler is set, so the list stays
            // empty.
            Toast.makeText(context, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取班级学生查看情况列表
     *
     * @param MsgId               消息ID
     * @param sendHaveClassesBean 班级信息
     */
    private void getClassInfo(String MsgId, SendHaveClassesBean sendHaveClassesBean) {
        // The login data is stored as a JSON string under "USERINFO" and parsed back to get the
        // access token; the token depends on that stored value being present.
        String Userinfo = SharedPreferencesUtils.getPrefString(context, "USERINFO", "");
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        // The query carries the access token, message id, school id and class code, each appended
        // as its text value.
        String classInfoUrl = Constant.GetclassViewedStudentUrl + "?accessToken=" + loginBean.getAccessToken() + "&messageId="
                + MsgId + "&schoolId=" + sendHaveClassesBean.getSchoolId()
                + "&classCode=" + sendHaveClassesBean.getClassCode();

        Trace.d("listurl" + Constant.GetclassViewedStudentUrl);
        // A new request queue is created on every call and receives this single request.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classInfoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Trace.d("studentInfo=" + response);
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                            // Status is compared as the string "1"; for any other value nothing is
                            // parsed, the placeholder stays as it was and only the loading dialog
                            // is closed.
                            if ("1".equals(jsonObject.getString("Status"))) {
                                // The TypeToken gives Gson the full target type, and the "List"
                                // field is parsed from its own JSON text.
                                StudentsCnt mList = (StudentsCnt) JsonUtil.fromJson(jsonObject.getString("List"), new TypeToken<StudentsCnt>() {
                                }.getType());
                                // A new list replaces any earlier one before the two groups are
                                // appended.
                                students = new ArrayList<>();
                                //如果未阅读的数据列表不为空，放到集合中
                                if (mList.getStudents_unViewed() != null) {
                                    for (Student student : mList.getStudents_unViewed()) {
                                        students.add(student);
                                    }
                                }
                                //如果已经阅读的数据列表不为空，放到集合中
                                if (mList.getStudents_viewed() != null) {
                                    for (Student student : mList.getStudents_viewed()) {
                                        students.add(student);
                                    }
                                }

                                //如果集合为空，显示没有数据页面
                                if (students != null && students.size() > 0) {
                                    isShowPromptInfo(false, NODATA);
                                } else {
                                    isShowPromptInfo(true, NODATA);
                                }

                                Trace.d("response" + response);
                                //如果适配器为空，新建适配器
                                if (studentCntAdapter == null) {
                                    studentCntAdapter = new StudentCntAdapter(context, students,
                                            mList.getStudents_unViewed() == null ? 0 : mList.getStudents_unViewed().size(),
                                            mList.getStudents_viewed() == null ? 0 : mList.getStudents_viewed().size());
                                }
                                mListView.setAdapter(studentCntAdapter);
                                studentCntAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            //显示错误数据提示页面
                            isShowPromptInfo(true, FAILD);
                            Trace.d(e.toString());
                        }
                        // Runs after the try block whatever the status was, so the dialog closes
                        // on every response the server delivers.
                        mLoadingDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Guarded because the dialog may not have been created when this callback runs.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                //显示错误数据提示页面
                isShowPromptInfo(true, FAILD);
                Trace.e(error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    /**
     * 显示错误或者没有数据提示页面
     *
     * @param isShow 是否显示
     * @param type   错误和没有数据的类型
     */
    private void isShowPromptInfo(boolean isShow, int type) {
        // The list and the placeholder are never both visible: showing one sets the other to GONE.
        if (isShow) {
            no_data_show.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // Any type other than FAILD or NODATA shows the placeholder without changing its image
            // or text.
            if (type == FAILD) {
                NoDataShow.getInstance().showImageTextView(context, empty_iv, R.mipmap.ico_failed, empty_title_data,
                        R.string.no_text, empty_content_data, R.string.no_text);
            } else if (type == NODATA) {
                NoDataShow.getInstance().showImageTextView(context, empty_iv, R.mipmap.ico_no_data_bg, empty_title_data,
                        R.string.no_text_contimue, empty_content_data, R.string.no_text);
            }
        } else {
            no_data_show.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        MobclickAgent.onPageStart("StudentsCntActivity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        //（仅有Activity的应用中SDK自动调用，不需要单独写）保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPageEnd("StudentsCntActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The tracing event is sent before the superclass call, here and in onPostResume.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }
    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }
    @Override
    public void onStart() {
        // Start and stop are reported to the NBS state monitor before the superclass runs, using
        // the simple class name as the key.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

    //联系电话提示内容
    private class phonecallResult {
        private int Status = 0;
        private String Msg = "";
        private String TeacherPhone = "";

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Statust) {
            this.Status = Statust;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msgt) {
            this.Msg = Msgt;
        }

        public String getTeacherPhone() {
            return TeacherPhone;
        }

        public void setTeacherPhone(String TeacherPhonet) {
            this.TeacherPhone = TeacherPhonet;
        }
    }

}
