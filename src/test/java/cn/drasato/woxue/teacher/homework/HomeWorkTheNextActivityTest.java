/*
 * Drives HomeWorkTheNextActivity against the test server. A signed-in teacher opens it with the
 * extras HomeWorkActivity receives, and the test checks the header texts and the two tabs. It then
 * waits for the first tab's page to fill its submitted and not-submitted grids and reads their
 * counts. Finally it taps the remind button, confirms the dialog, and checks that one new reminder
 * reached the server with the message id and class code before the toast appears.
 */
package cn.drasato.woxue.teacher.homework;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.find.HomeWorkTheNextActivity;
import standin.StandInServer;

/**
 * The redesigned homework screen, started with HomeWorkActivity's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTheNextActivityTest {

    @Test
    public void showsTabsOfStudentsAndRemindsTheClass() throws Exception {
        final StandInServer server = TestHost.server();
        Context app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
        // The extras open message 50001 for class BJ24M01 at school 1; tpsTestUrl is empty and
        // msgTypeCode is "6".
        Intent intent = new Intent(app, HomeWorkTheNextActivity.class).putExtra("messageId", "50001")
                .putExtra("content", "第3讲课后作业").putExtra("class_num", "BJ24M01").putExtra("tpsTestUrl", "")
                .putExtra("SchoolId", "1").putExtra("ClassCode", "BJ24M01").putExtra("msgTypeCode", "6");
        final HomeWorkTheNextActivity a = Robolectric.buildActivity(HomeWorkTheNextActivity.class, intent).setup().get();

        assertEquals("第3讲课后作业", ((TextView) a.findViewById(R.id.tv_class_name_head)).getText().toString());
        assertEquals("BJ24M01", ((TextView) a.findViewById(R.id.tv_class_num_head)).getText().toString());
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());

        // Fragment 0 is the first tab's page. Its grids are filled only after the student data
        // arrives, so the wait on the has-done grid's visibility must come before any count is
        // read.
        final Fragment page = a.getSupportFragmentManager().getFragments().get(0);
        TestHost.waitFor("the students", () -> page.getView().findViewById(R.id.ngv_has_do).getVisibility() == View.VISIBLE);
        View students = page.getView();
        assertEquals("2人已交作业", ((TextView) students.findViewById(R.id.tv_group_has_do)).getText().toString());
        assertEquals(2, ((GridView) students.findViewById(R.id.ngv_has_do)).getAdapter().getCount());
        assertEquals(1, ((GridView) students.findViewById(R.id.ngv_not_do)).getAdapter().getCount());
        assertEquals("2人未交作业", ((TextView) students.findViewById(R.id.tv_group_all_not_do)).getText().toString());

        // The number of posted reminders is taken before the tap. The new reminder can then be
        // read at index before, without assuming the list starts empty.
        final int before = server.state().posted("homeworkReminders").size();
        students.findViewById(R.id.tv_hm_alter).performClick();
        // Tapping tv_hm_alter opens a confirmation dialog. The test presses that dialog's okey
        // button to send the reminder.
        ShadowDialog.getLatestDialog().findViewById(R.id.okey).performClick();
        TestHost.waitFor("the reminder", () -> server.state().posted("homeworkReminders").size() > before);
        JsonObject reminder = server.state().posted("homeworkReminders").get(before);
        assertEquals("50001", reminder.get("messageId").getAsString());
        assertEquals("BJ24M01", reminder.get("classCode").getAsString());
        // The toast is checked with waitFor rather than at once, since it appears only after the
        // reminder has been posted.
        TestHost.waitFor("the toast", () -> "已提醒学生交作业".equals(ShadowToast.getTextOfLatestToast()));
    }
}
