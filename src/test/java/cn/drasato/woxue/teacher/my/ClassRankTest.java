/*
 * Opens the class ranking from the home screen's ranking row and reads its list once the adapter
 * is set. One user has two classes under way and one has none. The first test also checks that the
 * request asked for classState 1, and the second that the empty text replaces the list.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.ClassRankActivity;

/** Class ranking, my classes under way by continuation rate. */
@RunWith(RobolectricTestRunner.class)
public class ClassRankTest {

    @Test
    public void myClassesUnderWayByContinuationRate() throws Exception {
        ClassRankActivity rank = MyTab.start(ClassRankActivity.class, MyTab.clickRow(MyTab.open("teacher1"), "排行"));
        ListView list = (ListView) rank.findViewById(R.id.lv_class_rank);
        // The ranking arrives asynchronously, so the list has no adapter until the reply is
        // handled; reading rows earlier would see nothing.
        TestHost.waitFor("the classes", () -> list.getAdapter() != null);

        List<List<String>> rows = MyTab.rows(list);
        assertEquals(2, rows.size());
        // containsAll ignores order and extra texts within a row, so labels around the name, the
        // count and the /4 total do not break the check.
        assertTrue(rows.toString(), rows.get(0).containsAll(List.of("初二数学提高班", "2", "/4")));
        assertTrue(rows.toString(), rows.get(1).containsAll(List.of("初三物理冲刺班", "0", "/4")));
        assertEquals("1", MyTab.last("/teacher/ContinueUrl").param("classState"));
    }

    @Test
    public void aTeacherWithoutClassesSeesTheEmptyText() throws Exception {
        ClassRankActivity rank = MyTab.start(ClassRankActivity.class, MyTab.clickRow(MyTab.open("teacher5"), "排行"));
        TestHost.waitFor("the empty text", () -> rank.findViewById(R.id.tv_class_rank_empty).getVisibility() == View.VISIBLE);
        // GONE rather than INVISIBLE: the list must not keep its space beside the empty text.
        assertEquals(View.GONE, rank.findViewById(R.id.lv_class_rank).getVisibility());
    }
}
