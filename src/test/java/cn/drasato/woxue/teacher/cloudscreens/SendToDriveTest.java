/*
 * Exercises ActivitySend and FolderActivity against the test server for uploads, copies, moves and
 * file picks. The rows, libraries and tap helpers read and click the folder list and the pinned
 * library list, identified by their name views. onServer checks the server's stored libraries
 * directly, so each test can confirm that a file really reached, or left, a given mount and path,
 * rather than relying only on what the screen shows.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvovik.cloud.activitys.ActivitySend;
import com.velvovik.cloud.activitys.FolderActivity;
import com.velvovik.cloud.activitys.StartActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;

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

/**
 * A file shared from another app goes through ActivitySend to FolderActivity, which picks
 * a library and folder and uploads it there; FolderActivity also copies, moves and picks a file.
 */
@RunWith(RobolectricTestRunner.class)
public class SendToDriveTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    private static List<String> rows(FolderActivity folder) {
        return CloudScreens.rowTexts(folder, R.id.list, R.id.folder_item_name_tv);
    }

    private static List<String> libraries(FolderActivity folder) {
        return CloudScreens.rowTexts(folder, R.id.pinned_list, R.id.team_item_name);
    }

    private static void tap(FolderActivity folder, String name) {
        // Clicks the row whose name view shows this name, in the folder list.
        CloudScreens.row((ListView) folder.findViewById(R.id.list), R.id.folder_item_name_tv, name).performClick();
    }

    private static boolean onServer(StandInServer server, String mountId, String fullpath) {
        // The check reads the state while holding the state object's lock, the same lock the
        // enterprise test takes when it edits the libraries.
        synchronized (server.state()) {
            for (com.google.gson.JsonElement l : server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries")) {
                JsonObject lib = l.getAsJsonObject();
                // mount_id is compared through getAsString, so a library stored with a number,
                // like the 1009 added below, still matches "1009".
                if (lib.get("mount_id").getAsString().equals(mountId)) {
                    for (com.google.gson.JsonElement f : lib.getAsJsonArray("files")) {
                        if (f.getAsJsonObject().get("fullpath").getAsString().equals(fullpath)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void aSharedFileIsUploadedToTheChosenLibraryAndFolder() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        File file = new File(context.getCacheDir(), "板书.txt");
        Files.write(file.toPath(), "三角形内角和为180度\n".getBytes(StandardCharsets.UTF_8));
        // Shares a real file with a stream extra and a text type, the same way another app's share
        // sheet would.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).setType("text/plain");

        ActivitySend send = Robolectric.buildActivity(ActivitySend.class, share).setup().get();
        // ActivitySend finishes at once and hands the file on to the picker, with folder_action
        // set to upload_file.
        assertTrue(send.isFinishing());
        Intent picker = shadowOf(send).getNextStartedActivity();
        assertEquals("upload_file", picker.getStringExtra("folder_action"));
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, picker).setup().get();
        TestHost.waitFor("the libraries", () -> libraries(folder).size() == 2);
        assertEquals(Arrays.asList("王明的文件", "初二数学组"), libraries(folder));

        CloudScreens.tapRow((ListView) folder.findViewById(R.id.pinned_list), R.id.team_item_name, "初二数学组");
        TestHost.waitFor("the folders", () -> rows(folder).contains("共享资料"));
        tap(folder, "共享资料");
        // The OK click waits until the path title shows the opened folder, so the upload goes into
        // that folder and not the library root.
        TestHost.waitFor("the folder", () -> "共享资料".equals(
                ((android.widget.TextView) folder.findViewById(R.id.folder_path_title_tv)).getText().toString()));
        folder.findViewById(R.id.folder_ok_btn).performClick();

        // Success needs both the file under 共享资料/ on mount 1002 and the picker finishing. The
        // toast reports one file added to the upload list.
        TestHost.waitFor("the upload", () -> onServer(server, "1002", "共享资料/板书.txt") && folder.isFinishing());
        assertEquals("已将1个文件加入上传列表", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        // The last recorded upload is this one, and its filesize must match the shared file's
        // length.
        JsonObject upload = server.state().posted("cloudUploads").get(server.state().posted("cloudUploads").size() - 1);
        assertEquals(String.valueOf(file.length()), upload.get("filesize").getAsString());
    }

    @Test
    public void aLibraryOfAnEnterpriseTheAccountDoesNotListIsLeftOutOfTheUploadChoice() {
        CloudScreens.signInDrive(context, "teacher1");
        synchronized (server.state()) {
            JsonArray libraries = server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries");
            // deepCopy clones the second library so the original entry stays unchanged. The clone
            // gets its own mount 1009, org 2009 and enterprise 9.
            JsonObject other = libraries.get(1).getAsJsonObject().deepCopy();
            other.addProperty("mount_id", 1009);
            other.addProperty("org_id", 2009);
            other.addProperty("org_name", "外校教研组");
            other.addProperty("ent_id", 9);
            libraries.add(other);
        }
        // Reloads the mounts and enterprises from the server. The picker below still lists only
        // the two original libraries, so the added one is left out.
        assertTrue(YKHttpEngine.getInstance().initMountsAndEnt());

        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, new Intent(context, FolderActivity.class)
                .putExtra("folder_action", "upload_file")).setup().get();
        TestHost.waitFor("the libraries", () -> libraries(folder).size() == 2);
        assertEquals(Arrays.asList("王明的文件", "初二数学组"), libraries(folder));
        CloudScreens.tapRow((ListView) folder.findViewById(R.id.pinned_list), R.id.team_item_name, "初二数学组");
        TestHost.waitFor("the folders", () -> rows(folder).contains("共享资料"));
    }

    @Test
    public void sharingWithoutADriveAccountGoesToSignInFirst() throws Exception {
        // Runs without signing in, so the share sends the user to StartActivity with a
        // not-signed-in toast.
        CloudScreens.freshEngine();
        File file = new File(context.getCacheDir(), "a.txt");
        Files.write(file.toPath(), new byte[]{1});
        ActivitySend send = Robolectric.buildActivity(ActivitySend.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))).setup().get();
        assertEquals(StartActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());

        // A share with text only is refused with a not-supported toast, and the activity finishes.
        ActivitySend text = Robolectric.buildActivity(ActivitySend.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")).setup().get();
        assertTrue(text.isFinishing());
        assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileIsCopiedToAFolderOfAnotherLibrary() {
        CloudScreens.signInDrive(context, "teacher1");
        // Copies 作业答案.txt from the root of mount 1001, where an empty originPath stands for the
        // root.
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, new Intent(context, FolderActivity.class)
                .putExtra("folder_action", "copy").putExtra("mount_id", 1001).putExtra("name", "王明的文件")
                .putExtra("fullpaths", "作业答案.txt").putExtra("originPath", "")).setup().get();
        TestHost.waitFor("the libraries", () -> libraries(folder).size() == 2);
        CloudScreens.tapRow((ListView) folder.findViewById(R.id.pinned_list), R.id.team_item_name, "初二数学组");
        TestHost.waitFor("the folders", () -> rows(folder).contains("共享资料"));
        tap(folder, "共享资料");
        // The folder counts as opened once its own name no longer appears among the rows.
        TestHost.waitFor("the folder", () -> !rows(folder).contains("共享资料"));
        folder.findViewById(R.id.folder_ok_btn).performClick();

        TestHost.waitFor("the copy", () -> folder.isFinishing());
        StandInServer.Request copy = CloudScreens.last("/1/file/copy");
        assertEquals("1001", copy.param("mount_id"));
        assertEquals("1002", copy.param("dest_mount_id"));
        // The destination path ends with a slash, and after the copy the file exists in both
        // libraries.
        assertEquals("共享资料/", copy.param("dest_fullpath"));
        assertTrue(onServer(server, "1002", "共享资料/作业答案.txt"));
        assertTrue(onServer(server, "1001", "作业答案.txt"));
    }

    @Test
    public void aMoveIsRefusedIntoItsOwnFolderAndDoneIntoAnother() {
        CloudScreens.signInDrive(context, "teacher1");
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, new Intent(context, FolderActivity.class)
                .putExtra("folder_action", "move").putExtra("mount_id", 1001).putExtra("name", "王明的文件")
                .putExtra("fullpaths", "作业答案.txt").putExtra("originPath", "")
                .putExtra("mount_property_data", new PropertyData())).setup().get();
        TestHost.waitFor("the folders", () -> rows(folder).contains("教案"));

        // Confirming at the file's own root is refused with a same-location toast, and the screen
        // stays open.
        folder.findViewById(R.id.folder_ok_btn).performClick();
        assertEquals("目标位置与原位置相同", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.isFinishing());

        tap(folder, "教案");
        TestHost.waitFor("the folder", () -> !rows(folder).contains("教案"));
        folder.findViewById(R.id.folder_ok_btn).performClick();
        TestHost.waitFor("the move", () -> folder.isFinishing());
        // Once moved into 教案, the file no longer exists at the root.
        assertTrue(onServer(server, "1001", "教案/作业答案.txt"));
        assertFalse(onServer(server, "1001", "作业答案.txt"));

        FolderActivity intoItself = Robolectric.buildActivity(FolderActivity.class, new Intent(context, FolderActivity.class)
                .putExtra("folder_action", "move").putExtra("mount_id", 1001).putExtra("name", "王明的文件")
                .putExtra("fullpaths", "教案").putExtra("originPath", "")
                .putExtra("mount_property_data", new PropertyData())).setup().get();
        TestHost.waitFor("the folders", () -> rows(intoItself).contains("教案"));
        // Opening the moved folder itself as the target is refused on the tap, before any OK.
        tap(intoItself, "教案");
        assertEquals("不能移动到自身的子文件夹", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAFileReturnsIt() {
        CloudScreens.signInDrive(context, "teacher1");
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, new Intent(context, FolderActivity.class)
                .putExtra("folder_action", "selelct_file").putExtra("mount_id", 1001).putExtra("name", "王明的文件")
                .putExtra("mount_property_data", new PropertyData())).setup().get();
        TestHost.waitFor("the files", () -> rows(folder).contains("Lesson-notes.txt"));
        // The folder row comes before the three files, in the order the list shows them.
        assertEquals(Arrays.asList("教案", "exam-midterm.pdf", "Lesson-notes.txt", "作业答案.txt"), rows(folder));

        tap(folder, "Lesson-notes.txt");
        assertTrue(folder.isFinishing());
        // Picking ends the activity with a result intent carrying the chosen FileData, with its
        // fullpath and its mount.
        FileData picked = shadowOf(folder).getResultIntent().getParcelableExtra("filedata");
        assertNotNull(picked);
        assertEquals("Lesson-notes.txt", picked.getFullpath());
        assertEquals(1001, picked.getMountId());
    }
}
