/*
 * Starts the app as the launcher does and follows each route out of the first screen. A first
 * sign-in with the right password stores USERINFO, finishes the login screen and starts
 * StoryActivity as the guide (webview 0). An empty or wrong password, or no network, gives a
 * toast, starts nothing and leaves USERINFO empty. A teacher already signed in goes straight to
 * Home. Closing the guide stores the user name under the upper-cased user key and opens Home once.
 */
package cn.drasato.woxue.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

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
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.StoryActivity;
import cn.drasato.woxue.teacher.activity.login.LoginActivity;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;

/** The start: the launcher's sign-in, the first-run guide, and going straight on once signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity the way Android does: from the manifest's launcher intent. */
    private Activity launch() throws Exception {
        // The launcher intent comes from the manifest, so the test starts whichever activity is
        // marked as launcher instead of naming one. Class.forName loads it from the component's
        // class name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, so anything the screen does on start has already
        // happened when it returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Types both fields, then clicks login; an empty string leaves its field blank.
     */
    private void typeAndSignIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void firstSignInOpensTheGuide() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);

        typeAndSignIn(login, "teacher1", "123456");
        // Sign-in answers asynchronously. peek leaves the intent in place, so
        // getNextStartedActivity below still gets it.
        TestHost.waitFor("the guide", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        // Extra value 0 starts StoryActivity as the first-run guide, not as the My course page.
        assertEquals(0, next.getIntExtra("webview", -1));
        assertTrue(login.isFinishing());
        JSONObject info = new JSONObject(SharedPreferencesUtils.getPrefString(app, "USERINFO", ""));
        assertEquals("10001", info.getString("UserId"));
        // The stored token is one the server maps to the same user id as the stored UserId.
        assertEquals(TestHost.server().state().userIdForToken(info.getString("AccessToken")), "10001");
    }

    @Test
    public void signInIsRefusedWithAMessage() throws Exception {
        Activity login = launch();
        // Sign-in requests are counted first: only the wrong-password attempt may reach the
        // server.
        int before = TestHost.server().requests("/teacher/USERURL").size();

        typeAndSignIn(login, "teacher1", "");
        // The toast shows without waiting, so an empty field is refused before any request is
        // sent.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        typeAndSignIn(login, "teacher1", "wrong");
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        TestHost.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused sign-in stores nothing.
        assertEquals("", SharedPreferencesUtils.getPrefString(app, "USERINFO", ""));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // From here the app sees no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        typeAndSignIn(login, "teacher1", "123456");
        assertEquals(app.getString(R.string.net_work), ShadowToast.getTextOfLatestToast());
        // Exactly one request was sent, from the wrong password. The empty field and the offline
        // attempt never reached the server.
        assertEquals(before + 1, TestHost.server().requests("/teacher/USERURL").size());
    }

    @Test
    public void aSignedInTeacherGoesStraightOn() throws Exception {
        // With an account already stored, the login screen forwards without any typing.
        TestHost.signIn(app, "teacher1");
        Activity login = launch();
        // The forward happens during setup, so the intent is there at once, with no wait.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void closingTheGuideMarksItSeenAndOpensHome() throws Exception {
        TestHost.signIn(app, "teacher1");
        // Clearing this teacher's key makes the guide look unseen. Closing it must write the user
        // name back.
        SharedPreferencesUtils.setPrefString(app, "TEACHER1", "");
        Intent intent = new Intent(app, StoryActivity.class).putExtra("webview", 0);
        StoryActivity guide = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl();
        // The guide loads the same story path as My course, with the access token appended.
        assertTrue(url, url.startsWith(TestHost.server().baseUrl() + "/web/story?accessToken="));

        // The back key is what closes the guide.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals("teacher1", SharedPreferencesUtils.getPrefString(app, "TEACHER1", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A second read finds no intent, so Home was started exactly once.
        assertNull("Home is opened once", shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
