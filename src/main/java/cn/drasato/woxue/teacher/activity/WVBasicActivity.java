/*
 * Hosts one in-app web page whose address arrives URL-encoded in the "url" intent extra.
 * initializeData decodes that address, adds a "t" query parameter, and for the app's own server
 * attaches the login access token as a cookie and as a query parameter before loading. Two
 * JavaScript bridges, "injectedObjectOfWoxue" and "JsBridgeXdf", let the page drive the activity:
 * retitle it, set up the right-hand title button, share, open further pages or screens, and call
 * its own functions back. Callbacks from the page are stored in fields (showText, postShareData,
 * resetGet), and later title clicks and onResume replay them into the page.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.find.RemindContinueActivity;
import cn.drasato.woxue.teacher.activity.me.TeacherInfoActivity;
import cn.drasato.woxue.teacher.activity.send.SelectPicActivity;
import cn.drasato.woxue.teacher.activity.yunpan.YunpanActivity;
import cn.drasato.woxue.teacher.interfaceListener.JsBridgeXdf;
import cn.drasato.woxue.teacher.utils.AppManager;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NoDataShow;
import cn.drasato.woxue.teacher.utils.PostH5Util;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ActionSheetDialog;
import cn.drasato.woxue.teacher.view.CustomWebView;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.yunpan.WXConfig;
import cn.drasato.woxue.teacher.yunpan.YunPanUtils;

import com.velvovik.library.HttpEngine;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.net.URLDecoder;

/**
 * Handles clicks for the back button and for both right-hand title controls.
 */
