/*
 * Robolectric tests of the web-page screens that sign in a teacher, start a screen with a url
 * extra, then check what its WebView loads, the U2AT cookie it sets and what each method of the
 * interface registered as JsBridgeXdf does. The helper open seeds the sign-in and the teacher's
 * profile before the activity runs its setup. web and bridge then reach the shadow WebView and the
 * bridge object for the assertions. Each test calls TestHost.server() before opening a screen and
 * then reads its base url to build the page address.
 */
package cn.drasato.woxue.teacher.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.find.RankListDetailWebActivity;
import cn.drasato.woxue.teacher.activity.find.RemindContinueActivity;
import cn.drasato.woxue.teacher.activity.me.TeacherInfoActivity;
import cn.drasato.woxue.teacher.activity.send.SelectPicActivity;
import cn.drasato.woxue.teacher.interfaceListener.JsBridgeXdf;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Utils;

/** The web page screens load their page with the token and answer the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Path and query appended to the server's base url; the query already has a "?", so whatever
     * the screen appends must join it with "&".
     */
    private static final String CLASS_PAGE = "/web/class?source=woxueTeacher&sourceExt=T1001&classCode=BJ25M04&schoolId=1";

    /**
     * Signs in as teacher1 and stores the profile JSON under user name plus TEACHERINFO, before
     * setup() runs create, start and resume with the url extra. The teacherCode T1001 stored here
     * is what getUserInfo is later expected to hand back.
     */
    private static WVBasicActivity open(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
        SharedPreferencesUtils.setPrefString(app, "teacher1TEACHERINFO",
                "{\"teacherName\":\"王明\",\"teacherCode\":\"T1001\",\"schoolId\":1}");
        Intent intent = new Intent(app, WVBasicActivity.class);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(WVBasicActivity.class, intent).setup().get();
    }

    /**
     * Both screens tested here keep their WebView under R.id.webview, so this works for
     * WVBasicActivity and RankListDetailWebActivity alike.
     */
    private static ShadowWebView web(android.app.Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    /**
     * Returns the object the screen registered under the name JsBridgeXdf; the cast throws if some
     * other type was registered there.
     */
    private static JsBridgeXdf bridge(android.app.Activity page) {
        return (JsBridgeXdf) web(page).getJavascriptInterface("JsBridgeXdf");
    }

    @Test
    public void pageLoadsWithDayStampTokenAndCookie() throws Exception {
        TestHost.server();
        // The "?" and "=" arrive percent-encoded (%3F, %3D); the assertion below expects them
        // decoded to ?id=5, followed by an eight-digit t and then the access token, e.g.
        // .../web/notice?id=5&t=<8 digits>&accessToken=<token>.
        WVBasicActivity page = open(TestHost.server().baseUrl() + "/web/notice%3Fid%3D5");
        String token = Utils.getAccessToken(page);
        String loaded = web(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches(".*/web/notice\\?id=5&t=\\d{8}&accessToken=" + token));
        // The same token must also be in the cookie stored for the loaded url.
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("U2AT=" + token));

        // A second interface, reached by reflection; setAccessible lets invoke succeed even if the
        // object's class is not accessible from this package.
        Object woxue = web(page).getJavascriptInterface("injectedObjectOfWoxue");
        Method isWoXueApp = woxue.getClass().getMethod("isWoXueApp");
        isWoXueApp.setAccessible(true);
        assertEquals("true", isWoXueApp.invoke(woxue));
    }

    @Test
    public void bridgeChangesTitleSharesAndHandsTheTeacherToThePage() throws Exception {
        TestHost.server();
        WVBasicActivity page = open(TestHost.server().baseUrl() + CLASS_PAGE);
        JsBridgeXdf js = bridge(page);

        // changeTitle writes straight into the title bar's tv_title_back.
        js.changeTitle("初二数学寒假班");
        assertEquals("初二数学寒假班", ((TextView) page.findViewById(R.id.tv_title_back)).getText().toString());

        // The share service is fetched by the same descriptor the screen passes, so its open-share
        // count can be read before and after one share call.
        UMSocialService board = UMServiceFactory.getUMSocialService("com.umeng.share");
        int opened = board.getOpenShareCount();
        // Title and url arrive percent-encoded inside the JSON; the WEIXIN media checked below
        // must hold them decoded, with exactly one board opened.
        js.share("{\"title\":\"%E5%AF%92%E5%81%87%E7%8F%AD\",\"content\":\"c\",\"url\":\"http%3A%2F%2Fx%2Fp\",\"image\":\"i\"}");
        assertEquals(opened + 1, board.getOpenShareCount());
        assertEquals("寒假班", board.getShareMedia(SHARE_MEDIA.WEIXIN).getTitle());
        assertEquals("http://x/p", board.getShareMedia(SHARE_MEDIA.WEIXIN).getTargetUrl());

        // The argument names the page's callback; the answer is delivered by loading a
        // javascript:onUser({...}) url, with userId from the sign-in and teacherCode from the
        // profile stored by open.
        js.getUserInfo("onUser");
        String call = web(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onUser({") && call.contains("\"userId\":\"10001\"")
                && call.contains("\"teacherCode\":\"T1001\""));
    }

    @Test
    public void bridgeOpensPagesTheTeacherAndClosesTheGuide() throws Exception {
        TestHost.server();
        WVBasicActivity page = open(TestHost.server().baseUrl() + CLASS_PAGE);
        JsBridgeXdf js = bridge(page);

        // A page on the same server opens in a new WVBasicActivity, and the url is passed on
        // unchanged in the url extra.
        js.newWebview(TestHost.server().baseUrl() + "/web/other");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WVBasicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestHost.server().baseUrl() + "/web/other", next.getStringExtra("url"));
        // Another site's page opens without the sign-on token.
        js.newWebview("https://example.org/p");
        // The foreign page's screen is actually built so that what it loads can be checked;
        // getCookie may return null when no cookie is stored, which also counts as no token.
        Intent foreign = shadowOf(page).getNextStartedActivity();
        String loaded = web(Robolectric.buildActivity(WVBasicActivity.class, foreign).setup().get()).getLastLoadedUrl();
        assertFalse(loaded, loaded.contains("accessToken"));
        String cookie = CookieManager.getInstance().getCookie(loaded);
        assertTrue(cookie, cookie == null || !cookie.contains("U2AT"));

        // The teacher id from the page becomes the userId extra of TeacherInfoActivity.
        js.goTeacherDetail("10002");
        Intent teacher = shadowOf(page).getNextStartedActivity();
        assertEquals(TeacherInfoActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("10002", teacher.getStringExtra("userId"));

        // Unlike the case below where TEACHER1 is emptied, this close only finishes the page and
        // starts nothing.
        js.closeWebview();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // First run (guide not yet seen): closing opens Home and marks the guide seen.
        page = open(TestHost.server().baseUrl() + CLASS_PAGE);
        // Emptied after open, so the value is in place when closeWebview reads it; the close then
        // starts Home and writes the user name back under TEACHER1.
        SharedPreferencesUtils.setPrefString(page, "TEACHER1", "");
        bridge(page).closeWebview();
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("teacher1", SharedPreferencesUtils.getPrefString(page, "TEACHER1", ""));
    }

    @Test
    public void dynamicSheetOpensPicturePickerAndRemind() throws Exception {
        TestHost.server();
        WVBasicActivity page = open(TestHost.server().baseUrl() + CLASS_PAGE);
        // dynamic shows a sheet of three items in lLayout_content: the first opens
        // SelectPicActivity and dismisses the sheet, the third opens RemindContinueActivity.
        bridge(page).dynamic();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
        assertEquals(3, items.getChildCount());
        assertEquals("图片", ((TextView) items.getChildAt(0)).getText().toString());

        items.getChildAt(0).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(SelectPicActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Each call builds a new sheet, so getLatestDialog returns the fresh one; child 2 is its
        // third item.
        bridge(page).dynamic();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(2).performClick();
        Intent remind = shadowOf(page).getNextStartedActivity();
        assertEquals(RemindContinueActivity.class.getName(), remind.getComponent().getClassName());
        assertTrue(remind.getBooleanExtra("isStudentCircle", false));
        // The school id reaches the extra as the string "1".
        assertEquals("1", remind.getStringExtra("schoolId"));
    }

    @Test
    public void backGoesBackAPageBeforeClosingAndNoUrlCloses() throws Exception {
        TestHost.server();
        WVBasicActivity page = open(TestHost.server().baseUrl() + CLASS_PAGE);
        // With history the back button calls goBack once and the page stays; without history the
        // same click finishes it.
        web(page).setCanGoBack(true);
        page.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        web(page).setCanGoBack(false);
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());

        // A screen started with no url extra finishes during its own setup.
        Intent noUrl = new Intent(RuntimeEnvironment.getApplication(), WVBasicActivity.class);
        assertTrue(Robolectric.buildActivity(WVBasicActivity.class, noUrl).setup().get().isFinishing());
    }

    @Test
    public void rankingPageLoadsItsRankingAndAnswersTheBridge() throws Exception {
        TestHost.server();
        // Only the sign-in is needed here; the ranking screen builds its url from its six extras.
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListDetailWebActivity.class);
        intent.putExtra("teacherId", "10001");
        intent.putExtra("schoolId", "1");
        intent.putExtra("deptId", "11");
        intent.putExtra("rateDate", "2024-06-01");
        intent.putExtra("rateName", "数学组续班率");
        intent.putExtra("rateRuleCode", "R1");
        RankListDetailWebActivity page = Robolectric.buildActivity(RankListDetailWebActivity.class, intent).setup().get();
        // The title comes from the rateName extra.
        assertEquals("数学组续班率", ((TextView) page.findViewById(R.id.tv_title_back)).getText().toString());
        String loaded = web(page).getLastLoadedUrl();
        // Pattern.quote makes the fixed url literal, so only the trailing eight-digit t is a
        // pattern; teacherId is sent as userId, t comes last, and the token travels only in the
        // cookie.
        assertTrue(loaded, loaded.matches(java.util.regex.Pattern.quote(Constant.ContinueRankUrl
                + "?userId=10001&schoolId=1&deptId=11&rateDate=2024-06-01&rateRuleCode=R1&t=") + "\\d{8}"));
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("U2AT=" + Utils.getAccessToken(page)));

        // The ranking screen registers the same bridge, so opening pages, teacher detail and back
        // behave as on WVBasicActivity.
        bridge(page).newWebview(TestHost.server().baseUrl() + "/web/class");
        assertEquals(WVBasicActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge(page).goTeacherDetail("10002");
        assertEquals(TeacherInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        web(page).setCanGoBack(true);
        page.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }
}
