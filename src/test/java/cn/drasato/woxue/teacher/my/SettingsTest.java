/*
 * Drives the settings screen, reached from the My tab's row, in one test. It checks the version
 * text and toggles the push row twice: each click flips the push agent and a per-user boolean
 * preference whose key is the upper-cased user name plus TOGGLE. Turning push back on posts a
 * login log carrying the device token. The test then waits for the update check's toast and signs
 * out through a confirm popup. Signing out empties USERINFO, starts LoginActivity and finishes
 * both Settings and Home.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.SettingsActivity;
import cn.drasato.woxue.teacher.activity.login.LoginActivity;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;

import com.umeng.message.PushAgent;

/** Settings, push on/off, the update check, the version and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void pushUpdateVersionAndSignOut() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        SettingsActivity settings = MyTab.start(SettingsActivity.class, MyTab.clickRow(home, "设置"));
        // The agent is read after each click to see the push state that the row set.
        PushAgent push = PushAgent.getInstance(settings);
        assertEquals("我学教师\t1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        // The first click turns push off; the second, below, turns it back on.
        settings.findViewById(R.id.mWidgetRowAction).performClick();
        assertFalse(push.isEnabled());
        // The stored flag is true while push is off for this user and false once it is back on.
        assertTrue(SharedPreferencesUtils.getPrefBoolean(settings, "TEACHER1TOGGLE", false));
        // The posted logs are counted before push is re-enabled, so the new log can be found by
        // index.
        int logs = TestHost.server().state().posted("loginLogs").size();
        settings.findViewById(R.id.mWidgetRowAction).performClick();
        assertTrue(push.isEnabled());
        assertFalse(SharedPreferencesUtils.getPrefBoolean(settings, "TEACHER1TOGGLE", true));
        // Push on again: the device token goes to the server with the login log.
        TestHost.waitFor("the login log", () -> TestHost.server().state().posted("loginLogs").size() == logs + 1);
        // get(logs) is the first log posted after the count, which is the one sent when push came
        // back on.
        assertEquals(push.getRegistrationId(),
                TestHost.server().state().posted("loginLogs").get(logs).get("deviceToken").getAsString());

        settings.findViewById(R.id.lila_new_version).performClick();
        // The update check answers asynchronously, so the test waits for the latest toast instead
        // of asserting right away.
        TestHost.waitFor("the update answer", () -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.lila_quit).performClick();
        // The sign-out confirm is a PopupWindow, not a Dialog, so it is found through the
        // application's shadow.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_OnClick).performClick();
        // Confirming sign-out empties the stored USERINFO.
        assertEquals("", MyTab.pref("USERINFO"));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is then the only one: back from it opens no signed-out screen.
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen stays open while Settings and Home are both finishing, so nothing
        // signed-in is left beneath it.
        assertFalse(loginScreen.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
    }
}
