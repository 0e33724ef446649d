/*
 * Handles a login call from another app. initData parses the intent's action and params and keeps
 * the invoker package, domain, auth, token and decrypted credentials when they are complete. It
 * then shows a bar on the main screen that returns to the invoking app when tapped. One shared
 * instance holds the parsed fields, the host activity and the bar's views across calls.
 * Token-exchange and account-info responses arrive in onReceivedData. There, the isLogin flag set
 * by login decides between starting the authenticator for the reported member and comparing that
 * member with the cached one.
 */
package com.velvovik.cloud.callhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.appbroadcast.AppStateListener;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.AESCoder;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerCallPopViewHelper implements View.OnClickListener, HttpEngine.DataListener, AppStateListener {

    private static HandlerCallPopViewHelper mInstance;
    private Activity mActivity;
    public static final String ACTION_LOGIN = "login";
    private static final String KEY_ACTION = "action";
    private static final String KEY_PARAMS = "params";
    private static final String PARAMS_AUTH = "auth";
    private static final String PARAMS_DOMAIN = "domain";
    private static final String PARAMS_TOKEN = "token";
    private static final String PARAMS_USERNAME = "username";
    private static final String PARAMS_PASSWORD = "password";
    private static final String PARAMS_INVOKER = "invoker";
    /**
     * Package relaunched when the bar is tapped; replaced by the invoker from a valid intent.
     */
    private String mPackageName = "com.istone.xdf";
    private ProgressBar mProgressBar;
    /**
     * Set by login. It switches onReceivedData between opening the authenticator and only
     * comparing member ids, and makes failures finish mContextForLogin.
     */
    private boolean isLogin = false;
    private Context mContextForLogin;
    private View mContentView;
    private String mExchangeToken;
    /**
     * True while the bar is shown; initData shows it again only after hide has reset this.
     */
    private boolean isShow = false;
    private boolean isValidCall = false;
    private String mPassword;
    private String mUserName;

    private String mAuth;
    private String mDomain;

    /**
     * Lazily created singleton; release and releaseEngine drop it, so the next call builds a fresh
     * instance with default fields.
     */
    public static synchronized HandlerCallPopViewHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HandlerCallPopViewHelper();
        }
        return mInstance;
    }

    public void initData(Intent intent) {
        // Clears the token and credentials from an earlier call before parsing, so they are not
        // reused when the new intent is invalid.
        isLogin = false;
        mExchangeToken = null;
        mPassword = null;
        mUserName = null;
        isValidCall = validIntent(intent);
        // The bar is shown only when the main screen exists, the bar is not already showing and an
        // account is bound.
        if (MainViewActivity.getInstance() != null && !isShow && Config.isAccountBind(GKApplication.getInstance())) {
            show(MainViewActivity.getInstance());
            validUserInfo();
        }
    }

    public void show(Activity activity) {
        mActivity = activity;

        if (!isValidCall) {
        }

        // Views are bound only when the external app is installed; otherwise mContentView stays
        // null.
        if (GKApplication.isXdfAppInstalled()) {
            bindView();
            isShow = true;
        }
    }

    public void release(){
        mInstance = null;
    }

    public void setVisible(boolean visible){

        if (!isValidCall) {
        }

        if (mActivity != null) {
            // When visible, both layouts get bottom padding so the bar does not cover content;
            // when hidden, the padding is removed.
            mActivity.findViewById(R.id.slidingmenu_layout_ll).setPadding(0, 0, 0, visible ? mActivity.getResources().getDimensionPixelSize(R.dimen.padding_for_resize) : 0);
            mActivity.findViewById(R.id.content_ll).setPadding(0, 0, 0, visible ? mActivity.getResources().getDimensionPixelSize(R.dimen.padding_for_resize) : 0);
            mActivity.findViewById(R.id.overview_application_layout).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onChanged(boolean status) {
        // On true, the bar is made visible if already bound, or shown for the first time; on
        // false, it is hidden only if currently visible.
        if (status){
            if (mContentView != null){
                setVisible(true);
            } else if (MainViewActivity.getInstance() != null) {
                show(MainViewActivity.getInstance());
            }
        } else if (mContentView != null && mContentView.getVisibility() == View.VISIBLE){
            setVisible(false);
        }
    }

    public void validUserInfo() {
        // Shows the progress bar when no login is under way and either a token or both name and
        // password are present.
        if (!isLogin) {
            if (!TextUtils.isEmpty(mExchangeToken)) {
                showProgress();
            } else if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mUserName)) {
                showProgress();
            }
        }
    }

    public boolean isValidCall() {
        return isValidCall;
    }

    /**
     * Static, so callers can hide the bar without creating the instance; it does nothing when
     * there is no instance or no bound view.
     */
    public static void hide() {
        if (mInstance != null) {
            if (!mInstance.isValidCall) {
            }

            if (mInstance.mContentView != null) {
                mInstance.mContentView.setVisibility(View.GONE);
                mInstance.isShow = false;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // With no package to return to, a tap just closes the main screen. Otherwise the target
        // app's launch intent is started, with a toast if it cannot be found, and the main screen
        // is closed either way.
        if (TextUtils.isEmpty(mPackageName)) {
            if (MainViewActivity.getInstance() != null) {
                MainViewActivity.getInstance().finish();
            }
        } else {
            Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mPackageName);
            if (intent != null) {
                try {
                    VdsAgent.startActivity(mActivity, intent);
                } catch (ActivityNotFoundException e) {
                    UtilDialog.showNormalToast(R.string.cloud_not_find_the_app);
                }
            } else {
                UtilDialog.showNormalToast(R.string.cloud_not_find_the_app);
            }
            MainViewActivity.getInstance().finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private boolean validIntent(Intent intent) {
        boolean result = false;

        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String action = bundle.getString(KEY_ACTION);

                // Only the login action is parsed; params holds JSON text with the token,
                // credentials, domain, auth and invoker.
                if (action != null && action.equals(ACTION_LOGIN)) {
                    String params = bundle.getString(KEY_PARAMS);
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                        String token = jsonObject.optString(PARAMS_TOKEN);
                        String name = jsonObject.optString(PARAMS_USERNAME);
                        String pwd = jsonObject.optString(PARAMS_PASSWORD);
                        String domain = jsonObject.optString(PARAMS_DOMAIN);
                        String auth = jsonObject.optString(PARAMS_AUTH);
                        String invoker = jsonObject.optString(PARAMS_INVOKER);
                        String password = "";

                        try {
                            // The password arrives Base64-encoded and AES-encrypted. A failed
                            // decode or decrypt leaves it empty, which then counts as missing.
                            byte[] passwordBytes = AESCoder.decrypt(Base64.decode(pwd), Config.AES_PRIVATE_KEY);
                            password = new String(passwordBytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Valid when there is a token or both a name and a password, and the
                        // domain and invoker are set; for example, a token with an empty domain
                        // fails.
                        result = ((!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) || !TextUtils.isEmpty(token)) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(invoker) ;

                        // Fields are overwritten only on success, so after an invalid call
                        // mPackageName, mAuth and mDomain keep their earlier values.
                        if (result) {
                            mPackageName = invoker;
                            mAuth = auth;
                            mDomain = domain;
                            mExchangeToken = token;
                            mPassword = password;
                            mUserName = name;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    private void bindView() {
        // The views are looked up in mActivity and used without null checks.
        mProgressBar = (ProgressBar) mActivity.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);

        mContentView = mActivity.findViewById(R.id.overview_application_layout);
        mContentView.setOnClickListener(this);
        mContentView.setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) mActivity.findViewById(R.id.overview_application_icon);
        TextView name = (TextView) mActivity.findViewById(R.id.overview_application_name);

        // With an invoker package, the bar shows that app's icon and its name in the go-back text;
        // otherwise it shows a generic go-back label.
        if (!TextUtils.isEmpty(mPackageName)) {
            icon.setImageDrawable(Util.getAppIconFromPackageName(mPackageName));
            name.setText(String.format(mActivity.getString(R.string.go_back_to_package_format), Util.getAppNameFromPackageName(mPackageName)));
        } else {
            name.setText(R.string.go_back_to_pre_application);
        }
    }

    @Override
    public void onReceivedData(int method_id, Object result, int error) {

        // Each failure path hides progress and, during a login started by login, finishes the
        // login context activity.
        if (error == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            hideProgress();
            if (isLogin) {
                ((Activity)mContextForLogin).finish();
            }
        } else if (method_id == YKHttpEngine.API_ID_EXCHANGE_TOKEN) {
            if (result != null) {
                OauthData oauthData = (OauthData) result;
                DebugFlag.logInfo(HandlerCallPopViewHelper.class.getSimpleName(), "EXCHANGE_TOKEN:" + oauthData.getCode() );
                if (oauthData.getCode() == 200) {
                    // A successful exchange leads on to an account-info request using the returned
                    // token, whose answer arrives as API_ID_ACCOUNT_INFO.
                    YKHttpEngine.getInstance().getAccountInfoAsync(mActivity, this, oauthData.getToken());
                    DebugFlag.logInfo(HandlerCallPopViewHelper.class.getSimpleName(), "getAccountInfoAsync");
                } else {
                    UtilDialog.showNormalToast(oauthData.getError());
                    hideProgress();
                    if (isLogin) {
                        ((Activity)mContextForLogin).finish();
                    }
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                hideProgress();
                if (isLogin) {
                    ((Activity)mContextForLogin).finish();
                }
            }
        } else if (method_id == YKHttpEngine.API_ID_ACCOUNT_INFO) {
            if (result != null) {
                AccountInfoData accountInfoData = (AccountInfoData) result;

                if (accountInfoData.getCode() == 200) {
                    // In login mode, the authenticator screen is opened with the reported member
                    // name and token type, and the login context is closed. Otherwise the reported
                    // member id is compared with the cached one, and a conflict dialog appears
                    // when they differ.
                    if (isLogin) {
                        Intent intent = new Intent(mContextForLogin, AuthenticatorActivity.class);
                        intent.putExtra(PARAMS_USERNAME, accountInfoData.getMemberName());
                        intent.putExtra("authtokenType", "cn.drasato.woxue.teacher");
                        VdsAgent.startActivity(mContextForLogin, intent);
                        ((Activity)mContextForLogin).finish();
                    } else {
                        int localMemberId = HttpEngine.getInstance().getMemberId();
                        DebugFlag.logInfo(HandlerCallPopViewHelper.class.getSimpleName(), "ACCOUNT_INFO:" + accountInfoData.getMemberId() + " cacheMemberId:" + localMemberId);
                        if (localMemberId != accountInfoData.getMemberId()) {
                            UtilDialog.showAccountConflictDialog(mActivity);
                        }
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                if (isLogin) {
                    ((Activity)mContextForLogin).finish();
                }
            }
            // Progress is hidden after every account-info response, success or failure.
            hideProgress();
        }
    }

    public static void releaseEngine() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    private void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void login(Context context) {
        // Records login mode and the context that onReceivedData later casts to Activity and
        // finishes.
        isLogin = true;
        mContextForLogin = context;
        if (!TextUtils.isEmpty(mExchangeToken) || TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mUserName)) {
        }
    }
}
