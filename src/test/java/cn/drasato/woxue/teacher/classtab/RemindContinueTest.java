/*
 * Tests RemindContinueActivity, which lists the classes a student can continue into and sends the
 * chosen one as a reminder message. open signs a teacher in and starts the activity with the five
 * extras the student detail passes; tests then wait on either the list or the no-class view. The
 * sending test reads back the message the server recorded under sentMessages. The refusal test
 * instead compares the count of SendMessage requests before and after the tap.
 */
package cn.drasato.woxue.teacher.classtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.find.RemindContinueActivity;

/**
 * Remind a student to continue, started as the student detail starts it (classCode,
 * schoolId, studentName, stuCode, userId).
 */
@RunWith(RobolectricTestRunner.class)
public class RemindContinueTest {

    private RemindContinueActivity remind;
    private ListView list;

    /**
     * Only the teacher, class code and school vary between tests; the student's name, code and
     * user id are fixed.
     */
    private void open(String teacher, String classCode, String schoolId) throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), teacher);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindContinueActivity.class)
                .putExtra("classCode", classCode).putExtra("schoolId", schoolId).putExtra("studentName", "孙悦")
                .putExtra("stuCode", "BJS0004").putExtra("userId", "20004");
        remind = Robolectric.buildActivity(RemindContinueActivity.class, intent).setup().get();
        list = remind.findViewById(R.id.remindcontinuelist);
    }

    @Test
    public void listsTheOpenClassesButNotFullOnes_andSendsTheReminder() throws Exception {
        open("teacher1", "BJ24M01", "1");
        // The list becomes visible and lays out rows once the open-classes reply has been applied.
        TestHost.waitFor("open classes", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        // Every row the list would show (the screen is shorter than the list).
        List<String> shown = new ArrayList<>();
        // Positions start after the header views. getView with a null convertView inflates a fresh
        // row for every position, including ones never laid out on screen.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            shown.addAll(ClassTab.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(shown.toString(), shown.contains("初二数学寒假班"));
        assertTrue(shown.toString(), shown.contains("初三数学冲刺班"));
        // A full class must be left out of the choices.
        assertFalse(shown.toString(), shown.contains("物理竞赛小班"));

        // Sending takes two steps: select a class row, then tap the right button of the title bar.
        ClassTab.row(list, "初二数学寒假班").performClick();
        remind.findViewById(R.id.tv_title_rigth).performClick();
        // A successful send finishes the activity, which is what the wait polls for.
        TestHost.waitFor("sent", remind::isFinishing);

        assertEquals("续班提醒发送成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> posted = TestHost.server().state().posted("sentMessages");
        // The last entry is taken because sentMessages can hold messages posted earlier.
        JsonObject sent = posted.get(posted.size() - 1);
        assertEquals("20004", sent.get("receiveUserId").getAsString());
        assertEquals("BJS0004", sent.get("stuCode").getAsString());
        JsonObject message = sent.getAsJsonObject("message");
        assertTrue(message.get("content").getAsString().startsWith("孙悦同学"));
        // The message carries the picked class's own code, not the BJ24M01 the activity was
        // started with.
        assertEquals("BJ25M04", message.getAsJsonArray("class").get(0).getAsJsonObject().get("classCode").getAsString());
    }

    @Test
    public void withoutOpenClassesTheTeacherIsToldSo() throws Exception {
        open("teacher3", "SH24E01", "2");
        TestHost.waitFor("no open classes", () -> remind.findViewById(R.id.shownoclass).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void nothingPickedIsRefused() throws Exception {
        open("teacher1", "BJ24M01", "1");
        TestHost.waitFor("open classes", () -> list.getVisibility() == View.VISIBLE);
        // Counted before the tap, so an unchanged count shows that no message request was made.
        int sent = TestHost.server().requests("/teacher/SendMessage").size();
        remind.findViewById(R.id.tv_title_rigth).performClick();
        assertEquals("请先选中续班班级！", ShadowToast.getTextOfLatestToast());
        // Idling after the toast lets any queued finish or request run, so the two checks below
        // cannot pass just because the work was still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(remind.isFinishing());
        assertEquals(sent, TestHost.server().requests("/teacher/SendMessage").size());
    }
}
