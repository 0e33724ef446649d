/*
 * Signs a user into the Android account system through a web page. onCreate reads the intent
 * extras and turns away a second new account. setUpView then loads an auto-login page that carries
 * a freshly generated key, and the page calls back into send with JSON commands. A gLogin or
 * gLoginByKey command starts an asynchronous login whose response arrives in onReceivedData. On
 * code 200 that method stores the account through finishLogin or finishConfirmCredentials, opens
 * MainViewActivity and closes this screen. send, onReceivedData and onBackPressed share the
 * isLogining flag and mAuthTask, so Back cancels a pending login instead of leaving.
 */
package com.velvovik.cloud.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.SHA1;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.webview.WebAppInterface;
import com.velvovik.library.webview.WebViewCreater;
import com.growingio.android.sdk.agent.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticatorWebActivity extends AccountAuthenticatorActivity implements HttpEngine.DataListener, WebAppInterface.JsReceiver {
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    public static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";
    public static final int REQUESTCODE_GET_LOGIN = 1001;

    private String mUsername;
    private String mPassword;
    private AccountManager mAccountManager;
    private String mAuthtokenType;
    private String mAuthtoken;
    /**
     * Key made in setUpView. It goes into the page URL, is used for key-based login, is stored as
     * the account's "key" user data and is passed to slide windows.
     */
    private String mKey;

    private AsyncTask mAuthTask;

    /**
     * True between showProgress and hideProgress while a login request is pending; onBackPressed
     * reads it.
     */
    private boolean isLogining;

    private static final String TAG = "AuthenticatorActivity";

    /**
     * Taken from PARAM_CONFIRMCREDENTIALS. When true, a successful login only sets the password
     * and reports a boolean result instead of the full account result.
     */
    private Boolean mConfirmCredentials = false;

    protected boolean mRequestNewAccount = false;

    @Override
    public void onCreate(Bundle icicle) {
        setTheme(R.style.Theme_NoTitle);
        super.onCreate(icicle);
        overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);
        mAccountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        mUsername = intent.getStringExtra(PARAM_USERNAME);
        mAuthtokenType = intent.getStringExtra(PARAM_AUTHTOKEN_TYPE);
        // No username in the intent means the caller wants a new account rather than
        // re-authentication of a named one.
        mRequestNewAccount = mUsername == null;

        // A new-account request is refused and the screen closed when an account of this type
        // already exists, so a second account is not added here; re-authentication of a named
        // account passes.
        if (mAccountManager.getAccountsByType("cn.drasato.woxue.teacher").length > 0) {
            if (mRequestNewAccount) {
                UtilDialog.showNormalToast("only one account allowed");
                finish();
                return;
            }
        }
        mConfirmCredentials = intent.getBooleanExtra(PARAM_CONFIRMCREDENTIALS, false);

        setUpView();
    }

    private void setUpView() {
        View view =  WebViewCreater.getSimpleWebViewfinal(this, this, true);
        setContentView(view);

        WebView webView = (WebView) view.findViewById(R.id.webview);
        mKey = generateKey();
        // The key and logout=1 go to the page as query parameters; the same key is later sent by
        // gLoginByKey.
        String url = String.format("https://" + Config.URL_HOST + "/autologin/xdf?key=%s&logout=1", mKey);
        if (webView instanceof WebView) {
            VdsAgent.loadUrl(webView, url);
        } else {
            webView.loadUrl(url);
        }
    }

    private void showProgress() {
        isLogining = true;
    }

    /**
     * Called when response is received from the server for confirm credentials
     * request. Sets the AccountAuthenticatorResult which is sent back to the caller.
     *
     * @param result whether the credentials were confirmed
     */
    protected void finishConfirmCredentials(boolean result) {
        Log.i(TAG, "finishConfirmCredentials()");
        // mUsername and mPassword hold the values set by the page's login command in send.
        final Account account = new Account(mUsername, "cn.drasato.woxue.teacher");
        mAccountManager.setPassword(account, mPassword);
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, result);
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    /**
     * 登录成功
     */
    protected void finishLogin() {
        final Account account = new Account(mUsername, "cn.drasato.woxue.teacher");

        // New accounts are added together with the password; existing ones only get their password
        // replaced.
        if (mRequestNewAccount) {
            mAccountManager.addAccountExplicitly(account, mPassword, null);
            // Set contacts sync for this account.
            ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        } else {
            mAccountManager.setPassword(account, mPassword);
        }

        // Stores the login key on the account under "key" unless it is empty.
        if (!TextUtils.isEmpty(mKey)) {
            mAccountManager.setUserData(account, "key", mKey);
        }
        final Intent intent = new Intent();
        // The token is read from the HttpEngine singleton, not from the response object.
        mAuthtoken = HttpEngine.getInstance().getToken();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mUsername);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "cn.drasato.woxue.teacher");
        intent.putExtra(PARAM_PASSWORD, mPassword);

        // The token is returned and cached as "authtoken" user data only when the caller asked for
        // this account type; otherwise the result carries only the name, type and password.
        if (mAuthtokenType != null && mAuthtokenType.equals("cn.drasato.woxue.teacher")) {
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, mAuthtoken);
            mAccountManager.setUserData(account, "authtoken", mAuthtoken);
        }
        // These extras become the authenticator response delivered when the activity finishes,
        // which onReceivedData triggers right after this call.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    private void hideProgress() {
        isLogining = false;
    }

    @Override
    public void onReceivedData(int method_id, Object result, int error) {
        // The disconnect check comes before the method id, so it ends any pending login whatever
        // request failed.
        if (error == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectDialog();
            hideProgress();
        } else if (method_id == YKHttpEngine.API_ID_LOGIN) {
            if (result != null) {
                OauthData oauthData = (OauthData) result;
                // Code 200 means success. Any other code appends the server's error description to
                // the failure message and keeps the page open for another try.
                if (oauthData.getCode() == 200) {
                    if (!mConfirmCredentials) {
                        finishLogin();
                    } else {
                        finishConfirmCredentials(true);
                    }
                    // With the account stored, the main screen is opened with first_login set, and
                    // finish closes this screen, which returns the authenticator result.
                    Intent intent = new Intent(this, MainViewActivity.class);
                    intent.putExtra("first_login", true);
                    VdsAgent.startActivity(this, intent);
                    finish();
                } else {
                    hideProgress();
                    UtilDialog.showTopToast(this, getString(R.string.tip_login_failed) + oauthData.getErrorDesc());
                }
            } else {
                hideProgress();
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        } else if (method_id == YKHttpEngine.API_ID_OTHER_METHOD_LOGIN) {
            if (result != null) {
                OauthData oauthData = (OauthData) result;
                if (oauthData.getCode() == 200) {
                    if (!mConfirmCredentials) {
                        finishLogin();
                    } else {
                        finishConfirmCredentials(true);
                    }
                    Intent intent = new Intent(this, MainViewActivity.class);
                    intent.putExtra("first_login", true);
                    VdsAgent.startActivity(this, intent);
                    finish();
                } else {
                    hideProgress();
                    UtilDialog.showTopToast(this, getString(R.string.tip_other_method_login_failed) + oauthData.getErrorDesc());
                }
            } else {
                hideProgress();
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a login is pending, Back cancels the task and clears the flag instead of closing
        // the screen; a second Back then leaves.
        if (isLogining) {
            if (mAuthTask != null) {
                mAuthTask.cancel(true);
            }
            hideProgress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses the hold and fade-out animations.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    public void send(String string) {
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(string);
            String method = object.optString("method");

            if (method.equals("gAlert")) {
                String msg = object.optString("message");
                UtilDialog.showTopToast(this,msg);
            } else if (method.equals("gLogin")) {
                mUsername = object.optString("username");
                mPassword = object.optString("password");
                showProgress();
                // The task is kept so onBackPressed can cancel it; the response comes back in
                // onReceivedData as API_ID_LOGIN.
                mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, this);
            } else if (method.equals("gLoginByKey")) {
                showProgress();
                mUsername = object.optString("username");
                // When the page gives no username, a localized placeholder name is used so
                // finishLogin still has an account name.
                if (TextUtils.isEmpty(mUsername)) {
                    mUsername = getString(R.string.other_method_account);
                }
                String key = mKey;
                // Logs in with the key the page was loaded with instead of a password; the
                // response comes back as API_ID_OTHER_METHOD_LOGIN.
                mAuthTask = YKHttpEngine.getInstance().otherMethodToLoginAysnc(key, this);
            } else if (method.equals("gPlay")) {
                String url = object.optString("url");
                Util.invokeWebBrowser(this, url);
            } else if (method.equals("gSlideWindow")) {
                String urlString = object.optString("url");
                String title = object.optString("title");
                FunctionExtendWebViewActivity.actionSlideWindow(this, title, urlString.startsWith("http") ? urlString : ("https://" + Config.URL_HOST + urlString), mKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the device info, the current time in milliseconds and 130 random bits written in base
     * 32, then returns the SHA-1 hex of that string.
     */
    private String generateKey() {
        long currentTime = System.currentTimeMillis();
        String deviceInfo = Util.osIMIE();
        // random part keeps the login key unpredictable
        String randomPart = new BigInteger(130, new SecureRandom()).toString(32);
        return SHA1.hex_sha1(deviceInfo + currentTime + randomPart);
    }
}
