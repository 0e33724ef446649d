/*
 * Builds the settings screen. Two switches mirror and persist the push-message and ringtone
 * preferences through Config, and the clear-cache, feedback and lock rows all go through one
 * onClick that dispatches on the view id. The cache size label is filled by refreshSize, which
 * shows a placeholder until a callback delivers the size; it runs on creation and again after a
 * cache clear. The lock status label is recomputed in onStart, so it reflects changes made in the
 * lock activities when the user comes back. A static reference to the live instance is set in
 * onCreate, cleared in onDestroy and exposed through getInstance.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.callback.ParamsCallBack;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    private TextView mTv_textSize;
    private TextView mTv_LockStatus;
    private static SettingActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        ActionBar actionBar = getSupportActionBar();
        if (!((Object) actionBar instanceof Dialog)) {
            actionBar.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) actionBar);
        }
        setTitle(R.string.title_setting);

        SwitchButton accessPushMessageSwitchBtn = (SwitchButton) findViewById(R.id.setting_access_push_switch_btn);
        // The switch gets its stored value before the listener is attached, so setting the initial
        // state does not trigger a save.
        accessPushMessageSwitchBtn.setChecked(Config.getSettingAccessPushMessage(this));
        accessPushMessageSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Each toggle is written to Config at once, with no confirmation step; the
                // ringtone switch below works the same way.
                Config.saveSettingAcesssPushMessage(SettingActivity.this, isChecked);
            }
        });

        SwitchButton accessPushRingtoneSwitchBtn = (SwitchButton) findViewById(R.id.setting_access_push_sound_btn);
        accessPushRingtoneSwitchBtn.setChecked(Config.getSettingRingtone(SettingActivity.this));

        accessPushRingtoneSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                Config.saveSettingRingtone(SettingActivity.this, isChecked);
            }
        });

        findViewById(R.id.setting_clear_cache_ll).setOnClickListener(this);
        findViewById(R.id.setting_feedback_ll).setOnClickListener(this);

        // When PASSWORD_ABLE is off, the lock row is hidden and gets no listener, so the lock
        // branch of onClick cannot be reached.
        if (Config.PASSWORD_ABLE) {
            findViewById(R.id.setting_lock_ll).setOnClickListener(this);
        } else {
            findViewById(R.id.setting_lock_ll).setVisibility(View.GONE);
        }

        mTv_textSize = (TextView) findViewById(R.id.setting_cache_size_tv);
        mTv_LockStatus = (TextView) findViewById(R.id.setting_lock_status);
        // Stays set until onDestroy, so getInstance returns null before creation and after
        // destruction.
        mInstance = this;
        refreshSize();
    }

    private void refreshSize() {
        // The placeholder text stays until the cache callback replaces it with the formatted size.
        mTv_textSize.setText(R.string.computing);

        Config.getApplicationCache(new ParamsCallBack() {

            @Override
            public void callBack(Object value) {
                // The callback value's string form must parse as a long; for example "1048576" is
                // passed to formatFileSize as 1048576 bytes, while a non-numeric value throws
                // NumberFormatException.
                long size = Long.parseLong(value.toString());
                mTv_textSize.setText(Util.formatFileSize(SettingActivity.this, size));

            }
        });

    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // All three clickable rows share this listener, so the branch is chosen by comparing the
        // view id.
        if (R.id.setting_clear_cache_ll == v.getId()) {
            UtilDialog.showDialogClearCache(this, new CallBack() {

                @Override
                public void call() {
                    UtilDialog.showNormalToast(String.format(getString(R.string.action_succuss),
                            getString(R.string.clear_cache)));
                    // Runs only after the clear-cache dialog reports success, so the label is
                    // recomputed from the now-smaller cache.
                    refreshSize();
                }
            });
        } else if (R.id.setting_feedback_ll == v.getId()) {
            // SENDTO with a mailto URI limits the choices to email clients. The subject format
            // takes the member name, the app version and the app name, so getAccountInfoData()
            // must be non-null here.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:support@company.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(getString(R.string.format_advise_email_title),
                            YKHttpEngine.getInstance().getAccountInfoData().getMemberName(),
                            Util.getVersion(this), getString(R.string.app_name)));

            // Wrapping the intent in a chooser makes the user pick a mail client each time.
            Intent data = Intent.createChooser(intent, getString(R.string.title_send_email));
            if (!(this instanceof Context)) {
                startActivity(data);
            } else {
                VdsAgent.startActivity(this, data);
            }
        } else if (R.id.setting_lock_ll == v.getId()) {

            // The numeric lock is checked before the pattern lock; the numeric case sends lockmode
            // 1 and the pattern case sends -1. If neither lock is on, LockModeActivity opens so
            // the user can choose one.
            if (Config.getSettingPassWordLock(this)) {
                Intent intent = new Intent(this, LockHandleActivity.class);
                intent.putExtra("lockmode", 1);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity(this, intent);
                }
            } else if (Config.getSettingPasswordLockPattern(this)) {
                Intent intent = new Intent(this, LockHandleActivity.class);
                intent.putExtra("lockmode", -1);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity(this, intent);
                }
            } else {
                Intent intent = new Intent(this, LockModeActivity.class);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity(this, intent);
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same order as onClick, numeric first and then pattern, so the label matches
        // what a tap on the row opens.
        if (Config.getSettingPassWordLock(this)) {
            mTv_LockStatus.setText(R.string.lock_mode_number_title);
        } else if (Config.getSettingPasswordLockPattern(this)) {
            mTv_LockStatus.setText(R.string.lock_mode_pattern_title);
        } else {
            mTv_LockStatus.setText(R.string.closed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps it from holding a destroyed activity.
        mInstance = null;
    }

    /**
     * Returns null when no SettingActivity is between onCreate and onDestroy.
     */
    public static SettingActivity getInstance() {
        return mInstance;
    }
}
