package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/** Job 10: the files kept offline, and the drive's settings. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndSettingTest {

    private Context context;

    @Before
    public void setUp() {
        TestHost.server();
        context = RuntimeEnvironment.getApplication();
        CloudScreens.signInDrive(context, "teacher1");
    }

    private static File offline(String name, byte[] content) throws Exception {
        File file = new File(OssConstants.PATH_OSS_CACHE, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOfflineFilesAreListedAndOpenInTheirViewer() throws Exception {
        Util.deleteFile(OssConstants.PATH_OSS_CACHE);
        OfflineFileActivity empty = Robolectric.buildActivity(OfflineFileActivity.class).setup().get();
        TestHost.waitFor("the scan", () -> empty.findViewById(R.id.empty) != null
                && "没有离线文件".equals(text(empty, R.id.empty)));

        File notes = offline("讲义.txt", "勾股定理\n".getBytes(StandardCharsets.UTF_8));
        File board = offline("板书.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        OfflineFileActivity list = Robolectric.buildActivity(OfflineFileActivity.class).setup().get();
        TestHost.waitFor("the files", () -> list.findViewById(R.id.list) instanceof ListView
                && CloudScreens.rowTexts(list, R.id.list, R.id.cloud_item_name_tv).size() == 2);
        assertEquals("离线文件", list.getTitle().toString());

        CloudScreens.tapRow((ListView) list.findViewById(R.id.list), R.id.cloud_item_name_tv, "讲义.txt");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(notes.getAbsolutePath(), view.getData().getPath());
        assertEquals("text/plain", view.getType());

        CloudScreens.tapRow((ListView) list.findViewById(R.id.list), R.id.cloud_item_name_tv, "板书.png");
        Intent gallery = shadowOf(list).getNextStartedActivity();
        assertEquals(board.getPath(), gallery.getStringExtra("localFilePath"));
        GalleryUrlActivity pictures = Robolectric.buildActivity(GalleryUrlActivity.class, gallery).setup().get();
        assertEquals("板书.png", pictures.getTitle().toString());
    }

    @Test
    public void theSettingsShowWhatIsSetAndClearTheCache() throws Exception {
        Util.deleteFile(OssConstants.PATH_OSS_CACHE);
        offline("讲义.txt", new byte[2048]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton push = (CompoundButton) setting.findViewById(R.id.setting_access_push_switch_btn);
        assertTrue(push.isChecked());
        assertEquals("已关闭", text(setting, R.id.setting_lock_status));
        TestHost.waitFor("the cache size", () -> "2KB".equals(text(setting, R.id.setting_cache_size_tv)));

        push.performClick();
        assertFalse(Config.getSettingAccessPushMessage(context));
        assertFalse(((CompoundButton) Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.setting_access_push_switch_btn)).isChecked());

        setting.findViewById(R.id.setting_clear_cache_ll).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.velvovik.library.R.id.alert_dialog_ok).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        TestHost.waitFor("the cleared size", () -> "0B".equals(text(setting, R.id.setting_cache_size_tv)));
        assertFalse(new File(OssConstants.PATH_OSS_CACHE, "讲义.txt").exists());

        setting.findViewById(R.id.setting_feedback_ll).performClick();
        Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@company.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("王明的意见反馈"));

        setting.findViewById(R.id.setting_lock_ll).performClick();
        assertEquals(LockModeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
