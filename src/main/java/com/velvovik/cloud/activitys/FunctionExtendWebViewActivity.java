/*
 * Hosts a single WebView whose page is chosen by an integer type in the launching intent. onCreate
 * runs setUpView, which wires a WebViewClient and a WebChromeClient into a layout from
 * WebViewCreater. It then runs initData, which reads the type, sets the title and loads one of
 * three things: a fixed server path through an SSO URL, a URL supplied by the caller, or a scanned
 * QR URL whose host must match the configured site. Pages call back through send, which can close
 * the screen, show toasts, open a browser or a nested slide window, or start a login whose outcome
 * arrives in onReceivedData. Load errors swap in a retry layout whose button reruns setUpView and
 * initData.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.velvovik.cloud.R;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.callhelper.SchemeProtocolHelper;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.webview.WebAppInterface;
import com.velvovik.library.webview.WebViewCreater;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the JavaScript receiver for the page and as the listener for the login requests it
 * starts.
 */
public class FunctionExtendWebViewActivity extends BaseActionBarActivity implements WebAppInterface.JsReceiver, HttpEngine.DataListener {
    private static final String LOG_TAG = "FunctionExtendWebViewActivity";

    public static final String EXTRA_WEBVIEW_TYPE = "webview_type";//webview类型
    public static final String EXTRA_WEBVIEW_FULLPATH = "webview_fullpath";
    public static final String EXTRA_WEBVIEW_SCAN_RESULT = "webview_scan_result";
    public static final String EXTRA_WEBVIEW_ORG_ID = "org_id";
    public static final String EXTRA_WEBVIEW_URL = "url";
    public static final String EXTRA_WEBVIEW_NEED_VISIT_SSO = "need_visit_sso";

    /**
     * Values up to WEBVIEW_TYPE_INNER_WEBVIEW (including the default -1 for a missing extra) take
     * the load branch of initData, and anything larger takes the scan branch. With -1 no case
     * matches, so url stays empty and is still passed to visitBySso.
     */
    public static final int WEBVIEW_TYPE_SHOW_MYQR = 0;
    public static final int WEBVIEW_TYPE_SHOWSHAREQR = 1;
    public static final int WEBVIEW_TYPE_FIND_PASSWORD = 3;
    public static final int WEBVIEW_TYPE_DISSCUSS = 4;
    public static final int WEBVIEW_TYPE_NOTICE = 5;
    public static final int WEBVIEW_TYPE_TEAM_QRCODE = 6;
    public static final int WEBVIEW_TYPE_SLIDE_WINDOW = 7;
    public static final int WEBVIEW_TYPE_INNER_WEBVIEW = 8;
    public static final int WEBVIEW_TYPE_SCAN_QRCODE= 9;

    /**
     * Paths only, with no host; initData hands them to getSsoUrl rather than loading them
     * directly.
     */
    private static final String URL_MOBILE_SHOW_MYQR = "/qr/mobile_show_myqr";
    private static final String URL_MOBILE_SHOWSHAREQR = "/qr/mobile_showshareqr";
    private static final String URL_MOBILE_FIND_PASSWROD = "/account/mobile_find_password";
    private static final String URL_MOBILE_DISCUSS = "/storage/mobile_discuss";
    private static final String URL_MOBILE_NOTICE = "/storage/mobile_notice";
    /**
     * Filled by String.format in initData, e.g. org id 42 gives
     * "/account/qr_subscribe?org_id=42&width=300".
     */
    private static final String URL_MOBILE_QR_ORG = "/account/qr_subscribe?org_id=%s&width=300";

    private WebView mWb_View;
    private int mType;
    private ProgressBar mProgressBar;
    /**
     * Kept so the loading dialog can be given the running login task.
     */
    private AsyncTask mAuthTask;

    private String mUsername;
    private String mPassword;
    /**
     * Read from the "slide_key" extra; used for key login and forwarded to any slide window opened
     * from the page.
     */
    private String mKey;

