/*
 * A WebView whose settings and user agent are applied by initView, not by its constructors.
 * initView enables JavaScript, file access, DOM storage and databases, and appends app, version
 * and full-screen markers to the default user agent. isFullScreen is read only there, so
 * setFullScreen must be called before initView to take effect. An optional title TextView can be
 * attached and updated; updates are ignored until one is set.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.utils.Utils;

public class CustomWebView extends WebView {

    private boolean isFullScreen = false;
    private TextView tvWvTitle;

    Context context;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(Context context) {

        this.context = context;
        
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 布局算法
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //缓存模式
        webSettings.setLoadWithOverviewMode(true);//以概览模式加载，缩放至屏幕大小
        webSettings.setUseWideViewPort(true);//支持 viewport
        webSettings.setDatabaseEnabled(true);

        String useagent = webSettings.getUserAgentString();
        int appVersion = Utils.getVersionCode(context);

        //全屏标志：true 表示全屏，false 表示非全屏
        String tagFullScreen = "; XdfWoXueFullScreen/" + isFullScreen;

        // The appended markers carry the version code, the version name, the bridge value from
        // WoXueApplication and the full-screen flag, which appears as /true or /false.
        String newUseragent = "WX-T-A ;" + useagent + "; XdfWoXueApp/" + appVersion + tagFullScreen + "; XdfWoXueTeacher/" + Utils.getVersionCode(context) + "; XdfWoXueRia/" + WoXueApplication.XDFWOXUERIA + " ; xdfBridge/" + WoXueApplication.XDFWOXUERIA + " ; xdfAppVer/" + Utils.getVersionName(context) + " ; xdfAppName/woxue ; xdfAppOther/teacher ; xdfEnvironment/PROD";

        webSettings.setUserAgentString(newUseragent);

        //5.0以上允许 https 页面加载 http 图片、媒体等内容（兼容模式）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void setWvTitle(TextView tvTitle) {
        tvWvTitle = tvTitle;
    }

    public void setWvTitleName(String titleName) {
        if (tvWvTitle !=null){
            tvWvTitle.setText(titleName);
        }
    }

    public void setFullScreen(boolean isFull) {
        isFullScreen = isFull;
    }

}
