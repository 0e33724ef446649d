/*
 * Goes from the home screen's teacher-card row to the card service list, taps each of its three
 * rows and checks the intent each one records. Each intent carries a page address built from the
 * server base URL, a fixed page path and one shared query, and two of them also carry an isNum
 * extra. The last intent is then started to confirm that the web view actually loads that address.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.CardServiceActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.utils.Utils;

/** The teacher card service, three rows each opening its card page. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    @Test
    public void eachRowOpensItsCardPage() throws Exception {
        CardServiceActivity cards = MyTab.start(CardServiceActivity.class, MyTab.clickRow(MyTab.open("teacher1"), "教师卡服务"));
        // The query must match exactly, including parameter order; the access token is read back
        // from the running screen, so the check holds whatever token the sign-in produced.
        String query = "?isshowtitle=false&accessToken=" + Utils.getAccessToken(cards)
                + "&userid=10001&appId=woxue-teacher-app&schoolId=1&teacherCode=T1001";
        String base = TestHost.server().baseUrl() + "/web/card/AppPage/";

        Intent appeal = MyTab.clickRow(cards, "教师信息");
        // isNum defaults to 0 here, so an intent without the extra fails rather than matching by
        // chance.
        assertEquals(1, appeal.getIntExtra("isNum", 0));
        assertEquals(base + "TeacherAppeal.aspx" + query, appeal.getStringExtra("url"));
        Intent signIn = MyTab.clickRow(cards, "我的班级");
        assertEquals(base + "SignIn.aspx" + query, signIn.getStringExtra("url"));
        Intent password = MyTab.clickRow(cards, "我的名片");
        assertEquals(3, password.getIntExtra("isNum", 0));
        assertEquals(base + "ChangePassword.aspx" + query, password.getStringExtra("url"));

        WVBasicActivity page = MyTab.start(WVBasicActivity.class, password);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // startsWith lets the page append further parameters after the query; the loaded URL
        // doubles as the failure message.
        assertTrue(loaded, loaded.startsWith(base + "ChangePassword.aspx" + query));
    }
}
