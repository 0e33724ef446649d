/*
 * Shows a student's detail screen: title, avatar, school name and recent classes, plus buttons for
 * a free phone call and a class-renewal reminder. initializeView must run before initializeData,
 * because initializeData reads the views it looks up. initializeData takes the student, class code
 * and message context from the launching Intent and starts Volley requests on one static queue.
 * The class list callback sorts classes into two groups for the sticky-header adapter. The phone
 * call goes popup, then itemsOnClick, then phonecall, and its reply is parsed into the nested
 * phonecallResult.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lifecycle and click hooks in this activity report to the NBS agent and Umeng before or around
 * their real work.
 */
@NBSInstrumented
public class StudentInfoActivity extends BaseActivity implements TraceFieldInterface {

    private StickyListHeadersListView mListView;
    private ArrayList<RecentClassBean> mList;
    private StickListTaskAdapter mStudentInfoAdapter;
    /**
     * Stays null when the Intent carries no "student" extra; in that case no avatar, school or
     * class request is made.
     */
    private Student mStudet;
    private LoadingDialog mLoadingDialog;
    private CircleImageView iv_MyPhoto;
    /**
     * Overwritten by the "classcode" extra, which may be null; getClassInfo tests it with
     * TextUtils.isEmpty, so null and "" both leave classCode out of the URL.
     */
    private String classcode="";
    private LoginBean loginBean;
    private TextView schoolname;
    private String schoolId ="";
    private LinearLayout remindcontinuebtn;
    private LinearLayout callphonefreeparent;
    /**
     * The initializer runs per instance, so this is the activity itself; the avatar callback uses
     * it to get resources.
     */
    private Context context = this;
    /**
     * Static, so every instance of this activity and every request it makes share one queue, which
     * outlives any single activity; it is built from the application context rather than the
     * activity.
     */
    private static RequestQueue sSharedQueue;

    /**
     * Creates the queue lazily on first use and returns the same one after that.
     */
    private RequestQueue obtainSharedQueue() {
        if (sSharedQueue == null) {
            sSharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sSharedQueue;
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_info);
    }

    @Override
    protected void initializeView() {
        mListView = (StickyListHeadersListView) findViewById(R.id.list_recent_class);
        // Rows are drawn beneath the pinned section header, and headers stay pinned while
        // scrolling.
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);


        //-----headerView
        View headerView = View.inflate(this, R.layout.header_stu_info, null);
        // The profile header scrolls with the list and sits above the class sections; the adapter
        // is attached later, in getClassInfo's response.
        mListView.addHeaderView(headerView);

