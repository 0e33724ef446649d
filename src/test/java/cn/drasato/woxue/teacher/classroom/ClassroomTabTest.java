/*
 * Robolectric tests of the Classroom tab on the Home screen, run against the local test server
 * from TestHost. Each test signs a teacher in and builds HomeActivity. It waits until Home has
 * stored that teacher's info under "<user name>TEACHERINFO", then clicks the Classroom button and
 * takes the ClassRoomFragment out of R.id.framelayout. The tab's two class lists live in child
 * page fragments. Their rows are read through the adapter that HeaderViewListAdapter wraps, which
 * stays null until a list has loaded, so tests wait for it before counting. Assertions cover the
 * teacher card, row text, what row clicks start, the share board and the requests the server
 * logged.
 */
package cn.drasato.woxue.teacher.classroom;

import static cn.drasato.woxue.teacher.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.course.ClassRoomInfoActivity;
import cn.drasato.woxue.teacher.bean.ClassRoomBean;
import cn.drasato.woxue.teacher.fragment.ClassRoomFragment;
import cn.drasato.woxue.teacher.fragment.ClassRoomListFragment;
import cn.drasato.woxue.teacher.fragment.ClassRoomListTwoFragment;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import standin.StandInServer;

/** The Classroom tab's teacher card, its two class lists, a row's page and share. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTabTest {

    /**
     * The Home activity built by openTab(); reopenTab() and every findViewById lookup in the tests
     * go through it, and Home also serves as the Context for preference reads.
     */
    private HomeActivity host;
    /**
     * Replaced after every tab switch, because switching away and back puts a new
     * ClassRoomFragment into R.id.framelayout, and list() searches this fragment's children.
     */
    private ClassRoomFragment tab;

    /** Home, as the signed-in teacher sees it, once it has kept the teacher info; then the Classroom tab. */
    private void openTab(String userName) throws Exception {
        // Must run before the activity is built, so that Home is created with the user name,
        // password and sign-in answer already in the preferences.
        TestHost.signIn(RuntimeEnvironment.getApplication(), userName);
        openTab();
    }

    private void openTab() {
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The key is the stored user name followed by "TEACHERINFO", for example
        // "teacher1TEACHERINFO". The empty default makes isEmpty() mean that Home has not stored
        // the info yet.
        final String kept = SharedPreferencesUtils.getPrefString(host, "USER_NAME", "") + "TEACHERINFO";
        // The tab is opened only after Home has stored the teacher info, so the tab finds it.
        // teacherInfoIsAskedOnlyWhenNotKept... relies on this to show that the tab then sends no
        // request of its own.
        waitFor("Home keeps the teacher info", () -> !SharedPreferencesUtils.getPrefString(host, kept, "").isEmpty());
        host.findViewById(R.id.btn_classroom).performClick();
        // Runs the pending fragment transaction, without which findFragmentById would still return
        // the previous fragment or null.
        shadowOf(Looper.getMainLooper()).idle();
        tab = (ClassRoomFragment) host.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Leaves the tab for the Class tab and comes back: a new Classroom tab. */
    private void reopenTab() {
        // Showing the Class tab first takes the Classroom fragment out of the frame, so the second
        // click builds a fresh tab that loads its card and lists again.
        host.findViewById(R.id.btn_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btn_classroom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = (ClassRoomFragment) host.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /**
     * Searches the tab's child fragments for the page of the given class and returns that page's
     * R.id.listview. Fails with AssertionError if the page is not attached yet.
     */
    private ListView list(Class<? extends Fragment> page) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Returns null while the list has no adapter, which the waits treat as not loaded. Otherwise
     * it unwraps the HeaderViewListAdapter so that counts and positions skip the header and
     * footer. For example, three classes give 3 here, while list.getAdapter() also counts the
     * header and footer.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /**
     * Builds the row through getView with no view to reuse, so the result is not the view on
     * screen. Tests click it directly, so only listeners that the adapter sets in getView fire,
     * not the ListView's item-click listener.
     */
    private static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherCardFromServerIsKeptAndBothListsShowTheirClasses() throws Exception {
        // Fetched first so the server is running, and Constant.SERVER points at it, before the
        // activity sends any request.
        StandInServer server = TestHost.server();
        openTab("teacher1");
        final TextView name = (TextView) host.findViewById(R.id.tv_NikeName);
        // The card is filled when the teacher-info answer arrives, so the name is awaited before
        // subject and grade are checked.
        waitFor("teacher card", () -> "王明".equals(name.getText().toString()));
        assertEquals("所教学科：数学,物理", ((TextView) host.findViewById(R.id.tv_Tec_subject)).getText().toString());
        assertEquals("教课年级：初二,初三", ((TextView) host.findViewById(R.id.tv_Tec_grade)).getText().toString());
        // The stored JSON holds the teacher code that the later links carry as sourceExt.
        assertTrue(SharedPreferencesUtils.getPrefString(host, "teacher1TEACHERINFO", "").contains("T1001"));

        ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
        assertEquals("未开课", pager.getAdapter().getPageTitle(0));
        assertEquals("已开课", pager.getAdapter().getPageTitle(1));
        // Each pager page owns one list: ClassRoomListFragment for the not-started classes and
        // ClassRoomListTwoFragment for the started ones.
        final ListView notStarted = list(ClassRoomListFragment.class);
        final ListView started = list(ClassRoomListTwoFragment.class);
        // The two pages load on their own requests, so both adapters must be present before either
        // list is read.
        waitFor("both lists", () -> rows(notStarted) != null && rows(started) != null);

        assertEquals(3, rows(notStarted).getCount());
        View first = row(notStarted, 0);
        assertEquals("初二数学寒假班", text(first, R.id.class_item_room_name));
        assertEquals("BJ25M04", text(first, R.id.class_item_room_code));
        assertEquals("剩余28个名额", text(first, R.id.class_item_room_remain_num));
        // The third not-started row has no places left, so it shows the full-class text instead of
        // a remaining count.
        assertEquals("已满班", text(row(notStarted, 2), R.id.class_item_room_remain_num));
        assertEquals(2, rows(started).getCount());
        assertEquals("初二数学提高班", text(row(started, 0), R.id.class_item_room_name));
        assertEquals("￥3600", text(row(started, 0), R.id.class_item_room_money));
        // The server's log must hold list requests with flag 3 and with flag 1, one for each page.
        assertTrue(server.requests("/ClassRoomUrl").stream().anyMatch(r -> "3".equals(r.param("flag"))));
        assertTrue(server.requests("/ClassRoomUrl").stream().anyMatch(r -> "1".equals(r.param("flag"))));
    }

    @Test
    public void notStartedRowOpensClassPageAndStartedRowOpensEnrolmentCard() throws Exception {
        TestHost.server();
        openTab("teacher1");
        final ListView notStarted = list(ClassRoomListFragment.class);
        final ListView started = list(ClassRoomListTwoFragment.class);
        // Also waits for the stored teacher info, because the row's page URL and the share links
        // take sourceExt from it.
        waitFor("both lists", () -> rows(notStarted) != null && rows(started) != null
                && !SharedPreferencesUtils.getPrefString(host, "teacher1TEACHERINFO", "").isEmpty());

        // A not-started row opens the web screen, and the page URL travels in the "url" extra.
        row(notStarted, 0).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WVBasicActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The access token sits between the fixed prefix and the query's tail, so only the start
        // and the end are compared.
        assertTrue(url, url.startsWith(Constant.SSClass + "?accessToken="));
        assertTrue(url, url.endsWith("&source=woxueTeacher&sourceExt=T1001&classCode=BJ25M04&schoolId=1"));

        // A started row opens the enrolment card and hands over the whole ClassRoomBean as a
        // serializable extra.
        row(started, 1).performClick();
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassRoomInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("BJ24P02", ((ClassRoomBean) card.getSerializableExtra("classRoomBean")).getClassCode());
    }

    @Test
    public void shareIconsOfBothListsFillTheShareBoard() throws Exception {
        TestHost.server();
        openTab("teacher1");
        final ListView notStarted = list(ClassRoomListFragment.class);
        final ListView started = list(ClassRoomListTwoFragment.class);
        waitFor("both lists", () -> rows(notStarted) != null && rows(started) != null
                && !SharedPreferencesUtils.getPrefString(host, "teacher1TEACHERINFO", "").isEmpty());
        // Looked up by the same descriptor string the app uses. The open count is read first
        // because the service is shared by every share in the run, so the checks compare
        // increments.
        UMSocialService board = UMServiceFactory.getUMSocialService("com.umeng.share");
        int opened = board.getOpenShareCount();

        // Second not-started row; its share title names the class and its remaining places.
        row(notStarted, 1).findViewById(R.id.class_item_room_share).performClick();
        assertEquals(opened + 1, board.getOpenShareCount());
        assertEquals("\"初三数学冲刺班\"开放续班报名,剩余5个名额,赶快报名吧.",
                board.getShareMedia(SHARE_MEDIA.WEIXIN).getTitle());
        String link = board.getShareMedia(SHARE_MEDIA.WEIXIN).getTargetUrl();
        // Unlike the row's page URL, the not-started share link carries no access token.
        assertEquals(Constant.SSClass + "?source=woxueTeacher&sourceExt=T1001&classCode=BJ25M05&schoolId=1", link);

        row(started, 0).findViewById(R.id.class_item_room_share).performClick();
        assertEquals(opened + 2, board.getOpenShareCount());
        link = board.getShareMedia(SHARE_MEDIA.WEIXIN).getTargetUrl();
        // Started rows share the signed course link. EnrolmentCardTest decodes its u and s
        // parameters.
        assertTrue(link, link.startsWith(Constant.TeacherBaseUrl + "/Mobile_Teacher_Classroom/course?u=") && link.contains("&s="));
    }

    @Test
    public void bothListsLayOutTheirHeaderAndFooterTogether() throws Exception {
        TestHost.server();
        openTab("teacher1");
        final ListView notStarted = list(ClassRoomListFragment.class);
        final ListView started = list(ClassRoomListTwoFragment.class);
        waitFor("both lists", () -> rows(notStarted) != null && rows(started) != null);
        // Both lists are checked the same way, after a forced measure and layout at 480 by 1000
        // pixels.
        for (ListView list : new ListView[] {notStarted, started}) {
            // A short list (3 and 2 rows): the padding header and footer are both on screen.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1000);
            // Every row is laid out, between the header padding the top and the footer the bottom.
            assertEquals(list.getAdapter().getCount(), list.getChildCount());
            View header = list.getChildAt(0);
            View footer = list.getChildAt(list.getChildCount() - 1);
            assertEquals(0, header.getTop());
            // The footer starts one divider below the last row, so it follows the rows directly
            // rather than being pinned to the list's bottom.
            assertEquals(list.getChildAt(list.getChildCount() - 2).getBottom() + list.getDividerHeight(), footer.getTop());
        }
    }

    /** The tab's own teacher-info requests (Home's carry no appVersion). */
    private static long tabAsked(StandInServer server) {
        // Home's teacher-info requests carry no appVersion, so counting only those that do
        // isolates the tab's own requests for this user id.
        return server.requests("/ClassRoomTeacherInfoUrl").stream()
                .filter(r -> "10003".equals(r.param("userId")) && r.param("appVersion") != null).count();
    }

    @Test
    public void teacherInfoIsAskedOnlyWhenNotKeptAndListsShowEmptyAndErrorStates() throws Exception {
        StandInServer server = TestHost.server();
        // Counted before the tab opens, so the later asserts show how many requests the tab itself
        // added.
        long asked = tabAsked(server);
        openTab("teacher3");
        // No wait is needed here: the name is already set when setup() returns, because it comes
        // from the stored info.
        assertEquals("张伟", ((TextView) host.findViewById(R.id.tv_NikeName)).getText().toString());
        // Stored info present means the tab sent no teacher-info request.
        assertEquals(asked, tabAsked(server));
        final ListView notStarted = list(ClassRoomListFragment.class);
        waitFor("empty list", () -> rows(notStarted) != null);
        assertEquals(0, rows(notStarted).getCount());
        // An empty class list hides the ListView and shows the empty_title_data view in the same
        // parent.
        assertEquals(View.GONE, notStarted.getVisibility());
        assertEquals(View.VISIBLE, ((View) notStarted.getParent()).findViewById(R.id.empty_title_data).getVisibility());

        // Nothing kept: the tab asks the server itself and keeps the answer.
        SharedPreferencesUtils.setPrefString(host, "teacher3TEACHERINFO", "");
        // With the stored info cleared, the new tab must ask the server, which the next asserts
        // check through the request count and the stored JSON.
        reopenTab();
        final TextView grade = (TextView) host.findViewById(R.id.tv_Tec_grade);
        waitFor("teacher card", () -> "教课年级：初一".equals(grade.getText().toString()));
        assertEquals(asked + 1, tabAsked(server));
        assertTrue(SharedPreferencesUtils.getPrefString(host, "teacher3TEACHERINFO", "").contains("T2001"));

        // The server refuses the lists (token expired): the empty texts replace the list.
        SharedPreferencesUtils.setPrefString(host, "USERINFO", "{\"UserId\":\"10003\",\"AccessToken\":\"expired\"}");
        // The replaced sign-in answer carries a token the server refuses, so the lists fail to
        // load on the new tab.
        reopenTab();
        final ListView started = list(ClassRoomListTwoFragment.class);
        final View empty = ((View) started.getParent()).findViewById(R.id.empty_data);
        // A failed load shows empty_data, a different view from the empty_title_data shown for a
        // list that loaded empty.
        waitFor("list error", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, started.getVisibility());
    }

    @Test
    public void titleBarShareOfTheClassroomTabSharesTheTeachersPage() throws Exception {
        TestHost.server();
        openTab("teacher1");
        UMSocialService board = UMServiceFactory.getUMSocialService("com.umeng.share");
        int opened = board.getOpenShareCount();
        // The title bar's tv_continue view acts as this tab's share button and is visible while
        // the tab is shown.
        View share = host.findViewById(R.id.tv_continue);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(opened + 1, board.getOpenShareCount());
        // The title is built from the teacher's name; the link below points at the teacher's
        // classroom page, signed with u and s.
        assertEquals("王明老师的星火课堂", board.getShareMedia(SHARE_MEDIA.WEIXIN).getTitle());
        String link = board.getShareMedia(SHARE_MEDIA.WEIXIN).getTargetUrl();
        assertTrue(link, link.startsWith(Constant.TeacherBaseUrl + "/Mobile_Teacher_Classroom?u=") && link.contains("&s="));
    }
}
