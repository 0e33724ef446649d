package com.velvovik.cloud.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.SHA1;
import com.velvovik.library.util.UtilDialog;

import haibison.android.lockpattern.util.AlpSettings;

/**
 * The pattern lock: a 3x3 grid of points tapped in order, then confirmed.
 * <p>
 * ACTION_CREATE_PATTERN: the pattern is drawn twice; when both match it is saved, the pattern
 * lock is turned on (and the PIN lock off), and the result is RESULT_OK. ACTION_COMPARE_PATTERN:
 * a matching pattern gives RESULT_OK; with extra "lockclose" it also turns the pattern lock off.
 * Back gives RESULT_CANCELED, except on the app's lock screen (extra "lock_pattern_no_title",
 * shown without a title bar when the app comes back from the background), where back sends the
 * app home and leaves the lock in place.
 */
public class LockPatternActivity extends BaseActionBarActivity implements View.OnClickListener {

    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";

    private static final String EXTRA_NO_TITLE = "lock_pattern_no_title";
    private static final String EXTRA_LOCK_CLOSE = "lockclose";

    private static final String PREFS_NAME = "lock_pattern";
    private static final String KEY_PATTERN = "pattern";

    /**
     * The fewest points a pattern may have.
     */
    private static final int MIN_POINT_COUNT = 4;

    private static final int[] POINT_IDS = {R.id.lock_pattern_point_1, R.id.lock_pattern_point_2,
            R.id.lock_pattern_point_3, R.id.lock_pattern_point_4, R.id.lock_pattern_point_5,
            R.id.lock_pattern_point_6, R.id.lock_pattern_point_7, R.id.lock_pattern_point_8,
            R.id.lock_pattern_point_9};

    private boolean mCreateMode;
    private boolean mAppLock;
    /**
     * The points tapped so far, as their numbers 1-9 in order, e.g. "1235".
     */
    private final StringBuilder mPattern = new StringBuilder();
    /**
     * In create mode, the first drawing waiting to be confirmed.
     */
    private String mFirstPattern;
    private TextView mTipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_layout);

        mCreateMode = ACTION_CREATE_PATTERN.equals(getIntent().getAction());
        mAppLock = !mCreateMode && getIntent().getBooleanExtra(EXTRA_NO_TITLE, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (mAppLock) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        setTitle(R.string.lock_pattern_setting_title);

        mTipTv = (TextView) findViewById(R.id.lock_pattern_tip_tv);
        mTipTv.setText(R.string.lock_pattern_tip_draw);
        for (int id : POINT_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.lock_pattern_clear_btn).setOnClickListener(this);
        findViewById(R.id.lock_pattern_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lock_pattern_clear_btn) {
            clearPattern();
        } else if (id == R.id.lock_pattern_ok_btn) {
            submitPattern();
        } else {
            for (int i = 0; i < POINT_IDS.length; i++) {
                if (POINT_IDS[i] == id) {
                    addPoint(i + 1, (Button) view);
                    break;
                }
            }
        }
    }

    /**
     * A point counts once. Outside stealth mode the point shows its place in the pattern.
     */
    private void addPoint(int point, Button pointBtn) {
        String number = String.valueOf(point);
        if (mPattern.indexOf(number) >= 0) {
            return;
        }
        mPattern.append(number);
        if (!AlpSettings.Display.isStealthMode(this)) {
            pointBtn.setText(String.valueOf(mPattern.length()));
        }
    }

    private void clearPattern() {
        mPattern.setLength(0);
        for (int id : POINT_IDS) {
            ((Button) findViewById(id)).setText("");
        }
    }

    private void submitPattern() {
        String pattern = mPattern.toString();
        clearPattern();
        if (pattern.length() < MIN_POINT_COUNT) {
            mTipTv.setText(getString(R.string.lock_pattern_tip_too_short, MIN_POINT_COUNT));
            return;
        }

        if (mCreateMode) {
            if (mFirstPattern == null) {
                mFirstPattern = pattern;
                mTipTv.setText(R.string.lock_pattern_tip_confirm);
            } else if (mFirstPattern.equals(pattern)) {
                savePattern(this, pattern);
                Config.saveSettingPasswordLockPattern(this, true);
                // One lock at a time: a PIN set before gives way to the pattern.
                Config.saveSettingPasswrodLockPwd(this, "");
                Config.saveCurrentLockStatus(this, false);
                UtilDialog.showNormalToast(R.string.tip_set_successful);
                setResult(RESULT_OK);
                finish();
            } else {
                mFirstPattern = null;
                mTipTv.setText(R.string.lock_pattern_tip_different);
            }
        } else {
            if (isSavedPattern(this, pattern)) {
                if (getIntent().getBooleanExtra(EXTRA_LOCK_CLOSE, false)) {
                    Config.saveSettingPasswordLockPattern(this, false);
                }
                Config.saveCurrentLockStatus(this, false);
                setResult(RESULT_OK);
                finish();
            } else {
                mTipTv.setText(R.string.lock_pattern_tip_wrong);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mAppLock) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the pattern's SHA-1 is kept.
     */
    private static void savePattern(Context context, String pattern) {
        getPrefs(context).edit().putString(KEY_PATTERN, SHA1.hex_sha1(pattern)).apply();
    }

    private static boolean isSavedPattern(Context context, String pattern) {
        String saved = getPrefs(context).getString(KEY_PATTERN, null);
        return saved != null && saved.equals(SHA1.hex_sha1(pattern));
    }
}
