/*
 * Runs the class feedback screens against the test server. The first test opens
 * StudentCommentActivity with the lesson built by lesson3 and waits for the not-sent grid. It
 * checks the header texts and the first student in each grid, then taps the first unsent student.
 * From the intent that tap started, it builds SelectTagActivity and checks its three tag clouds,
 * the colours of a tag as it is selected and released, and the jump to EditTagActivity. The second
 * test, signed in as teacher2, adds, renames and deletes tags in EditTagActivity, then checks that
 * an empty add is refused.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.bean.ClassDetailBean;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.classfeedback.edittag.EditTagActivity;
import cn.drasato.woxue.teacher.classfeedback.selecttag.SelectTagActivity;
import cn.drasato.woxue.teacher.classfeedback.studentcomment.StudentCommentActivity;
import standin.StandInServer;
import top.allone.app.lib.tagview.TagContainerLayout;

/**
 * Class feedback of a lesson (StudentCommentActivity, extra lessonsBean): students with and
 * without reports, the tag clouds of a student, and the teacher's own tags edited.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassFeedbackTest {

    /**
     * Builds the lesson passed as the lessonsBean extra: lesson 3 of class BJ24M01 at school 1.
     * Its class detail and room supply the class name and room name that the header shows.
     */
    private static LessonsBean lesson3() {
        ClassDetailBean detail = new ClassDetailBean();
        detail.setClassName("初二数学提高班");
        detail.setClassCode("BJ24M01");
        detail.setClassStartTime("2025-01-04 09:00:00");
        LessonsBean.Room room = new LessonsBean.Room();
        room.setRoomName("海淀校区301教室");
        LessonsBean lesson = new LessonsBean();
        lesson.setSchoolId(1);
        lesson.setClassCode("BJ24M01");
        lesson.setLessonNo(3);
        lesson.setLessonStartTime("2025-01-18 09:00:00");
        lesson.setLessonEndTime("2025-01-18 11:00:00");
        lesson.setRoom(room);
        lesson.setClassDetail(detail);
        return lesson;
    }

    /**
     * Tests compare the result of this helper as an ordered list against the expected tags, so the
     * order the texts come back in matters.
     */
    private static List<String> tags(TagContainerLayout layout) {
        return Views7b.texts(layout);
    }

    @Test
    public void studentsByReportThenTagsOfAStudent() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentCommentActivity.class);
        intent.putExtra("lessonsBean", lesson3());
        StudentCommentActivity students = Robolectric.buildActivity(StudentCommentActivity.class, intent).setup().get();

        final GridView unsent = students.findViewById(R.id.ngv_not_send);
        // The grid's adapter is set once the student list arrives, and every read below relies on
        // it.
        TestHost.waitFor("the students", () -> unsent.getAdapter() != null);
        List<String> shown = Views7b.texts(students.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("初二数学提高班", "海淀校区301教室", "2人已发报告", "2人未录成绩")));
        assertEquals("赵子航", Views7b.texts(Views7b.rows(unsent).get(0)).get(0));
        assertEquals("陈一鸣", Views7b.texts(Views7b.rows((GridView) students.findViewById(R.id.ngv_has_send)).get(0)).get(0));

        // Tapping the first unsent student starts SelectTagActivity for a result. Robolectric only
        // records that start, so the test builds the screen itself from the recorded intent.
        unsent.performItemClick(null, 0, 0);
        Intent next = shadowOf(students).getNextStartedActivityForResult().intent;
        assertEquals(SelectTagActivity.class.getName(), next.getComponent().getClassName());

        SelectTagActivity select = Robolectric.buildActivity(SelectTagActivity.class, next).setup().get();
        final TagContainerLayout improve = select.findViewById(R.id.tg_improve);
        final TagContainerLayout comment = select.findViewById(R.id.tg_comment);
        // The tags load after setup, so both clouds must be non-empty before they are read.
        TestHost.waitFor("the tags", () -> improve.getChildCount() > 0 && comment.getChildCount() > 0);
        assertEquals(List.of("课堂纪律好", "发言积极", "笔记认真", "小组合作好"), tags(comment));
        assertTrue(tags(select.findViewById(R.id.tg_praise)).contains("思维敏捷"));
        assertTrue(tags(improve).contains("计算粗心"));

        // A tapped tag turns green; a second tap lets it go.
        comment.getChildAt(1).performClick();
        // The test detects selection through the text colour. Opaque white text marks a selected
        // tag, and 0xFF666666 marks a released one.
        assertEquals(0xFFFFFFFF, ((TextView) comment.getChildAt(1)).getCurrentTextColor());
        comment.getChildAt(1).performClick();
        assertEquals(0xFF666666, ((TextView) comment.getChildAt(1)).getCurrentTextColor());

        select.findViewById(R.id.ll_edit_tag).performClick();
        // The edit link starts EditTagActivity; only the target component is checked.
        assertEquals(EditTagActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherAddsRenamesAndDeletesTags() throws Exception {
        final StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher2");
        EditTagActivity edit = Robolectric.buildActivity(EditTagActivity.class).setup().get();
        final TagContainerLayout layout = edit.findViewById(R.id.tg_edit);
        EditText input = edit.findViewById(R.id.et_tag);
        // teacher2's tag set starts with four tags. The add, rename and delete steps below are
        // checked against that count and order.
        TestHost.waitFor("the tags", () -> layout.getChildCount() == 4);

        input.setText("积极思考");
        edit.findViewById(R.id.btn_add_tag).performClick();
        TestHost.waitFor("the added tag", () -> tags(layout).contains("积极思考"));
        // A successful add clears the input.
        assertEquals("", input.getText().toString());

        // Tapping a tag copies its text into the input. The update and delete buttons then act on
        // that tag.
        layout.getChildAt(1).performClick();
        assertEquals("发言积极", input.getText().toString());
        input.setText("发言很积极");
        edit.findViewById(R.id.btn_update_tag).performClick();
        TestHost.waitFor("the renamed tag", () -> tags(layout).contains("发言很积极"));
        assertFalse(tags(layout).contains("发言积极"));

        layout.getChildAt(0).performClick();
        edit.findViewById(R.id.btn_delete_tag).performClick();
        TestHost.waitFor("the deleted tag", () -> !tags(layout).contains("课堂纪律好"));
        // After the delete, the renamed tag keeps its place and the added tag is last, which
        // brings the count back to four.
        assertEquals(List.of("发言很积极", "笔记认真", "小组合作好", "积极思考"), tags(layout));

        // An empty tag is refused and the tags stay as they are.
        int actions = server.state().posted("commentTagActions").size();
        int asked = server.requests("/teacher/ACTION_COMMENT").size();
        edit.findViewById(R.id.btn_add_tag).performClick();
        TestHost.waitFor("the refusal", () -> server.requests("/teacher/ACTION_COMMENT").size() == asked + 1);
        assertEquals(actions, server.state().posted("commentTagActions").size());
        assertEquals(4, layout.getChildCount());
    }
}
