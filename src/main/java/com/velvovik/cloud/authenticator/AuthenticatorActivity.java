/*
 * Login screen that adds accounts to the device account manager. On creation it either goes
 * straight to MainViewActivity when an account of its type already exists, or builds the form and
 * tries two automatic routes: a register-login described by the launching intent, and an immediate
 * finish when HandlerCallPopViewHelper reports a valid call. Manual and automatic logins run
 * asynchronously through YKHttpEngine, and onReceivedData handles each reply, storing the account
 * and result on success or unlocking the form on failure. showProgress and hideProgress toggle
 * isLogining, which decides whether back cancels the pending request or leaves the screen.
 */
package com.velvovik.cloud.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.ForgetPaswordActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements HttpEngine.DataListener {

    /**
     * Intent extra keys read in onCreate.
     */
    public final static String PARAM_USERNAME = "username";
    public final static String PARAM_PASSWORD = "password";
    public final static String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    public final static String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";
    public final static int REQUESTCODE_GET_LOGIN = 1001;
    private static final String TAG = "AuthenticatorActivity";

    private TextView mTv_forget;
    private Button mBtn_Login;
    private EditText mEt_UserName;
    private EditText mEt_Password;

    /**
     * Kept so that back can cancel a login still in flight.
     */
    private AsyncTask mAuthTask;
    private String mUsername;
    private String mAuthtokenType;
    /**
     * Key from the alternate login route; finishLogin stores it as account user data only when it
     * is non-empty.
     */
    private String mKey;
    private String mAuthtoken;
    /**
     * onCreate sets this to true before any login can finish, so finishLogin adds a new account
     * rather than only updating the password.
     */
    protected boolean mRequestNewAccount = false;
    /**
     * Taken from the confirmCredentials extra; when true, a successful login only updates the
     * stored password through finishConfirmCredentials.
     */
    private Boolean mConfirmCredentials = false;
    private String mPassword;
    private boolean isLogining;
    private AccountManager mAccountManager;
    @Override
    public void onCreate(Bundle icicle) {
        setTheme(R.style.Theme_NoTitle);
        super.onCreate(icicle);

        overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);
        mAccountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        mUsername = intent.getStringExtra(PARAM_USERNAME);
        mAuthtokenType = intent.getStringExtra(PARAM_AUTHTOKEN_TYPE);
        // Must be set before the existing-account check, which needs it true to take the shortcut.
        mRequestNewAccount = true;

        // Any stored account of this type counts as already logged in, so the form is never built
        // and this activity closes.
        if(mAccountManager.getAccountsByType("cn.drasato.woxue.teacher").length > 0 && mRequestNewAccount){//已登陆过
            Intent mainIntent = new Intent(AuthenticatorActivity.this, MainViewActivity.class);
            if(!(this instanceof Context)){
                startActivity(mainIntent);
            }else{
                VdsAgent.startActivity(this, mainIntent);
            }
            finish();
        }else{//登陆

            mConfirmCredentials = intent.getBooleanExtra(PARAM_CONFIRMCREDENTIALS, false);
            // setUpView has to come first because accessRegisterLogin writes into the edit texts
            // and calls showProgress on the button. The exchange-token check runs last and can
            // finish the activity whatever the register-login step did.
            setUpView();
            accessRegisterLogin();
            accessExchangeTokenLogin();
        }
    }

    // Finishes login right away when the call helper holds a valid call
    private void accessExchangeTokenLogin(){
        // finishLogin here uses mUsername and mPassword as they stand: the username from the
        // intent, and a password only if the register-login step set one.
        if(HandlerCallPopViewHelper.getInstance().isValidCall()){
            finishLogin();
            Intent mainIntent = new Intent(AuthenticatorActivity.this, MainViewActivity.class);
            mainIntent.putExtra("first_login", true);
            if(!(this instanceof Context)){
                startActivity(mainIntent);
            }else{
                VdsAgent.startActivity(this, mainIntent);
            }
            finish();
        }
    }

    //注册登陆
    private void accessRegisterLogin() {


        Intent intent = getIntent();
        // With register_login false nothing happens and the empty form waits for input.
        boolean registerLogin = intent.getBooleanExtra("register_login", false);
        if(registerLogin){
            // Alternate route: no password is sent, the slide_key value alone is used, so the
            // password field is hidden.
            boolean isOtherMethodLogin = intent.getBooleanExtra("is_othermethod_login", false);
            if(isOtherMethodLogin){
                String key_username = intent.getStringExtra("key_username");
                mKey = intent.getStringExtra("slide_key");
                mEt_UserName.setText(key_username);
                mUsername = key_username;
                mEt_Password.setVisibility(View.GONE);
                showProgress();
                mAuthTask = YKHttpEngine.getInstance().otherMethodToLoginAysnc(mKey, this);
            }else{
                String key_username = intent.getStringExtra("key_username");
                String key_password = intent.getStringExtra("key_password");
                mEt_UserName.setText(key_username);
                mEt_Password.setText(key_password);
                showProgress();
                mUsername = key_username;
                // Hashed with convert2MD532 before sending and storing, matching the manual path
                // for usernames without slashes.
                mPassword = Util.convert2MD532(key_password);
                mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, this);
            }

        }
    }

    private void setUpView() {
        setContentView(R.layout.login_layout);

        mEt_UserName  = (EditText) findViewById(R.id.login_username_et);
        mEt_Password  = (EditText) findViewById(R.id.login_password_et);
        mBtn_Login = (Button) findViewById(R.id.login_loginbtn);
        mBtn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);

                String username = VdsAgent.trackEditTextSilent(mEt_UserName).toString();
                String password = VdsAgent.trackEditTextSilent(mEt_Password).toString();

                if (TextUtils.isEmpty(username)) {
                    UtilDialog.showTopToast(AuthenticatorActivity.this, R.string.tip_input_username);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    UtilDialog.showTopToast(AuthenticatorActivity.this, R.string.tip_input_password);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                Util.hideSoftKeyBoard(AuthenticatorActivity.this);
                showProgress();
                mUsername = username;
                // Usernames containing a forward or back slash send the password Base64-encoded
                // instead of hashed: "ab/cd" sends the encoded raw bytes, while "abcd" sends the
                // convert2MD532 digest.
                mPassword = mUsername.contains("/") || mUsername.contains("\\") ?
                        Base64.encodeBytes(password.getBytes()) : Util.convert2MD532(password);

                        // The reply arrives in onReceivedData under API_ID_LOGIN.
                        mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword,AuthenticatorActivity.this);
                NBSEventTraceEngine.onClickEventExit();

            }
        });

        Button backbtn = (Button)findViewById(R.id.title_bar_home);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Goes through the overridden finish, so the exit transition plays.
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mTv_forget = (TextView)findViewById(R.id.login_forget_password);
        //忘记密码点击事件
        mTv_forget.setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);

                Util.startActivity(AuthenticatorActivity.this, ForgetPaswordActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }

        });
    }

    /**
     * Locks the form so a second request cannot start while one is pending, and sets isLogining
     * for onBackPressed.
     */
    private void showProgress() {
        isLogining=true;
        mBtn_Login.setEnabled(false);
        mBtn_Login.setText(R.string.tip_is_logining);
        mTv_forget.setEnabled(false);
    }

    /**
     * Only updates the stored password; the intent carries booleanResult, which is handed to the
     * account manager caller through setAccountAuthenticatorResult and to any calling activity
     * through setResult.
     */
    protected void finishConfirmCredentials(boolean result) {
        Log.i(TAG, "finishConfirmCredentials()");
        final Account account = new Account(mUsername, "cn.drasato.woxue.teacher");
        mAccountManager.setPassword(account, mPassword);
        final Intent intent = new Intent();
        intent.putExtra("booleanResult", result);
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    /**
     * Creates the account or updates its password, then builds the result bundle returned to the
     * account manager caller and, through setResult, to an activity that started this one for a
     * result.
     */
    protected void finishLogin() {
        final Account account = new Account(mUsername, "cn.drasato.woxue.teacher");

        if (mRequestNewAccount) {
            // Stores the same encoded password that was sent to the server, not the text typed in.
            mAccountManager.addAccountExplicitly(account, mPassword, null);
            // Set contacts sync for this account.
            ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        } else {
            mAccountManager.setPassword(account, mPassword);
        }
        if(!TextUtils.isEmpty(mKey)){
            mAccountManager.setUserData(account, "key", mKey);
        }
        final Intent intent = new Intent();
        // Read from YKHttpEngine after the login reply, so it holds whatever token the engine has
        // at this point.
        mAuthtoken = YKHttpEngine.getInstance().getToken();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mUsername);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "cn.drasato.woxue.teacher");
        intent.putExtra(AccountManager.KEY_PASSWORD, mPassword);
        // The token is added only when the requested token type equals the account type string;
        // other requests get just name, type and password.
        if (mAuthtokenType != null && mAuthtokenType.equals("cn.drasato.woxue.teacher")){
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, mAuthtoken);
            mAccountManager.setUserData(account, "authtoken", mAuthtoken);
        }

        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    private void hideProgress() {
        isLogining=false;
        mBtn_Login.setEnabled(true);
        mBtn_Login.setText(R.string.login);
        mTv_forget.setEnabled(true);
    }


    @Override
    public void onReceivedData(int apiId, Object dataObj, int failStatus) {
        // A network-disconnect status skips all API handling and shows the disconnect dialog; any
        // other status falls through to the dataObj checks, where null means the server could not
        // be reached.
        if(failStatus != HttpEngine.ERRORID_NETDISCONNECT){
            if(apiId == YKHttpEngine.API_ID_LOGIN){
                if(dataObj != null){
                    OauthData oauthData = (OauthData) dataObj;
                    // 200 is success; any other code appends the server's error description to the
                    // failure text and unlocks the form for another try.
                    if(oauthData.getCode() == 200){
                        // Confirm-credentials mode only updates the password, normal mode adds the
                        // account; both then open the main screen with first_login set.
                        if (!mConfirmCredentials) {
                            finishLogin();
                        } else {
                            finishConfirmCredentials(true);
                        }
                        Intent mainIntent = new Intent(AuthenticatorActivity.this, MainViewActivity.class);
                        mainIntent.putExtra("first_login", true);
                        if(!(this instanceof Context)){
                            startActivity(mainIntent);
                        }else{
                            VdsAgent.startActivity(this, mainIntent);
                        }
                        finish();
                    }else{
                        hideProgress();
                        UtilDialog.showTopToast(AuthenticatorActivity.this, getString(R.string.tip_login_failed) + oauthData.getErrorDesc());

                    }
                }else{
                    hideProgress();
                    UtilDialog.showTopToast(AuthenticatorActivity.this, getString(R.string.tip_connect_server_failed));
                }
            }else if(apiId == YKHttpEngine.API_ID_OTHER_METHOD_LOGIN){
                if(dataObj != null){
                    OauthData oauthData = (OauthData) dataObj;
                    if(oauthData.getCode() == 200){
                        if (!mConfirmCredentials) {
                            finishLogin();
                        } else {
                            finishConfirmCredentials(true);
                        }
                        Intent mainIntent = new Intent(AuthenticatorActivity.this, MainViewActivity.class);
                        mainIntent.putExtra("first_login", true);
                        if(!(this instanceof Context)){
                            startActivity(mainIntent);
                        }else{
                            VdsAgent.startActivity(this, mainIntent);
                        }
                        finish();
                    }else{
                        hideProgress();
                        UtilDialog.showTopToast(AuthenticatorActivity.this, getString(R.string.tip_other_method_login_failed) + oauthData.getErrorDesc());
                    }
                }else{
                    hideProgress();
                    UtilDialog.showTopToast(AuthenticatorActivity.this, getString(R.string.tip_connect_server_failed));
                }
            }
        }else{
            UtilDialog.showNetDisconnectDialog();
            hideProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // While a request is pending, back cancels the AsyncTask and unlocks the form but keeps
        // the screen open; a second back press then leaves.
        if(isLogining){
            if(mAuthTask != null){
                mAuthTask.cancel(true);
            }
            hideProgress();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish to apply to this exit, so every
        // finish path plays the right-push transition that mirrors the left-push entry set in
        // onCreate.
        super.finish();
        overridePendingTransition(R.anim.gk_push_right_in,R.anim.gk_push_right_out);
    }
}
