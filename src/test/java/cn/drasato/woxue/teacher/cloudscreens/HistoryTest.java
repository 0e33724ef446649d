/*
 * Tests the history screen of a drive file against the local test server, whose state the tests
 * also read directly. Each test signs in. Most then upload one more version of the answers file,
 * open the history screen for it, and check the rows, what a row's menu entry starts, and what the
 * server recorded. versionsOnServer takes the server state's lock and returns a deep copy, so
 * later assertions don't share the array the server keeps writing. Request counts are compared
 * before and after an action, not as absolute numbers.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvovik.cloud.activitys.HistoryActivity;
import com.velvovik.cloud.activitys.PreviewActivity;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.util.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/** A file's versions; looking at one, and making an older one current again. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks only at the first library's files and matches on fullpath. Returns an empty array when
     * the file isn't there, so size checks inside waitFor keep waiting instead of throwing.
     */
    private JsonArray versionsOnServer() {
        synchronized (server.state()) {
            for (com.google.gson.JsonElement f : server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries")
                    .get(0).getAsJsonObject().getAsJsonArray("files")) {
                if (f.getAsJsonObject().get("fullpath").getAsString().equals("作业答案.txt")) {
                    return f.getAsJsonObject().getAsJsonArray("history").deepCopy();
                }
            }
        }
        return new JsonArray();
    }

    /** The answers edited once more, as the drive's upload does it. */
    private void editOnce() throws Exception {
        // The cache file gets the same name as the drive file, so the upload into library 1001
        // under that path adds a version to the existing file rather than creating a second one.
        File changed = new File(context.getCacheDir(), "作业答案.txt");
        Files.write(changed.toPath(), "第一题：x = 3\n".getBytes(StandardCharsets.UTF_8));
        Util.uploadFile(Uri.fromFile(changed), context, 1001, "作业答案.txt", null, true, null);
        // After one edit the tests expect exactly two versions: the one already on the server and
        // this one. Index 0 is then the older one.
        TestHost.waitFor("the edit", () -> versionsOnServer().size() == 2);
    }

    /**
     * Filename is set to the whole path, which fits the top-level files used here. The rights go
     * in as mount_property_data; an empty PropertyData is what the tests pass when a revert should
     * go through.
     */
    private HistoryActivity open(String fullpath, PropertyData rights) {
        FileData file = new FileData(1001, fullpath);
        file.setFilename(fullpath);
        return Robolectric.buildActivity(HistoryActivity.class, new Intent(context, HistoryActivity.class)
                .putExtra("filedata", file).putExtra("mount_property_data", rights)).setup().get();
    }

    private static List<String> rows(HistoryActivity history) {
        return CloudScreens.rowTexts(history, R.id.list, R.id.info_desc_info_tv);
    }

    /** Taps a version row and then the menu entry it offers. */
    private static void choose(HistoryActivity history, int row, String action) {
        // The row click opens a menu, and tapMenu then picks an entry by its label. Both steps are
        // needed before any intent or request appears.
        shadowOf((ListView) history.findViewById(R.id.list)).performItemClick(row);
        CloudScreens.tapMenu(action);
    }

    @Test
    public void theVersionsAreListedAndAnOlderOneCanBeViewed() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        editOnce();
        // The server appends versions, so entry 0 is the version from before the edit, and its
        // hash names that older content.
        String oldHash = versionsOnServer().get(0).getAsJsonObject().get("filehash").getAsString();

        HistoryActivity history = open("作业答案.txt", new PropertyData());
        TestHost.waitFor("the versions", () -> rows(history).size() == 2);
        assertEquals(Arrays.asList("王明 修改了该文件", "王明 添加了该文件"), rows(history));

        // Row 1 is the older "added" version, because the list shows the newest first.
        choose(history, 1, "查看文件");
        Intent preview = shadowOf(history).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        WebView web = (WebView) page.findViewById(R.id.preview_webview);
        // The preview loads its address asynchronously, so the URL is only checked once one has
        // been loaded.
        TestHost.waitFor("the version's address", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The old hash in the path proves the preview shows the chosen version, not the current
        // file.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/cloud/file/" + oldHash + "/"));
        assertEquals("作业答案.txt", page.getTitle().toString());
    }

    @Test
    public void anOlderVersionIsMadeCurrentAgain() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        editOnce();
        String oldHash = versionsOnServer().get(0).getAsJsonObject().get("filehash").getAsString();
        HistoryActivity history = open("作业答案.txt", new PropertyData());
        TestHost.waitFor("the versions", () -> rows(history).size() == 2);

        choose(history, 1, "还原此版本");
        // A revert adds a new version rather than removing one, so the list grows from 2 to 3 with
        // the revert entry on top.
        TestHost.waitFor("the new list", () -> rows(history).size() == 3);
        assertEquals("王明 还原了该文件", rows(history).get(0));
        // On the server the newest entry is index 2, and it carries the old hash: reverting reuses
        // the earlier content.
        assertEquals(oldHash, versionsOnServer().get(2).getAsJsonObject().get("filehash").getAsString());
    }

    @Test
    public void withoutWriteRightsNothingIsRevertedAndAMissingFileShowsTheServersError() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        // Only file_write is given, and it is false, so the screen must refuse the revert itself.
        PropertyData readOnly = PropertyData.createForFile(new JSONObject("{\"property\":{\"file_write\":false}}"));
        HistoryActivity history = open("作业答案.txt", readOnly);
        // No edit in this test, so only the file's single existing version is listed.
        TestHost.waitFor("the versions", () -> rows(history).size() == 1);
        // The count is taken before the tap; an equal count afterwards shows no revert request
        // left the app.
        int reverts = server.requests("/2/file/revert").size();
        choose(history, 0, "还原此版本");
        assertEquals("你没有还原此版本的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(reverts, server.requests("/2/file/revert").size());

        // This path has no file on the server, so loading its versions fails, and the server's
        // error text arrives as a toast some time later.
        open("旧答案.txt", new PropertyData());
        TestHost.waitFor("the error", () -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPicturesVersionOpensInTheGallery() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        File picture = new File(context.getCacheDir(), "板书.png");
        // Any few bytes under a .png name are enough here; the test needs a picture filename and a
        // hash to compare, not a real image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Util.uploadFile(Uri.fromFile(picture), context, 1001, "板书.png", null, true, null);
        // Waits until the server has recorded an upload for this exact path, so the history screen
        // has a version to show.
        TestHost.waitFor("the picture", () -> !server.state().posted("cloudUploads").isEmpty()
                && server.state().posted("cloudUploads").stream().anyMatch(u -> u.get("fullpath").getAsString().equals("板书.png")));

        HistoryActivity history = open("板书.png", new PropertyData());
        TestHost.waitFor("the versions", () -> rows(history).size() == 1);
        choose(history, 0, "查看文件");
        Intent gallery = shadowOf(history).getNextStartedActivity();
        assertEquals(0, gallery.getIntExtra("gallery_mode", -1));
        Robolectric.buildActivity(com.velvovik.cloud.activitys.GalleryUrlActivity.class, gallery).setup();
        // The gallery asks the server for the picture's address by hash. The wait ends only on a
        // successful response, not on the bare request.
        TestHost.waitFor("the address", () -> CloudScreens.last("/1/file/get_url_by_filehash") != null
                && CloudScreens.last("/1/file/get_url_by_filehash").status == 200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The hash the app sends must equal the one computed from the local file, meaning the
        // gallery asked for exactly the uploaded content.
        assertEquals(com.velvovik.library.util.UtilFile.getSphByPath(picture.getPath()), CloudScreens.last("/1/file/get_url_by_filehash").param("filehash"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
