/*
 * Drives the continuation statistics screen through its three tabs: started, not started and ended
 * classes. Each list is filled by its own ContinueUrl request carrying a classState parameter.
 * Tests check the rows of each list and the red dot on the not-started tab. A tap on a started
 * class fetches that class's details and opens its students with both beans, passing the tapped
 * list's own state even after another tab's reply lands. An account without classes, or a refused
 * token, shows the empty text.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.ContinueActivity;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import standin.StandInServer;

/** Continuation statistics, the three class lists and a class's students. */
@RunWith(RobolectricTestRunner.class)
public class ContinueTest {

    /**
     * Waits for the adapter, since each tab's list fills only once its reply is handled, then
     * returns each row's visible texts as one inner list per row.
     */
    private static List<List<String>> shown(ContinueActivity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        TestHost.waitFor("the classes", () -> list.getAdapter() != null);
        return MyTab.rows(list);
    }

    @Test
    public void theThreeListsAndATapOpensTheClassStudents() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        ContinueActivity screen = MyTab.start(ContinueActivity.class, MyTab.clickRow(home, "续班统计"));
        TabHost tabs = (TabHost) screen.findViewById(R.id.activity_continue_tabhost);

        List<List<String>> started = shown(screen, R.id.list_continue_has_classes);
        assertEquals(2, started.size());
        // Row 0 must show the class name, the class code and the renewal and drop-out counts;
        // their order within the row is not checked.
        assertTrue(started.get(0).toString(), started.get(0).containsAll(List.of("初二数学提高班", "BJ24M01", "续班+2", "退1")));
        // The not-started tab has a change: its red dot shows until it is opened.
        View notStartedDot = shadowOf(shadowOf(tabs).getSpecByTag("tab2")).getIndicatorAsView()
                .findViewById(R.id.tab_label_image_icon);
        // The dot is found in the indicator of the tab tagged tab2, the second tab, through
        // Robolectric's TabHost shadow.
        assertEquals(View.VISIBLE, notStartedDot.getVisibility());

        tabs.setCurrentTab(1);
        List<List<String>> notStarted = shown(screen, R.id.list_continue_no_classes);
        assertEquals(3, notStarted.size());
        assertTrue(notStarted.get(0).toString(), notStarted.get(0).contains("初二数学寒假班"));
        // Opening the tab hides the dot as INVISIBLE, so it keeps its space in the label.
        assertEquals(View.INVISIBLE, notStartedDot.getVisibility());

        tabs.setCurrentTab(2);
        List<List<String>> ended = shown(screen, R.id.list_continue_over_classes);
        assertEquals(1, ended.size());
        assertTrue(ended.get(0).contains("初一英语基础班"));
        List<StandInServer.Request> asked = TestHost.server().requests("/teacher/ContinueUrl");
        // The last three ContinueUrl requests, read in order, show that tab indexes 0, 1 and 2 ask
        // for states 1, 3 and 2 rather than 1, 2 and 3.
        assertEquals("1", asked.get(asked.size() - 3).param("classState"));
        assertEquals("3", asked.get(asked.size() - 2).param("classState"));
        assertEquals("2", asked.get(asked.size() - 1).param("classState"));

        tabs.setCurrentTab(0);
        ListView list = (ListView) screen.findViewById(R.id.list_continue_has_classes);
        // Clicking child 0 at position 0 stands for a tap on the first started class; the screen
        // first asks ClassInfoUrl about that class, hence the wait before reading the started
        // intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestHost.waitFor("the class's students", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent students = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentsActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("BJ24M01", MyTab.last("/teacher/ClassInfoUrl").param("classCode"));
        assertEquals("BJ24M01", ((ContinueClassBean) students.getSerializableExtra("continueclassbean")).getClassCode());
        ClassDetailInfoBean info = (ClassDetailInfoBean) students.getSerializableExtra("classdetailinfobean");
        // The details extra carries the six students from the reply; starting StudentsActivity
        // with this intent checks that the screen accepts these extras.
        assertEquals(6, info.getStudents().size());
        MyTab.start(StudentsActivity.class, students);
    }

    @Test
    public void aTappedRowPassesItsOwnListsStateNotTheLastLoadedOne() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        ContinueActivity screen = MyTab.start(ContinueActivity.class, MyTab.clickRow(home, "续班统计"));
        TabHost tabs = (TabHost) screen.findViewById(R.id.activity_continue_tabhost);
        ListView list = (ListView) screen.findViewById(R.id.list_continue_has_classes);
        TestHost.waitFor("the started classes", () -> list.getAdapter() != null);

        // Open the not-started tab and go straight back; its reply (state 3) arrives afterwards.
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
        // Waiting for the not-started list ensures its state-3 reply has been handled before the
        // tap, so the last loaded state is 3 when the row is tapped.
        shown(screen, R.id.list_continue_no_classes);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestHost.waitFor("the class's students", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent students = shadowOf(screen).getNextStartedActivity();
        assertEquals("BJ24M01", ((ContinueClassBean) students.getSerializableExtra("continueclassbean")).getClassCode());
        // numPress is 1, the started list's state, not the 3 loaded last.
        assertEquals(1, students.getIntExtra("numPress", -1));
    }

    @Test
    public void noClassesOrARefusedTokenShowTheEmptyText() throws Exception {
        HomeActivity home = MyTab.open("teacher5");
        Intent intent = MyTab.clickRow(home, "续班统计");
        ContinueActivity screen = MyTab.start(ContinueActivity.class, intent);
        // The empty text belongs to the started tab, the one shown on opening.
        TestHost.waitFor("the empty text", () -> screen.findViewById(R.id.empty_title_data1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.list_continue_has_classes).getVisibility());

        // The same intent is reused, so only the sign-in state differs from the first screen.
        MyTab.expireSignIn();
        ContinueActivity refused = MyTab.start(ContinueActivity.class, intent);
        TestHost.waitFor("the empty text", () -> refused.findViewById(R.id.empty_title_data1).getVisibility() == View.VISIBLE);
        // Status 401 shows that this empty text came from the refusal rather than from an empty
        // class list.
        assertEquals(401, MyTab.last("/teacher/ContinueUrl").status);
    }
}
