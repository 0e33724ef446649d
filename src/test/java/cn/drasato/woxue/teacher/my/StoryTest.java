/*
 * Opens the My course row, which starts StoryActivity with webview extra 1. The test checks that
 * the title bar is shown and that the web view loads the story URL carrying the stored access
 * token. It then drives the JavaScript bridge the page registers as injectedObjectOfWoxue: isFull
 * answers the string false, share opens the share board from a JSON payload, and closeWebview
 * finishes the screen. The bridge is reached by reflection, because its class is never named in
 * the test.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.StoryActivity;
import cn.drasato.woxue.teacher.utils.Utils;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** My course, the story page with its title bar and its bridge (share, closeWebview). */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    /**
     * Calls the first public method with this name on the bridge, matching by name only, so
     * overloads are not told apart. setAccessible lets a public method declared on a non-public
     * class be invoked. Fails with an AssertionError when no method matches.
     */
    private static Object call(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no " + method);
    }

    @Test
    public void myCourseShowsThePageWhoseBridgeSharesAndCloses() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        Intent intent = MyTab.clickRow(home, "我的课程");
        // Extra value 1 opens the page with its title bar. StartTest's guide uses 0.
        assertEquals(1, intent.getIntExtra("webview", -1));
        StoryActivity story = MyTab.start(StoryActivity.class, intent);

        assertEquals(View.VISIBLE, story.findViewById(R.id.top_nav_layout).getVisibility());
        assertEquals("我的课程", ((TextView) story.findViewById(R.id.tv_title_back)).getText().toString());
        WebView page = (WebView) story.findViewById(R.id.webview);
        // The page URL carries the signed-in access token as a query parameter.
        assertEquals(TestHost.server().baseUrl() + "/web/story?accessToken=" + Utils.getAccessToken(story),
                shadowOf(page).getLastLoadedUrl());

        Object bridge = shadowOf(page).getJavascriptInterface("injectedObjectOfWoxue");
        // isFull answers a String, not a boolean, so the expected value is "false".
        assertEquals("false", call(bridge, "isFull"));
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The open count is taken before sharing, so one new opening can be detected.
        int opened = share.getOpenShareCount();
        call(bridge, "share", "{\"title\":\"我的课程\",\"content\":\"一起来上课\",\"url\":\"http://example.org/c\",\"image\":\"http://example.org/i.png\"}");
        // The board opens asynchronously, so the test waits for the count to rise by exactly one.
        TestHost.waitFor("the share board", () -> share.getOpenShareCount() == opened + 1);

        call(bridge, "closeWebview");
        // closeWebview finishes the story screen itself.
        assertTrue(story.isFinishing());
    }
}
