/*
 * Base for the app's activities: onCreate keeps the activity as mContext, builds the loading
 * dialog and sets up Umeng analytics. It then calls the subclass hooks setContentView,
 * initializeView and initializeData in that order, and finally registers the page with
 * WoXueApplication's activity stack. Between the layout hook and the view hook it sets any
 * btn_back ImageView to finish the page. Subclasses get typed view lookup through $, one shared
 * loading dialog through showLoading and hideLoding, and protectApp to go back to login.
 */
package cn.drasato.woxue.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.login.LoginActivity;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

/**
 * 本类为所有Activity的父类，用户初始化基础UI，减少代码重复率
 */

public abstract class BaseActivity extends Activity {

    /**
     * Set to this in onCreate, so it is null until onCreate runs.
     */
    public Context mContext;

    /**
     * Built in onCreate, so showLoading and hideLoding must not be called before that; dismissed
     * in onDestroy.
     */
    private LoadingDialog mLoadingDialog;//本地等待页面，创建需要设置context，只负责页面等待


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        mLoadingDialog = new LoadingDialog(this);


        // Turns on Umeng debug logging and switches off its automatic per-activity duration
        // tracking, then fetches its online configuration.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);

        // The subclass must set its layout here, because every later step looks views up in it.
        setContentView();
        // Runs after setContentView, because btn_back is looked up in the layout the subclass set,
        // and before initializeView, so a subclass's own btn_back listener replaces this one.
        baseViewOnClick();
        // If any hook throws, onCreate stops there and WoXueApplication.addActivity is never
        // reached.
        initializeView();
        initializeData();
        //堆栈管理
        WoXueApplication.addActivity(this);

    }


    /**
     * 返回登录页面并关闭当前页面
     */
    protected void protectApp() {

        Trace.d(getClass().getSimpleName() + "protectApp");
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        // CLEAR_TOP closes any activities above an existing LoginActivity in the task, and
        // finish() then closes this page too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity(this, intent);
        }
        finish();

    }


    /**
     * 实现类似于getActivity().findViewById的方式，更方便获取view实例
     *
     * @param resId view的id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T $(int resId) {
        // Returns null when no view has this id; the cast is unchecked, so a wrong T shows up as a
        // ClassCastException where the caller assigns the result.
        return (T) findViewById(resId);
    }

    /**
     * 当前布局中包含子布局，而在子布局中进行findViewById需要用到view.findById的方式
     * eg. view.findViewById
     *
     * @param resId 子布局id
     * @param view  父布局
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T $(int resId, View view) {

        // Searches only view and its children, so view must not be null.
        return (T) view.findViewById(resId);

    }


    /**
     * 设置对应的layout
     * 需要在onCreator方法中设置，其余onCreateView方法无效。
     */
    protected abstract void setContentView();

    /**
     * 初始化界面
     */
    protected abstract void initializeView();

    /**
     * 初始化控件的数据
     */
    protected abstract void initializeData();

    /**
     * 显示页面等待
     */
    public void showLoading() {
        // Always uses the LOADING type with the progressing string resource.
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
    }

    /**
     * 隐藏页面等待
     */
    public void hideLoding() {

        mLoadingDialog.hide();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭等待弹出框
        if (mLoadingDialog != null) {
            // Dismissing here keeps the dialog from outliving the activity's window.
            mLoadingDialog.dismiss();
        }

    }


    /**
     * 在BaseActivity中添加返回按钮点击事件，点击后关闭当前页面
     */
    private void baseViewOnClick() {
        // Layouts without btn_back get null and are skipped; if btn_back is not an ImageView the
        // cast throws, the stack trace is printed and the page gets no back listener.
        try {
            ImageView backView = (ImageView) $(R.id.btn_back);
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The NBS enter and exit calls bracket the click so the tracing engine
                        // covers the finish call between them.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        BaseActivity.this.finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
