/*
 * Tests StudentsActivity's student grid with sticky headers. setUp builds the two serializable
 * extras the lesson detail passes: the class detail from ClassTab.classDetail and the lesson's own
 * class detail. It then starts the activity and waits for a laid-out grid. The tests read header
 * and cell texts in on-screen order and check the summary line. They restart the same intent with
 * numPress 3 for the other grouping, and tap a cell to open that student.
 */
package cn.drasato.woxue.teacher.classtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.course.StudentInfoActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.Student;

/**
 * The class's students, started as the lesson detail starts them (classdetailinfobean,
 * classdetailbean).
 */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    private StudentsActivity students;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        LessonsBean lesson = ClassTab.lesson(RuntimeEnvironment.getApplication(), "BJ24M01");
        Bundle bundle = new Bundle();
        bundle.putSerializable("classdetailinfobean", ClassTab.classDetail(RuntimeEnvironment.getApplication(), lesson));
        bundle.putSerializable("classdetailbean", lesson.getClassDetail());
        students = Robolectric.buildActivity(StudentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentsActivity.class).putExtras(bundle)).setup().get();
        GridView grid = students.findViewById(R.id.asset_grid);
        // The wait needs both the adapter and laid-out children, so the tests can read views
        // straight away.
        TestHost.waitFor("student grid", () -> grid.getAdapter() != null && grid.getChildCount() > 1);
    }

    @Test
    public void groupsStudentsByContinuedAndInClass_withYesterdaysChanges() {
        StickyGridHeadersGridView grid = students.findViewById(R.id.asset_grid);
        List<String> shown = new ArrayList<>();
        // For each on-screen position, getHeaderAt returns the header at that position, or null
        // for a plain cell. Collecting whichever exists gives one list of headers and names in
        // display order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View header = grid.getHeaderAt(i);
            shown.addAll(ClassTab.texts(header != null ? header : grid.getChildAt(i)));
        }
        // In class, not continued: 赵子航, 孙悦; in class, continued: 陈一鸣, 林小雨; quit: 周天宇;
        // transferred but continued: 吴佳怡.
        assertTrue(shown.toString(), shown.contains("在班未续班(2人)"));
        assertTrue(shown.toString(), shown.contains("在班已续班(2人)"));
        // Order checks: a student who has not continued comes before the continued header, and a
        // continued one comes after it.
        assertTrue(shown.toString(), shown.indexOf("赵子航") < shown.indexOf("在班已续班(2人)"));
        assertTrue(shown.toString(), shown.indexOf("陈一鸣") > shown.indexOf("在班已续班(2人)"));
        // The summary is assembled from yesterday's counts plus the totals continued and still
        // missing, here 2 and 2.
        assertEquals("昨日插班1人，延转1人，退班1人 ，续报2人，共续报2人，还差2人未续报。",
                ((TextView) students.findViewById(R.id.tv_msg_tishi)).getText().toString());
    }

    @Test
    public void modeThreeHeadersCountTheirOwnGroup() {
        // new Intent(students.getIntent()) copies the first screen's extras, so only numPress
        // differs between the two screens.
        StudentsActivity mode3 = Robolectric.buildActivity(StudentsActivity.class,
                new Intent(students.getIntent()).putExtra("numPress", 3)).setup().get();
        StickyGridHeadersGridView grid = mode3.findViewById(R.id.asset_grid);
        TestHost.waitFor("student grid", () -> grid.getAdapter() != null && grid.getChildCount() > 1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View header = grid.getHeaderAt(i);
            shown.addAll(ClassTab.texts(header != null ? header : grid.getChildAt(i)));
        }
        // Continued: 陈一鸣, 林小雨, 吴佳怡; not continued: 赵子航, 孙悦, 周天宇 (six in all).
        assertTrue(shown.toString(), shown.containsAll(List.of("续班(3)", "新报名(3)")));
    }

    @Test
    public void aTapOpensTheStudent() {
        GridView grid = students.findViewById(R.id.asset_grid);
        View row = ClassTab.row(grid, "林小雨");
        // The position is looked up from the view, so performItemClick receives the position and
        // id that match the tapped cell.
        int position = grid.getPositionForView(row);
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));

        Intent intent = shadowOf(students).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("林小雨", ((Student) intent.getSerializableExtra("student")).getStudentName());
        assertEquals("BJ24M01", intent.getStringExtra("classcode"));
        // Only the presence of schoolId is checked; its value comes from the activity, not from
        // the test's extras.
        assertNotNull(intent.getStringExtra("schoolId"));
    }
}
