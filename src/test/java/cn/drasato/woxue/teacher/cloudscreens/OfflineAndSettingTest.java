/*
 * Robolectric tests of the offline-file list and the drive's settings screen, run against the
 * server that TestHost.server() returns. setUp signs in as teacher1 after pointing external
 * storage at the root that OssConstants.PATH_OSS_CACHE was built under, so files written to that
 * folder are the ones the activities scan. The download helper first uploads a file to mount 1001,
 * then pulls it back through Util.dealDownloadFile, so the offline folder ends up holding real
 * downloads. The tests then check the list's names and viewers, and the settings switch, cache
 * size and clearing, feedback mail and lock entry.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.activitys.GalleryUrlActivity;
import com.velvovik.cloud.activitys.LockModeActivity;
import com.velvovik.cloud.activitys.OfflineFileActivity;
import com.velvovik.cloud.activitys.OssConstants;
import com.velvovik.cloud.activitys.SettingActivity;
import com.velvovik.library.Config;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.LongSupplier;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/** The files kept offline, and the drive's settings. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndSettingTest {

    private Context context;

    @Before
    public void setUp() {
        TestHost.server();
        context = RuntimeEnvironment.getApplication();
        // OssConstants keeps the folder it found first in this run, while Robolectric gives each
        // test a new external storage: the tests here use the storage that folder lies in.
        String inStorage = Config.getNamedFilePath().substring(Environment.getExternalStorageDirectory().getPath().length());
        // Cuts off the storage-relative tail of the named file path to find the root. For example,
        // with a named path of /s1/x/cache under storage /s1, inStorage is /x/cache, and a
        // PATH_OSS_CACHE of /s0/x/cache gives /s0. This only works while PATH_OSS_CACHE ends with
        // that same tail.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(OssConstants.PATH_OSS_CACHE.substring(0,
                OssConstants.PATH_OSS_CACHE.length() - inStorage.length())));
        CloudScreens.signInDrive(context, "teacher1");
    }

    /**
     * Writes a file straight into the offline cache folder, with no server involved, creating any
     * missing parent folders and replacing a file of the same name.
     */
    private static File offline(String name, byte[] content) throws Exception {
        File file = new File(OssConstants.PATH_OSS_CACHE, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and fails on null if the activity
     * has no view with that id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts the file on the drive, then downloads it as opening it from the drive does. */
    private void download(String name, byte[] content) throws Exception {
        File local = new File(context.getCacheDir(), name);
        Files.write(local.toPath(), content);
        // Counts the server's recorded uploads whose fullpath is this name. Taking the count
        // before and after the upload keeps an earlier upload of the same name in this run from
        // ending the wait early.
        LongSupplier uploads = () -> TestHost.server().state().posted("cloudUploads").stream()
                .filter(u -> u.get("fullpath").getAsString().equals(name)).count();
        long before = uploads.getAsLong();
        Util.uploadFile(Uri.fromFile(local), context, 1001, name, null, true, null);
        TestHost.waitFor(name, () -> uploads.getAsLong() > before);
        // The hash and the length of the local copy are what the download call is given to
        // identify the file on mount 1001.
        String hash = UtilFile.getSphByPath(local.getPath());
        AtomicBoolean done = new AtomicBoolean();
        // The progress callback marks the download done when it reports 100.
        Util.dealDownloadFile(context, 1001, name, hash, content.length, 0, null, p -> done.set(p == 100));
        TestHost.waitFor("the download of " + name, done::get);
    }

    @Test
    public void theDownloadsAreListedUnderTheirNamesAndOpenInTheirViewer() throws Exception {
        // Empties the offline folder so that files from other tests in this run neither spoil the
        // empty message nor change the row count.
        Util.deleteFile(Config.getOfflineFilePath());
        OfflineFileActivity empty = Robolectric.buildActivity(OfflineFileActivity.class).setup().get();
        // The folder scan finishes after setup, so the test waits for the empty view and its
        // no-files text rather than checking at once.
        TestHost.waitFor("the scan", () -> empty.findViewById(R.id.empty) != null
                && "没有离线文件".equals(text(empty, R.id.empty)));

        byte[] notes = "勾股定理\n".getBytes(StandardCharsets.UTF_8);
        download("讲义.txt", notes);
        download("课堂照片.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        OfflineFileActivity list = Robolectric.buildActivity(OfflineFileActivity.class).setup().get();
        TestHost.waitFor("the files", () -> list.findViewById(R.id.list) instanceof ListView
                && CloudScreens.rowTexts(list, R.id.list, R.id.cloud_item_name_tv).size() == 2);
        // Compared as sets because the test does not fix the order of the rows.
        assertEquals(new HashSet<>(Arrays.asList("讲义.txt", "课堂照片.png")),
                new HashSet<>(CloudScreens.rowTexts(list, R.id.list, R.id.cloud_item_name_tv)));
        assertEquals("离线文件", list.getTitle().toString());

        CloudScreens.tapRow((ListView) list.findViewById(R.id.list), R.id.cloud_item_name_tv, "讲义.txt");
        // The text file is handed to an ACTION_VIEW intent whose data path is the downloaded copy,
        // so its bytes must equal what was uploaded and its type comes out as text/plain.
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/讲义.txt"));
        assertArrayEquals(notes, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
        assertEquals("text/plain", view.getType());

        CloudScreens.tapRow((ListView) list.findViewById(R.id.list), R.id.cloud_item_name_tv, "课堂照片.png");
        Intent gallery = shadowOf(list).getNextStartedActivity();
        // A picture goes to the gallery instead, through the localFilePath extra, and the gallery
        // titles itself with the file's name.
        assertTrue(gallery.getStringExtra("localFilePath").endsWith("/课堂照片.png"));
        GalleryUrlActivity pictures = Robolectric.buildActivity(GalleryUrlActivity.class, gallery).setup().get();
        assertEquals("课堂照片.png", pictures.getTitle().toString());
    }

    @Test
    public void aNameWithAQuoteDownloadsUnderThatName() throws Exception {
        Util.deleteFile(Config.getOfflineFilePath());
        download("Tom's 讲义.txt", "勾股定理\n".getBytes(StandardCharsets.UTF_8));
        OfflineFileActivity list = Robolectric.buildActivity(OfflineFileActivity.class).setup().get();
        TestHost.waitFor("the file", () -> list.findViewById(R.id.list) instanceof ListView
                && CloudScreens.rowTexts(list, R.id.list, R.id.cloud_item_name_tv).equals(Arrays.asList("Tom's 讲义.txt")));
    }

    @Test
    public void theSettingsShowWhatIsSetAndClearTheCache() throws Exception {
        Util.deleteFile(Config.getOfflineFilePath());
        // 2048 bytes in the cache folder are expected to show as "2KB" in the cache size row.
        offline("讲义.txt", new byte[2048]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton push = (CompoundButton) setting.findViewById(R.id.setting_access_push_switch_btn);
        // In a fresh run the push switch is checked and the lock status reads as off.
        assertTrue(push.isChecked());
        assertEquals("已关闭", text(setting, R.id.setting_lock_status));
        TestHost.waitFor("the cache size", () -> "2KB".equals(text(setting, R.id.setting_cache_size_tv)));

        push.performClick();
        assertFalse(Config.getSettingAccessPushMessage(context));
        // A newly built SettingActivity reads the stored value, which shows that the click was
        // saved and not only drawn.
        assertFalse(((CompoundButton) Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.setting_access_push_switch_btn)).isChecked());

        setting.findViewById(R.id.setting_clear_cache_ll).performClick();
        // Clearing asks first, and the OK button of the library's alert layout confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.velvovik.library.R.id.alert_dialog_ok).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size row drops to "0B" and the file written by offline is gone.
        TestHost.waitFor("the cleared size", () -> "0B".equals(text(setting, R.id.setting_cache_size_tv)));
        assertFalse(new File(OssConstants.PATH_OSS_CACHE, "讲义.txt").exists());

        setting.findViewById(R.id.setting_feedback_ll).performClick();
        // The feedback row starts a chooser, and the mail intent rides inside it under
        // EXTRA_INTENT. Its subject begins with the signed-in account's name.
        Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@company.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("王明的意见反馈"));

        setting.findViewById(R.id.setting_lock_ll).performClick();
        // The lock row opens LockModeActivity.
        assertEquals(LockModeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
