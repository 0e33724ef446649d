package cn.drasato.woxue.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

/**
 * The preview page of a cloud-drive document (ppt, doc, pdf): previewUrl, with the file name
 * (title) as the title.
 */
public class PreviewWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_preview_webview);
    }

    @Override
    protected void initializeView() {
        webView = $(R.id.webview);
    }

    @Override
    protected void initializeData() {
        TextView title = $(R.id.tv_title_back);
        title.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("previewUrl"));
    }
}