public class WVBasicActivity extends BaseActivity implements View.OnClickListener {
    private CustomWebView webView;
    private TextView tv_title_back;
    private ImageView iv_title_rigth;
    private TextView tv_title_rigth;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String mPageName = "ClassInfoWebviewActivity";
    // ----------------
    private Context context = this;
    /**
     * Share service opened by every share path, after SharePlatformUtils.initUmeng has been given
     * the share data.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Share payload last sent by the page's postShareData call; the image title button passes it
     * to initUmeng and stays empty until the page sends one.
     */
    private String postShareData = "";
    /**
     * Name of the JavaScript function the text title button calls with no arguments; the page sets
     * it through showText.
     */
    private String showText = "";
    // ----------------
    private LoadingDialog mLoadingDialog;
    /**
     * JavaScript function name from the page's resetGet call, run again on every onResume so the
     * page can refresh after another screen closes.
     */
    private String resetGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_teacher_class_card);
    }

    @Override
    protected void initializeView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        webView = (CustomWebView) findViewById(R.id.webview);
        webView.initView(context);
        iv_title_rigth = (ImageView) findViewById(R.id.iv_title_rigth);
        tv_title_rigth = (TextView) findViewById(R.id.tv_title_rigth);
        // Both right-hand title controls share this onClick; the page decides through the bridge
        // which of the two is visible.
        tv_title_rigth.setOnClickListener(this);
        iv_title_rigth.setOnClickListener(this);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Stays on screen until onProgressChanged reports at least 40 percent, or until the
        // missing-address branch below closes it.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING,
                R.string.progressing);

        String url = null;
        try {
            // A missing extra makes decode throw, and so does a bad encoding; both are caught and
            // leave url null.
            url = URLDecoder.decode(getIntent().getStringExtra("url"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            // No page to show: close instead of failing on the missing address below.
            mLoadingDialog.dismiss();
            finish();
            return;
        }
        CustomWebView clientWebview = webView;
        WebChromeClient webChromeClient = new WebChromeClient() {
            private View myView = null;
            private CustomViewCallback myCallback = null;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Closes the loading dialog at 40 percent, so the page shows before it has fully
                // loaded; later progress events just call dismiss again.
                if (newProgress >= 40) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second show request while one custom view is up only ends the current callback
                // and returns, without swapping in the new view; myView is kept so
                // onHideCustomView can still put the web view back.
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                    return;
                }

                // Swap the web view for the full-screen custom view
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.addView(view);
                myView = view;
                myCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                // Reverses the swap: the custom view comes out of the parent that received it and
                // the web view goes back in; it does nothing when no custom view is shown.
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }

                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(webView);
                    myView = null;
                }
            }

        };

        // When the web view is a WebView, VdsAgent registers the client; otherwise the view's own
        // setter is used.
        if (!(clientWebview instanceof WebView)) {
            clientWebview.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient(clientWebview, webChromeClient);
        }

        // Local bridge class registered as "injectedObjectOfWoxue"; its methods are called by page
        // scripts and return plain strings the page can test.
        class JsObject {
            @JavascriptInterface
            public String isWoXueApp() {
                return "true";
            }

            @JavascriptInterface
            public String isFull() {
                return "false";
            }

            @JavascriptInterface
            public void share(final String data) {
                Trace.d("share data " + data);
                // Bridge methods run on a WebView background thread, so the share dialog is opened
                // on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        SharePlatformUtils.initUmeng(data,
                                WVBasicActivity.this);
                        mController.openShare(WVBasicActivity.this, false);
                    }
                });

            }

            @JavascriptInterface
            public void closeWebview() {
                // The preference keyed by the upper-cased user name acts as a one-time marker: for
                // user "ab", key "AB" is empty the first time, so "ab" is stored under it and
                // HomeActivity starts before this activity finishes; after that only finish runs.
                String userName = SharedPreferencesUtils.getPrefString(
                        WVBasicActivity.this, "USER_NAME", "");
                String print = SharedPreferencesUtils.getPrefString(
                        WVBasicActivity.this, userName.toUpperCase(), "");
                if (print.equals("")) {
                    SharedPreferencesUtils.setPrefString(WVBasicActivity.this, userName.toUpperCase(), userName);
                    startActivity(new Intent(WVBasicActivity.this, HomeActivity.class));
                }
                finish();
            }
        }
        ;
        // Pages reach this object as window.injectedObjectOfWoxue and the next one as
        // window.JsBridgeXdf.
        webView.addJavascriptInterface(new JsObject(),
                "injectedObjectOfWoxue");
        // Main page bridge; each method that touches views or the web view posts its work to the
        // UI thread because page calls arrive on a background thread.
        webView.addJavascriptInterface(new JsBridgeXdf() {

            @JavascriptInterface
            @Override
            public void dynamic() {
                // Opens the action sheet with the picture, cloud-file and renewal-reminder
                // choices.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showItemSelector();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void showText(final String function, final String title) {
                // Shows the text title button with the given title, hides the image button, and
                // stores the function its click will call.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tv_title_rigth.setVisibility(View.VISIBLE);
                        tv_title_rigth.setText(title);
                        iv_title_rigth.setVisibility(View.GONE);
                        showText = function;
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void changeTitle(final String data) {
                // Replaces the title text beside the back button with the string sent by the page.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Trace.d("ClassInfoWebviewActivity changeTitle data "
                                + data);
                        tv_title_back.setText(data);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void postShareData(final String data) {
                // Shows the image share button, hides the text button, and keeps the data the
                // share button will hand to initUmeng.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        iv_title_rigth.setVisibility(View.VISIBLE);
                        tv_title_rigth.setVisibility(View.GONE);
                        postShareData = data;
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void cover(final String function) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Calls back the named page function with no arguments, e.g. "foo" becomes
                        // the script "javascript:foo()".
                        webView.loadUrl("javascript:" + function + "()");
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void share(final String data) {
                Trace.d("ClassInfoWebviewActivity share data " + data);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Same as the injected object's share, but initUmeng gets the activity
                        // through the context field.
                        SharePlatformUtils.initUmeng(data, context);
                        mController.openShare(WVBasicActivity.this, false);
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void closeWebview() {
                // Same marker rule as the injected object's closeWebview: the first close for a
                // user opens HomeActivity, every close finishes this activity.
                String userName = SharedPreferencesUtils.getPrefString(
                        context, "USER_NAME", "");
                String print = SharedPreferencesUtils.getPrefString(context,
                        userName.toUpperCase(), "");
                if (print.equals("")) {
                    SharedPreferencesUtils.setPrefString(context,
                            userName.toUpperCase(), userName);
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @JavascriptInterface
            @Override
            public void newWebview(final String data) {
                Trace.d("MyHtmlFragment  data " + data);
                // Opens another instance of this activity; its initializeData URL-decodes the
                // given address before loading it.
                Intent intent = new Intent(context, WVBasicActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);

            }

            @JavascriptInterface
            @Override
            public void goTeacherDetail(final String data) {
                Trace.d("MyHtmlFragment data " + data);
                // The page's string is passed unchanged as the "userId" extra of
                // TeacherInfoActivity.
                Intent intent = new Intent(context,
                        TeacherInfoActivity.class);
                intent.putExtra("userId", data);
                startActivity(intent);

            }

            @JavascriptInterface
            @Override
            public void getUserInfo(final String function) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Calls the named page function with the teacher-info text from PostH5Util
                        // as its single argument, inserted into the script without quoting.
                        webView.loadUrl("javascript:"
                                + function
                                + "("
                                + PostH5Util.getInstance().postH5TeacherInfo(
                                context) + ")");
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void resetGet(final String function) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Trace.d("MyHtmlFragment resetGet function " + function);
                        // Stored before the first call so onResume can run the same function again
                        // on every return to this screen.
                        resetGet = function;
                        webView.loadUrl("javascript:" + function + "()");
                    }
                });

            }

        }, "JsBridgeXdf");

        // Append a "t" parameter to the url unless it already has one
        String time = TimeUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
        // Both comparisons are between fixed literals and are false, so time stays the day stamp
        // in yyyyMMdd form rather than the millisecond count.
        if ("PROD".equals("TEST") || "PROD".equals("DEV")) {
            time = System.currentTimeMillis() + "";
        } else {
            time = TimeUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
        }
        if (url.contains("?") || url.contains("%3F")) {
            if (!url.contains("t=")) {
                url += "&t=" + time;
            }
        } else {
            if (!url.contains("t=")) {
                url += "?t=" + time;
            }
        }

        // The sign-on token goes only to the app's own server, never to another site's page.
        boolean ownServer = Uri.parse(Constant.SERVER).getHost().equals(Uri.parse(url).getHost());
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            StringBuffer sb = new StringBuffer();
            // The login access token is sent as the cookie "U2AT"; getLoginBean or getAccessToken
            // failing is caught below and only skips the cookie step.
            sb.append("U2AT="
                    + Utils.getLoginBean(WVBasicActivity.this).getAccessToken());
            String cookieString = sb.toString();
            // The cookie is set only for pages on the Constant.SERVER host, while accepting
            // cookies is switched on for every page.
            if (ownServer) cookieManager.setCookie(url, cookieString);
            cookieManager.setAcceptCookie(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pages on other hosts, and pages whose address already contains "accessToken", load
        // unchanged; other own-server pages also get the token as an "accessToken" query
        // parameter.
        if (url.contains("accessToken") || !ownServer) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url + "&accessToken="
                    + Utils.getLoginBean(WVBasicActivity.this).getAccessToken());
        }
        NoDataShow.getInstance().showHtmlWebViewLoad(context, webView,
                tv_title_back);

    }

    private void showItemSelector() {
        // Builds a sheet of three green items that cannot be dismissed with the back key but
        // closes on a touch outside; each item logs a MobclickAgent event before it acts.
        ActionSheetDialog dialog = new ActionSheetDialog(context)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(context.getString(R.string.btn_Friend_Circle_pic), ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        MobclickAgent.onEvent(context, UmengUtil.FASONGTUPIAN);
                        Intent intent = new Intent(context, SelectPicActivity.class);
                        startActivity(intent);

                    }
                }).addSheetItem(context.getString(R.string.btn_Friend_Circle_file), ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        MobclickAgent.onEvent(context, UmengUtil.FASONGYUNPANWENJIAN);
                        // A loading dialog covers the cloud-drive login and is closed in both
                        // branches of the reply.
                        showDialog(true);
                        YunPanUtils.getInstance().loginYunPan(context,
                                new HttpEngine.DataListener() {

                                    @Override
                                    public void onReceivedData(int id,
                                                               Object object, int result) {
                                        // The saved token is the reply from "token=" to the end,
                                        // minus its last character, and keeps the "token=" prefix;
                                        // for a reply "x&token=abc;" the saved value is
                                        // "token=abc".
                                        if (object != null && object.toString().indexOf("token=") >= 0) {

                                            // Token runs from "token=" up to the last character
                                            int startIndex = object.toString()
                                                    .indexOf("token=");
                                            int endIndex = object.toString()
                                                    .length();
                                            Trace.e("loginYunPane token received");
                                            WXConfig.getInstance().saveToken(
                                                    context,
                                                    object.toString().substring(
                                                            startIndex,
                                                            endIndex - 1));

                                            showDialog(false);
                                            Intent intent = new Intent(context,
                                                    YunpanActivity.class);
                                            intent.putExtra("isGetPicFromYunPan",
                                                    true);
                                            intent.putExtra("isNotYunPan", true);
                                            // The activity is registered with AppManager before
                                            // YunpanActivity is started in picture-picking mode.
                                            AppManager.getAppManager()
                                                    .addActivity(
                                                            WVBasicActivity.this);
                                            startActivity(intent);
                                        } else {
                                            showDialog(false);
                                        }
                                    }
                                });
                    }
                }).addSheetItem(context.getString(R.string.remindcontinue), ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                MobclickAgent.onEvent(context, UmengUtil.TONGXUEQUANTIXINGXUBAN);
                                Intent intent = new Intent(context, RemindContinueActivity.class);
                                intent.putExtra("isStudentCircle", true);
                                try {
                                    // Any failure getting the teacher's school id sends an empty
                                    // schoolId instead, so the reminder screen still opens.
                                    intent.putExtra("schoolId", Utils.getTeacherInfoBean(context).getSchoolId());
                                } catch (Exception e) {
                                    intent.putExtra("schoolId", "");
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
        dialog.show();
    }

    /**
     * true creates and shows a new loading dialog; false dismisses whichever dialog mLoadingDialog
     * refers to at that moment.
     */
    public void showDialog(boolean flag) {
        if (flag) {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING,
                    R.string.progressing);
        } else {
            mLoadingDialog.dismiss();
        }

    }

    public void onResume() {
        super.onResume();
        // Reruns the page function stored by resetGet each time the activity comes back to the
        // front, including the first resume after creation.
        if (!TextUtils.isEmpty(resetGet)) {
            webView.loadUrl("javascript:" + resetGet + "()");
        }
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * The hardware back key goes back through the web history first and leaves the activity only
     * when there is no earlier page.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // The back button works like the back key; the text button runs the stored showText
        // function; the image button shares postShareData.
        switch (view.getId()) {
            case R.id.btn_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            case R.id.tv_title_rigth:
                webView.loadUrl("javascript:" + showText + "()");
                break;
            case R.id.iv_title_rigth:
                try {
                    MobclickAgent.onEvent(context, UmengUtil.CLASSSHARE);
                    // Share errors, such as initUmeng failing on an empty or malformed
                    // postShareData, are caught and printed so the click does not crash the
                    // activity.
                    SharePlatformUtils.initUmeng(postShareData, context);
                    mController.openShare(this, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
