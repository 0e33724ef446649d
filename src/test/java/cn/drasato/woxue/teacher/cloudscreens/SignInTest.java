package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.StartActivity;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.authenticator.AuthenticatorWebActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.webview.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/**
 * The drive's start routes to the web sign-in or the main screen; the web page's bridge
 * signs in by password or by the page's key; the sign-in form sends the MD5 of the password.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Kept so a test can mount its own handler for a path, as the gateway-error test does for
     * /oauth2/token2.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
        CloudScreens.freshEngine();
        // Robolectric's ShadowEnvironment makes Environment.getExternalStorageState report
        // MEDIA_MOUNTED to the code under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Accounts of the drive's type only; their count is the sign-in signal the tests poll, 0
     * before and 1 after.
     */
    private static Account[] accounts(Context context) {
        return AccountManager.get(context).getAccountsByType(CloudScreens.ACCOUNT_TYPE);
    }

    @Test
    public void startOpensTheWebSignInWithoutAnAccountAndTheDriveWithOne() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen routes only after time passes on the main looper, so 800 ms of idle
        // time are let run before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(AuthenticatorWebActivity.class.getName(), CloudScreens.nextStarted(start).getComponent().getClassName());
        assertTrue(start.isFinishing());

        // With an account of the drive's type added directly, the second start screen takes the
        // signed-in branch to the main screen.
        AccountManager.get(context).addAccountExplicitly(new Account("teacher1", CloudScreens.ACCOUNT_TYPE), "x", null);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MainViewActivity.class.getName(), CloudScreens.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void theWebPagesPasswordSignInAddsTheAccountAndOpensTheDrive() {
        AuthenticatorWebActivity web = Robolectric.buildActivity(AuthenticatorWebActivity.class).setup().get();

        // The JSON is what the page posts to the bridge: method gLogin, with the password already
        // hashed by Util.convert2MD532, as the page sends it.
        bridge(web).send("{\"method\":\"gLogin\",\"username\":\"teacher1\",\"password\":\""
                + Util.convert2MD532("123456") + "\"}");
        TestHost.waitFor("the sign-in", () -> accounts(context).length == 1);

        // The bridge's gLogin turns into a token request with grant_type password; first_login on
        // the started intent marks the first sign-in on this device.
        assertEquals("password", CloudScreens.last("/oauth2/token2").param("grant_type"));
        assertEquals("teacher1", accounts(context)[0].name);
        Intent main = CloudScreens.nextStarted(web);
        assertEquals(MainViewActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("first_login", false));
    }

    @Test
    public void theWebPagesKeySignInAsksForTheTokensOfTheKeyThePageApproved() throws Exception {
        AuthenticatorWebActivity web = Robolectric.buildActivity(AuthenticatorWebActivity.class).setup().get();
        // The web sign-in page's address carries a key query parameter; the test reads it from the
        // WebView's last loaded URL, whose host comes from the velvovik.server system property.
        String page = shadowOf(webView(web)).getLastLoadedUrl();
        String key = Uri.parse(page).getQueryParameter("key");
        assertTrue(page.startsWith("https://" + System.getProperty("velvovik.server") + "/autologin/xdf?key="));

        // What the user does on the page: the server approves the key and the page calls the bridge.
        String answer = post(page, "key=" + key + "&username=teacher2&password=abc123");
        // The server's answer is the assertion message, so a failure shows the page it returned.
        assertTrue(answer, answer.contains("gLoginByKey"));
        bridge(web).send("{\"method\":\"gLoginByKey\",\"username\":\"teacher2\"}");
        TestHost.waitFor("the sign-in", () -> accounts(context).length == 1);

        // The key the page approved is sent to check_oauth, answered with status 200, and stored
        // on the new account as user data under "key".
        assertEquals(key, CloudScreens.last("/1/account/check_oauth").param("key"));
        assertEquals(200, CloudScreens.last("/1/account/check_oauth").status);
        assertEquals(key, AccountManager.get(context).getUserData(accounts(context)[0], "key"));
        assertEquals(MainViewActivity.class.getName(), CloudScreens.nextStarted(web).getComponent().getClassName());
    }

    @Test
    public void theFormSendsTheMd5OfThePasswordAndAWrongOneIsRefused() {
        AuthenticatorActivity form = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        // A wrong password is tried first; the refusal must leave no account and re-enable the
        // button so the second attempt on the same form can run.
        type(form, "teacher1", "wrong");
        TestHost.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Util.convert2MD532("wrong"), CloudScreens.last("/oauth2/token2").param("password"));
        assertEquals("登录失败：授权无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts(context).length);
        assertTrue(form.findViewById(R.id.login_loginbtn).isEnabled());

        type(form, "teacher1", "123456");
        TestHost.waitFor("the sign-in", () -> accounts(context).length == 1);
        assertEquals(Util.convert2MD532("123456"), CloudScreens.last("/oauth2/token2").param("password"));
        // The account manager keeps the MD5 hash as the account's password, the same value sent to
        // /oauth2/token2.
        assertEquals(Util.convert2MD532("123456"), AccountManager.get(context).getPassword(accounts(context)[0]));
        assertEquals(MainViewActivity.class.getName(), CloudScreens.nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void aSignInAnsweredByAGatewayErrorPageShowsTheConnectionFailureAndKeepsTheForm() {
        // The first sign-in reaches a gateway that answers with an HTML error page; later ones get through.
        AtomicBoolean down = new AtomicBoolean(true);
        // getAndSet(false) returns true only on the first call, so the first request gets the 502
        // page and each later one is passed to the cloud handler under "oauth2/token2" plus the
        // name.
        server.mount("/oauth2/token2", (name, call) -> {
            if (!down.getAndSet(false)) {
                return server.cloud().handle("oauth2/token2" + name, call);
            }
            // An HTML body with status 502 stands for a gateway in front of the server; the app
            // must treat it as a connection failure rather than a refused password.
            call.text(502, "text/html; charset=utf-8", "<html><body><h1>502 Bad Gateway</h1></body></html>");
            return true;
        });
        AuthenticatorActivity form = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        type(form, "teacher1", "123456");
        TestHost.waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.tip_connect_server_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts(context).length);
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.login_loginbtn).isEnabled());

        // The second attempt reaches the cloud handler, so a sign-in still succeeds on the form
        // left open after the failure.
        type(form, "teacher1", "123456");
        TestHost.waitFor("the sign-in", () -> accounts(context).length == 1);
    }

    /**
     * Fills both fields and clicks the login button; the request it starts finishes
     * asynchronously, so each caller waits for its outcome.
     */
    private static void type(AuthenticatorActivity form, String user, String password) {
        ((EditText) form.findViewById(R.id.login_username_et)).setText(user);
        ((EditText) form.findViewById(R.id.login_password_et)).setText(password);
        form.findViewById(R.id.login_loginbtn).performClick();
    }

    private static WebView webView(android.app.Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /**
     * The bridge object the activity registered on its WebView under WebAppInterface.NAME; send
     * takes the same JSON the page's script would pass.
     */
    private static WebAppInterface bridge(android.app.Activity activity) {
        return (WebAppInterface) shadowOf(webView(activity)).getJavascriptInterface(WebAppInterface.NAME);
    }

    /** A form post as the page's browser sends it. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The output stream is closed before the response is read, so the whole form body has been
        // written first.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For an error status HttpURLConnection's getInputStream throws, so a refused post fails
        // the test instead of returning an error page.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
