package cn.drasato.woxue.teacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import cn.drasato.woxue.teacher.utils.AESX3;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import standin.StandInServer;

/**
 * What the tests share: the stand-in server (one per Robolectric sandbox, started before the app reads
 * {@link Constant#SERVER}), waiting for the app's background requests, and a signed-in teacher.
 */
public final class TestHost {

    private static StandInServer server;

    private TestHost() {
    }

    /** The stand-in server the app talks to; started on first use and the setting pointed at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
                // The cloud part, over TLS at velvovik.server (set for the test JVM in pom.xml).
                server.serveCloud(System.getProperty("velvovik.server", StandInServer.DEFAULT_CLOUD));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("woxue.server", server.baseUrl());
        }
        if (!Constant.SERVER.equals(server.baseUrl())) {
            throw new IllegalStateException("Constant was loaded before the server started: " + Constant.SERVER);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /**
     * Leaves the app as the login screen leaves it for a teacher who signed in before and has seen the
     * first-run guide: user name, encoded password and the sign-in answer in the preferences.
     */
    public static void signIn(Context context, String userName) throws Exception {
        StandInServer s = server();
        JsonObject user = s.state().userByName(userName);
        String token = s.state().signIn(userName);
        JsonObject info = new JsonObject();
        info.addProperty("UserId", user.get("userId").getAsString());
        info.addProperty("NickName", user.get("nickName").getAsString());
        info.addProperty("Email", user.get("email").getAsString());
        info.addProperty("Mobile", user.get("mobile").getAsString());
        info.addProperty("AccessToken", token);
        SharedPreferencesUtils.setPrefString(context, "USER_NAME", userName);
        SharedPreferencesUtils.setPrefString(context, "PASSWORD",
                AESX3.Encode(user.get("password").getAsString(), Constant.U2AESKey));
        SharedPreferencesUtils.setPrefString(context, "USERINFO", info.toString());
        SharedPreferencesUtils.setPrefString(context, userName.toUpperCase(), userName);
        WoXueApplication.ISLOGIN = true;
    }
}
