package cn.drasato.woxue.teacher.widget;

import android.webkit.WebViewClient;

/**
 * 网页与客户端桥接用的 WebViewClient。
 * StoryActivity 声明了这个类型的字段，桥接本身通过 addJavascriptInterface 注册，所以这里不需要更多成员。
 */
public class WVJBWebViewClient extends WebViewClient {
}
