/*
 * Tests the library settings screen, opened by mount id, against the local server. It covers
 * showing a library's details, turning its notifications off, cancelling that change with back, an
 * owner deleting a library, a member quitting one, and a quit the server refuses. Helpers read the
 * server's library list directly, and confirm presses OK on the newest dialog and returns its
 * message. Each saved change is checked both in what the server recorded and on a freshly opened
 * screen.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvovik.cloud.activitys.LibSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/** A library's name, description, usage and notify switch; quitting or deleting it. */
@RunWith(RobolectricTestRunner.class)
public class LibSettingTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    private LibSettingActivity open(int mountId) {
        return Robolectric.buildActivity(LibSettingActivity.class,
                new Intent(context, LibSettingActivity.class).putExtra("mount_id", mountId)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject library(String mountId) {
        for (JsonElement l : server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries")) {
            if (l.getAsJsonObject().get("mount_id").getAsString().equals(mountId)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Returns false both when the user isn't listed and when the library no longer exists.
     */
    private boolean isMember(String mountId, String userId) {
        synchronized (server.state()) {
            JsonObject lib = library(mountId);
            if (lib != null) {
                for (JsonElement m : lib.getAsJsonArray("members")) {
                    if (m.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** Confirms the quit/delete dialog and returns its message. */
    private static String confirm() {
        // Relies on the dialog just shown being the newest one, so it must run straight after the
        // click that opens it. The message is read before OK is pressed because the click
        // dismisses the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) dialog.findViewById(com.velvovik.library.R.id.alert_dialog_content_ll);
        String message = ((TextView) content.getChildAt(0)).getText().toString();
        dialog.findViewById(com.velvovik.library.R.id.alert_dialog_ok).performClick();
        return message;
    }

    @Test
    public void theLibraryIsShownAndItsNotificationsTurnedOff() {
        CloudScreens.signInDrive(context, "teacher1");
        LibSettingActivity setting = open(1001);
        assertEquals("王明的文件", text(setting, R.id.lib_detail_libname_tv));
        assertEquals("个人文件", text(setting, R.id.lib_detail_lib_description_tv));
        assertTrue(text(setting, R.id.lib_detail_usage_description_tv).startsWith("已用"));
        CompoundButton notify = (CompoundButton) setting.findViewById(R.id.lib_detail_switch_btn);
        assertTrue(notify.isChecked());

        // One click turns the switch off and sends the change to the server. The toast confirms
        // the server accepted it.
        notify.performClick();
        TestHost.waitFor("the change", () -> "修改设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The change goes out as is_push "0" and is addressed by the library's org id, 2001, not
        // by its mount id 1001.
        assertEquals("0", CloudScreens.last("/1/team/update_info").param("is_push"));
        assertEquals("2001", CloudScreens.last("/1/team/update_info").param("org_id"));
        // A newly built screen shows the switch off, so the setting was stored, not just flipped
        // on screen.
        assertFalse(((CompoundButton) open(1001).findViewById(R.id.lib_detail_switch_btn)).isChecked());
    }

    @Test
    public void backOnTheSendingDialogPutsTheSwitchBackAndSendsNothing() {
        CloudScreens.signInDrive(context, "teacher1");
        LibSettingActivity setting = open(1001);
        CompoundButton notify = (CompoundButton) setting.findViewById(R.id.lib_detail_switch_btn);
        int sent = server.requests("/1/team/update_info").size();
        // The change request waits until the user has pressed back.
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected into held instead of running. The request then can't start
        // before the back press, and it runs later on purpose.
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        notify.performClick();
        // The switch flips at once, before any reply, and the sending dialog is already showing.
        assertFalse(notify.isChecked());
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        // A full back press, key down then key up, is sent to the sending dialog to cancel it.
        sending.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sending.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The held work runs only now, after the cancel. It must see the cancel, send nothing and
        // put the switch back.
        held.forEach(Runnable::run);
        TestHost.waitFor("the dialog to close", () -> !sending.isShowing());

        assertTrue(notify.isChecked());
        assertEquals(sent, server.requests("/1/team/update_info").size());
        // The stored setting stays on, as a fresh screen shows.
        assertTrue(((CompoundButton) open(1001).findViewById(R.id.lib_detail_switch_btn)).isChecked());
    }

    @Test
    public void theOwnerDeletesTheLibraryAndAMemberQuitsIt() {
        CloudScreens.signInDrive(context, "teacher1");
        LibSettingActivity own = open(1001);
        own.findViewById(R.id.lib_detail_delete_btn).performClick();
        // Which confirmation text appears shows whether the screen chose delete or quit for this
        // user.
        assertEquals("确定要删除该库吗？", confirm());
        TestHost.waitFor("the deletion", own::isFinishing);
        // The screen finishes with RESULT_OK once the library is gone from the server.
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        assertEquals(null, library("1001"));

        CloudScreens.signInDrive(context, "teacher2");
        // For this user, library 1002 hides the delete/quit button, while 1003 shows it as quit.
        assertEquals(View.GONE, open(1002).findViewById(R.id.lib_detail_delete_btn).getVisibility());
        LibSettingActivity member = open(1003);
        member.findViewById(R.id.lib_detail_delete_btn).performClick();
        assertEquals("确定要退出该库吗？", confirm());
        TestHost.waitFor("the quit", member::isFinishing);
        // Only the quitting user is removed; another member of the same library stays.
        assertFalse(isMember("1003", "10002"));
        assertTrue(isMember("1003", "10003"));
    }

    @Test
    public void aRefusedQuitShowsTheServersMessage() {
        CloudScreens.signInDrive(context, "teacher2");
        LibSettingActivity member = open(1003);
        synchronized (server.state()) {
            JsonArray members = library("1003").getAsJsonArray("members");
            // An entry is removed from the members list before the quit, under the lock. The
            // server then rejects the quit, and the screen stays open showing the server's
            // message.
            members.remove(1);
        }
        member.findViewById(R.id.lib_detail_delete_btn).performClick();
        confirm();
        TestHost.waitFor("the refusal", () -> "库不存在或无权访问".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(member.isFinishing());
    }
}
