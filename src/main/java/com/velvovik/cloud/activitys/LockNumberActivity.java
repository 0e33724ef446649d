/*
 * Runs a screen of four digit boxes whose behavior is chosen by the "number_pwd_status" extra.
 * onCreate stores that extra in mHandleType, and showSettingPassword copies it into status. The
 * shared textWatcher moves focus from box 1 to box 4 as each box gets text. When box 4 fills, it
 * acts on status: it either checks the stored code (cancel, change, number to pattern) or collects
 * a new code twice through savePassword (input, pattern to number). Codes are compared and stored
 * as Util.convert2MD532 of the four digits joined together. Failed checks raise a failure count
 * kept through Config, and at five the user is logged out.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class LockNumberActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Values of the "number_pwd_status" extra: LockHandleActivity sends 0 and 1, LockModeActivity
     * sends 2, and the text watcher also handles 3 and 4.
     */
    public static final int STATUS_CANCEL_PWD = 0;//取消密码锁
    public static final int STATUS_CHANGE_PWD = 1;//修改密码
    public static final int STATUS_INPUT_PWD = 2;//输入密码
    public static final int STATUS_CHANGE_NUMBER_TO_PATTERN = 3;//密码改为图案锁
    public static final int STATUS_CHANGE_PATTERN_TO_NUMBER = 4;//图案锁改为四位密码
    /**
     * -1 when the extra is missing.
     */
    private int mHandleType = -1;//操作类型
    private static final int STATUS_ORIGIN_POSITION = -1;//初始状态
    /**
     * Set only when showSettingPassword accepts the request; otherwise it stays -1 and no
     * listeners are attached.
     */
    private int status = -1;

    /**
     * Example: with mErrorCount at 3, a wrong code makes it 4 and the toast shows 1 try left; the
     * next wrong code makes it 5, which logs the user out.
     */
    private static final int MAX_ERROR_COUNT = 5;//最大错误次数
    /**
     * Loaded from Config, so failures still count after the screen is closed and opened again.
     */
    private int mErrorCount;

    /**
     * password holds the first entry of a new code as plain digits until it is confirmed;
     * password2 holds the confirmation entry.
     */
    private String password;
    private String password2;
    private LinearLayout mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_lock_number);
        setTitle(R.string.lock_number_setting_title);
        mCancel = (LinearLayout) findViewById(R.id.ll_lock_number_cancel);
        mCancel.setOnClickListener(this);
        mErrorCount = Config.getErrorCount(this);//获取错误次数
        mHandleType = getIntent().getIntExtra("number_pwd_status", -1);
        showSettingPassword(mHandleType);

    }

    /*
    初始化四个文本框的焦点转移和输入密码
     */
    public void showSettingPassword(int stat) {
        // Cancel and change need an existing number code, as reported by
        // Config.getSettingPassWordLock; when that is false, those two requests attach no
        // listeners and the boxes do nothing. Every other status goes ahead.
        if ((stat != STATUS_CANCEL_PWD && stat != STATUS_CHANGE_PWD) || Config.getSettingPassWordLock(LockNumberActivity.this)) {
            status = stat;
            final EditText passWord1 = (EditText) findViewById(R.id.pwd_et1);
            final EditText passWord2 = (EditText) findViewById(R.id.pwd_et2);
            final EditText passWord3 = (EditText) findViewById(R.id.pwd_et3);
            final EditText passWord4 = (EditText) findViewById(R.id.pwd_et4);
            final TextView textView2 = (TextView) findViewById(R.id.enter_password_tv);

            passWord1.setOnFocusChangeListener(this);
            passWord2.setOnFocusChangeListener(this);
            passWord3.setOnFocusChangeListener(this);
            passWord4.setOnFocusChangeListener(this);
            passWord1.addTextChangedListener(textWatcher);
            passWord2.addTextChangedListener(textWatcher);
            passWord3.addTextChangedListener(textWatcher);
            passWord4.addTextChangedListener(textWatcher);
            passWord1.setOnKeyListener(this);
            passWord2.setOnKeyListener(this);
            passWord3.setOnKeyListener(this);
            passWord4.setOnKeyListener(this);
            switch (stat) {
                case STATUS_CANCEL_PWD:
                    textView2.setText(R.string.title_input_password);
                    break;
                case STATUS_CHANGE_PWD:
                    textView2.setText(R.string.title_input_password);
                    break;
                case STATUS_INPUT_PWD:
                    textView2.setText(R.string.tip_input_new_password);
                    // An empty password makes savePassword treat the next four digits as the first
                    // entry. Statuses 3 and 4 leave it unset, and a null password also counts as
                    // empty there.
                    password = "";
                    break;
            }

            // Gaining focus makes box 1 clear itself through onFocusChange.
            passWord1.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // A box clears itself whenever it gains focus, so a digit typed into it replaces the old
        // one. The id test treats pwd_et1 through pwd_et4 as a numeric range. Clearing a box fires
        // afterTextChanged with empty text, which the watcher ignores.
        if (focused && view.getId() >= R.id.pwd_et1 && view.getId() <= R.id.pwd_et4) {
            ((EditText) findViewById(view.getId())).setText("");
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning false leaves every key to the default handling.
        return false;
    }

    /**
     * A single watcher serves all four boxes, so it tells which box changed only by checking which
     * one has focus.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, which is what clearing a box produces, is ignored, so clearing never
            // moves focus or submits a code.
            if(!s.toString().equals("")){
                if (((EditText) findViewById(R.id.pwd_et1)).isFocused()) {
                    ((EditText) findViewById(R.id.pwd_et2)).requestFocus();
                } else if (((EditText) findViewById(R.id.pwd_et2)).isFocused()) {
                    ((EditText) findViewById(R.id.pwd_et3)).requestFocus();
                } else if (((EditText) findViewById(R.id.pwd_et3)).isFocused()) {
                    ((EditText) findViewById(R.id.pwd_et4)).requestFocus();
                } else if (((EditText) findViewById(R.id.pwd_et4)).isFocused()) {
                    // Reached only when box 4 has focus and receives text, that is, when the
                    // fourth digit is entered.
                    switch (status) {

                        // 输入当前的密码关闭密码锁
                        case STATUS_CANCEL_PWD:
                            if (confirmPassword()) {
                                // Stores an empty code and resets the failure count, then returns
                                // to SettingActivity with FLAG_ACTIVITY_CLEAR_TOP.
                                Config.saveSettingPasswrodLockPwd(LockNumberActivity.this, "");
                                Config.setErrorCount(LockNumberActivity.this,0);
                                Intent intentBack = new Intent(LockNumberActivity.this, SettingActivity.class);
                                intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentBack);

                            } else {
                                // Empties all four boxes and puts focus back on box 1 for another
                                // try.
                                mErrorCount++;
                                if (mErrorCount < MAX_ERROR_COUNT) {
                                    ((EditText) findViewById(R.id.pwd_et1)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et2)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et3)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et4)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et1)).requestFocus();
                                    // The remaining tries are MAX_ERROR_COUNT minus mErrorCount;
                                    // for example, after 2 failures the toast shows "3".
                                    UtilDialog.showTopToast(LockNumberActivity.this, String.format(getString(R.string.format_incorrect_password), (MAX_ERROR_COUNT - mErrorCount) + ""));
                                    Config.setErrorCount(LockNumberActivity.this,mErrorCount);
                                } else {
                                    // On the fifth failure the user is logged out through
                                    // Util.logOut and this screen closes.
                                    Util.logOut(LockNumberActivity.this,true);
                                    finish();
                                }
                            }
                            break;
                        // 输入原密码修改密码
                        case STATUS_CHANGE_PWD:
                            if (confirmPassword()) {
                                Config.setErrorCount(LockNumberActivity.this,0);
                                // Opens this screen again in STATUS_INPUT_PWD, so the new code is
                                // entered and then confirmed.
                                Intent intent = new Intent(LockNumberActivity.this, LockNumberActivity.class);
                                intent.putExtra("number_pwd_status", LockNumberActivity.STATUS_INPUT_PWD);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                mErrorCount++;
                                if (mErrorCount < MAX_ERROR_COUNT) {
                                    ((EditText) findViewById(R.id.pwd_et1)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et2)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et3)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et4)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et1)).requestFocus();
                                    UtilDialog.showTopToast(LockNumberActivity.this, String.format(getString(R.string.format_incorrect_password), (MAX_ERROR_COUNT - mErrorCount) + ""));
                                    Config.setErrorCount(LockNumberActivity.this,mErrorCount);
                                } else {
                                    Util.logOut(LockNumberActivity.this,true);
                                    finish();
                                }
                            }
                            break;
                        // 输入新密码后面在输入一次确认
                        case STATUS_INPUT_PWD:
                            // The first call keeps the entry and the second call compares against
                            // it; see savePassword.
                            savePassword();
                            break;

                        //原先为图案锁,改为数字密码
                        case STATUS_CHANGE_PATTERN_TO_NUMBER:
                            savePassword();
                            break;

                        //原先为数字密码改为图案锁
                        case STATUS_CHANGE_NUMBER_TO_PATTERN:
                            if (confirmPassword()) {
                                Config.setErrorCount(LockNumberActivity.this,0);
                                Intent intentPattern = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, LockNumberActivity.this,
                                        LockPatternActivity.class);
                                // finish() runs right after this call, so this screen is already
                                // gone when the pattern screen returns under request 4.
                                startActivityForResult(intentPattern, 4);
                                finish();
                            } else {
                                mErrorCount++;
                                if (mErrorCount < MAX_ERROR_COUNT) {
                                    ((EditText) findViewById(R.id.pwd_et1)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et2)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et3)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et4)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et1)).requestFocus();
                                    UtilDialog.showTopToast(LockNumberActivity.this, String.format(getString(R.string.format_incorrect_password), (MAX_ERROR_COUNT - mErrorCount) + ""));
                                    Config.setErrorCount(LockNumberActivity.this,mErrorCount);
                                } else {
                                    Util.logOut(LockNumberActivity.this,true);
                                    finish();
                                }
                            }
                            break;
                    }
                }
            }
        }
    };

    /*
    输入当前密码
     */
    private boolean confirmPassword() {
        EditText pwd1 = (EditText) findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) findViewById(R.id.pwd_et4);

        String pwd = pwd1.getText().toString() + pwd2.getText().toString()
                + pwd3.getText().toString() + pwd4.getText().toString();
        // Joins the four boxes and hashes the result; for example, boxes 1, 2, 3 and 4 give
        // "1234", and its hash must equal the stored code.
        return Config.getSettingPasswordLockPwd(LockNumberActivity.this).equals(Util.convert2MD532(pwd));
    }

    /*
    保存输入的密码
     */
    private void savePassword() {
        EditText pwd1 = (EditText) findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) findViewById(R.id.pwd_et4);

        TextView textTitile = (TextView) findViewById(R.id.enter_password_tv);
        // An empty password means this is the first entry; otherwise it is the confirmation entry.
        if (TextUtils.isEmpty(password)) {
            password = pwd1.getText().toString() + pwd2.getText().toString()
                    + pwd3.getText().toString() + pwd4.getText().toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            // An entry shorter than four characters, such as "123" when a box was left empty, is
            // thrown away, and the title still asks for a new code.
            if (password.length() < 4) {
                password = "";
            } else {
                textTitile.setText(R.string.tip_confirm_password);
            }
        } else {
            password2 = pwd1.getText().toString() + pwd2.getText().toString()
                    + pwd3.getText().toString() + pwd4.getText().toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            // On a mismatch, password is kept, so the next four digits are compared against the
            // same first entry.
            if (!password2.equals(password)) {
                UtilDialog.showTopToast(LockNumberActivity.this, getString(R.string.tip_passwords_different));
            } else {
                // Only the hash is stored. Clearing the pattern lock setting and the current lock
                // status leaves the number code as the lock in effect.
                Config.saveSettingPasswrodLockPwd(LockNumberActivity.this, Util.convert2MD532(password2));
                Config.saveCurrentLockStatus(LockNumberActivity.this, false);
                Config.saveSettingPasswordLockPattern(LockNumberActivity.this, false);
                password = "";
                password2 = "";
                UtilDialog.showNormalToast(R.string.tip_set_successful);
                // Moves on to the lock settings screen in number mode (1).
                Intent intentNumber = new Intent(LockNumberActivity.this, LockHandleActivity.class);
                intentNumber.putExtra("lockmode", 1);
                startActivity(intentNumber);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_lock_number_cancel:
                // Cancel closes the screen without saving anything; any failure count already
                // stored in Config stays.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                switch (resultCode) {
                }
                break;
        }
    }
}
