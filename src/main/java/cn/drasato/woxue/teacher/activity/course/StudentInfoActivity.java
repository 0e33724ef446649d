/*
 * Shows one student's profile and class list to a teacher. The student, class code and message
 * context arrive as Intent extras, and initializeData fills the header and starts background
 * requests whose Volley callbacks update the list and school name on the main thread. The
 * class-list response is regrouped by class state into two counted blocks for a sticky-header
 * adapter. The two call actions in the popup share one lazily created request queue that onDestroy
 * stops, while the avatar, school and class requests each build a fresh queue. A separate button
 * opens RemindContinueActivity with the student's details.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.find.RemindContinueActivity;
import cn.drasato.woxue.teacher.adapter.StickListTaskAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.RecentClassBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.CircleImageView;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.widget.AlertPopupWindow;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 学生班级活动状态展示列表
 */
public class StudentInfoActivity extends BaseActivity {
    /**
     * Stays "" only until initializeData replaces it with the "classcode" extra, which is null
     * when the extra is absent; getClassInfo tests it with TextUtils.isEmpty, so null and "" are
     * treated the same way.
     */
    private String classcode = "";
    private String schoolId = "";
    private StickyListHeadersListView mListView;
    private ArrayList<RecentClassBean> mList;
    private LoadingDialog mLoadingDialog;
    /**
     * Set while the instance is built, so it refers to this activity; the avatar callback uses it
     * to get Resources.
     */
    private Context context = this;
    private TextView tv_stu_num;
    private CircleImageView iv_MyPhoto;
    private LoginBean loginBean;
    private TextView schoolname;
    private LinearLayout remindcontinuebtn;
    private LinearLayout callphonefreeparent;
    /**
     * Set only when the "student" extra is present; while it is null, the class list is not loaded
     * and the remind button does nothing.
     */
    private Student mStudet;
    /**
     * Built from the first successful class-list response and then kept; later responses reuse
     * this instance.
     */
    private StickListTaskAdapter mStudentInfoAdapter;
    /**
     * Shared by phonecall and phonecallStudent through getCallQueue; onDestroy stops and clears it
     * so a new one is made on next use.
     */
    private RequestQueue mCallQueue;

// 重写按钮事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {

            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_OnClick_5:
                    phonecallStudent();
                    break;
                case R.id.btn_OnClick:
                    phonecall();
                    break;
                default:
                    break;
            }


        }

    };
    private AlertPopupWindow menuWindow;
    /**
     * Page name passed to MobclickAgent; onResume starts it and onPause ends it, so each visible
     * period is recorded once.
     */
    private final String mPageName = "StudentInfoActivity";

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(StudentInfoActivity.this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(StudentInfoActivity.this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_info);
    }

    @Override
    protected void initializeView() {
        // Binds the views that initializeData writes to. The photo and student number live in the
        // inflated list header, which is added here before getClassInfo sets the adapter.
        mListView = (StickyListHeadersListView) findViewById(R.id.list_recent_class);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        View headerView = View.inflate(this, R.layout.header_stu_info, null);
        mListView.addHeaderView(headerView);
        iv_MyPhoto = (CircleImageView) headerView.findViewById(R.id.iv_MyPhoto);
        tv_stu_num = (TextView) headerView.findViewById(R.id.tv_stu_num);
        schoolname = (TextView) findViewById(R.id.schoolname);
        remindcontinuebtn = (LinearLayout) findViewById(R.id.remindcontinuebtn);
        callphonefreeparent = (LinearLayout) findViewById(R.id.callphonefreeparent);
    }

    @Override
    protected void initializeData() {
        // Depends on the views bound in initializeView, so it must run after that step.
        loginBean = Utils.getLoginBean(this);
        ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_back);
        String sendUserID = getIntent().getStringExtra("sendUserID");
        String MsgType = getIntent().getStringExtra("msgType");

        // The remind button shows when no sender is given, when the sender is the logged-in user,
        // or when msgType is "9". Example: sender "A", logged-in user "B", msgType null gives
        // GONE.
        if (sendUserID == null || loginBean.getUserId().equals(sendUserID) || "9".equals(MsgType)) {
            remindcontinuebtn.setVisibility(View.VISIBLE);
        } else {
            remindcontinuebtn.setVisibility(View.GONE);
        }

        classcode = getIntent().getStringExtra("classcode");
        // Teacher's school id, used both for the school lookup and as an extra for
        // RemindContinueActivity.
        schoolId = Utils.getTeacherInfoBean(this).getSchoolId();
        if (getIntent().getSerializableExtra("student") != null) {
            mStudet = (Student) getIntent().getSerializableExtra("student");
            tvTitle.setText(mStudet.getStudentName());
            if (!TextUtils.isEmpty(mStudet.getAvatarUrl())) {
                try {
                    // The avatar loads asynchronously; any exception thrown while building the
                    // request is caught here, so the header keeps its default image.
                    getImageUrlVolley(iv_MyPhoto, mStudet.getAvatarUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(mStudet.getStudentSchool())) {
                // A placeholder is shown first; getSchoolInfo may overwrite it with the server's
                // text when that request returns.
                schoolname.setText(getString(R.string.no_attend_school));
                getSchoolInfo(schoolId, mStudet.getStudentCode());
            } else {
                schoolname.setText(mStudet.getStudentSchool());
            }
            if (TextUtils.isEmpty(mStudet.getStudentCode())) {
                // Without a student code the number row is hidden instead of being left blank.
                tv_stu_num.setVisibility(View.GONE);
            } else {
                tv_stu_num.setText(mStudet.getStudentCode());
            }

        }

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StudentInfoActivity.this.finish();
            }
        });
        // The loading dialog is created and shown only when the network is up and a student code
        // exists, so it is non-null whenever getClassInfo runs.
        if (NetWorkUtil.checkNetworkState(this)) {
            if (mStudet != null && mStudet.getStudentCode() != null) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                getClassInfo(mStudet);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
        }
        callphonefreeparent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(StudentInfoActivity.this, UmengUtil.KECHENGMIANFEITONGHUA);
                // A new popup is built on every tap. Its option buttons route through
                // itemsOnClick, which decides between the two call paths by view id.
                menuWindow = new AlertPopupWindow(StudentInfoActivity.this, itemsOnClick, "是否拨打学生电话？", getResources().getColor(R.color.text_grey),
                        "拨打免费电话", getResources().getColor(R.color.red),
                        "本机电话拨打(付费)", getResources().getColor(R.color.red), getResources().getColor(R.color.bule));
                //显示窗口
                menuWindow.showAtLocation(StudentInfoActivity.this.findViewById(R.id.studentinfoactivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置


            }
        });

        remindcontinuebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against a missing "student" extra, since the bundle below reads several
                // student fields.
                if (mStudet == null) {
                    return;
                }
                MobclickAgent.onEvent(StudentInfoActivity.this, UmengUtil.KECHENGMIANFEITONGHUA);
                Intent intent = new Intent(StudentInfoActivity.this, RemindContinueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("classCode", classcode);
                bundle.putString("schoolId", schoolId);
                bundle.putString("studentName", mStudet.getStudentName());
                bundle.putString("stuCode", mStudet.getStudentCode());
                bundle.putString("userId", mStudet.getUserId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads a bitmap into imageView on its own new request queue. Width and height limits of 0
     * mean Volley does not scale the image down, and RGB_565 stores 2 bytes per pixel. Errors are
     * ignored, leaving whatever image was already shown.
     */
    private void getImageUrlVolley(final ImageView imageView, String imageurl) throws Exception {
        RequestQueue mQueue = Volley.newRequestQueue(context);
        ImageRequest imageRequest = new ImageRequest(
                imageurl, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                if (response != null) {

                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), response);
                    imageView.setImageDrawable(bd);

                }

            }

        }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });
        // 30000 ms timeout with one retry. With a backoff multiplier of 1.0, Volley raises the
        // timeout to 60000 ms for that retry.
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(imageRequest);
    }

    /**
     * Asks the server for the student's school and puts the raw response body directly into
     * schoolname. An empty body leaves the placeholder, and failures are only logged.
     */
    private void getSchoolInfo(String schoolId, String studentCode) {

        RequestQueue mQueue = Volley.newRequestQueue(this);
        String ContinueUrl = Constant.SchoolInfo + "accessToken="
                + Utils.getLoginBean(this).getAccessToken() + "&appId=" + "201" + "&schoolId=" + schoolId
                + "&studentCode=" + studentCode;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, ContinueUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        String jsonString = result;
                        try {
                            Trace.d(result);
                            if (!TextUtils.isEmpty(jsonString)) {
                                schoolname.setText(jsonString);
                            }

                        } catch (Exception e) {
                            Trace.d(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Trace.e(error.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mQueue.add(mStringRequest);
    }

    /**
     * Asks the server to place a call for the current student, identified by the student code. The
     * reply reports a status, a message and the teacher's phone. It uses the shared call queue, so
     * the request is dropped if the activity is destroyed first.
     */
    private void phonecall() {
        LoginBean loginBean = Utils.getLoginBean(this);
        String classUrl = Constant.PhoneCallUrl + "?&accessToken="
                + loginBean.getAccessToken() + "&scode="
                + mStudet.getStudentCode();
        // Only the base URL is logged, so the access token in classUrl does not reach the log.
        Trace.d("classUrl" + Constant.PhoneCallUrl);

        RequestQueue mQueue = getCallQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                classUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Trace.d(response.toString());
                    phonecallResult phonecallResult = JsonUtil.fromJson(
                            response, new TypeToken<phonecallResult>() {
                            }.getType());
                    Trace.d("phonecallResult " + phonecallResult.getStatus());
                    // Status 1 shows a connecting message with the teacher's phone, and status 0
                    // shows the server's message. Any other status, or a reply that fails to
                    // parse, produces no message for the user and is only logged.
                    if (phonecallResult.getStatus() == 1) {
                        Toast.makeText(StudentInfoActivity.this, "正在为您拨通电话" + phonecallResult.getTeacherPhone(), Toast.LENGTH_LONG).show();
                    } else if (phonecallResult.getStatus() == 0) {
                        Toast.makeText(StudentInfoActivity.this, phonecallResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Trace.d("phonecallResult" + e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e("getClassData" + error.toString());
            }
        });

        mQueue.add(mStringRequest);
    }

    /**
     * Works in two steps: it first fetches the student's phone number from the server, and on
     * status 1 it asks for confirmation before dialing it from the device.
     */
    private void phonecallStudent() {
        LoginBean loginBean = Utils.getLoginBean(this);
        String phoneCallStudentUrl = Constant.PhoneCallStudentUrl + "?accessToken="
                + loginBean.getAccessToken() + "&scode="
                + mStudet.getStudentCode();
        Trace.d(" phoneCallStudentUrl" + Constant.PhoneCallStudentUrl);

        RequestQueue mQueue = getCallQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                phoneCallStudentUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Trace.d(response.toString());
                    PhoneCallStudentResult phoneCallStudentResult = JsonUtil.fromJson(
                            response, new TypeToken<PhoneCallStudentResult>() {
                            }.getType());
                    Trace.d(" phoneCallStudentResult " + phoneCallStudentResult.Status);
                    if (phoneCallStudentResult.Status == 1) {
                        showPromptDialog(phoneCallStudentResult.StudentPhone);//弹窗
                    } else if (phoneCallStudentResult.Status == 0) {
                        Toast.makeText(StudentInfoActivity.this, phoneCallStudentResult.Msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Trace.d(" 1.phoneCallStudentResult" + e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(" 2.phoneCallStudentResult" + error.toString());

                // A host-lookup failure (its message contains "UnknownHost") gets a "service not
                // found" toast. Every other error shows its raw message, which may be "null" if
                // the error carries none.
                if (error.getMessage() != null && error.getMessage().contains("UnknownHost")) {

                    Toast.makeText(StudentInfoActivity.this, "未发现该服务\r\n" + error.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(StudentInfoActivity.this, "error:" + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        mQueue.add(mStringRequest);
    }

    /**
     * Shows the number with call and cancel buttons. Only confirm dials, and cancel just closes
     * the dialog.
     */
    private void showPromptDialog(final String phoneNumber) {
        ConfirmView.Callback cb = new ConfirmView.Callback() {

            @Override
            public void onConfirm() {
                callStudent(phoneNumber);
            }

            @Override
            public void onCancel() {
            }
        };
        ConfirmView promptDialog = new ConfirmView(this);
        promptDialog.setMessage(phoneNumber, getResources().getString(R.string.call_phone_operate),
                getResources().getString(R.string.cancel));
        promptDialog.setCallback(cb);
        promptDialog.show();
    }

    /**
     * 拨打学生电话
     */
    private void callStudent(String phoneNumber) {
        // ACTION_CALL dials immediately, without opening the dialer first. Android requires the
        // CALL_PHONE permission for this intent.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Loads the student's classes using the login data parsed from the "USERINFO" preference. It
     * then reorders them and binds them to the sticky list, and it closes the loading dialog on
     * both success and failure.
     */
    private void getClassInfo(Student student) {
        String Userinfo = SharedPreferencesUtils.getPrefString(this, "USERINFO", "");
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        String listurl = "";
        // The classCode parameter is added only when a class code was passed in. Example:
        // classcode "C1" appends "&classCode=C1" before appVersion, while null or "" leaves the
        // parameter out.
        if (!TextUtils.isEmpty(classcode)) {
            listurl = Constant.RecentClassUrl + "accessToken="
                    + loginBean.getAccessToken() + "&appId=" + "201" + "&deviceId=" + Utils.getDeviceId(this) + "&studentCode="
                    + student.getStudentCode() + "&userId=" + loginBean.getUserId() + "&classCode=" + classcode + "&appVersion=" + Utils.getVersionName(this);
        } else {
            listurl = Constant.RecentClassUrl + "accessToken="
                    + loginBean.getAccessToken() + "&appId=" + "201" + "&deviceId=" + Utils.getDeviceId(this) + "&studentCode="
                    + student.getStudentCode() + "&userId=" + loginBean.getUserId() + "&appVersion=" + Utils.getVersionName(this);

        }
        Trace.d("listurl" + Constant.RecentClassUrl);
        RequestQueue mQueue = Volley.newRequestQueue(this);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, listurl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Trace.d("studentInfo=" + response);
                        try {

                            mList = JsonUtil.fromJson(response,
                                    new TypeToken<ArrayList<RecentClassBean>>() {
                                    }.getType());
                            ArrayList<RecentClassBean> tList = new ArrayList<RecentClassBean>();

                            // 先放状态为1和3的班级，再放状态为2的班级，分别计数
                            int cnt1 = 0;
                            int cnt2 = 0;
                            // Example: states [2, 1, 3, 2, 4] give tList [1, 3, 2, 2] with cnt1 =
                            // 2 and cnt2 = 2. Any state other than 1, 2 or 3 is dropped. Two
                            // passes keep the original order within each group.
                            for (RecentClassBean entity : mList) {
                                if (entity.getClassState() == 1
                                        || entity.getClassState() == 3) {
                                    tList.add(entity);
                                    cnt1++;
                                }
                            }
                            for (RecentClassBean entity : mList) {
                                if (entity.getClassState() == 2) {
                                    tList.add(entity);
                                    cnt2++;
                                }
                            }
                            Trace.d("response" + response);
                            // The adapter is created only once, so the counts and list from the
                            // first successful response are the ones it holds.
                            if (mStudentInfoAdapter == null) {
                                mStudentInfoAdapter = new StickListTaskAdapter(StudentInfoActivity.this, tList, cnt1, cnt2);
                            }

                            mListView.setAdapter(mStudentInfoAdapter);
                            mStudentInfoAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Trace.d(e.toString());
                        }

                        // Runs after the try block, so the dialog closes even if parsing failed.
                        // It is non-null here because initializeData creates it before calling
                        // this method.
                        mLoadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Null check kept so that an error with no dialog shown does not throw.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Trace.e(error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // NBSEventTraceEngine and NBSApplicationStateMonitor record each lifecycle step before the
        // superclass handles it.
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

    @Override
    public void onDestroy() {
        // Stopping the shared call queue ends its dispatch threads, and clearing the field lets
        // getCallQueue build a fresh queue if one is needed later.
        if (mCallQueue != null) {
            mCallQueue.stop();
            mCallQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Creates the call queue the first time it is needed and returns the same instance afterwards.
     */
    private RequestQueue getCallQueue() {
        if (mCallQueue == null) {
            mCallQueue = Volley.newRequestQueue(this);
        }
        return mCallQueue;
    }

    /**
     * Holds the phonecall reply. The field names match the keys read from the JSON, and the
     * defaults of 0 and "" stand in for missing values.
     */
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

    /**
     * Holds the phonecallStudent reply. Its fields are public and read directly, with the same
     * defaults as phonecallResult.
     */
    private class PhoneCallStudentResult {
        public int Status = 0;
        public String Msg = "";
        public String StudentPhone = "";
    }

}
