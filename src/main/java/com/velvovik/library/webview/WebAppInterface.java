package com.velvovik.library.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object a cloud-drive web page talks to: the page calls send(json) on the JavaScript object
 * named NAME, and the screen's JsReceiver gets the JSON text on the UI thread.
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
    private final JsReceiver mReceiver;

    public WebAppInterface(Activity activity, JsReceiver receiver) {
        mActivity = activity;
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
                mReceiver.send(jsonString);
            }
        });
    }
}
