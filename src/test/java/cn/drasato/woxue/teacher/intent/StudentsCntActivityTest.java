/*
 * Checks StudentsCntActivity, which lists a class's students by whether they have viewed a
 * message. The open helper builds the screen with a class bean, a message id and fromType 2. The
 * first test reads the unread and read sections, the first row, and the StudentInfoActivity intent
 * that a tap starts. The second test checks that an unknown message leaves no adapter. It also
 * checks that with no active network a toast appears and no request is made.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.course.StudentInfoActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsCntActivity;
import cn.drasato.woxue.teacher.bean.SendHaveClassesBean;
import cn.drasato.woxue.teacher.bean.Student;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;

/** Who read a message (extras classBean, MsgId, fromType): unread, then read students. */
@RunWith(RobolectricTestRunner.class)
public class StudentsCntActivityTest {

    /**
     * Builds the screen for class BJ24M01 at school 1. The intent a tapped student starts later
     * carries this class code and school id.
     */
    private static StudentsCntActivity open(String msgId) {
        SendHaveClassesBean cls = new SendHaveClassesBean();
        cls.setSchoolId(1);
        cls.setClassCode("BJ24M01");
        cls.setClassName("初二数学提高班");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsCntActivity.class);
        intent.putExtra("classBean", cls);
        intent.putExtra("MsgId", msgId);
        intent.putExtra("fromType", 2);
        return Robolectric.buildActivity(StudentsCntActivity.class, intent).setup().get();
    }

    /**
     * Reads names from the adapter's items rather than from the row views, so every item is
     * covered. Each item is cast to Student.
     */
    private static List<String> names(StickyListHeadersListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Student) list.getAdapter().getItem(i)).getStudentName());
        }
        return names;
    }

    /**
     * Returns the newest request to path; it throws if none was made.
     */
    private static StandInServer.Request last(StandInServer server, String path) {
        List<StandInServer.Request> asked = server.requests(path);
        return asked.get(asked.size() - 1);
    }

    @Test
    public void unreadThenReadStudentsAndATapOpensTheStudent() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");

        StudentsCntActivity activity = open("50001");
        assertEquals("初二数学提高班", ((TextView) activity.findViewById(R.id.tv_title_back)).getText().toString());
        final StickyListHeadersListView list = activity.findViewById(R.id.list_recent_class);
        TestHost.waitFor("the students", () -> list.getAdapter() != null);
        assertEquals("50001", last(server, "/teacher/GetclassViewedStudentUrl").param("messageId"));

        // Unread students come first and read students follow: one unread and three read, matching
        // the two headers below.
        assertEquals(List.of("孙悦", "陈一鸣", "林小雨", "赵子航"), names(list));
        assertEquals("1人未查看", Views7b.texts(list.getAdapter().getHeaderView(0, null, list)).get(0));
        assertEquals("3人已查看", Views7b.texts(list.getAdapter().getHeaderView(1, null, list)).get(0));
        assertEquals("孙悦", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());

        // Position 1 is the second item, the first read student. The click is sent to the wrapped
        // list.
        list.getWrappedList().performItemClick(null, 1, 1);
        Intent student = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), student.getComponent().getClassName());
        assertEquals("陈一鸣", ((Student) student.getSerializableExtra("student")).getStudentName());
        assertEquals("BJ24M01", student.getStringExtra("classcode"));
        // The school id set as int 1 on the bean reaches the student screen as the string "1".
        assertEquals("1", student.getStringExtra("schoolId"));
    }

    @Test
    public void failuresShowThePromptOrTheNetworkToast() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");

        // A message the server does not know: the loading ends on an empty list.
        StudentsCntActivity unknown = open("99999");
        // An unknown id shows no list, so the test waits for the latest dialog to close as the
        // sign the answer was handled.
        TestHost.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("99999", last(server, "/teacher/GetclassViewedStudentUrl").param("messageId"));
        assertNull(((StickyListHeadersListView) unknown.findViewById(R.id.list_recent_class)).getAdapter());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen treats itself as offline when it opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The request count is taken before the offline open; an unchanged count proves that no
        // request was sent.
        int asked = server.requests("/teacher/GetclassViewedStudentUrl").size();
        StudentsCntActivity offline = open("50001");
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(((StickyListHeadersListView) offline.findViewById(R.id.list_recent_class)).getAdapter());
        assertEquals(asked, server.requests("/teacher/GetclassViewedStudentUrl").size());
    }
}
