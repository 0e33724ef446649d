/*
 * Shows the materials for one lesson module, fetched with a POST request built from intent extras.
 * initializeView sets the title, the back button and the retry button. initializeData resets the
 * view, creates a fresh adapter, shows a loading dialog and sends the request. On success the
 * "Data" array is parsed twice: once by Gson into ModuleDetailEntity objects, then by hand as a
 * JSONArray to copy nested share, link and video fields onto the matching entities by index.
 * Failures and empty results go to showNoData, and every resume after the first reloads the list.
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
import cn.drasato.woxue.teacher.adapter.material.ListAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.material.ModuleDetailEntity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Utils;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ListActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Recreated per load; the previous instance is dismissed before a new one is shown.
     */
    private LoadingDialog mLoadingDialog;
    private TextView title;
    private ImageView audiohwback;

    //暂无数据提示
    private LinearLayout nodataLL;
    private TextView errorTv;//错误提示
    private TextView tryagain;//重试按钮
    private ListView audioListView;
    private ListAdapter adapter;

    /**
     * Cleared on the first onResume so that only later resumes trigger a reload.
     */
    private boolean fistLoad = true;//是否是第一次加载标记

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_materiallist);
    }

    @Override
    protected void initializeView() {
        title = (TextView) findViewById(R.id.title);
        // Falls back to this default title when the "Title" extra is an empty string.
        String titleStr = "口语作业";
        if (!getIntent().getStringExtra("Title").equals("")) {
            titleStr = getIntent().getStringExtra("Title");
        }
        title.setText(titleStr);
        audiohwback = (ImageView) findViewById(R.id.audiohwback);
        // The back arrow simply finishes the activity.
        audiohwback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        nodataLL = (LinearLayout) findViewById(R.id.nodataLL);
        errorTv = (TextView) findViewById(R.id.errorTv);
        tryagain = (TextView) findViewById(R.id.tryagain);
        // Retry repeats the full load, restoring the list and hiding the no-data panel.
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
        audioListView = (ListView) findViewById(R.id.audioListView);
    }

    @Override
    protected void initializeData() {
        audioListView.setVisibility(View.VISIBLE);
        nodataLL.setVisibility(View.GONE);

        // The adapter gets the same school, class and title extras, read with capitalised keys
        // ("SchoolId", "ClassCode") unlike in LessonListActivity.
        adapter = new ListAdapter(this,getIntent().getStringExtra("SchoolId"),getIntent().getStringExtra("ClassCode"),getIntent().getStringExtra("titleName"));
        audioListView.setAdapter(adapter);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);

        // Uses the library's default timeout, unlike the 30-second one in LessonListActivity.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String Userinfo = SharedPreferencesUtils.getPrefString(this,"USERINFO", "");
        // The access token is read from the login JSON stored under "USERINFO".
        params.addBodyParameter("accessToken", JsonUtil.fromJson(Userinfo, LoginBean.class).getAccessToken());
        // Each request field is copied from an intent extra of the matching capitalised name, so
        // the caller must supply all six.
        params.addBodyParameter("schoolId", getIntent().getStringExtra("SchoolId"));
        params.addBodyParameter("classCode", getIntent().getStringExtra("ClassCode"));
        params.addBodyParameter("lessonNo", getIntent().getStringExtra("LessonNo"));
        params.addBodyParameter("lessonId", getIntent().getStringExtra("LessonId"));
        params.addBodyParameter("moduleID", getIntent().getStringExtra("ModuleID"));
        params.addBodyParameter("moduleCode",getIntent().getStringExtra("ModuleCode"));
        http.send(HttpRequest.HttpMethod.POST, Constant.MaterialList, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingDialog.dismiss();
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(responseInfo.result);
                    if (json.getString("Status").equals("1")) {//成功返回
                        // Gson fills the flat fields; the nested ones are copied in the loop
                        // below.
                        List<ModuleDetailEntity> dataList = JsonUtil.fromJson(json.getString("Data"),
                                new TypeToken<List<ModuleDetailEntity>>() {
                                }.getType());
                        // The same "Data" string is read again as a JSONArray, so index i in the
                        // array and in dataList refer to the same item.
                        JSONArray jsonArray = json.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            // Each nested level is optional: an item without messageDetail, Share
                            // or a given key keeps whatever Gson set for that field.
                            if (jo.has("messageDetail")) {
                                JSONObject messageDetail = jo.getJSONObject("messageDetail");
                                if (messageDetail.has("Share")) {
                                    JSONObject share = messageDetail.getJSONObject("Share");
                                    // The share's ccId and content are stored on the entity as
                                    // ccId and ccContent.
                                    if (share.has("ccId")) {
                                        dataList.get(i).setCcId(share.getString("ccId"));
                                    }
                                    if (share.has("content")) {
                                        dataList.get(i).setCcContent(share.getString("content"));
                                    }
                                    // Under homeworkDetail, the "Tps" object supplies up to three
                                    // links (link, basicLink, attachLink) and the "Video" object
                                    // supplies a video id and title.
                                    if (share.has("homeworkDetail")) {
                                        if (share.getJSONObject("homeworkDetail").has("Tps")) {
                                            JSONObject tps = share.getJSONObject("homeworkDetail").getJSONObject("Tps");
                                            if (tps.has("link")) {
                                                dataList.get(i).setTpsLink(tps.getString("link"));
                                            }
                                            if (tps.has("basicLink")) {
                                                dataList.get(i).setBasicLink(tps.getString("basicLink"));
                                            }
                                            if (tps.has("attachLink")) {
                                                dataList.get(i).setLattachLink(tps.getString("attachLink"));
                                            }

                                        }
                                        if (share.getJSONObject("homeworkDetail").has("Video")) {
                                            JSONObject video = share.getJSONObject("homeworkDetail").getJSONObject("Video");
                                            if (video.has("ccId")) {
                                                dataList.get(i).setLvideoID(video.getString("ccId"));
                                            }
                                            if (video.has("title")) {
                                                dataList.get(i).setLvideoTitle(video.getString("title"));
                                            }
                                        }
                                    }
                                    // ImgPath is read from the Share object itself, not from
                                    // homeworkDetail.
                                    if (share.has("ImgPath")) {
                                        dataList.get(i).setImgPath(share.getString("ImgPath"));
                                    }
                                }
                            }
                        }

                        // An empty array shows the "no data" message rather than an empty list.
                        if (dataList.size() <= 0) {
                            showNoData("暂无数据");
                        } else {
                            adapter.setDataList(dataList);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // When Status is not "1", the server's "Error" text is shown.
                        String errorInfo = json.getString("Error");
                        showNoData(errorInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing key or wrong type, including in the nested loop, ends up here
                    // and shows the parse-error message.
                    showNoData("服务器数据解析错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                mLoadingDialog.dismiss();
                // The exception text is passed through Utils.addDebugInfo and appended to the
                // timeout message.
                showNoData("网络请求超时"+Utils.addDebugInfo(e.toString()));
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag; every later one reloads the list.
        if (!fistLoad) {
            initializeData();
        } else {
            fistLoad = false;
        }
    }

    /**
     * 暂无数据显示
     *
     * @param errorInfo 错误提示
     */
    private void showNoData(String errorInfo) {
        // Swaps the list for the panel holding the message and the retry button.
        audioListView.setVisibility(View.GONE);
        nodataLL.setVisibility(View.VISIBLE);
        errorTv.setText(errorInfo);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle event is reported to the performance agent, using the simple class name,
        // before the superclass runs.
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
