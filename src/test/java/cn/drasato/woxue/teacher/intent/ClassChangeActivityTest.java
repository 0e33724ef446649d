/*
 * Opens ClassChangeActivity through the open helper for a known and an unknown message id. Both
 * tests check that the latest GetSingleMessageDetail request carried that id. For the known id,
 * the test reads the tip text from the Content extra, the sticky list's header and its single row.
 * For the unknown id, it checks that the list stays without an adapter once the latest dialog has
 * closed, while the tip stays visible.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.find.ClassChangeActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;

/** The schedule change notice (extras Content, MessageId, Url) lists the changed lessons. */
@RunWith(RobolectricTestRunner.class)
public class ClassChangeActivityTest {

    /**
     * Builds the screen with the notice text, the given message id and an empty Url, and runs it
     * through the whole lifecycle with setup() before returning it.
     */
    private static ClassChangeActivity open(String messageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassChangeActivity.class);
        intent.putExtra("Content", "初三物理冲刺班第5讲调整时间和教室。");
        intent.putExtra("MessageId", messageId);
        intent.putExtra("Url", "");
        return Robolectric.buildActivity(ClassChangeActivity.class, intent).setup().get();
    }

    /**
     * Returns the newest GetSingleMessageDetail request. It throws if none was made, because
     * get(-1) on an empty list fails.
     */
    private static StandInServer.Request last(StandInServer server) {
        List<StandInServer.Request> asked = server.requests("/teacher/GetSingleMessageDetail");
        return asked.get(asked.size() - 1);
    }

    @Test
    public void movedLessonShowsNewAgainstOld() throws Exception {
        final StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");

        ClassChangeActivity activity = open("50004");
        assertEquals("初三物理冲刺班第5讲调整时间和教室。", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        final StickyListHeadersListView list = activity.findViewById(R.id.list_class_change);
        // The adapter appearing marks the changes as loaded; in the unknown-message case it stays
        // null.
        TestHost.waitFor("the changes", () -> list.getAdapter() != null);
        assertEquals("50004", last(server).param("messageId"));

        // One changed lesson: its row holds both the new and the original room, each with its
        // marker, and the teacher's name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("课次变更", Views7b.texts(list.getAdapter().getHeaderView(0, null, list)).get(0));
        List<String> row = Views7b.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("上课地址： 北京市海淀区示例路1号 301教室"));
        assertTrue(row.toString(), row.contains("上课地址： 北京市海淀区示例路1号 205教室"));
        assertTrue(row.toString(), row.contains("新"));
        assertTrue(row.toString(), row.contains("原"));
        assertTrue(row.toString(), row.contains("教师姓名： 王明"));
    }

    @Test
    public void unknownMessageLeavesTheListEmpty() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");

        ClassChangeActivity activity = open("99999");
        // No list appears for this id, so the test waits instead for the latest dialog to close,
        // as the sign that the answer was handled.
        TestHost.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("99999", last(server).param("messageId"));
        StickyListHeadersListView list = activity.findViewById(R.id.list_class_change);
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tip).getVisibility());
    }
}
