package cn.drasato.woxue.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.fragment.ClassFragment;
import cn.drasato.woxue.teacher.fragment.ClassRoomFragment;
import cn.drasato.woxue.teacher.fragment.MyFragment;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import standin.StandInServer;

/** Home with its three tabs, its own server calls, and quitting (signing out: my/SettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
    }

    private static Fragment tab(HomeActivity home) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    @Test
    public void theButtonsSwapTheTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(tab(home) instanceof ClassFragment);

        home.findViewById(R.id.btn_classroom).performClick();
        assertTrue(tab(home) instanceof ClassRoomFragment);
        assertEquals(app.getString(R.string.btn_classroom_me),
                ((TextView) home.findViewById(R.id.tv_main_title)).getText().toString());

        home.findViewById(R.id.btn_my).performClick();
        assertTrue(tab(home) instanceof MyFragment);

        home.findViewById(R.id.btn_class).performClick();
        assertTrue(tab(home) instanceof ClassFragment);
    }

    @Test
    public void homeSignsInAgainAndFetchesWhatTheTabsRead() throws Exception {
        PushAgent.getInstance(app).enable(WoXueApplication.mRegisterCallback);
        WoXueApplication.ISLOGIN = false;
        String oldToken = new JSONObject(SharedPreferencesUtils.getPrefString(app, "USERINFO", "")).getString("AccessToken");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.waitFor("Home's server calls", () ->
                !SharedPreferencesUtils.getPrefString(app, "teacher1TEACHERINFO", "").isEmpty()
                        && !SharedPreferencesUtils.getPrefString(app, "PHOTO", "").isEmpty()
                        && !server.requests("/teacher/AppLoginLogUrl").isEmpty()
                        && home.findViewById(R.id.tv_my_imageview).getVisibility() == View.VISIBLE);

        String token = new JSONObject(SharedPreferencesUtils.getPrefString(app, "USERINFO", "")).getString("AccessToken");
        assertNotEquals(oldToken, token);
        assertEquals("10001", server.state().userIdForToken(token));
        assertEquals("王明", new JSONObject(SharedPreferencesUtils.getPrefString(app, "teacher1TEACHERINFO", ""))
                .getString("teacherName"));
        StandInServer.Request log = server.requests("/teacher/AppLoginLogUrl").get(server.requests("/teacher/AppLoginLogUrl").size() - 1);
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), log.param("deviceToken"));
    }

    @Test
    public void backTwiceQuits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
