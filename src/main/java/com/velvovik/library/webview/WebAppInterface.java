package com.velvovik.library.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velvovik.library.Config;

/**
 * The object a cloud-drive web page talks to: the page calls send(json) on the JavaScript object
 * named NAME, and the screen's JsReceiver gets the JSON text on the UI thread, when the page shown
 * is on the drive's site.
 */
public class WebAppInterface {

    /**
     * Name of the object in the page's JavaScript.
     */
    public static final String NAME = "cloudClient";

    public interface JsReceiver {
        void send(String jsonString);
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final JsReceiver mReceiver;

    public WebAppInterface(Activity activity, WebView webView, JsReceiver receiver) {
        mActivity = activity;
        mWebView = webView;
        mReceiver = receiver;
    }

    /**
     * Called by the page on the WebView's JavaScript thread; handed on to the UI thread because
     * receivers touch their views.
     */
    @JavascriptInterface
    public void send(final String jsonString) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Config.URL_VELVOVIK_SITE.equals(Uri.parse(String.valueOf(mWebView.getUrl())).getHost())) {
                    mReceiver.send(jsonString);
                }
            }
        });
    }
}
