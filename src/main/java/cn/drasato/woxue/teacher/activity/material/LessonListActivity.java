/*
 * Shows the list of lessons for one school and class, fetched from the server with a POST request.
 * initializeView reads the school id and class code from the launching intent, then wires the
 * retry button and the bell that opens the message screen. initializeData resets the view, builds
 * a fresh adapter, shows a loading dialog and posts the request. The response callback either
 * fills the adapter or hands a message to showNoData, which swaps the list for the no-data panel.
 * onResume skips reloading on its first call and only shows the unread badge; every later resume
 * reloads the list.
 */
package cn.drasato.woxue.teacher.activity.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.CircleFriendMesgActivity;
import cn.drasato.woxue.teacher.adapter.material.LessonListAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.material.LessonListEntity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表
 */
@NBSInstrumented
public class LessonListActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Replaced on every load; the old dialog is dismissed first so retries never leave one on
     * screen.
     */
    private LoadingDialog mLoadingDialog;

    //暂无数据提示
    private LinearLayout nodataLL;
    private TextView errorTv;//错误提示
    private TextView tryagain;//重试按钮
    private ListView lessonListView;
    private LessonListAdapter adapter;

    /**
     * Taken from the intent extras "classCode" and "schoolId"; used by the adapter, the request
     * body and the bell screen.
     */
    private String classCode;
    private String schoolId;
    private TextView tvTitleName1;
    private ImageView ivBellPrompt;
    /**
     * Replaced wholesale by each successful response; it is not merged with earlier results.
     */
    private List<LessonListEntity> dataList = new ArrayList<LessonListEntity>();//列表
    /**
     * True until the first onResume, which clears it; from then on each resume reloads the data.
     */
    private boolean fistLoad = true;//是否是第一次加载标记
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_materiallesson);
    }

    @Override
    protected void initializeView() {
        schoolId = getIntent().getStringExtra("schoolId");
        classCode = getIntent().getStringExtra("classCode");
        tvTitleName1 = (TextView)findViewById(R.id.tvTitleName1);
        tvTitleName1.setText("资料包");
        tvTitleName1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        findViewById(R.id.tvTitleName1Sub).setVisibility(View.GONE);
        lessonListView = (ListView) findViewById(R.id.lessonListView);


        nodataLL = (LinearLayout) findViewById(R.id.nodataLL);
        errorTv = (TextView) findViewById(R.id.errorTv);
        tryagain = (TextView) findViewById(R.id.tryagain);
        // Retry runs the whole load again, which also restores the list and hides the no-data
        // panel.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                initializeData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //新的反馈提示
        ivBellPrompt = (ImageView) findViewById(R.id.ivBellPrompt);
        // The bell opens the message screen for the same school and class, with the extra
        // ApiVersion set to 3.
        ivBellPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Intent intent3 = new Intent(LessonListActivity.this, CircleFriendMesgActivity.class);
                intent3.putExtra("ApiVersion",3);
                intent3.putExtra("schoolId", schoolId);
                intent3.putExtra("classCode",classCode);
                // The launch goes through the analytics agent's startActivity wrapper because the
                // activity is a Context.
                LessonListActivity activity = LessonListActivity.this;
                if (!(activity instanceof Context)) {
                    activity.startActivity(intent3);
                } else {
                    VdsAgent.startActivity(activity, intent3);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    protected void initializeData() {
        // Undoes an earlier showNoData, so a retry starts from the list view again.
        lessonListView.setVisibility(View.VISIBLE);
        nodataLL.setVisibility(View.GONE);

        // A new adapter on each load clears the old rows until the response arrives; the
        // "titleName" extra is passed through to it.
        adapter = new LessonListAdapter(this,schoolId,classCode,getIntent().getStringExtra("titleName"));
        lessonListView.setAdapter(adapter);

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);

        // Connection timeout of 30 * 1000 = 30000 ms, so a stalled server reaches onFailure after
        // 30 seconds.
        HttpUtils http = new HttpUtils(30 * 1000);
        RequestParams params = new RequestParams();
        // The access token comes from the login JSON stored under "USERINFO", parsed into
        // LoginBean.
        String Userinfo = SharedPreferencesUtils.getPrefString(this,"USERINFO", "");
        params.addBodyParameter("accessToken", JsonUtil.fromJson(Userinfo, LoginBean.class).getAccessToken());
        params.addBodyParameter("schoolId",schoolId);
        params.addBodyParameter("classCode", classCode);

        http.send(HttpRequest.HttpMethod.POST, Constant.MaterialLesson, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing so that every outcome below, including a
                // parse error, leaves it closed.
                mLoadingDialog.dismiss();
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(responseInfo.result);
                    // Only the string "1" counts as success; any other Status shows the server's
                    // "Error" text.
                    if (json.getString("Status").equals("1")) {//成功返回
                        dataList = JsonUtil.fromJson(json.getString("Data"),
                                new TypeToken<List<LessonListEntity>>() {
                                }.getType());

                        // An empty "Data" array shows the "no data" message instead of a blank
                        // list.
                        if (dataList.size() <= 0) {
                            showNoData("暂无数据");
                        } else {
                            adapter.setDataList(dataList);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        String errorInfo = json.getString("Error");
                        showNoData(errorInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing Status, Data or Error key ends up here and shows
                    // a parse-error message.
                    showNoData("服务器数据解析错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                mLoadingDialog.dismiss();
                // Every transport failure shows the same timeout text, whatever the cause.
                showNoData("网络请求超时");
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!fistLoad) {
            initializeData();
        } else {
            // The unread count comes from the "UnReadCnt" extra and defaults to 0, which hides the
            // badge.
            showStuCircleMsgPrompt1(getIntent().getIntExtra("UnReadCnt" , 0));
            fistLoad = false;
        }
    }
    /**
     * 暂无数据显示
     *
     * @param errorInfo 错误提示
     */
    private void showNoData(String errorInfo) {
        // Hides the list and shows the panel with the message; the retry button in that panel
        // calls initializeData.
        lessonListView.setVisibility(View.GONE);
        nodataLL.setVisibility(View.VISIBLE);
        errorTv.setText(errorInfo);
    }

    /**
     * 显示学习圈未读消息提示
     *
     * @param cntUnRead 未读总数
     */
    private void showStuCircleMsgPrompt1(int cntUnRead) {
        // For 150 unread the badge reads "99+", for 5 it reads "5", and for 0 or less the badge
        // container is hidden.
        if (cntUnRead > 0) {
            TextView tvNewNum = (TextView) findViewById(R.id.tv_new_num);
            LinearLayout llNum = (LinearLayout) findViewById(R.id.ll_num);
            llNum.setVisibility(View.VISIBLE);
            tvNewNum.setVisibility(View.VISIBLE);
            if (cntUnRead > 99) {
                tvNewNum.setText("99+");
            } else {
                tvNewNum.setText(cntUnRead + "");
            }
        } else {
            LinearLayout llNum = (LinearLayout) findViewById(R.id.ll_num);
            llNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Lifecycle overrides report each event to the performance agent, using the class's simple
        // name, before calling the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
