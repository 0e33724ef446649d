package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvovik.cloud.activitys.FileModifyActivity;
import com.velvovik.cloud.activitys.SettingActivity;
import com.velvovik.library.Config;
import com.velvovik.library.util.UtilOffline;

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
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/** A drive file changed in another app is uploaded back, or the change is discarded. */
@RunWith(RobolectricTestRunner.class)
public class FileModifyTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The file as opening it in another app leaves it (recorded with its time), then changed there;
     * returns the screen the drive shows when one of its screens comes back.
     */
    private FileModifyActivity changedOutside(String name, int mountId, String folder) throws Exception {
        // The file name is appended directly to the open-temp path, and folder is recorded
        // alongside mountId so the upload knows its target folder.
        File file = new File(UtilOffline.getOpenTempPath() + name);
        // Creates the temp folder first, because Files.write fails when the parent directory is
        // missing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "第一题：x = 2\n".getBytes(StandardCharsets.UTF_8));
        // Records the state of the file before the outside change, with the modification time of
        // the first write.
        Config.saveFileOutsideOpend(context, file.getAbsolutePath(), file.lastModified(), mountId, folder);
        Files.write(file.toPath(), "第一题：x = 3\n".getBytes(StandardCharsets.UTF_8));
        // Sets the time 5000 ms past the recorded one, so the two times differ even if both writes
        // land within the same clock tick.
        file.setLastModified(file.lastModified() + 5000);

        // Building any drive screen triggers the check for changed files, which starts the prompt.
        SettingActivity back = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent ask = shadowOf(back).getNextStartedActivity();
        assertEquals(FileModifyActivity.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(FileModifyActivity.class, ask).setup().get();
    }

    private List<JsonObject> history(String fullpath) {
        // Holds the state's monitor while walking its JSON, since the server updates that state as
        // requests arrive.
        synchronized (server.state()) {
            for (com.google.gson.JsonElement l : server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries")) {
                for (com.google.gson.JsonElement f : l.getAsJsonObject().getAsJsonArray("files")) {
                    JsonObject file = f.getAsJsonObject();
                    // Only files in mount 1001 are searched; a match in any other library is
                    // ignored.
                    if (file.get("fullpath").getAsString().equals(fullpath) && l.getAsJsonObject().get("mount_id").getAsInt() == 1001) {
                        List<JsonObject> versions = new java.util.ArrayList<>();
                        file.getAsJsonArray("history").forEach(v -> versions.add(v.getAsJsonObject()));
                        return versions;
                    }
                }
            }
        }
        // Returns null when no file in mount 1001 has this fullpath.
        return null;
    }

    @Test
    public void theChangedFileIsUploadedBackToItsFolder() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        FileModifyActivity ask = changedOutside("作业答案.txt", 1001, "");
        assertEquals("作业答案.txt", ((TextView) ask.findViewById(R.id.file_moidfy_name)).getText().toString());

        ask.findViewById(R.id.file_modify_upload_ll).performClick();
        // Polls until the server holds two versions (the original plus the upload) and the prompt
        // is finishing.
        TestHost.waitFor("the upload", () -> history("作业答案.txt").size() == 2 && ask.isFinishing());

        // The folder recorded as "" is the root, so the last listing before the upload asks for
        // fullpath "".
        assertEquals("", CloudScreens.last("/1/file/ls").param("fullpath"));
        // The new version's size is the UTF-8 byte length of the changed text, so the edited
        // content is what was sent.
        assertEquals(String.valueOf("第一题：x = 3\n".getBytes(StandardCharsets.UTF_8).length),
                history("作业答案.txt").get(1).get("filesize").getAsString());
        assertFalse(Config.getFileIsOutsideOpend(context));
        // The upload also goes out as a broadcast with ACTION_ADD_DOWNLOAD_OR_UPLOAD_TASK,
        // carrying the file name.
        Intent queued = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Config.ACTION_ADD_DOWNLOAD_OR_UPLOAD_TASK.equals(i.getAction())).findFirst().get();
        assertEquals("作业答案.txt", queued.getStringExtra("filename"));
    }

    @Test
    public void aDiscardedChangeStaysLocalAndAViewerMayNotUpload() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        FileModifyActivity ask = changedOutside("作业答案.txt", 1001, "");
        // Discarding finishes the prompt and clears the record, and the server keeps only the
        // original version.
        ask.findViewById(R.id.file_modify_discard_ll).performClick();
        assertTrue(ask.isFinishing());
        assertFalse(Config.getFileIsOutsideOpend(context));
        assertEquals(1, history("作业答案.txt").size());

        // Signing in again resets the drive engine and the server's cloud state before teacher3's
        // file in mount 1002 is changed.
        CloudScreens.signInDrive(context, "teacher3");
        FileModifyActivity viewer = changedOutside("函数练习.docx", 1002, "共享资料");
        viewer.findViewById(R.id.file_modify_upload_ll).performClick();
        // The refusal arrives as a toast; the prompt stays open and no upload for mount 1002
        // reaches the server.
        TestHost.waitFor("the refusal", () -> "你没有上传的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(viewer.isFinishing());
        assertTrue(server.state().posted("cloudUploads").stream().noneMatch(u -> u.get("mount_id").getAsString().equals("1002")));
    }
}
