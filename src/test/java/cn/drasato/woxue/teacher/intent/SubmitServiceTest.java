/*
 * Checks that SubmitService sends posts queued in Realm. queue writes a StuCirBean the way the
 * sending screen leaves it, and send starts the service with that post's local id as MainId. The
 * tests then wait on the stored post's send flag, find the matching SendMessage request by
 * localMsgId, and inspect the app's broadcasts. A text post with a picture and a shared cloud file
 * are each sent, marked and broadcast with different isSendPic values. A post refused for an
 * expired token is marked failed, keeps no id and broadcasts nothing.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.bean.PicturesBean;
import cn.drasato.woxue.teacher.bean.ShareBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.service.SubmitService;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import io.realm.Realm;
import io.realm.RealmList;
import standin.StandInServer;

/** The queued class-circle post stored in Realm is sent by SubmitService (extra MainId). */
@RunWith(RobolectricTestRunner.class)
public class SubmitServiceTest {

    /** Stores a post the way the sending screen leaves it in the queue. */
    private static StuCirBean queue(String msgTypeCode, String content, ShareBean share) {
        // Every field is set inside one transaction on the default Realm. The random local id
        // links the post to its MainId extra and to its SendMessage request.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        StuCirBean post = realm.createObject(StuCirBean.class);
        post.setLocalMsgId(UUID.randomUUID().toString());
        post.setMsgTypeCode(msgTypeCode);
        post.setContent(content);
        post.setReceiveUserId("class:1:BJ24M01");
        // A queued post starts with isHomework "2" and an empty picture list. Pictures can be
        // added to that list later, inside a transaction.
        post.setIsHomework("2");
        post.setPictures(new RealmList<PicturesBean>());
        post.setShare(share);
        realm.commitTransaction();
        return post;
    }

    private static void send(StuCirBean post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitService.class);
        intent.putExtra("MainId", post.getLocalMsgId());
        // Creates the service and delivers the intent with startId 1, as a start request would.
        Robolectric.buildService(SubmitService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Finds the SendMessage request whose localMsgId matches. It returns null if the service has
     * not sent that post yet, and the refused-post wait relies on that.
     */
    private static StandInServer.Request sent(StandInServer server, String localMsgId) {
        for (StandInServer.Request r : server.requests("/teacher/SendMessage")) {
            if (localMsgId.equals(r.param("localMsgId"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the broadcasts the application has sent so far; tests read the last one.
     */
    private static List<Intent> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void textWithPictureAndSharedFileAreSentMarkedAndBroadcast() throws Exception {
        final StandInServer server = TestHost.server();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");

        File picture = new File(app.getCacheDir(), "photo1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A file starting with the PNG signature and a few more bytes is enough for the
            // service to upload a picture by its name.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        final StuCirBean text = queue("6", "今天的课堂照片", null);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PicturesBean pic = realm.createObject(PicturesBean.class);
        pic.setFullpath(picture.getPath());
        // The picture is attached in its own transaction, because a managed Realm object can only
        // be changed inside one.
        text.getPictures().add(pic);
        realm.commitTransaction();

        send(text);
        // The wait ends once the service has marked the stored post as sent.
        TestHost.waitFor("the post marked sent", text::isSendSuccess);

        StandInServer.Request request = sent(server, text.getLocalMsgId());
        assertEquals("6", request.param("msgTypeCode"));
        assertEquals("今天的课堂照片", JsonParser.parseString(request.param("message")).getAsJsonObject().get("content").getAsString());
        // The picture goes as the part pictures[0] and carries the file's name.
        assertEquals("photo1.png", request.fileNames.get("pictures[0]"));
        JsonObject reply = JsonParser.parseString(request.reply).getAsJsonObject();
        // The service stores the MessageId from the server's reply as the post's id.
        assertEquals(reply.get("MessageId").getAsString(), text.getId());
        Intent broadcast = broadcasts().get(broadcasts().size() - 1);
        assertEquals("SERVICESUBMIT", broadcast.getAction());
        // A post with pictures broadcasts isSendPic 1; the shared-file post below broadcasts 3.
        assertEquals(1, broadcast.getIntExtra("isSendPic", -1));

        // A cloud file shared to the class goes as a form post naming the file.
        ShareBean share = new ShareBean();
        share.setTitle("讲义.pdf");
        share.setHash("h-pan-1");
        share.setFilesize(204800);
        // The preview is a JSON string holding the file's full path, name, dir flag and mount id.
        share.setPreview("{\"fullpath\":\"作业/第3讲/讲义.pdf\",\"filename\":\"讲义.pdf\",\"dir\":0,\"mountId\":7}");
        final StuCirBean file = queue("5", "第3讲讲义", share);

        send(file);
        TestHost.waitFor("the shared file marked sent", file::isSendSuccess);
        JsonObject message = JsonParser.parseString(sent(server, file.getLocalMsgId()).param("message")).getAsJsonObject();
        assertEquals("讲义.pdf", message.getAsJsonObject("file").get("name").getAsString());
        // The size from setFilesize, 204800, appears in the message as text.
        assertEquals("204800", message.getAsJsonObject("file").get("size").getAsString());
        assertEquals(3, broadcasts().get(broadcasts().size() - 1).getIntExtra("isSendPic", -1));
    }

    @Test
    public void refusedPostIsMarkedFailedAndNotBroadcast() throws Exception {
        final StandInServer server = TestHost.server();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
        // The sign-in has expired: the server no longer knows the token.
        SharedPreferencesUtils.setPrefString(app, "USERINFO", "{\"UserId\":\"10001\",\"AccessToken\":\"expired\"}");
        final StuCirBean post = queue("6", "没有网络时写的动态", null);
        // Shown as sent before (a resend), so the service's failure mark can be seen.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Marking the post sent first lets the later false prove that the service reset the flag.
        post.setSendSuccess(true);
        realm.commitTransaction();

        send(post);
        // Both conditions are awaited: the request reached the server, and the flag went back to
        // false.
        TestHost.waitFor("the refused post", () -> sent(server, post.getLocalMsgId()) != null && !post.isSendSuccess());

        assertFalse(post.isSendSuccess());
        // A refused post gets no server id.
        assertNull(post.getId());
        assertTrue(broadcasts().isEmpty());
    }
}
