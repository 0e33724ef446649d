/*
 * Shows three rows for turning the lock off, changing its secret and switching lock type, and
 * sends each tap to the pattern or number screen according to the "lockmode" extra (-1 for
 * pattern, 1 for number). Pattern paths open LockPatternActivity with request codes that
 * onActivityResult handles: a canceled comparison under 2 saves the pattern setting as true, and a
 * successful comparison under 3 starts drawing a new pattern under 4. Number paths open
 * LockNumberActivity with a status extra and expect no result. Both the action bar home button and
 * the hardware back key go through onBackEvent.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;

public class LockHandleActivity extends BaseActionBarActivity implements View.OnClickListener {
    private RelativeLayout mRl_LockClose;//关闭密码锁
    private RelativeLayout mRl_LockChange;//更改密码
    private RelativeLayout mRl_LockType;//选择锁类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_lock_handle);
        // Any mode other than -1 gets the number title, including a missing extra, which reads as
        // 0.
        if (getIntent().getIntExtra("lockmode", 0) == -1) {
            setTitle(R.string.lock_pattern_setting_title);
        } else {
            setTitle(R.string.lock_number_setting_title);
        }
        mRl_LockClose = (RelativeLayout) findViewById(R.id.rl_lock_handle_close);
        mRl_LockChange = (RelativeLayout) findViewById(R.id.rl_lock_handle_change);
        mRl_LockType = (RelativeLayout) findViewById(R.id.rl_lock_handle_type);

        mRl_LockClose.setOnClickListener(this);
        mRl_LockChange.setOnClickListener(this);
        mRl_LockType.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_lock_handle_close:
                // The extra is read again on each tap; a value other than -1 or 1, such as the
                // default 0, makes the tap do nothing.
                if (getIntent().getIntExtra("lockmode", 0) == -1) {
                    Intent intentPattern = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this,
                            LockPatternActivity.class);
                    // The "lockclose" flag marks this comparison as a request to turn the pattern
                    // lock off.
                    intentPattern.putExtra("lockclose", true);
                    // The outcome comes back in onActivityResult under request code 2.
                    startActivityForResult(intentPattern, 2);
                } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                    Intent intentNumber = new Intent(this, LockNumberActivity.class);
                    intentNumber.putExtra("number_pwd_status", LockNumberActivity.STATUS_CANCEL_PWD);
                    startActivity(intentNumber);
                }
                break;
            case R.id.rl_lock_handle_change:
                if (getIntent().getIntExtra("lockmode", 0) == -1) {
                    Intent intentPattern = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this,
                            LockPatternActivity.class);
                    // The current pattern is checked first; only a RESULT_OK under request 3 goes
                    // on to drawing a new one.
                    startActivityForResult(intentPattern, 3);
                } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                    Intent intentChange = new Intent(this, LockNumberActivity.class);
                    intentChange.putExtra("number_pwd_status", LockNumberActivity.STATUS_CHANGE_PWD);
                    startActivity(intentChange);
                }
                break;
            case R.id.rl_lock_handle_type:
                if (getIntent().getIntExtra("lockmode", 0) == -1) {
                    // Passes the current mode on, so LockSelectActivity knows which lock type is
                    // active.
                    Intent intentPattern = new Intent(this, LockSelectActivity.class);
                    intentPattern.putExtra("lockmode", -1);
                    startActivity(intentPattern);
                } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                    Intent intentNumber = new Intent(this, LockSelectActivity.class);
                    intentNumber.putExtra("lockmode", 1);
                    startActivity(intentNumber);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        // Saves the pattern lock setting as true when the turn-off comparison is
                        // canceled.
                        Config.saveSettingPasswordLockPattern(this, true);
                        break;
                }
                break;
            case 3:
                switch (resultCode) {
                    case RESULT_OK:
                        Intent intentPattern = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
                                LockPatternActivity.class);
                        // The new pattern is created under request 4.
                        startActivityForResult(intentPattern, 4);
                        break;
                }
                break;
            case 4:
                switch (resultCode) {
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackEvent();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        onBackEvent();
    }

    /**
     * Goes back to SettingActivity while either the number lock or the pattern lock setting is on;
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingActivity forward and closes the activities
     * above it, including this one.
     */
    public void onBackEvent() {
        if (Config.getSettingPassWordLock(this)) {
            Intent intentBack = new Intent(this, SettingActivity.class);
            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentBack);
        } else if (Config.getSettingPasswordLockPattern(this)) {
            Intent intentBack = new Intent(this, SettingActivity.class);
            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentBack);
        } else {
            // With neither lock on, this screen just closes.
            finish();
        }
    }
}
