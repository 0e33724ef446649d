/*
 * Robolectric tests that drive the real SyncService, the network receiver and the package
 * receivers. The sync tests insert a file_sync row straight into the database and create the
 * service while the drive activity is paused. One checks that nothing uploads until the activity
 * resumes. The other checks the low-battery pause and that the service's threads end on destroy.
 * onServer reads the first library's files from the test server under the state lock, to confirm
 * an upload landed.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.appbroadcast.AppBroadcastReceiver;
import com.velvovik.cloud.broadcast.WXAppBroadCast;
import com.velvovik.cloud.activitys.SettingActivity;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.services.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/**
 * The sync service uploads the files set to sync (waiting while the drive is in the
 * background), the network receiver tells the user about the network, and the app receiver
 * follows the partner app being installed or removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks only at the first library in the server's list.
     */
    private boolean onServer(String fullpath) {
        synchronized (server.state()) {
            for (JsonElement f : server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries")
                    .get(0).getAsJsonObject().getAsJsonArray("files")) {
                if (f.getAsJsonObject().get("fullpath").getAsString().equals(fullpath)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theSyncServiceWaitsInTheBackgroundAndUploadsTheSyncFilesWhenTheDriveComesBack() throws Exception {
        CloudScreens.signInDrive(context, "teacher1");
        File plan = new File(context.getFilesDir(), "教学计划.txt");
        Files.write(plan.toPath(), "第一周：函数\n".getBytes(StandardCharsets.UTF_8));
        ContentValues row = new ContentValues();
        row.put("uripath", plan.getAbsolutePath());
        row.put("member_id", 10001);
        row.put("mount_id", 1001);
        row.put("path", "同步/教学计划.txt");
        // The row is written with an empty date, a size of zero and status 1, so the service must
        // read the file itself to upload it.
        row.put("filedate", "");
        row.put("filesize", 0);
        row.put("status", 1);
        DataBaseHelper.getFileSyncDB(context).getWritableDatabase().insert("file_sync", null, row);

        ActivityController<SettingActivity> drive = Robolectric.buildActivity(SettingActivity.class).setup();
        // Pausing the drive activity puts the app in the background, which is when the service is
        // expected to hold off.
        drive.pause();
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create();
        try {
            // Lets 500 ms of main-looper time pass and sleeps 500 ms of real time for the
            // service's own thread. The file still being absent afterwards shows that the service
            // waited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(500);
            assertFalse(onServer("同步/教学计划.txt"));

            drive.resume();
            // After resuming, the looper is advanced again so the service notices the activity is
            // back before the test waits for the upload.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            TestHost.waitFor("the sync", () -> onServer("同步/教学计划.txt"));
        } finally {
            // Destroyed in finally so that the service's thread does not outlive a failing test.
            sync.destroy();
        }
    }

    @Test
    public void theSyncServiceHearsTheBatteryAndEndsItsWaitingThreadWhenDestroyed() {
        CloudScreens.signInDrive(context, "teacher1");
        Robolectric.buildActivity(SettingActivity.class).setup().pause();
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create();
        try {
            // A level of 10 out of a scale of 100 is 10 percent, which sets IS_LOW_POWDER and
            // shows the paused-sync toast.
            context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(SyncService.IS_LOW_POWDER);
            assertEquals("电量不足，已暂停同步", ShadowToast.getTextOfLatestToast());
        } finally {
            // The flag is static, so it is reset here or later tests in the run would start in low
            // power.
            SyncService.IS_LOW_POWDER = false;
            sync.destroy();
        }
        // Waits until no live thread has a class whose name starts with SyncService's name, which
        // covers its nested thread classes such as SyncService$Something.
        TestHost.waitFor("the sync thread to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(SyncService.class.getName())));
    }

    @Test
    public void theNetworkReceiverTellsAVisibleDriveAboutTheNetwork() {
        CloudScreens.signInDrive(context, "teacher1");
        // Left resumed, unlike the sync tests, so the drive is in the foreground when the
        // broadcast arrives.
        Robolectric.buildActivity(SettingActivity.class).setup();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected mobile network gives the mobile-network toast, and a null active network
        // gives the network-unavailable toast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前使用的是移动网络", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppReceiverFollowsThePartnerAppOnly() {
        TestHost.server();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.istone.xdf"));
        // The system delivers the package broadcasts to the receiver the manifest names.
        BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added).get(0);
        assertTrue(receiver instanceof AppBroadcastReceiver);

        receiver.onReceive(context, added);
        assertTrue(GKApplication.isXdfAppInstalled());
        // Removing some other package leaves the flag set. Only the partner package's own removal
        // clears it.
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        assertTrue(GKApplication.isXdfAppInstalled());
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.istone.xdf")));
        assertFalse(GKApplication.isXdfAppInstalled());

        // WXAppBroadCast does nothing with what it gets.
        new WXAppBroadCast().onReceive(context, new Intent("any"));
        // No toast is shown by any receiver call, so the latest toast stays null.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
