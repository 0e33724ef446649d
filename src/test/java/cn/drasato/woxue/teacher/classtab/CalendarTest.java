/*
 * Robolectric tests of the Class tab's calendar inside HomeActivity, checked against the requests
 * the test server logged and the replies it gave. The calendar button swaps in
 * ClassCalendarFragment, which asks Lessons_date for the month from its 1st and marks each day
 * cell by its lesson count. Choosing a day asks ClassUrl for that day to the next and lists the
 * lessons, or shows the empty message; the change button swaps back to the list. Other tests check
 * that a pull refresh before any choice reloads today, and that the calendar's adapter shows each
 * lesson of two days in its own row.
 */
package cn.drasato.woxue.teacher.classtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.adapter.ClassCalendarAdapter;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.fragment.ClassCalendarFragment;
import cn.drasato.woxue.teacher.fragment.ClassFragment;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.CalendarViewPager;
import cn.drasato.woxue.teacher.view.MoMoRefreshExpandableList;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;

/**
 * The Class tab's calendar, swapped in by Home from the lesson list's calendar button.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Ties the month grid, the chosen day's list and the empty state to the exact reply the server
     * gave for this run.
     */
    @Test
    public void theCalendarButtonShowsTheMonth_theChosenDaysLessons_andSwitchesBack() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        // CLASSBEAN is static and outlives a test, so it is cleared before Home is built.
        WoXueApplication.CLASSBEAN = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The request log is shared across a run, so the count before the switch tells when the
        // calendar's own month request has arrived.
        int months = TestHost.server().requests("/teacher/Lessons_date").size();

        home.findViewById(R.id.tv_calendar).performClick();
        assertTrue(tab(home) instanceof ClassCalendarFragment);

        LocalDate today = LocalDate.now();
        TestHost.waitFor("month's lesson days", () -> TestHost.server().requests("/teacher/Lessons_date").size() > months);
        // Lets layout passes run so the grid's cells exist before cell() reads them.
        ClassTab.settle();
        StandInServer.Request month = ClassTab.last("Lessons_date");
        // fromDay must be the 1st of the current month, whichever day today is.
        assertEquals(today.withDayOfMonth(1).toString(), month.param("fromDay"));

        // A day of this month (not today) with lessons, as the server counted them.
        LocalDate lessonDay = null;
        // The month reply is a JSON array of objects with day and lessonCount; the first entry
        // that is not today is used.
        int lessons = 0;
        for (JsonElement day : JsonParser.parseString(month.reply).getAsJsonArray()) {
            LocalDate date = LocalDate.parse(day.getAsJsonObject().get("day").getAsString());
            if (!date.equals(today)) {
                lessonDay = date;
                lessons = day.getAsJsonObject().get("lessonCount").getAsInt();
                break;
            }
        }
        TextView cell = cell(home, lessonDay);
        assertEquals(String.valueOf(lessonDay.getDayOfMonth()), cell.getText().toString());
        // The mark's mipmap is ic_calendar_green_ plus the count capped at 8: 3 lessons gives _3,
        // 11 gives _8.
        assertMark(cell, "ic_calendar_green_" + Math.min(lessons, 8));

        ((View) cell.getParent()).performClick();
        // lessonDay is reassigned above, so the lambda below needs this effectively final copy.
        LocalDate chosen = lessonDay;
        // Waits until the newest ClassUrl request is for the chosen day; toDay is then the next
        // day.
        TestHost.waitFor("the day's lessons", () -> chosen.toString().equals(ClassTab.last("ClassUrl").param("fromDay")));
        StandInServer.Request request = ClassTab.last("ClassUrl");
        assertEquals(chosen.plusDays(1).toString(), request.param("toDay"));
        StickyListHeadersListView list = home.findViewById(R.id.listview_class);
        // The chosen day's lessons arrive as one adapter entry, whose row must show the class name
        // of the first lesson in that reply.
        TestHost.waitFor("lessons shown", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        List<String> row = ClassTab.texts(list.getAdapter().getView(0, null, list.getWrappedList()));
        assertTrue(row.toString(), row.contains(lessonName(request)));

        // A day without lessons says so.
        LocalDate free = today.withDayOfMonth(1);
        // Days with lessons appear in the reply as quoted ISO strings, so stepping from the 1st
        // until a day's quoted form is absent finds a day with none.
        while (month.reply.contains("\"" + free + "\"")) {
            free = free.plusDays(1);
        }
        ((View) cell(home, free).getParent()).performClick();
        // Such a day shows no_data_show with the no_text_calendar string as its title.
        TestHost.waitFor("no lessons that day", () -> home.findViewById(R.id.no_data_show).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_text_calendar),
                ((TextView) home.findViewById(R.id.empty_title_data)).getText().toString());

        // Back on the list, the same id listview_class is a MoMoRefreshExpandableList instead of
        // the calendar's StickyListHeadersListView.
        home.findViewById(R.id.change).performClick();
        assertTrue(tab(home) instanceof ClassFragment);
        assertTrue(home.findViewById(R.id.listview_class) instanceof MoMoRefreshExpandableList);
    }

    @Test
    public void aPullRefreshBeforeAnyDayIsChosenReloadsToday() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        WoXueApplication.CLASSBEAN = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_calendar).performClick();
        ClassCalendarFragment calendar = (ClassCalendarFragment) tab(home);
        StickyListHeadersListView list = home.findViewById(R.id.listview_class);
        // Today's load must finish first, so the ClassUrl count taken next excludes it and only
        // the refresh can raise it.
        TestHost.waitFor("today's lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int requests = TestHost.server().requests("/teacher/ClassUrl").size();

        // What the swipe layout calls on a pull; the reload runs 1.5 s later.
        calendar.onRefresh();
        // Advancing the main looper's clock by 1500 ms runs the delayed reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestHost.waitFor("refresh", () -> TestHost.server().requests("/teacher/ClassUrl").size() > requests);
        StandInServer.Request refresh = ClassTab.last("ClassUrl");
        assertEquals(LocalDate.now().toString(), refresh.param("fromDay"));
        assertEquals(LocalDate.now().plusDays(1).toString(), refresh.param("toDay"));
    }

    /**
     * Fetches the day list as the calendar requests it (from today, size 100) and takes the first
     * two days.
     */
    @Test
    public void theAdapterShowsEachLessonOfTwoDaysInItsRow() throws Exception {
        TestHost.server();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
        LoginBean login = Utils.getLoginBean(app);
        List<ClassBean> days = JsonUtil.fromJson(ClassTab.get(Constant.ClassUrl + "userId=" + login.getUserId()
                        + "&accessToken=" + login.getAccessToken() + "&fromDay=" + LocalDate.now() + "&appId=201&offset=0&size=100"),
                new TypeToken<ArrayList<ClassBean>>() {
                }.getType());
        // Built as the calendar builds it, here for the first two days with lessons.
        List<ClassBean> two = days.subList(0, 2);
        // The adapter gets the first day's date, both days and an empty set.
        ClassCalendarAdapter adapter = new ClassCalendarAdapter(app, two.get(0).getDay(), two, new HashSet());
        List<String> expected = new ArrayList<>();
        for (ClassBean day : two) {
            for (Object o : day.getLessons()) {
                LessonsBean lesson = (LessonsBean) o;
                // Expected rows read "className lessonNo/lessonCount", lesson by lesson across
                // both days.
                expected.add(lesson.getClassDetail().getClassName() + " " + lesson.getLessonNo() + "/" + lesson.getLessonCount());
            }
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            String count = ((TextView) row.findViewById(R.id.class_item_tv_count)).getText().toString();
            // Keeps the part of the count text before 次课, so it lines up with the
            // lessonNo/lessonCount form.
            shown.add(((TextView) row.findViewById(R.id.class_item_tv_title)).getText() + " " + count.split("次课")[0]);
        }
        assertEquals(expected, shown);
    }

    /**
     * Idling runs pending fragment transactions, so framelayout holds the fragment just swapped
     * in.
     */
    private static Fragment tab(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** The day's cell of the month on show (the grid runs from the Monday before the 1st). */
    private static TextView cell(HomeActivity home, LocalDate day) {
        // The pager's shown page is the child whose left edge equals the current scrollX.
        CalendarViewPager pager = home.findViewById(R.id.calendar_content);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                grid = (GridView) pager.getChildAt(i);
            }
        }
        // The grid starts on the Monday on or before the 1st; if the 1st is a Wednesday the grid
        // starts two days earlier, so the 1st is index 2 and the 10th index 11.
        LocalDate first = day.withDayOfMonth(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        int index = (int) ChronoUnit.DAYS.between(first, day);
        // Children exist only for visible cells, so the index is taken relative to the first
        // visible position.
        return grid.getChildAt(index - grid.getFirstVisiblePosition()).findViewById(R.id.month_text);
    }

    private static void assertMark(TextView cell, String mipmap) {
        // Index 3 of getCompoundDrawables is the bottom drawable.
        Drawable mark = cell.getCompoundDrawables()[3];
        int id = cell.getResources().getIdentifier(mipmap, "mipmap", cell.getContext().getPackageName());
        // getDrawable returns a new object each time, so the drawables are compared by constant
        // state.
        assertEquals(mipmap, cell.getResources().getDrawable(id).getConstantState(), mark.getConstantState());
    }

    /**
     * Class name of the first lesson of the first day in the recorded reply.
     */
    private static String lessonName(StandInServer.Request request) {
        return JsonParser.parseString(request.reply).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("lessons").get(0).getAsJsonObject().getAsJsonObject("classDetail").get("className").getAsString();
    }
}
