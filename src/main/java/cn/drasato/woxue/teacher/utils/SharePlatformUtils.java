/*
 * Configures the Umeng social-share controller for WeChat, WeChat Moments, QQ, QQ Zone and Sina
 * Weibo, and loads it with one piece of share content. Each public entry point stores the caller's
 * context in mContext, sets the Sina SSO handler and the platform list and display order,
 * registers the WeChat and QQ handlers, then builds one content object per platform from the same
 * text, title, target URL and image. Both the context and the controller are static, so each call
 * replaces or adds to the state left by the previous one.
 */
package cn.drasato.woxue.teacher.utils;

import android.app.Activity;
import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.net.URLDecoder;

import org.json.JSONObject;

public class SharePlatformUtils {

    /**
     * Set by every public entry point before the helpers run; the QQ helper casts it to Activity,
     * so callers must pass an Activity.
     */
    private static Context mContext;

    /**
     * One controller shared by all calls; all configuration and content accumulate on it across
     * entry points.
     */
    private static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 初始化分享框架
     */
    public static void initUmeng(Object data, Context context) {

        // Stored first because addWXPlatform, addQQQZonePlatform and setShareContent read the
        // context from this field rather than taking it as an argument.
        mContext = context;

        // Any failure, such as a null data, a missing JSON key or a context that is not an
        // Activity, is caught and only logged, leaving the controller configured only up to the
        // failing step.
        try {
            // data must serialize to a JSON object with content, url, image and title string
            // fields; getString throws for any missing one.
            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(data.toString());

            // Each field arrives percent-encoded; the one-argument decode turns escapes into
            // characters and '+' into spaces, so "a%20b+c" becomes "a b c".
            String content = URLDecoder.decode(jsonObj.getString("content"));
            String url = URLDecoder.decode(jsonObj.getString("url"));
            String image = URLDecoder.decode(jsonObj.getString("image"));
            String title = URLDecoder.decode(jsonObj.getString("title"));
            Trace.d(content);
            // 设置新浪微博SSO handler
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
            // 设置想要分享的各个平台
            mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
            // 设置平台顺序，使平台按照传入的顺序显示。
            mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
            // 添加微信，微信朋友圈平台
            addWXPlatform();
            // 添加QQ平台,QQ空间平台
            addQQQZonePlatform(content, image, url, title);
            // 设置分享内容
            setShareContent(content, image, url, title);

        } catch (Exception e) {
            Trace.d("init umeng "+e.toString());
        }
    }

    /**
     * 添加QQ,QQ空间平台
     */
    private static void addQQQZonePlatform(String content, String image,
                                           String url, String title) {
        // 设置QQ的AppID和AppKey
        String qqAppID = "YOUR_QQ_APP_ID";
        String qqAppKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)mContext,
                qqAppID, qqAppKey);
        // Registers the QQ handler with the SDK; the QQ Zone handler below uses the same ID and
        // key.
        qqSsoHandler.addToSocialSDK();
        // 添加QQ空间支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
                (Activity) mContext, qqAppID, qqAppKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * 添加微信，微信朋友圈平台
     */
    private static void addWXPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext,
                appId, appSecret);
        // Both handlers share one app ID and secret; setToCircle marks this second one as the
        // Moments target while the first stays plain WeChat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * 设置分享内容
     */
    private static void setShareContent(String content, String imageurl,
                                        String url, String title) {
        // One image object, built from the decoded image URL string, is attached to all five
        // platform contents.
        UMImage urlImage = new UMImage(mContext, imageurl);
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareMedia(urlImage);
        // Each platform has its own content class and each is handed to the controller in turn, so
        // all five carry the same title, link and image.
        mController.setShareMedia(qqShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(title);
        qzone.setTargetUrl(url);
        qzone.setShareMedia(urlImage);
        mController.setShareMedia(qzone);

        SinaShareContent sinaShareContent = new SinaShareContent();
        // Sina gets title and link as its text instead of content: title "Unit 3" and url "u" give
        // "Unit 3 u".
        sinaShareContent.setShareContent(title + " " + url);
        sinaShareContent.setShareImage(urlImage);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setTitle(title);
        mController.setShareMedia(sinaShareContent);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);

    }

    /**
     * Variant whose image comes from a drawable resource ID; it repeats the platform setup and
     * builds the contents inline because setShareContent only accepts an image URL string.
     */
    public static void initUmengShare(Context context,String content,int resId, String url,String title) {
        mContext=context;
        // Unlike initUmeng, nothing here is wrapped in try/catch, so a non-Activity context makes
        // the QQ helper throw a ClassCastException to the caller.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 设置想要分享的各个平台
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
        // 设置平台顺序，使平台按照传入的顺序显示。
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
        // 添加微信，微信朋友圈平台
        addWXPlatform();
        // 添加QQ平台,QQ空间平台
        addQQQZonePlatform(content, "", url, title);

        // 设置分享内容
        UMImage urlImage = new UMImage(mContext, resId);
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareMedia(urlImage);
        mController.setShareMedia(qqShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(title);
        qzone.setTargetUrl(url);
        qzone.setShareMedia(urlImage);
        mController.setShareMedia(qzone);

        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(title + " " + url);
        sinaShareContent.setShareImage(urlImage);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setTitle(title);
        mController.setShareMedia(sinaShareContent);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);
    }

    /**
     * Same setup as the resource-ID overload but takes the image as a URL string and delegates
     * content building to setShareContent; values are used as given, with no URL decoding.
     */
    public static void initUmengShare(Context context,String content, String image,String url,String title) {
        mContext=context;
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 设置想要分享的各个平台
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
        // 设置平台顺序，使平台按照传入的顺序显示。
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
        // 添加微信，微信朋友圈平台
        addWXPlatform();
        // 添加QQ平台,QQ空间平台
        addQQQZonePlatform(content, "", url, title);
        // 设置分享内容
        setShareContent(content, image, url, title);
    }
}
