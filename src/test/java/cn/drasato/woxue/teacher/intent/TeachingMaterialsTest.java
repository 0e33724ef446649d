/*
 * Walks the materials of class BJ24M01 from LessonListActivity through LessonDetailActivity and
 * ListActivity down to each item's own screen. Each next screen is built from the intent the
 * previous one recorded, because Robolectric only records started activities. The helpers chain
 * this walk: materials builds the first intent, loaded waits for a list to fill, and tap clicks a
 * row and returns the intent it started. openModule and openItem repeat the walk from the top. The
 * tests cover lesson, module and item extras, the bell's messages, toasts for rows that cannot
 * open, and the refusal view with try again.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.CircleFriendMesgActivity;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkActivity;
import cn.drasato.woxue.teacher.activity.material.LessonDetailActivity;
import cn.drasato.woxue.teacher.activity.material.LessonListActivity;
import cn.drasato.woxue.teacher.activity.material.ListActivity;
import cn.drasato.woxue.teacher.activity.material.PopReaderListActivity;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import standin.StandInServer;

/**
 * The teaching materials of a class (LessonListActivity, extras schoolId, classCode,
 * titleName, UnReadCnt) down to each item's own screen, and the bell's new messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingMaterialsTest {

    /**
     * The unread count goes into UnReadCnt and shows as the bell's number. Callers pass 0 where
     * the bell is not checked.
     */
    private static Intent materials(int unread) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class);
        intent.putExtra("schoolId", "1");
        intent.putExtra("classCode", "BJ24M01");
        intent.putExtra("titleName", "初二数学提高班");
        intent.putExtra("UnReadCnt", unread);
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for an adapter with at least one row, so an empty list counts as not yet loaded. The
     * wait's label names the activity.
     */
    private static ListView loaded(Activity activity, int listId) {
        final ListView list = activity.findViewById(listId);
        TestHost.waitFor("the list of " + activity.getClass().getSimpleName(),
                () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the row showing text and gives the screen it opens. */
    private static Intent tap(Activity activity, ListView list, String text) {
        // Returns null when the tap started nothing, which the tests use for rows that only show a
        // toast.
        Views7b.row(list, text).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen listing a module's items (ListActivity), as the lesson and module rows open it. */
    private static Intent openModule(String lesson, String module) {
        // Each call starts a fresh lesson list, so earlier screens in a test do not affect the
        // walk.
        LessonListActivity lessons = start(LessonListActivity.class, materials(0));
        LessonDetailActivity modules = start(LessonDetailActivity.class,
                tap(lessons, loaded(lessons, R.id.lessonListView), lesson));
        return tap(modules, loaded(modules, R.id.audioListView), module);
    }

    /** The screen opened by tapping a module's item (lesson 3 of the class). */
    private static Intent openItem(String module, String item) {
        // Every item reached through this helper is in lesson 3; only the module and item titles
        // vary.
        ListActivity items = start(ListActivity.class, openModule("第3讲 一次函数", module));
        return tap(items, loaded(items, R.id.audioListView), item);
    }

    @Test
    public void lessonsModulesAndItemsOpenTheirScreens() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");

        LessonListActivity lessons = start(LessonListActivity.class, materials(2));
        ListView lessonList = loaded(lessons, R.id.lessonListView);
        // A lesson row shows its homework count next to the title.
        assertTrue(Views7b.texts(Views7b.row(lessonList, "第3讲 一次函数")).contains("4份作业"));
        assertEquals("2", ((TextView) lessons.findViewById(R.id.tv_new_num)).getText().toString());
        // The lesson request carries the school id and class code from the extras.
        List<StandInServer.Request> asked = server.requests("/teacher/MaterialLesson");
        assertEquals("1", asked.get(asked.size() - 1).param("schoolId"));
        assertEquals("BJ24M01", asked.get(asked.size() - 1).param("classCode"));

        Intent detail = tap(lessons, lessonList, "第3讲 一次函数");
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // LessonId and ModuleID come from the server's material data, not from the extras.
        assertEquals("L24M01-3", detail.getStringExtra("LessonId"));
        LessonDetailActivity modules = start(LessonDetailActivity.class, detail);
        Intent module = tap(modules, loaded(modules, R.id.audioListView), "课后作业");
        assertEquals("MOD-3-2", module.getStringExtra("ModuleID"));

        ListActivity items = start(ListActivity.class, module);
        ListView itemList = loaded(items, R.id.audioListView);
        assertTrue(Views7b.texts(items.getWindow().getDecorView()).contains("课后作业"));
        Intent homework = tap(items, itemList, "第3讲课后作业");
        assertEquals(HomeWorkActivity.class.getName(), homework.getComponent().getClassName());
        // The homework item passes messageId, SchoolId and ClassCode. Its content extra is the
        // class name given as titleName on the first screen.
        assertEquals("50001", homework.getStringExtra("messageId"));
        assertEquals("1", homework.getStringExtra("SchoolId"));
        assertEquals("BJ24M01", homework.getStringExtra("ClassCode"));
        assertEquals("初二数学提高班", homework.getStringExtra("content"));

        // In lesson 2 a video plays in the video screen and a test not sent to the class opens its
        // page in the web screen.
        ListActivity lesson2 = start(ListActivity.class, openModule("第2讲 整式的乘法", "课后作业"));
        ListView lesson2Items = loaded(lesson2, R.id.audioListView);
        Intent video = tap(lesson2, lesson2Items, "一次函数图像讲解");
        assertEquals(MediaPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("CC50005", video.getStringExtra("videoId"));
        // This item opens its page through the ll_bz view inside its row rather than through a row
        // click.
        Views7b.row(lesson2Items, "整式乘法小测").findViewById(R.id.ll_bz).performClick();
        Intent page = shadowOf(lesson2).getNextStartedActivity();
        assertEquals(WVBasicActivity.class.getName(), page.getComponent().getClassName());
        // The preview URL ends with the test's id.
        assertTrue(page.getStringExtra("url").endsWith("/web/tps/preview?id=T2-1"));

        // A picture book opens its readers (PopReaderTest goes on from there).
        Intent readers = openItem("课前预习", "小熊的一天");
        assertEquals(PopReaderListActivity.class.getName(), readers.getComponent().getClassName());
        assertEquals("PB001", readers.getStringExtra("ResId"));
        assertEquals("50003", readers.getStringExtra("MessageId"));
    }

    @Test
    public void bellShowsTheClassCircleMessages() throws Exception {
        StandInServer server = TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        LessonListActivity lessons = start(LessonListActivity.class, materials(2));

        // The bell opens CircleFriendMesgActivity, whose list comes from a GetZanList request with
        // apiVersion 3.
        lessons.findViewById(R.id.ivBellPrompt).performClick();
        Intent bell = shadowOf(lessons).getNextStartedActivity();
        assertEquals(CircleFriendMesgActivity.class.getName(), bell.getComponent().getClassName());
        CircleFriendMesgActivity messages = start(CircleFriendMesgActivity.class, bell);
        ListView list = loaded(messages, R.id.lv_circle_friend_msg);
        List<StandInServer.Request> asked = server.requests("/teacher/GetZanList");
        assertEquals("3", asked.get(asked.size() - 1).param("apiVersion"));
        // The second text in the first row is that message's action line.
        assertEquals("提交了作业", Views7b.texts(Views7b.rows(list).get(0)).get(1));

        // The row's ll_unread_list_all_layout opens the homework the message refers to, with its
        // messageId.
        Views7b.row(list, "林小雨").findViewById(R.id.ll_unread_list_all_layout).performClick();
        Intent homework = shadowOf(messages).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("50001", homework.getStringExtra("messageId"));
    }

    @Test
    public void lessonsWithoutMaterialsUnsentItemsAndRefusalsSayWhy() throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        LessonListActivity lessons = start(LessonListActivity.class, materials(0));
        ListView lessonList = loaded(lessons, R.id.lessonListView);
        Views7b.row(lessonList, "第1讲 有理数复习").performClick();
        // A lesson with no materials and a lesson not yet begun each show a toast. The null next
        // activity below shows that neither row started a screen.
        assertEquals("本节课暂无资料。", ShadowToast.getTextOfLatestToast());
        Views7b.row(lessonList, "第5讲 一次函数的应用").performClick();
        assertEquals("本课还没有开始哦。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(lessons).getNextStartedActivity());

        // An item not yet sent to the class starts no screen, so openItem returns null, and a
        // toast explains why.
        assertEquals(null, openItem("课后作业", "第3讲拓展练习"));
        assertEquals("资料还没下发，再等一等吧~", ShadowToast.getTextOfLatestToast());

        // An expired sign-in: the server's refusal is shown, and "try again" asks again.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(),
                "USERINFO", "{\"UserId\":\"10001\",\"AccessToken\":\"expired\"}");
        // With the expired token, this screen's request is refused, and nodataLL shows the
        // server's message in errorTv.
        LessonListActivity refused = start(LessonListActivity.class, materials(0));
        final View noData = refused.findViewById(R.id.nodataLL);
        TestHost.waitFor("the refusal", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", ((TextView) refused.findViewById(R.id.errorTv)).getText().toString());
        // Signing in again before try again lets the second request succeed, after which the list
        // loads and nodataLL is gone.
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        refused.findViewById(R.id.tryagain).performClick();
        loaded(refused, R.id.lessonListView);
        assertEquals(View.GONE, noData.getVisibility());
    }
}
