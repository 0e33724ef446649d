/*
 * Shows the class schedule changes attached to one message. initializeData sets the title, puts
 * the "Content" extra into the tip line and calls getDetail. getDetail sends one Volley GET
 * request with the access token and the "MessageId" extra. When Status is "1", the first entry of
 * MsgList is parsed as a StuCirBean, and its schedule-change list goes to setDate, which binds a
 * new StickListClassChangeAdapter. The back button either finishes the screen or opens
 * HomeActivity, depending on Utils.isTopActive.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.adapter.StickListClassChangeAdapter;
import cn.drasato.woxue.teacher.bean.ClassChangeBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@NBSInstrumented
public class ClassChangeActivity extends  BaseActivity implements View.OnClickListener, TraceFieldInterface {
    private StickyListHeadersListView listClassChange;
    private StickListClassChangeAdapter stickListClassChangeAdapter;
    /**
     * title
     */
    private TextView title;
    /**
     * tips
     */
    private TextView tips;
    private LoadingDialog mLoadingDialog;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_class_change);
    }

    @Override
    protected void initializeView() {
        title = (TextView) findViewById(R.id.tv_title_back);
        tips = (TextView) findViewById(R.id.tv_tip);
        listClassChange = (StickyListHeadersListView) findViewById(R.id.list_class_change);
    }

    @Override
    protected void initializeData() {
        // Logs an analytics event each time this screen loads its data.
        MobclickAgent.onEvent(this, UmengUtil.TXQTKTZXQ);

        title.setText(R.string.title_class_change);
        tips.setText(getIntent().getStringExtra("Content"));
        // Headers scroll with the rows instead of staying pinned at the top.
        listClassChange.setAreHeadersSticky(false);

        getDetail();
    }

    /**
     * 网络请求获取详情
     */
    private void getDetail(){
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        final RequestQueue mQueue = Volley.newRequestQueue(this);
        String url = Constant.GetSingleMessageDetail
                + "?accessToken="+ Utils.getLoginBean(this).getAccessToken()
                +"&messageId="+getIntent().getStringExtra("MessageId");
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Stopped first, since this queue only ever carries this one request.
                mQueue.stop();
                try {
                    // The dialog is dismissed before parsing, so a later parse exception still
                    // leaves it closed.
                    mLoadingDialog.dismiss();
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                    // A missing Status, or any value other than "1", leaves the list without an
                    // adapter, and no prompt is shown.
                    if (JsonUtil.ishasdata(jsonObject, "Status")){
                        String status = jsonObject.getString("Status");
                        if ("1".equals(status)){
                            // Only the first element of MsgList is read; an empty array throws,
                            // and the catch only logs the error.
                            StuCirBean stuCirBean = JsonUtil.fromJson(jsonObject.getJSONArray("MsgList").get(0).toString(), StuCirBean.class);
                            setDate(stuCirBean.getChangeClassSchedule());
                        }
                    }
                }catch (Exception e){
                    Trace.e(e.toString());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Trace.e(volleyError.toString());
                // Failure only logs the error and closes the dialog; the tip text from the Intent
                // stays, and the list stays empty.
                mQueue.stop();
                mLoadingDialog.dismiss();
            }
        });
        mQueue.add(mStringRequest);
    }

    /**
     * Each call replaces the previous adapter with a new one built on the given list.
     */
    private void setDate(List<ClassChangeBean> list){
        stickListClassChangeAdapter = new StickListClassChangeAdapter(this,list);
        listClassChange.setAdapter(stickListClassChangeAdapter);
        stickListClassChangeAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btn_back:
                // When isTopActive is false, HomeActivity is started and this activity is not
                // finished in that branch.
                if (Utils.isTopActive(this)){
                    finish();
                }else {
                    Intent intent = new Intent(this, HomeActivity.class);
                    VdsAgent.startActivity(this, intent);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
