/*
 * Tests StudentInfoActivity as the students grid opens it. setUp signs teacher1 in and calls
 * ClassTab.teacherInfo. open finds the student by name in the class detail of lesson BJ24M01,
 * starts the activity with the grid's three extras, waits for the class list's adapter and idles
 * the looper. Tests check the school and code shown and the grouping of recent and ended classes.
 * They also check the two call paths offered through a popup, and the intent for a continue
 * reminder.
 */
package cn.drasato.woxue.teacher.classtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.course.StudentInfoActivity;
import cn.drasato.woxue.teacher.activity.find.RemindContinueActivity;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.RecentClassBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.view.ConfirmView;

/**
 * One student, started as the students grid starts it (student, classcode, schoolId).
 */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoTest {

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        ClassTab.teacherInfo(RuntimeEnvironment.getApplication());
    }

    private StudentInfoActivity open(String name) throws Exception {
        ClassDetailInfoBean detail = ClassTab.classDetail(RuntimeEnvironment.getApplication(),
                ClassTab.lesson(RuntimeEnvironment.getApplication(), "BJ24M01"));
        // If no name matches, student stays null and is passed as the extra anyway; with duplicate
        // names, the last match wins.
        Student student = null;
        for (Student s : detail.getStudents()) {
            if (s.getStudentName().equals(name)) {
                student = s;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentInfoActivity.class)
                .putExtra("student", student).putExtra("classcode", "BJ24M01").putExtra("schoolId", "1");
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, intent).setup().get();
        // The sticky list only gets an adapter once the student's classes have been loaded.
        TestHost.waitFor("student's classes", () -> ((StickyListHeadersListView)
                info.findViewById(R.id.list_recent_class)).getAdapter() != null);
        // Idling runs layout and UI work posted after the adapter was set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return info;
    }

    @Test
    public void showsSchoolCodeAndRecentThenEndedClasses() throws Exception {
        StudentInfoActivity info = open("林小雨");
        assertEquals("北京示例学校", ((TextView) info.findViewById(R.id.schoolname)).getText().toString());
        assertTrue(ClassTab.texts(info.findViewById(R.id.list_recent_class)).contains("BJS0002"));
        // Under way and not started first, then the ended English class, each group under its header.
        StickyListHeadersListView list = info.findViewById(R.id.list_recent_class);
        List<String> shown = new ArrayList<>();
        // Items are read from the adapter, not from on-screen views, so the full order is seen
        // whatever fits the screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((RecentClassBean) list.getAdapter().getItem(i)).getClassName());
        }
        assertEquals(Arrays.asList("初二数学提高班", "初二数学寒假班", "初一英语基础班"), shown);
        // Position 0 lies in the recent group, and position 2 is the first item of the ended
        // group. The bracketed counts, 2 and 1, match the three names above.
        assertEquals("近期报班(2)", header(list, 0));
        assertEquals("已结课报班(1)", header(list, 2));
    }

    @Test
    public void freeCallGoesThroughTheServer_paidCallDialsAfterAConfirm() throws Exception {
        StudentInfoActivity info = open("林小雨");

        info.findViewById(R.id.callphonefreeparent).performClick();
        // The popup offers two buttons. btn_OnClick requests a free call through the server;
        // btn_OnClick_5 leads to dialing the student's own phone.
        latestPopup().getContentView().findViewById(R.id.btn_OnClick).performClick();
        TestHost.waitFor("free call", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("正在为您拨通电话13800001001", ShadowToast.getTextOfLatestToast());
        // The free call sends the student's code as scode, and the toast names the number being
        // connected.
        assertEquals("BJS0002", ClassTab.last("PhoneCallUrl").param("scode"));

        info.findViewById(R.id.callphonefreeparent).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_OnClick_5).performClick();
        // The direct path first fetches the phone and shows a ConfirmView; until okey is pressed,
        // no activity is started.
        TestHost.waitFor("student's phone", () -> ShadowDialog.getLatestDialog() instanceof ConfirmView);
        assertTrue(shadowOf(info).getNextStartedActivity() == null);
        assertEquals("13900002002", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.okey).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        // ACTION_CALL dials at once with the tel: URI, rather than opening a dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002002", call.getDataString());
    }

    @Test
    public void aStudentWithoutAPhoneIsRefusedAsTheServerWordsIt() throws Exception {
        StudentInfoActivity info = open("孙悦");
        info.findViewById(R.id.callphonefreeparent).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_OnClick_5).performClick();
        TestHost.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast shows the server's own wording.
        assertEquals("没有登记学生电话", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(info).getNextStartedActivity() == null);
    }

    @Test
    public void remindToContinueOpensTheReminderForThisStudent() throws Exception {
        StudentInfoActivity info = open("孙悦");
        info.findViewById(R.id.remindcontinuebtn).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(RemindContinueActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("BJS0004", intent.getStringExtra("stuCode"));
        assertEquals("20004", intent.getStringExtra("userId"));
        assertEquals("BJ24M01", intent.getStringExtra("classCode"));
        assertEquals("1", intent.getStringExtra("schoolId"));
    }

    /**
     * Builds the sticky header for a position with no recycled view and reads its title text.
     */
    private static String header(StickyListHeadersListView list, int position) {
        View header = list.getAdapter().getHeaderView(position, null, list);
        return ((TextView) header.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Robolectric records popup windows on the application's shadow; this returns the most recent
     * one.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
