/*
 * Checks two screens that stand on their own. The first is the intro pager: it has three pages,
 * each with a title, and only the "安全可靠" page shows a start button, which finishes the intro. The
 * second is the crash report screen, which shows the message it was started with, or an empty text
 * when started without one. Each test calls TestHost.server() first and doesn't use its result.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovik.cloud.activitys.AppLeaderActivity;
import com.velvovik.cloud.activitys.CrashReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/** The three-page intro, and the crash report showing its message. */
@RunWith(RobolectricTestRunner.class)
public class IntroAndReportTest {

    @Test
    public void theIntroHasThreePagesAndTheLastOneBegins() {
        TestHost.server();
        AppLeaderActivity intro = Robolectric.buildActivity(AppLeaderActivity.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) intro.findViewById(R.id.index_ll)).getChildCount());
        View begin = null;
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Only pages the pager has already created as child views are walked. Titles are collected
        // so that all three can be checked in any order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            titles.add(text(page, R.id.course_title_bottom_tv));
            if ("安全可靠".equals(text(page, R.id.course_title_bottom_tv))) {
                begin = page.findViewById(R.id.begin_velvovik_btn);
            } else {
                // Every page other than the "安全可靠" one must keep its start button hidden.
                assertEquals(View.GONE, page.findViewById(R.id.begin_velvovik_btn).getVisibility());
            }
        }
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("文件随身带", "团队协作", "安全可靠")));
        // The button is checked after moving to the last page. If no page had that title, begin
        // would still be null here.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, begin.getVisibility());
        begin.performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theReportShowsItsMessage() {
        TestHost.server();
        // actionReport starts the report screen from the application context. The intent it
        // started is then taken from the application's shadow and built into a real screen.
        CrashReportActivity.actionReport(RuntimeEnvironment.getApplication(), "java.lang.IllegalStateException: 出错了");
        Intent report = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
        assertEquals("java.lang.IllegalStateException: 出错了", text(screen.getWindow().getDecorView(), R.id.report_text));
        // A screen built with no message extra shows an empty string rather than failing.
        assertEquals("", text(Robolectric.buildActivity(CrashReportActivity.class).setup().get().getWindow().getDecorView(),
                R.id.report_text));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
