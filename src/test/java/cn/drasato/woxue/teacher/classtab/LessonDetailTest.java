/*
 * Robolectric tests of a lesson's detail screen, started the way the lesson list starts it: a
 * lessons_bean extra holding BJ24M01's next lesson, fetched in setUp. The detail test checks the
 * screen's texts, counts and avatars, then its dial and students links. The map test and the
 * co-teacher test open the next screen from the intent the detail started, so each screen receives
 * exactly what its caller passed. The co-teacher test also checks that a call needs a confirm.
 */
package cn.drasato.woxue.teacher.classtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.TeacherActivity;
import cn.drasato.woxue.teacher.activity.course.ClassInfoActivity;
import cn.drasato.woxue.teacher.activity.course.SchoolMapActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.bean.LessonsBean;

/**
 * A lesson's detail (started as the lesson list starts it, extra lessons_bean), the
 * classroom map and the co-teachers.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {

    /**
     * Fetched anew in setUp, so each test starts from a fresh bean.
     */
    private LessonsBean lesson;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        // The class's first lesson from today onward; ClassTab.lesson throws an AssertionError if
        // the class has none.
        lesson = ClassTab.lesson(RuntimeEnvironment.getApplication(), "BJ24M01");
    }

    /**
     * setClass keeps the intent's extras, so an intent taken from getNextStartedActivity can start
     * its screen unchanged.
     */
    private Activity open(Class<? extends Activity> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private ClassInfoActivity detail() {
        ClassInfoActivity detail = (ClassInfoActivity) open(ClassInfoActivity.class, new Intent().putExtra("lessons_bean", lesson));
        // The teacher avatars appear only after the class info reply is shown, so waiting for them
        // makes the counts below readable.
        TestHost.waitFor("class detail", () -> ((LinearLayout) detail.findViewById(R.id.lila_class_teacher_photoes)).getChildCount() > 0);
        return detail;
    }

    @Test
    public void showsTheLessonItsStudentsAndCoTeachers_andDialsTheRoom() {
        ClassInfoActivity detail = detail();

        assertEquals("初二数学提高班", text(detail, R.id.tv_class_name));
        assertEquals("4/8", text(detail, R.id.tv_class_progress));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lila_class_window).getVisibility());
        assertEquals("海淀校区301教室", text(detail, R.id.tv_room_loaction));
        // 4 in class (one quit, one transferred), 2 of them continued; the signed-in teacher is not
        // among the co-teachers; at most five student avatars.
        assertEquals("课堂同学(2/4)", text(detail, R.id.tv_class_student));
        assertEquals("搭班老师(1)", text(detail, R.id.tv_class_teacher));
        assertEquals(5, ((LinearLayout) detail.findViewById(R.id.lila_class_students_photoes)).getChildCount());
        // The class info request carried the lesson's class code.
        assertEquals("BJ24M01", ClassTab.last("ClassInfoUrl").param("classCode"));

        // ACTION_DIAL only fills the dialer with the room's number.
        detail.findViewById(R.id.lila_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60000001", dial.getDataString());

        detail.findViewById(R.id.lila_class_students_photoes).performClick();
        Intent students = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudentsActivity.class.getName(), students.getComponent().getClassName());
        // The students screen receives the class detail as a serializable extra.
        assertNotNull(students.getSerializableExtra("classdetailinfobean"));
    }

    @Test
    public void mapShowsAMarkerAtTheRoom() {
        ClassInfoActivity detail = detail();
        detail.findViewById(R.id.lila_location).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SchoolMapActivity.class.getName(), intent.getComponent().getClassName());

        SchoolMapActivity map = (SchoolMapActivity) open(SchoolMapActivity.class, intent);
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Markers and camera are read only once the map reports a camera target.
        TestHost.waitFor("map loaded", () -> aMap.getCameraTarget() != null);
        Marker marker = aMap.getMarkers().get(0);
        assertEquals("海淀校区301教室", marker.getTitle());
        // Position and camera target are compared within 1e-6 degrees; zoom must be 16 exactly.
        assertEquals(39.9834, marker.getPosition().latitude, 1e-6);
        assertEquals(116.3162, marker.getPosition().longitude, 1e-6);
        assertEquals(39.9834, aMap.getCameraTarget().latitude, 1e-6);
        assertEquals(16f, aMap.getCameraZoom(), 0f);
    }

    @Test
    public void coTeachersAreListed_andOneIsCalledAfterAConfirm() {
        ClassInfoActivity detail = detail();
        detail.findViewById(R.id.lila_class_teacher_photoes).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), intent.getComponent().getClassName());

        TeacherActivity teachers = (TeacherActivity) open(TeacherActivity.class, intent);
        ListView list = teachers.findViewById(R.id.lv_teachers);
        // populateItems makes the ListView create its rows without a layout pass.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("李华", ((TextView) row.findViewById(R.id.tv_NikeName)).getText().toString());
        assertEquals("13800001002", ((TextView) row.findViewById(R.id.tv_Tel)).getText().toString());

        // Tapping the phone icon starts nothing; the dial intent appears only after okey in the
        // confirm dialog, using the number shown in the row.
        row.findViewById(R.id.iv_item_tel).performClick();
        assertTrue(shadowOf(teachers).getNextStartedActivity() == null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.okey).performClick();
        Intent dial = shadowOf(teachers).getNextStartedActivity();
        assertEquals("tel:13800001002", dial.getDataString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
