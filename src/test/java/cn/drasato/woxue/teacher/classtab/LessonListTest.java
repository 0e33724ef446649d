/*
 * Drives the Class tab of HomeActivity under Robolectric and checks the lesson list against what
 * the test server was asked and answered. Each test signs a seeded teacher in through open, which
 * clears the application-wide lesson caches, builds Home and idles the main looper so the Class
 * fragment is attached before the list is looked up. The helpers rows and pullDown then read and
 * drive that list. Assertions pair what the list displays with the parameters of the last ClassUrl
 * request the server recorded. Failures are produced in two ways: by remounting the ClassUrl
 * route, or by rewriting the stored access token before Home is built.
 */
package cn.drasato.woxue.teacher.classtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.course.ClassInfoActivity;
import cn.drasato.woxue.teacher.adapter.ClassAdapter;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.fragment.ClassFragment;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.view.MoMoRefreshExpandableList;
import standin.StandInServer;
import standin.TeacherApi;

/**
 * The Class tab's lesson list, as Home shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

    /**
     * Both are set by open (or rebuilt inline), so each test works on its own Home instance.
     */
    private HomeActivity home;
    private MoMoRefreshExpandableList list;

    /** Home as the signed-in teacher finds it: the Class tab is shown first. */
    private void open(String userName) throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), userName);
        // A fresh start of the app: no lessons kept from an earlier run.
        WoXueApplication.CLASSBEAN = null;
        WoXueApplication.CLASSMONTH = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Pending fragment transactions only run when the looper idles, and the ClassFragment
        // check below depends on them having run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof ClassFragment);
        list = home.findViewById(R.id.listview_class);
    }

    /**
     * Counts lesson rows only, by subtracting header and footer views from the adapter count.
     * Before the first load there is no adapter, so it returns 0 and the waits can poll safely.
     * Example: an adapter of 23 with one refresh header and one loading footer gives 21.
     */
    private int rows() {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsTheTeachersLessonsByDay_withTheMonthsCount_andOpensALesson() throws Exception {
        open("teacher1");
        // The lessons and the month count come from separate requests, so both must have arrived
        // before anything is read.
        TestHost.waitFor("lessons", () -> rows() > 0 && WoXueApplication.CLASSMONTH != null);
        ClassTab.settle();

        StandInServer.Request request = ClassTab.last("ClassUrl");
        assertEquals("10001", request.param("userId"));
        // The first page is expected to start at the app's device time, that is, at today.
        assertEquals(WoXueApplication.getDeviceTime(), request.param("fromDay"));
        assertEquals("30", request.param("size"));
        assertEquals(21, rows());

        // Today's first lesson heads the list, under today's date and the month's lesson count.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("初二数学提高班", ((TextView) first.findViewById(R.id.class_item_tv_title)).getText().toString());
        assertEquals("4/8次课  初二数学", ((TextView) first.findViewById(R.id.class_item_tv_count)).getText().toString());
        String count = ((TextView) first.findViewById(R.id.class_header_count)).getText().toString();
        // The regex reads the digits after "lessonCount" from the raw JSON reply of the month
        // request, and "$1" replaces the whole reply with them. The header text then only has to
        // contain that number.
        String lessonCount = ClassTab.last("Lessons_month").reply.replaceAll(".*\"lessonCount\":(\\d+).*", "$1");
        assertTrue(count, count.contains(lessonCount));

        first.performClick();
        // getNextStartedActivity pops the intent Home started for the click; its lessons_bean
        // extra carries the tapped lesson.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("BJ24M01", ((LessonsBean) intent.getSerializableExtra("lessons_bean")).getClassCode());
    }

    @Test
    public void loadsMoreThirtyAtATime_andGoesBackToTop() throws Exception {
        open("teacher4");
        // 45 daily lessons: the first page of 30 keeps 29 whole days, the rest come at the bottom.
        TestHost.waitFor("first page", () -> rows() == 29);
        ClassTab.settle();
        // Records the ClassUrl requests made so far, so the final check can prove that going back
        // to the top adds no request of its own.
        int pages = TestHost.server().requests("/teacher/ClassUrl").size();

        // Scrolled down to the end of the list, where the "loading" footer comes into view.
        list.setSelection(list.getHeaderViewsCount() + rows() - 1);
        ClassTab.settle();
        list.scrollListBy(list.getHeight());
        ClassTab.settle();
        TestHost.waitFor("next page", () -> rows() == 45);
        StandInServer.Request more = ClassTab.last("ClassUrl");
        // The offset is 29, the rows kept, not the 30 fetched. The 30th lesson, dropped with its
        // partial day, is therefore asked for again.
        assertEquals("29", more.param("offset"));
        assertEquals("30", more.param("size"));
        // Once all 45 lessons are in, the loading footer is removed.
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(list.ismHeaderViewVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_top).getVisibility());

        home.findViewById(R.id.btn_top).performClick();
        ClassTab.settle();
        // The first lesson is on top again (the refresh header above it is not selectable).
        assertEquals(list.getHeaderViewsCount(), list.getFirstVisiblePosition());
        assertEquals(View.GONE, home.findViewById(R.id.btn_top).getVisibility());
        // Exactly one more request, the load-more page: scrolling back to the top did not reload.
        assertEquals(pages + 1, TestHost.server().requests("/teacher/ClassUrl").size());
    }

    /** Pulls the list down from its top far enough to refresh. */
    private void pullDown() {
        // All events share one down time t and later event times grow with y, so the sequence
        // reads as a drag lasting 500 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Ten move events, from y 40 to 400 in steps of 40 px, all at x 100.
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        open("teacher1");
        TestHost.waitFor("lessons", () -> rows() == 21);
        int requests = TestHost.server().requests("/teacher/ClassUrl").size();

        pullDown();
        // The refreshing text is checked right after release, before the looper has delivered the
        // reply.
        assertTrue(ClassTab.texts(list).contains(RuntimeEnvironment.getApplication().getString(R.string.refresh_refreshing)));

        // The wait needs both a new ClassUrl request and the header leaving its refreshing state,
        // so the rows are only counted after the reply has been applied.
        TestHost.waitFor("refresh", () -> TestHost.server().requests("/teacher/ClassUrl").size() > requests
                && !ClassTab.texts(list).contains(RuntimeEnvironment.getApplication().getString(R.string.refresh_refreshing)));
        // A refresh asks for the first page again from offset 0 and replaces the rows, so the
        // count stays 21 instead of growing.
        assertEquals("0", ClassTab.last("ClassUrl").param("offset"));
        assertEquals(21, rows());
    }

    @Test
    public void reloadingAfterAFailedRefreshShowsEachLessonOnce() throws Exception {
        open("teacher1");
        TestHost.waitFor("lessons", () -> rows() == 21);
        // The server fails the refresh, so the list offers a reload; then it answers again.
        StandInServer server = TestHost.server();
        // A one-element array lets the lambda read a flag that is changed after the lambda is
        // created; a plain local would have to be effectively final.
        boolean[] down = {true};
        // The remounted route answers 503 while the flag is set. Otherwise it hands the call to a
        // TeacherApi built on the same server state, with "ClassUrl" prefixed to the name.
        server.mount("/teacher/ClassUrl", (name, call) -> {
            if (down[0]) {
                call.text(503, "text/plain; charset=utf-8", "down");
                return true;
            }
            return new TeacherApi(server.state()).handle("ClassUrl" + name, call);
        });
        View reload = home.findViewById(R.id.ll_loading_error);
        // The finally clears the flag even if the wait times out, so the reload below is answered
        // normally.
        try {
            pullDown();
            TestHost.waitFor("reload offered", () -> reload.getVisibility() == View.VISIBLE);
        } finally {
            down[0] = false;
        }
        reload.performClick();
        TestHost.waitFor("reloaded", () -> reload.getVisibility() == View.GONE);
        // 21 and not 42: the reload after the failure replaces the list rather than appending the
        // same lessons again.
        assertEquals(21, rows());
    }

    @Test
    public void aTeacherWithoutLessonsIsToldSo() throws Exception {
        open("teacher5");
        TestHost.waitFor("no lessons", () -> home.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // With no lessons, the empty-state text is shown and the list is gone entirely.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aRefusedRequestOffersAReload() throws Exception {
        // open is not used here, because the token must be altered after sign-in but before Home
        // is built.
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        // The sign-in has expired on the server.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USERINFO",
                SharedPreferencesUtils.getPrefString(RuntimeEnvironment.getApplication(), "USERINFO", "")
                        .replaceAll("\"AccessToken\":\"[^\"]*\"", "\"AccessToken\":\"expired\""));
        WoXueApplication.CLASSBEAN = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View reload = home.findViewById(R.id.ll_loading_error);
        TestHost.waitFor("reload offered", () -> reload.getVisibility() == View.VISIBLE);

        int requests = TestHost.server().requests("/teacher/ClassUrl").size();
        reload.performClick();
        // Tapping reload makes exactly one new ClassUrl request.
        TestHost.waitFor("reloaded", () -> TestHost.server().requests("/teacher/ClassUrl").size() == requests + 1);
    }
}
