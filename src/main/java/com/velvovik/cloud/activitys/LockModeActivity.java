/*
 * Lets the user choose a pattern lock or a four-digit number lock. onCreate first configures the
 * pattern library, and each row then starts a different flow. The pattern row clears the current
 * lock status and starts pattern creation under request 1; if creation is canceled,
 * onActivityResult saves the pattern lock setting as false. The number row opens
 * LockNumberActivity in STATUS_INPUT_PWD, where the new code is entered and then confirmed, and no
 * result comes back here.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;

import haibison.android.lockpattern.util.AlpSettings;

public class LockModeActivity extends BaseActionBarActivity implements View.OnClickListener {
    private RelativeLayout mRl_LockPattern;
    private RelativeLayout mRl_LockNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_lock_mode);
        setTitle(R.string.lock_setting_title);
        // Has the lock pattern library save the pattern it creates; onActivityResult here reads no
        // pattern from the returned data.
        AlpSettings.Security.setAutoSavePattern(this, true);
        // With stealth mode off, the path stays visible while the pattern is drawn.
        AlpSettings.Display.setStealthMode(this, false);
        mRl_LockPattern = (RelativeLayout) findViewById(R.id.rl_lock_mode_pattern);
        mRl_LockNumber = (RelativeLayout) findViewById(R.id.rl_lock_mode_number);
        mRl_LockPattern.setOnClickListener(this);
        mRl_LockNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_lock_mode_pattern:
                // Clears the current lock status before the new pattern is drawn.
                Config.saveCurrentLockStatus(this, false);
                Intent intentPattern = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
                        LockPatternActivity.class);
                startActivityForResult(intentPattern, 1);
                break;
            case R.id.rl_lock_mode_number:
                Intent intentNumber = new Intent(this, LockNumberActivity.class);
                intentNumber.putExtra("number_pwd_status", LockNumberActivity.STATUS_INPUT_PWD);
                startActivity(intentNumber);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        // Canceling creation leaves the pattern lock setting off.
                        Config.saveSettingPasswordLockPattern(this, false);
                        break;
                }
                break;
        }
    }
}
