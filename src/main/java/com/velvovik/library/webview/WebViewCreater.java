package com.velvovik.library.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velvovik.library.R;

/**
 * Builds the content of the cloud-drive web screens: a page progress bar (R.id
 * .webview_progressbar, 0-100) over a WebView (R.id.webview) with JavaScript on and the page's
 * bridge object (WebAppInterface) bound to the screen.
 */
public class WebViewCreater {

    /**
     * The screen supplies both clients; the progress bar is its to drive. clearSession drops the
     * cookies of an earlier session before the first page loads.
     */
    public static View getWebView(Activity activity, WebAppInterface.JsReceiver receiver,
                                  WebChromeClient chromeClient, WebViewClient webViewClient, boolean clearSession) {
        View view = LayoutInflater.from(activity).inflate(R.layout.webview_layout, null);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        setUp(activity, webView, receiver, clearSession);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        return view;
    }

    /**
     * A web screen with default clients: links open in the same view and the progress bar
     * follows the page until it has loaded. clearSession as in getWebView (the web sign-in page
     * starts without an earlier account's cookies).
     */
    public static View getSimpleWebViewfinal(Activity activity, WebAppInterface.JsReceiver receiver, boolean clearSession) {
        View view = LayoutInflater.from(activity).inflate(R.layout.webview_layout, null);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.webview_progressbar);
        setUp(activity, webView, receiver, clearSession);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private static void setUp(Activity activity, WebView webView, WebAppInterface.JsReceiver receiver, boolean clearSession) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(activity, webView, receiver), WebAppInterface.NAME);
        if (clearSession) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
