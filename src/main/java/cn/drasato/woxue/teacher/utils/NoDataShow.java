/*
 * Shared helper for showing empty or failed content: one lazily created instance either fills an
 * image and two text views from resources, or attaches a WebView client that mirrors page titles
 * and swaps in a built-in offline page on load errors. It keeps no state beyond the instance.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the empty / error state of lists and web pages.
 */
public class NoDataShow {

    private static NoDataShow instance;

    /**
     * Shown in place of a page whose main document failed to load: centered grey text, declared as
     * UTF-8.
     */
    private static final String NO_NETWORK_PAGE = "<html><head><meta charset=\"utf-8\"/></head>"
            + "<body style=\"text-align:center;padding-top:40%;color:#999999;\">"
            + "网络连接失败，请检查网络后重试</body></html>";

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized NoDataShow getInstance() {
        if (instance == null) {
            instance = new NoDataShow();
        }
        return instance;
    }

    /**
     * Shows the image with a title and a content text.
     */
    public void showImageTextView(Context context, ImageView imageView, int imageRes, TextView title,
                                  int titleRes, TextView content, int contentRes) {
        imageView.setImageResource(imageRes);
        imageView.setVisibility(View.VISIBLE);
        title.setText(context.getString(titleRes));
        title.setVisibility(View.VISIBLE);
        content.setText(context.getString(contentRes));
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Copies each loaded page's title into the title view,
     * and shows a no-network page when the page cannot be loaded.
     */
    public void showHtmlWebViewLoad(Context context, WebView webView, final TextView title) {
        // Replaces any client set earlier on this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String pageTitle = view.getTitle();
                // An empty title or one equal to the url is skipped, so the view keeps its text
                // when the page has no real title.
                if (title != null && !TextUtils.isEmpty(pageTitle) && !url.equals(pageTitle)) {
                    title.setText(pageTitle);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed images or scripts do not replace the page; only a failed main document
                // does.
                if (request.isForMainFrame()) {
                    view.loadDataWithBaseURL(null, NO_NETWORK_PAGE, "text/html", "utf-8", null);
                }
            }
        });
    }
}
