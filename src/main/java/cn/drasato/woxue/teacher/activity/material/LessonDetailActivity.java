/*
 * Shows one lesson's list of modules. The lesson identifiers come from the launching Intent and
 * are posted, with the saved access token, to a server endpoint. The JSON reply either fills the
 * list adapter or swaps the list for an error panel. initializeData is the single loading path:
 * the retry button calls it, and so does every resume after the first. The lifecycle callbacks
 * also report to a tracing agent before calling super.
 */
package cn.drasato.woxue.teacher.activity.material;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.adapter.material.LessonDetailAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.material.ModuleListEntity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.google.gson.reflect.TypeToken;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LessonDetailActivity extends BaseActivity implements TraceFieldInterface {
    private ListView audioListView;
    private LessonDetailAdapter adapter;
    private TextView title;
    private ImageView audiohwback;
    /**
     * Starts empty and is replaced as a whole by each successful parse, then handed to the adapter
     * through setDataList.
     */
    private List<ModuleListEntity> dataList=new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private LinearLayout nodataLL;
    private TextView tryagain;
    private TextView errorTv;
    /**
     * Stays true until the first onResume, so onResume can tell the first resume apart from later
     * returns to this screen.
     */
    private boolean fistLoad=true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_materiallessondetail);
    }

    @Override
    protected void initializeView() {
        audioListView = (ListView) findViewById(R.id.audioListView);
        title=(TextView)findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("LessonText"));
        nodataLL=(LinearLayout) findViewById(R.id.nodataLL);
        errorTv=(TextView)findViewById(R.id.errorTv);
        tryagain=(TextView)findViewById(R.id.tryagain);
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the whole load again, which shows the list and hides the error panel
                // before fetching.
                initializeData();
            }
        });
        audiohwback=(ImageView)findViewById(R.id.audiohwback);
        audiohwback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initializeData() {
        // Undoes any earlier showNoData, so an old error panel does not stay visible once a reload
        // starts.
        audioListView.setVisibility(View.VISIBLE);
        nodataLL.setVisibility(View.GONE);
        // A new adapter is built on every load, so the list shows nothing until the reply's data
        // is set on it.
        adapter=new LessonDetailAdapter(
                LessonDetailActivity.this,
                getIntent().getStringExtra("SchoolId"),
                getIntent().getStringExtra("ClassCode"),
                getIntent().getStringExtra("LessonNo"),
                getIntent().getStringExtra("LessonId"),
                getIntent().getStringExtra("titleName"));
        audioListView.setAdapter(adapter);
        // Dismisses a dialog left from an earlier load before making a new one, so retries and
        // resumes do not stack dialogs.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        HttpUtils http=new HttpUtils();
        RequestParams params=new RequestParams();
        // The stored user info is a JSON string under "USERINFO". The access token sent with the
        // request is read from it.
        String Userinfo = SharedPreferencesUtils.getPrefString(LessonDetailActivity.this,"USERINFO","");
        LoginBean loginBean=JsonUtil.fromJson(Userinfo,LoginBean.class);
        params.addBodyParameter("accessToken",loginBean.getAccessToken());
        params.addBodyParameter("schoolId",getIntent().getStringExtra("SchoolId"));
        params.addBodyParameter("classCode",getIntent().getStringExtra("ClassCode"));
        params.addBodyParameter("lessonId",getIntent().getStringExtra("LessonId"));
        params.addBodyParameter("lessonNo",getIntent().getStringExtra("LessonNo"));
        // The request is asynchronous. initializeData returns at once, and the list or error panel
        // is updated later in the callbacks.
        http.send(HttpRequest.HttpMethod.POST, Constant.MaterialLessonDetail, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both onSuccess and onFailure dismiss the dialog before doing anything else, so
                // it never outlives the request.
                mLoadingDialog.dismiss();
                JSONObject object;
                try {
                    object=new JSONObject(responseInfo.result);
                    // Status is compared as a string. With "1" the Data array is parsed; any other
                    // value, such as "0", shows the server's Error text.
                    if(object.getString("Status").equals("1")){
                        dataList= JsonUtil.fromJson(object.getString("Data"), new TypeToken<List<ModuleListEntity>>(){}.getType());
                        // A successful reply with an empty Data array shows a fixed message
                        // instead of an empty list.
                        if(dataList.size()<=0){
                            showNoData("暂无数据");
                        }else{
                            adapter.setDataList(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        String errorInfo=object.getString("Error");
                        showNoData(errorInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoData("服务器数据解析错误");
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                mLoadingDialog.dismiss();
                // Every HttpException shows the same fixed message, whatever the actual cause.
                showNoData("网络请求超时");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag. Each later one reloads, so coming back to this
        // screen fetches fresh data.
        if(!fistLoad){
            initializeData();
        }else{
            fistLoad=false;
        }
    }

    /**
     * Hides the list and shows the panel with the given text. initializeData reverses this at its
     * start.
     */
    private void showNoData(String errorInfo){
        audioListView.setVisibility(View.GONE);
        nodataLL.setVisibility(View.VISIBLE);
        errorTv.setText(errorInfo);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
