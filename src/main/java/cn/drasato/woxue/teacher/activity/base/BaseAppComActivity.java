/*
 * Abstract base for the app's screens: onCreate creates a loading dialog and configures Umeng
 * analytics, then calls the subclass hooks setContentView, initializeView and initializeData in
 * that order, and then registers the activity with WoXueApplication. Subclasses get a typed view
 * lookup, show and hide helpers for the shared loading dialog, and protectApp, which sends the
 * user to LoginActivity and closes the current screen.
 */
package cn.drasato.woxue.teacher.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.login.LoginActivity;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppComActivity extends AppCompatActivity {
    public Context mContext;
    private LoadingDialog mLoadingDialog;


    protected abstract void setContentView();

    protected abstract void initializeView();

    protected abstract void initializeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before the subclass hooks run, so showLoading can be called from them.
        mLoadingDialog = new LoadingDialog(this);
        /**友盟统计*/
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        setContentView();
        initializeView();
        initializeData();
        WoXueApplication.addActivity(this);
    }

    protected void protectApp() {        //应用保护Activity
        Trace.d(this.getClass().getSimpleName() + "protectApp");
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity(this, intent);
        }
        finish();
    }

    @SuppressWarnings("unchecked")
    public <T> T $(int Id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(Id);
    }

    public void showLoading() {
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
    }

    public void hideLoding() {
        mLoadingDialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