    /**
     * One-shot value set only for the share-QR and discuss types; the first intercepted navigation
     * appends it and then clears it.
     */
    private String mfullPath = null; //当前选中的路径

    /**
     * 文件选择
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that onActivityResult matches to route the picked file back to mUploadMessage.
     */
    protected static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the type straight from the intent because mType is only set later in initData.
        if(getIntent().getIntExtra(EXTRA_WEBVIEW_TYPE,-1) ==WEBVIEW_TYPE_SLIDE_WINDOW){
            initAnimation(R.anim.gk_push_left_in, R.anim.gk_push_left_out, R.anim.gk_push_right_in, R.anim.gk_push_right_out);
        }
        super.onCreate(savedInstanceState);
        // setUpView must come first: initData loads into mWb_View, which only exists after the
        // content view is built.
        setUpView();
        initData();

    }

    private void setUpView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();

        WebViewClient webviewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mfullPath != null) {
                    String urlWithPath = url + (url.contains("?") ? "&" : "?") + "fullpath=" + URLEncoder.encodeUTF8(mfullPath);
                    view.loadUrl(urlWithPath);
                    DebugFlag.logInfo(LOG_TAG, "?fullpath=" + URLEncoder.encodeUTF8(mfullPath));
                    // Cleared so later navigations are not rewritten again.
                    mfullPath = null;
                    return true;
                } else {
                    // These scheme URLs are handed to SchemeProtocolHelper and the activity
                    // closes; the method still falls through and returns false.
                    if (url.contains("ykp://") || url.contains("ykp-xdf://")) {
                        SchemeProtocolHelper.getInstance().ykpActionWithUrl(url);
                        finish();
                    }
                }
                DebugFlag.logInfo(LOG_TAG, "loadUrl:" + url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Every certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Both branches replace the WebView's content view, so only the retry button can
                // bring the page back.
                if (mType == WEBVIEW_TYPE_SLIDE_WINDOW) {
                    createNoNetWorkView();
                } else {
                    createRryView();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Looked up in the activity each time because the content view may have been
                // swapped for an error layout.
                View progressview = findViewById(R.id.webview_progressbar);
                if (progressview != null) {
                    progressview.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                View progressview = findViewById(R.id.webview_progressbar);
                if (progressview != null) {
                    // Slide windows never show the progress bar; other types show it while a page
                    // loads.
                    if (mType != WEBVIEW_TYPE_SLIDE_WINDOW) {
                        progressview.setVisibility(View.VISIBLE);
                    } else {
                        progressview.setVisibility(View.GONE);
                    }

                }
                super.onPageStarted(view, url, favicon);
            }
        };


        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                // Replaces the JS alert with a non-cancelable app dialog. The page's script stays
                // blocked until result.confirm() runs, and returning true tells WebView the alert
                // was handled here.
                CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(FunctionExtendWebViewActivity.this);
                creater.setTitle(getString(R.string.app_name)).setMessage(message).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        result.confirm();
                    }
                }).setCancelAble(false);
                creater.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                // Positive maps to confirm() and negative to cancel(), so the page's confirm()
                // returns true or false. The dialog can't be dismissed any other way.
                CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(FunctionExtendWebViewActivity.this);
                creater.setTitle(getString(R.string.app_name)).setMessage(message).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        result.confirm();
                    }
                }).setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        result.cancel();
                    }
                }).setCancelAble(false);
                creater.create().show();
                return true;
            }

            // Hidden file chooser callbacks of WebChromeClient
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType) {
                openFileChooser(uploadMsg);
            }

            // Saves the callback so onActivityResult can deliver the chosen file, then opens a
            // chooser for openable content.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("file/*");
                startActivityForResult(Intent.createChooser(i, "Image Browser"),
                        FILECHOOSER_RESULTCODE);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        };

        // The WebView and progress bar are found by id inside the view this returns.
        View contentView = WebViewCreater.getWebView(this, this, webChromeClient, webviewClient, false);
        setContentView(contentView);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.webview_progressbar);
        mWb_View = (WebView) contentView.findViewById(R.id.webview);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent or a non-OK result still delivers null to the page. Clearing
        // mUploadMessage afterwards makes any later result with this code a no-op.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_WEBVIEW_TYPE, -1);
        // Picks title and URL by type. Type 6 formats the org QR path and goes through SSO; type 7
        // loads its own URL directly; type 8 loads its URL directly or via SSO depending on the
        // flag.
        if (mType <= WEBVIEW_TYPE_INNER_WEBVIEW) {


            String url = "";


            switch (mType) {
                case WEBVIEW_TYPE_SHOW_MYQR:
                    url = URL_MOBILE_SHOW_MYQR;
                    setTitle(R.string.webview_my_qr);
                    break;
                case WEBVIEW_TYPE_SHOWSHAREQR:
                    url = URL_MOBILE_SHOWSHAREQR;
                    mfullPath = intent.getStringExtra(EXTRA_WEBVIEW_FULLPATH);
                    setTitle(R.string.webview_share_qr);
                    break;
                case WEBVIEW_TYPE_FIND_PASSWORD:
                    url = URL_MOBILE_FIND_PASSWROD;
                    setTitle(R.string.find_password);
                    break;
                case WEBVIEW_TYPE_DISSCUSS:
                    url = URL_MOBILE_DISCUSS;
                    mfullPath = intent.getStringExtra(EXTRA_WEBVIEW_FULLPATH);
                    setTitle(R.string.webview_discuss);
                    break;
                case WEBVIEW_TYPE_NOTICE:
                    url = URL_MOBILE_NOTICE;
                    setTitle(R.string.webview_notice);
                    break;
                case WEBVIEW_TYPE_TEAM_QRCODE:
                    // A missing org id extra falls back to 0.
                    url = String.format(URL_MOBILE_QR_ORG, intent.getIntExtra(EXTRA_WEBVIEW_ORG_ID, 0));
                    break;
                case WEBVIEW_TYPE_SLIDE_WINDOW:
                    url = intent.getStringExtra("slide_url");
                    String title = intent.getStringExtra("slide_title");
                    mKey = intent.getStringExtra("slide_key");

                    setTitle(title);
                    break;
                case WEBVIEW_TYPE_INNER_WEBVIEW:
                    setTitle(R.string.app_name);
                    break;
            }

            // The inner web view ignores the url variable and takes its address from
            // EXTRA_WEBVIEW_URL.
            if(mType == WEBVIEW_TYPE_INNER_WEBVIEW){
                String webUrl = intent.getStringExtra(EXTRA_WEBVIEW_URL);
                boolean sso = intent.getBooleanExtra(EXTRA_WEBVIEW_NEED_VISIT_SSO,false);
                if(!sso){
                    mWb_View.loadUrl(webUrl);
                }else {
                    visitBySso(webUrl);
                }

            }else if (mType == WEBVIEW_TYPE_SLIDE_WINDOW) {
                mWb_View.loadUrl(url);
            } else {
                visitBySso(url);
            }

        }else{
            // Only the scan type is handled here; any other larger type leaves the page blank.
            String result = intent.getStringExtra(EXTRA_WEBVIEW_SCAN_RESULT);
            switch (mType){
                case WEBVIEW_TYPE_SCAN_QRCODE:
                    setTitle(R.string.velvovik_scan);
                    // Loads the scanned text only if it parses as a URL and its host matches the
                    // configured site. Otherwise nothing loads and the result is only logged.
                    if (URLUtil.isValidUrl(result)) {
                        try {
                            URL r = new URL(result);
                            String host = r.getHost();
                            if(isSiteHost(host, Config.URL_VELVOVIK_SITE)){
                                mWb_View.loadUrl(result);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    DebugFlag.logInfo(LOG_TAG,"visit:"+result);
                    break;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button.
        if (id == android.R.id.home) {
            switch (mType) {
                case WEBVIEW_TYPE_DISSCUSS:
                    if (mWb_View.canGoBack()) {
                        // On the discuss page, a URL with a non-empty fragment, such as
                        // ".../discuss#list", only steps back. A URL with no fragment, or one
                        // ending in "#", calls finish and still runs goBack.
                        if (mWb_View.getUrl().contains("#") && !mWb_View.getUrl().endsWith("#")) {
                            //不做处理
                        } else {
                            finish();
                        }
                        mWb_View.goBack();
                    } else {
                        finish();
                    }
                    break;
                // The inner web view walks back through its history and closes only when none is
                // left.
                case WEBVIEW_TYPE_INNER_WEBVIEW:
                    if (mWb_View.canGoBack()) {
                        mWb_View.goBack();
                    } else {
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }

        } else if (id == R.id.btn_return_to_client) {
            finish();
        }
        // Returns false whether or not the item was handled.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The hardware back key mirrors the home button for the discuss type. All other types
        // finish at once, including the inner web view, which the home button would let go back.
        // The key is consumed by returning true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {// 捕捉返回键
            switch (mType) {
                case WEBVIEW_TYPE_DISSCUSS:
                    if (mWb_View.canGoBack()) {
                        if (mWb_View.getUrl().contains("#") && !mWb_View.getUrl().endsWith("#")) {
                            //不做处理
                        } else {
                            finish();
                        }
                        mWb_View.goBack();
                    } else {
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Case-insensitive host check. For site "example.com", "example.com" and "a.example.com" match
     * but "badexample.com" does not. A site with a leading dot, ".example.com", matches any
     * subdomain and also the bare "example.com". An empty host or site is always false.
     */
    private static boolean isSiteHost(String host, String site) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(site)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String s = site.toLowerCase(Locale.US);
        if (s.startsWith(".")) {
            return h.endsWith(s) || h.equals(s.substring(1));
        }
        return h.equals(s) || h.endsWith("." + s);
    }

    private void visitBySso(String url) {
        // Builds the SSO link from a random number in 0..65534 and the current Unix time; the
        // server path is passed through unchanged.
        Random random = new Random();
        int i = random.nextInt(0xFFFF);
        long unixDatetime = Util.getUnixDateline();
        String ssoUrl = YKHttpEngine.getInstance().getSsoUrl(url, i, unixDatetime);
        // An empty result means no SSO link could be built. With a network this shows an error
        // toast; without one it shows the retry layout.
        if (!ssoUrl.equals("")) {
            mWb_View.loadUrl(ssoUrl);
            DebugFlag.logInfo(LOG_TAG, "ssourl:" + ssoUrl);
        } else {
            if (Util.isNetworkAvailableEx()) {
                UtilDialog.showNormalToast(R.string.tip_access_userinfo_exception);
            } else {
                createRryView();
            }
        }
    }

    private void createNoNetWorkView() {

        // Replaces the WebView with the offline layout. Retry rebuilds the whole view and rereads
        // the intent, so the same page is requested again.
        setContentView(R.layout.out_of_network_view);

        Button btn = (Button) findViewById(R.id.retry_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setUpView();
                initData();
            }
        });

    }

    private void createRryView() {
        // Same rebuild-on-retry as the offline layout, but with the generic retry layout used by
        // non-slide types.
        setContentView(R.layout.retry_view);
        Button btn = (Button) findViewById(R.id.webview_retry_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setUpView();
                initData();
            }
        });
    }

    /**
     * Starts the inner web view type. With sso true, the URL is wrapped by visitBySso instead of
     * loaded directly.
     */
    public static void actionInnerWebView(Context context ,boolean sso, String url){
        Intent intent = new Intent(context, FunctionExtendWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_INNER_WEBVIEW);
        intent.putExtra(EXTRA_WEBVIEW_NEED_VISIT_SSO,sso);
        intent.putExtra(EXTRA_WEBVIEW_URL,url);
        context.startActivity(intent);
    }

    public static void actionTeamQr(Context context, int orgId) {
        Intent intent = new Intent(context, FunctionExtendWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_TEAM_QRCODE);
        intent.putExtra(EXTRA_WEBVIEW_ORG_ID, orgId);
        context.startActivity(intent);
    }

    /**
     * The extras use the literal keys that initData reads for the slide window type.
     */
    public static void actionSlideWindow(Context context, String title, String url, String key) {
        Intent intent = new Intent(context, FunctionExtendWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_SLIDE_WINDOW);
        intent.putExtra("slide_url", url);
        intent.putExtra("slide_title", title);
        intent.putExtra("slide_key", key);
        context.startActivity(intent);
    }

    /**
     * Dispatches on the JSON "method" field sent by the page. Unknown methods are ignored and
     * malformed JSON is only logged.
     */
    @Override
    public void send(String jsonString) {
        try {
            DebugFlag.logInfo(LOG_TAG, jsonString);
            JSONObject json = new JSONObject(jsonString);
            String method = json.optString("method");
            if (method.equals("subscribe")) {
                // Closes with a fade-out, replacing the usual exit animation.
                initAnimation(0, 0, R.anim.hold, R.anim.fade_out);
                finish();
            } else if (method.equals("gAlert")) {
                String message = json.optString("message");
                UtilDialog.showTopToast(this, message);
            } else if (method.equals("gLogin")) {
                // Credentials are kept so a successful login can return them in the result intent.
                mUsername = json.optString("username");
                mPassword = json.optString("password");
                showProgress();
                mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, this);
            } else if (method.equals("gLoginByKey")) {
                showProgress();
                mUsername = json.optString("username");
                if(TextUtils.isEmpty(mUsername)){
                   // Falls back to a generic account label when the page sends no username.
                   mUsername = getString(R.string.other_method_account);
                }
                String key = mKey;
                mAuthTask = YKHttpEngine.getInstance().otherMethodToLoginAysnc(key, this);
            } else if (method.equals("gPlay")) {
                String url = json.optString("url");
                Util.invokeWebBrowser(this, url);
            } else if (method.equals("gSlideWindow")) {
                String url = json.optString("url");
                String title = json.optString("title");
                actionSlideWindow(this, title, url.startsWith("http") ? url : "https://"+Config.URL_HOST + url, mKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedData(int action, Object object, int errorCode) {
        DebugFlag.logInfo("authgk", "onReceivedData:" + action);
        hideProgress();
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectDialog();
        } else if (action == YKHttpEngine.API_ID_LOGIN) {
            // login by username and password
            if (object != null) {
                OauthData data = (OauthData) object;
                // Only code 200 counts as success; any other code shows the server's error
                // description.
                if (data.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("key_username", mUsername);
                    intent.putExtra("key_password", mPassword);
                    // Hands the credentials back to whichever activity started this one for a
                    // result.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    UtilDialog.showTopToast(this, getString(R.string.tip_login_failed) + data.getErrorDesc());
                }
            } else {
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        } else if (action == YKHttpEngine.API_ID_OTHER_METHOD_LOGIN) {
            // login by key
            if (object != null) {
                OauthData data = (OauthData) object;
                if (data.getCode() == 200) {
                    // A successful key login hands off to AuthenticatorActivity with the username,
                    // key and login-mode flags, then closes this screen.
                    Intent intent = new Intent(this, AuthenticatorActivity.class);
                    intent.putExtra("key_username", mUsername);
                    intent.putExtra("slide_key", mKey);
                    intent.putExtra("register_login", true);
                    intent.putExtra("is_othermethod_login", true);
                    intent.putExtra("authtokenType", "cn.drasato.woxue.teacher");
                    startActivity(intent);
                    finish();
                } else {
                    UtilDialog.showTopToast(this, getString(R.string.tip_other_method_login_failed) + data.getErrorDesc());
                }
            } else {
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        }
    }

    private void showProgress() {
        // Shows the login loading dialog, passing whatever task mAuthTask currently holds.
        UtilDialog.showDialogLoading(this, getString(R.string.tip_is_logining), mAuthTask);
    }

    private void hideProgress() {
        UtilDialog.dismissLoadingDialog(this);
    }
}
