/*
 * Follows the picture-book flow. PopReaderListActivity, opened with status 1, lists the stages and
 * the students who finished. It takes a like that the server records with the student's code, and
 * it opens PopReaderActivity for stage 3. That screen's WebView loads the reader page and exposes
 * a JavaScript object, which the test drives to record audio. Opened with status 2, the list shows
 * its no-record text and asks the server with sendStatus 0.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.material.PopReaderActivity;
import cn.drasato.woxue.teacher.activity.material.PopReaderListActivity;
import standin.StandInServer;

/**
 * The picture-book reader: PopReaderListActivity as a material item opens it (extras
 * Title, ResId, MessageId, status) and the reader page of a stage.
 */
@RunWith(RobolectricTestRunner.class)
public class PopReaderTest {

    /**
     * Builds the activity from the intent through the whole lifecycle with setup() and returns it.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void readerShowsStudentsTakesALikeAndRecords() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");

        Intent readerList = new Intent(RuntimeEnvironment.getApplication(), PopReaderListActivity.class);
        readerList.putExtra("Title", "小熊的一天");
        readerList.putExtra("ResId", "PB001");
        readerList.putExtra("MessageId", "50003");
        readerList.putExtra("status", 1);
        PopReaderListActivity reader = start(PopReaderListActivity.class, readerList);
        final LinearLayout finished = reader.findViewById(R.id.finishView);
        // Rows are added to finishView only after the reader list arrives, so the names and
        // finishCnt are read after this wait.
        TestHost.waitFor("the readers", () -> finished.getChildCount() > 0);
        List<String> shown = Views7b.texts(reader.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("听故事", "跟读", "小测验", "陈一鸣", "林小雨", "赵子航")));
        assertEquals("2", ((TextView) reader.findViewById(R.id.finishCnt)).getText().toString());

        // The like button of the first finished row posts a like. The check reads the last posted
        // like, whose studentCode belongs to that row.
        finished.getChildAt(0).findViewById(R.id.likeBtn).performClick();
        TestHost.waitFor("the like", () -> !server.state().posted("readerLikes").isEmpty());
        List<JsonObject> likes = server.state().posted("readerLikes");
        assertEquals("BJS0001", likes.get(likes.size() - 1).get("studentCode").getAsString());

        reader.findViewById(R.id.stage3img).performClick();
        // The stage image starts the reader page with Stage as the string "3". BookId is B001, not
        // the PB001 ResId the list was opened with.
        Intent page = shadowOf(reader).getNextStartedActivity();
        assertEquals("3", page.getStringExtra("Stage"));
        assertEquals("B001", page.getStringExtra("BookId"));
        PopReaderActivity pageScreen = start(PopReaderActivity.class, page);
        WebView web = pageScreen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/reader/B001/3"));

        // The page records through its JS object "tapas": start, stop, and the MP3 comes back.
        Object tapas = shadowOf(web).getJavascriptInterface("tapas");
        Method capture = tapas.getClass().getMethod("acapture", String.class);
        // setAccessible lets the reflective call go through even when the interface's class is not
        // public.
        capture.setAccessible(true);
        capture.invoke(tapas, "1");
        // A short pause gives the recording some length before it is stopped.
        Thread.sleep(60);
        capture.invoke(tapas, "0");
        // The recording comes back as a javascript: URL loaded into the WebView. It hands the
        // page's player a base64 MP3 data URI.
        TestHost.waitFor("the recording", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SpeakUpPlayer.setAudioSource('data:audio/mpeg;base64,//"));
    }

    @Test
    public void readerNotSentSaysSoAndAsksWithoutSendStatus() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        Intent readerList = new Intent(RuntimeEnvironment.getApplication(), PopReaderListActivity.class);
        readerList.putExtra("Title", "小熊的一天");
        readerList.putExtra("ResId", "PB001");
        readerList.putExtra("MessageId", "50003");
        // Status 2 is the case that shows the no-record text and asks with sendStatus 0.
        readerList.putExtra("status", 2);
        // The request count is taken before the screen starts, so the wait can see the new
        // PopReaderList request.
        int before = server.requests("/teacher/PopReaderList").size();
        PopReaderListActivity reader = start(PopReaderListActivity.class, readerList);

        // The no-record text is checked right after setup, before the request is awaited.
        assertTrue(Views7b.texts(reader.getWindow().getDecorView()).contains("暂无发送记录"));
        TestHost.waitFor("the request", () -> server.requests("/teacher/PopReaderList").size() > before);
        List<StandInServer.Request> asked = server.requests("/teacher/PopReaderList");
        assertEquals("0", asked.get(asked.size() - 1).param("sendStatus"));
    }
}
