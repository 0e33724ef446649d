/*
 * Robolectric tests open FunctionExtendWebViewActivity with a page type and a folder path in its
 * extras and read back, through the WebView shadow, the address it loaded. page builds that
 * intent, open builds and sets up the activity, and loaded returns the WebView's last loaded URL,
 * which is null when nothing was loaded. Signed-in tests first call CloudScreens.signInDrive so
 * the engine holds a token to put into the SSO address. Beyond the page types, the tests follow
 * the bridge's gSlideWindow message, actionInnerWebView and the retry offered after a failed load.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;
import com.velvovik.cloud.authenticator.AuthenticatorWebActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.webview.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/** Each page type of FunctionExtendWebViewActivity loads its address. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Context context;

    @Before
    public void setUp() {
        // The returned server is not kept; the call is made before any activity is built.
        TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    private FunctionExtendWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(FunctionExtendWebViewActivity.class, intent).setup().get();
    }

    /**
     * The folder "教案" is the fullpath extra that the discussion page's address gets appended,
     * percent-encoded.
     */
    private Intent page(int type) {
        return new Intent(context, FunctionExtendWebViewActivity.class)
                .putExtra(FunctionExtendWebViewActivity.EXTRA_WEBVIEW_TYPE, type)
                .putExtra(FunctionExtendWebViewActivity.EXTRA_WEBVIEW_FULLPATH, "教案");
    }

    private static WebView webView(FunctionExtendWebViewActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    private static String loaded(FunctionExtendWebViewActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void theDrivesPagesGoThroughTheSignedInSsoAddress() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        String token = YKHttpEngine.getInstance().getToken();
        // Each row is a page type, the path expected in the SSO address's url parameter and the
        // screen title; type 2 is not among them.
        Object[][] pages = {{0, "/qr/mobile_show_myqr", "我的二维码"}, {1, "/qr/mobile_showshareqr", "分享二维码"},
                {3, "/account/mobile_find_password", "找回密码"}, {4, "/storage/mobile_discuss", "讨论"},
                {5, "/storage/mobile_notice", "公告"}};
        for (Object[] p : pages) {
            FunctionExtendWebViewActivity web = open(page((Integer) p[0]));
            Uri sso = Uri.parse(loaded(web));
            // Every listed type loads /account/sso with the target path and the engine's current
            // token as query parameters.
            assertEquals("/account/sso", sso.getPath());
            assertEquals(p[1], sso.getQueryParameter("url"));
            assertEquals(token, sso.getQueryParameter("token"));
            assertEquals(p[2], web.getTitle().toString());
        }
        // The stand-in takes the address and passes the user on to the page.
        String answer = new String(new URL(loaded(open(page(5)))).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("/storage/mobile_notice"));

        // Where the SSO page sends the discussion page, the folder is added.
        FunctionExtendWebViewActivity discuss = open(page(4));
        String target = "https://" + System.getProperty("velvovik.server") + "/storage/mobile_discuss";
        // Calling the WebView client's shouldOverrideUrlLoading directly stands for the SSO page
        // redirecting; for the discussion page the client loads the target with the folder added
        // as a fullpath parameter.
        shadowOf(webView(discuss)).getWebViewClient().shouldOverrideUrlLoading(webView(discuss), target);
        assertEquals(target + "?fullpath=%E6%95%99%E6%A1%88", loaded(discuss));
    }

    @Test
    public void theSlideWindowAndTheInnerViewLoadTheirOwnAddresses() {
        // The web sign-in page opens a slide window for a path of the drive's site.
        AuthenticatorWebActivity signIn = Robolectric.buildActivity(AuthenticatorWebActivity.class).setup().get();
        // The sign-in page's bridge, kept to send the same message again after the page moves to
        // another site.
        WebAppInterface bridge = (WebAppInterface) shadowOf((WebView) signIn.findViewById(R.id.webview))
                .getJavascriptInterface(WebAppInterface.NAME);
        bridge.send("{\"method\":\"gSlideWindow\",\"url\":\"/account/agreement\",\"title\":\"用户协议\"}");
        // The slide window is built from the intent the sign-in page started, so it gets exactly
        // the extras the bridge put.
        FunctionExtendWebViewActivity slide = open(shadowOf(signIn).getNextStartedActivity());
        assertEquals("https://" + System.getProperty("velvovik.server") + "/account/agreement", loaded(slide));
        assertEquals("用户协议", slide.getTitle().toString());
        // The slide window's own page opens the next one on the drive's site as well.
        ((WebAppInterface) shadowOf(webView(slide)).getJavascriptInterface(WebAppInterface.NAME))
                .send("{\"method\":\"gSlideWindow\",\"url\":\"/account/privacy\",\"title\":\"隐私\"}");
        assertEquals("https://" + System.getProperty("velvovik.server") + "/account/privacy",
                loaded(open(shadowOf(slide).getNextStartedActivity())));
        // A page of another site gets no answer from the bridge.
        ((WebView) signIn.findViewById(R.id.webview)).loadUrl("https://example.org/");
        // After the WebView loads a page of another host, the identical message starts no
        // activity.
        bridge.send("{\"method\":\"gSlideWindow\",\"url\":\"/account/agreement\",\"title\":\"用户协议\"}");
        assertNull(shadowOf(signIn).getNextStartedActivity());

        CloudScreens.signInDrive(context, "teacher1");
        // With a signed-in drive, actionInnerWebView given false loads the address as it is, and
        // given true wraps it in /account/sso with the address as its url parameter.
        FunctionExtendWebViewActivity.actionInnerWebView(slide, false, "https://example.org/a");
        assertEquals("https://example.org/a", loaded(open(shadowOf(slide).getNextStartedActivity())));
        FunctionExtendWebViewActivity.actionInnerWebView(slide, true, "https://example.org/a");
        Uri sso = Uri.parse(loaded(open(shadowOf(slide).getNextStartedActivity())));
        assertEquals("/account/sso", sso.getPath());
        assertEquals("https://example.org/a", sso.getQueryParameter("url"));
    }

    @Test
    public void withoutADriveSignInNoPageIsLoaded() {
        // A fresh engine has no signed-in user, so the page loads nothing and shows the user-info
        // failure toast.
        CloudScreens.freshEngine();
        FunctionExtendWebViewActivity web = open(page(0));
        assertNull(loaded(web));
        assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatFailsToLoadIsOfferedAgain() {
        CloudScreens.signInDrive(context, "teacher1");
        FunctionExtendWebViewActivity web = open(page(5));
        WebView failed = webView(web);
        // An error reported to the WebView client for the loaded address removes the WebView from
        // the layout, which is why the test keeps the view it found before.
        shadowOf(failed).getWebViewClient().onReceivedError(failed, -2, "net::ERR", loaded(web));
        assertEquals(null, web.findViewById(R.id.webview));

        web.findViewById(R.id.webview_retry_btn).performClick();
        // The retry button loads the same SSO address again, with the notice path as its url
        // parameter.
        assertEquals("/storage/mobile_notice", Uri.parse(loaded(web)).getQueryParameter("url"));
    }
}