        // Only the avatar is looked up inside the inflated header; the other three views are found
        // through the activity's own findViewById.
        iv_MyPhoto = (CircleImageView) headerView.findViewById(R.id.iv_MyPhoto);
        schoolname = (TextView) findViewById(R.id.schoolname);
        remindcontinuebtn  = (LinearLayout) findViewById(R.id.remindcontinuebtn);
        callphonefreeparent = (LinearLayout) findViewById(R.id.callphonefreeparent);
    }

    @Override
    protected void initializeData() {
        loginBean = Utils.getLoginBean(this);
        ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_back);

        String  sendUserId = getIntent().getStringExtra("sendUserID");
        String  MsgType  =  getIntent().getStringExtra("msgType");
        // Hides the renewal button only when the screen was opened from another user's message
        // that is not type "9". Example: sendUserID "A", logged-in user "B", msgType "3" gives
        // hidden; the same with msgType "9", or with no sendUserID at all, gives visible.
        if(sendUserId!=null && !loginBean.getUserId().equals(sendUserId) && !"9".equals(MsgType )){
            remindcontinuebtn.setVisibility(View.GONE);
        }else {
            remindcontinuebtn.setVisibility(View.VISIBLE);
        }


        classcode = getIntent().getStringExtra("classcode");
        // The school id comes from the stored teacher profile, not from the Intent; it is used for
        // the school lookup and passed on to the renewal screen.
        schoolId  = Utils.getTeacherInfoBean(this).getSchoolId();

        if(getIntent().getSerializableExtra("student") != null) {
            mStudet = (Student) getIntent().getSerializableExtra("student");
            tvTitle.setText(mStudet.getStudentName());
            // The avatar is requested only for a non-empty URL; any exception thrown while the
            // request is being built is printed and the default image stays.
            if(!TextUtils.isEmpty(mStudet.getAvatarUrl())){
                try {
                    getImageUrlVolley(iv_MyPhoto,mStudet.getAvatarUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shows a "no school" placeholder at once, then asks the server for the name; a
            // non-empty reply replaces the placeholder.
            if(TextUtils.isEmpty(mStudet.getStudentSchool())){
                schoolname.setText("暂无就读学校");
                getSchoolInfo(schoolId,mStudet.getStudentCode());
            }else{
                schoolname.setText(mStudet.getStudentSchool());
            }

        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The loading dialog is created only when the network is up, so mLoadingDialog stays null
        // offline; the class request is sent only when a student code exists.
        if(NetWorkUtil.checkNetworkState(this)) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            if (mStudet != null && mStudet.getStudentCode() != null){
                getClassInfo(mStudet);
            }
        }else {
            Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
        }

        //免费电话拨打
        callphonefreeparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                MobclickAgent.onEvent(StudentInfoActivity.this, UmengUtil.KECHENGMIANFEITONGHUA);
                // The popup's buttons report to itemsOnClick, which reads menuWindow to dismiss
                // it, so menuWindow must be assigned before the popup is shown.
                menuWindow = new AlertPopupWindow(StudentInfoActivity.this, itemsOnClick,"是否拨打学生电话？",getResources().getColor(R.color.text_grey),"拨打免费电话",getResources().getColor(R.color.red),getResources().getColor(R.color.bule));
                menuWindow.showAtLocation(findViewById(R.id.studentinfoactivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //提醒续班
        remindcontinuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                MobclickAgent.onEvent(StudentInfoActivity.this, UmengUtil.KECHENGMIANFEITONGHUA);
                // Hands the class code, school id and the student's name, code and user id to the
                // renewal screen under the keys that activity reads.
                Intent intent = new Intent(StudentInfoActivity.this, RemindContinueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("classCode",classcode); //传递班级编号
                bundle.putString("schoolId",schoolId); //学校
                bundle.putString("studentName",mStudet.getStudentName()); //学生姓名
                bundle.putString("stuCode",mStudet.getStudentCode()); //学生号
                bundle.putString("userId",mStudet.getUserId());  //用户Id
                intent.putExtras(bundle);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Maximum width and height of 0 make Volley decode the image at full size; RGB_565 uses 2
     * bytes per pixel instead of 4 for ARGB_8888. Errors are ignored, so a failed load leaves the
     * existing image.
     */
    private void getImageUrlVolley(final ImageView imageView, String imageurl) throws Exception {
        RequestQueue mQueue = obtainSharedQueue();
        ImageRequest imageRequest = new ImageRequest(imageurl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if(response != null) {
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(),response);
                    imageView.setImageDrawable(bd);
                }
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 30-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // up to 30 seconds.
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,1,1.0f ));
        mQueue.add(imageRequest);
    }

    /**
     * 获取学校名字信息
     */
    private void getSchoolInfo( String  schoolId,String studentCode) {
        // One shared request queue is used for each call.
        final RequestQueue mQueue = obtainSharedQueue();
        // "accessToken=" follows Constant.SchoolInfo directly, so that constant must already end
        // with the query separator.
        final String ContinueUrl = Constant.SchoolInfo +
                "accessToken=" + Utils.getLoginBean(this).getAccessToken()
                + "&appId=201"
                + "&schoolId=" + schoolId
                + "&studentCode=" + studentCode;

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, ContinueUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Trace.d(response);
                    // The raw response body is used as the school name, without JSON parsing; an
                    // empty body keeps the placeholder.
                    if(!TextUtils.isEmpty(response)){
                        schoolname.setText(response);
                    }
                } catch (Exception e) {
                    Trace.d(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Trace.e(volleyError.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mQueue.add(mStringRequest);
    }


    /**
     * Asks the server to connect a free call for the current student. Status 1 toasts the number
     * being dialled, status 0 toasts the server message, and any other status shows nothing.
     */
    private void phonecall() {
        LoginBean loginBean = Utils.getLoginBean(this);
        String classUrl = Constant.PhoneCallUrl + "?&accessToken=" + loginBean.getAccessToken() + "&scode=" + mStudet.getStudentCode() ;
        Trace.d("classUrl" + Constant.PhoneCallUrl);
        RequestQueue mQueue = obtainSharedQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Trace.d(response.toString());
                    // The reply is mapped onto phonecallResult by field name, so the capitalised
                    // field names there have to match the response keys.
                    phonecallResult phonecallResult = JsonUtil.fromJson(response, new TypeToken<phonecallResult>() {}.getType())  ;
                    Trace.d("phonecallResult " + phonecallResult.getStatus());
                    if( phonecallResult.getStatus() == 1){
                        Toast.makeText(StudentInfoActivity.this,"正在为您拨通电话" + phonecallResult.getTeacherPhone(),Toast.LENGTH_LONG).show();
                    }else if(phonecallResult.getStatus() == 0) {
                        Toast.makeText(StudentInfoActivity.this,phonecallResult.getMsg(),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A body that is malformed or that yields a null result ends up here and is
                    // only logged, so the user sees no toast.
                    Trace.d("phonecallResult" + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Trace.e("getClassData" + volleyError.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    private void getClassInfo(Student mStudet) {
        // Reads the login data from the "USERINFO" preference string, not through
        // Utils.getLoginBean as initializeData does.
        String Userinfo = SharedPreferencesUtils.getPrefString(StudentInfoActivity.this, "USERINFO", "");
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        String classInfoUrl = null;
        if (!TextUtils.isEmpty(classcode)) {
            classInfoUrl = Constant.RecentClassUrl +
                    "accessToken=" + loginBean.getAccessToken()
                    + "&appId=201"
                    + "&deviceId=" + Utils.getDeviceId(this)
                    + "&studentCode=" + mStudet.getStudentCode()
                    + "&userId=" + loginBean.getUserId()
                    + "&classCode=" + classcode;
        } else {
            classInfoUrl = Constant.RecentClassUrl +
                    "accessToken=" + loginBean.getAccessToken()
                    + "&appId=201"
                    + "&deviceId=" + Utils.getDeviceId(this)
                    + "&studentCode=" + mStudet.getStudentCode()
                    + "&userId=" + loginBean.getUserId();
        }
        Trace.d("listurl"+Constant.RecentClassUrl);
        RequestQueue mQueue = obtainSharedQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classInfoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Trace.d("studentInfo=" + response);
                try {
                    // Expects a JSON array of classes; a parse failure skips the list update but
                    // still reaches the dismiss below.
                    mList = JsonUtil.fromJson(response, new TypeToken<ArrayList<RecentClassBean>>() {
                    }.getType());


                    // Rebuilds the list as two sections: states 1 and 3 first, then state 2, each
                    // keeping server order, while every other state is dropped. Example: states
                    // [2, 1, 4, 3] give [1, 3, 2] with cnt1 = 2 and cnt2 = 1.
                    ArrayList<RecentClassBean> tList = new ArrayList<RecentClassBean>();
                    int cnt1 = 0;
                     for (RecentClassBean entity : mList){
                         if(entity.getClassState() == 1 || entity.getClassState() == 3) {
                             tList.add(entity);
                             cnt1 ++;
                         }
                     }
                    int cnt2 = 0;
                        for (RecentClassBean entity : mList){
                            if(entity.getClassState() == 2) {
                                tList.add(entity);
                                cnt2 ++;
                            }
                        }

                    Trace.d("response" + response);
                    // The adapter is created only from the first response, with that response's
                    // list and counts; later calls set the same adapter again.
                    if (mStudentInfoAdapter == null) {
                        mStudentInfoAdapter = new StickListTaskAdapter(StudentInfoActivity.this, tList, cnt1, cnt2);

                    }
                    mListView.setAdapter(mStudentInfoAdapter);

                    mStudentInfoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Trace.d(e.toString());
                }
                // Placed outside the try so the dialog closes on parse failure too; getClassInfo
                // is only called after the dialog has been created.
                mLoadingDialog.dismiss(); //关闭加载效果
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Guarded because the dialog is never created when the network check fails.
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss(); //关闭加载效果
                Trace.e(volleyError.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page timer under mPageName; onPause ends the same page, so the two must
        // use the same name.
        MobclickAgent.onPageStart( mPageName );
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( mPageName );
        MobclickAgent.onPause(this);

    }

    /**
     * Holds the phone call reply: status, message and the number being dialled. The defaults (0
     * and "") stay in place for keys missing from the reply.
     */
    private class phonecallResult {
        private int Status = 0;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }
        private String  Msg = "";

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

        private  String   TeacherPhone="";
    }
    /**
     * Page name reported to Umeng in onResume and onPause.
     */
    private final String mPageName = "StudentInfoActivity";

    private AlertPopupWindow menuWindow;
    /**
     * Dismisses the popup on any button, but only btn_OnClick places the call; any other button
     * just closes it.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_OnClick:
                    phonecall();
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook below reports the event to the NBS agent by simple class name, then
        // delegates to the framework.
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
        // Reports start and stop to the NBS application state monitor, so it can track when this
        // screen is visible.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
