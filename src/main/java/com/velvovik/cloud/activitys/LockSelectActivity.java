package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvovik.cloud.R;
import com.velvovik.library.activitys.BaseActionBarActivity;

/**
 * Switches the lock to the other type (extra "lockmode": -1 while the pattern lock is on, 1 while
 * the PIN lock is on). The current lock is checked first: a PIN by LockNumberActivity before it
 * opens the pattern creation, a pattern here before LockNumberActivity takes the new PIN.
 * Choosing the type already on just closes the screen.
 */
public class LockSelectActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final int REQUEST_COMPARE_PATTERN = 1;

    private int mLockMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_lock_mode);
        setTitle(R.string.lock_setting_title);
        mLockMode = getIntent().getIntExtra("lockmode", 0);
        findViewById(R.id.rl_lock_mode_pattern).setOnClickListener(this);
        findViewById(R.id.rl_lock_mode_number).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_lock_mode_pattern:
                if (mLockMode == 1) {
                    Intent intent = new Intent(this, LockNumberActivity.class);
                    intent.putExtra("number_pwd_status", LockNumberActivity.STATUS_CHANGE_NUMBER_TO_PATTERN);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.rl_lock_mode_number:
                if (mLockMode == -1) {
                    Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this,
                            LockPatternActivity.class);
                    startActivityForResult(intent, REQUEST_COMPARE_PATTERN);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMPARE_PATTERN && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, LockNumberActivity.class);
            intent.putExtra("number_pwd_status", LockNumberActivity.STATUS_CHANGE_PATTERN_TO_NUMBER);
            startActivity(intent);
            finish();
        }
    }
}
