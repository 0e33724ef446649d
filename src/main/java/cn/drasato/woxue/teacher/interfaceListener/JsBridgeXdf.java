package cn.drasato.woxue.teacher.interfaceListener;

/**
 * 用于JavaScript提供接口
 */
public interface JsBridgeXdf {
    /**
     * JS 更改标题
     */
    void changeTitle(String title);

    /**
     * 获取用户信息
     */
    void getUserInfo(String params); // 获取用户

    /**
     * JS 返回字符串
     */
    void resetGet(String text);

    /**
     * JS跳转新 WebView
     */
    void newWebview(String url);

    /**
     * webView自己退出
     */
    void closeWebview();

    /**
     * 动态
     */
    void dynamic();

    /**
     * native分享
     */
    void share(String JsBridgeData);

    /**
     * 封面
     */
    void cover(String coverUrl);

    /***
     *
     * @param jsonObject 分享数据 JSON
     */
    void postShareData(String jsonObject);

    /**
     * The teacher code arrives from JavaScript as a plain string.
     */
    void goTeacherDetail(String teacherCode);

    /**
     * Both title and text are passed as given from the JavaScript side.
     */
    void showText(String title, String text);
}
