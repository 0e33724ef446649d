package cn.drasato.woxue.teacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.velvovik.library.data.FileData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.PreviewOtherActivity;
import cn.drasato.woxue.teacher.activity.PreviewWebViewActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkDeatilActivity;
import cn.drasato.woxue.teacher.activity.find.TPSTitleNumberActivity;
import cn.drasato.woxue.teacher.activity.find.TPSTitleNumberGXZYActivity;
import cn.drasato.woxue.teacher.bean.TPSTitleNumberGXZYItem;
import cn.drasato.woxue.teacher.bean.TPSTitleNumberItem;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.view.HomeWorkRatingView;
import standin.StandInServer;

/**
 * A homework as the class circle and the material list open it (HomeWorkActivity), and the
 * screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkActivityTest {

    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
    }

    /** The extras StudentCircleMessageApapter and material/ListAdapter put. */
    private Intent homework(String messageId, String title, String msgTypeCode, String tpsTestUrl) {
        return new Intent(app, HomeWorkActivity.class).putExtra("messageId", messageId).putExtra("content", title)
                .putExtra("class_num", "BJ24M01").putExtra("tpsTestUrl", tpsTestUrl).putExtra("SchoolId", "1")
                .putExtra("ClassCode", "BJ24M01").putExtra("msgTypeCode", msgTypeCode);
    }

    /**
     * Opens the homework and waits for the view (the students' grid, the attachment...) it fills.
     * The screen loads the students on create and again on resume; both answers are let in, so a
     * choice made afterwards is not replaced by the second list.
     */
    private HomeWorkActivity open(Intent intent, int filled) {
        // Counted before the build so requests from homework opened earlier in the same test are
        // not taken for this one's loads.
        final int loads = server.requests("HomeWorkSendToStudent").size();
        final HomeWorkActivity a = Robolectric.buildActivity(HomeWorkActivity.class, intent).setup().get();
        TestHost.waitFor("both loads", () -> server.requests("HomeWorkSendToStudent").size() >= loads + 2);
        // The deadline is set once both loads were seen; the wait ends only after 300 ms more and
        // with the given view visible, so a late second answer cannot replace the list after the
        // test starts choosing.
        final long quiet = System.currentTimeMillis() + 300;
        // Callers pass the view their homework fills, the handed-in grid by default or the
        // attachment link for the video homework.
        TestHost.waitFor("the homework", () -> System.currentTimeMillis() > quiet && a.findViewById(filled).getVisibility() == View.VISIBLE);
        return a;
    }

    private HomeWorkActivity open(Intent intent) {
        return open(intent, R.id.ngv_has_do);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void clickItem(GridView grid, int position) {
        // A fresh item view comes from the adapter, and the position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static Intent next(android.app.Activity a, Class<?> expected) {
        // getNextStartedActivity consumes the intent, so the following call sees the activity
        // started after it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void confirm() {
        // The "okey" button of the latest dialog confirms the action the click asked about.
        ShadowDialog.getLatestDialog().findViewById(R.id.okey).performClick();
    }

    @Test
    public void showsTheHomeworkItsStudentsAndRemindsTheClass() {
        HomeWorkActivity a = open(homework("50001", "第3讲课后作业", "6", ""));

        assertEquals("第3讲课后作业", text(a.getWindow().getDecorView(), R.id.tv_title_back));
        assertEquals("完成练习册第12-13页，拍照上传。", text(a.getWindow().getDecorView(), R.id.homeworkcontent));
        assertTrue(text(a.getWindow().getDecorView(), R.id.dateFormatAgo).endsWith("天前"));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.ninePic)).getChildCount());
        assertEquals("第3讲讲义.pdf", text(a.getWindow().getDecorView(), R.id.panText));
        // handed in: BJS0001 and BJS0002; watched the video: BJS0003; not handed in: BJS0004
        assertEquals("2人已交作业", text(a.getWindow().getDecorView(), R.id.tv_group_has_do));
        GridView handedIn = a.findViewById(R.id.ngv_has_do);
        assertEquals(2, handedIn.getAdapter().getCount());
        assertEquals("陈一鸣", text(handedIn.getAdapter().getView(0, null, handedIn), R.id.tv_stu_name));
        assertEquals("1人已看视频", text(a.getWindow().getDecorView(), R.id.tv_group_has_view_video));
        assertEquals(1, ((GridView) a.findViewById(R.id.ngv_not_do)).getAdapter().getCount());
        // With four students and two handed in, the label counts two not handed in, yet the
        // not-done grid lists one; the video watcher is counted under the video label.
        assertEquals("2人未交作业", text(a.getWindow().getDecorView(), R.id.tv_group_all_not_do));

        // Posts are compared from this count, so reminders left by other tests are ignored.
        int before = server.state().posted("homeworkReminders").size();
        a.findViewById(R.id.tv_hm_alter).performClick();
        confirm();
        TestHost.waitFor("the reminder", () -> server.state().posted("homeworkReminders").size() > before);
        JsonObject reminder = server.state().posted("homeworkReminders").get(before);
        assertEquals("50001", reminder.get("messageId").getAsString());
        // Only BJS0004, the student in the not-done grid, is reminded; BJS0003, who watched the
        // video, is not.
        assertEquals("[\"BJS0004\"]", reminder.get("studentCodes").toString());
        TestHost.waitFor("the toast", () -> "已提醒学生交作业".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void praisesChosenStudentsWithTagsAndSharesThePraise() {
        HomeWorkActivity a = open(homework("50001", "第3讲课后作业", "6", ""));
        a.findViewById(R.id.iv_praise).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_praise).getVisibility());
        int before = server.state().posted("praises").size();

        // Sending is checked in order: first a student must be chosen, then a tag or comment, each
        // failure with its own toast.
        a.findViewById(R.id.ll_share_wx).performClick();
        assertEquals("请选择要表扬的学生", ShadowToast.getTextOfLatestToast());
        // only a marked student can be praised: BJS0001
        GridView students = a.findViewById(R.id.ngv_praise);
        assertEquals(1, students.getAdapter().getCount());
        clickItem(students, 0);
        a.findViewById(R.id.ll_share_wx).performClick();
        assertEquals("请选择或输入评语后发送", ShadowToast.getTextOfLatestToast());

        final ViewGroup tags = a.findViewById(R.id.tg_praise);
        // The tags arrive from the server after the panel opens, so the loop runs only once all
        // four are shown.
        TestHost.waitFor("the praise tags", () -> tags.getChildCount() == 4);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("书写工整".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
                break;
            }
        }
        ((TextView) a.findViewById(R.id.et_praise)).setText("继续加油");
        // The counter shows the comment's length out of 100: "继续加油" is 4 characters, hence 4/100.
        assertEquals("4/100个字", text(a.getWindow().getDecorView(), R.id.tv_left_num));
        a.findViewById(R.id.ll_share_wx).performClick();

        TestHost.waitFor("the praise", () -> server.state().posted("praises").size() > before);
        JsonObject praise = server.state().posted("praises").get(before);
        // BJS0001 is posted by its user id 20001, and the chosen tag and typed comment are posted
        // separately.
        assertEquals("[\"20001\"]", praise.get("studentUserIds").toString());
        assertEquals("[\"书写工整\"]", praise.get("tags").toString());
        assertEquals("继续加油", praise.get("inputComment").getAsString());
        // The shared link is built from the praise id the server returned; the share content is
        // set after the post, so the QQ share media is polled until its target URL holds the link.
        final String link = "/web/sharePraise?id=" + praise.get("id").getAsString() + "&";
        TestHost.waitFor("the shared link", () -> {
            com.umeng.socialize.media.BaseShareContent shared =
                    UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(SHARE_MEDIA.QQ);
            return shared != null && shared.getTargetUrl().contains(link);
        });
    }

    @Test
    public void theAttachmentOpensItsScreen() {
        // a cloud-drive document: its preview page
        HomeWorkActivity a = open(homework("50001", "第3讲课后作业", "6", ""));
        a.findViewById(R.id.panLink).performClick();
        // The file info is fetched before the preview starts; peek leaves the intent for next to
        // read and check.
        TestHost.waitFor("the file info", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent preview = next(a, PreviewWebViewActivity.class);
        assertEquals("第3讲讲义.pdf", preview.getStringExtra("title"));
        PreviewWebViewActivity page = Robolectric.buildActivity(PreviewWebViewActivity.class, preview).setup().get();
        assertEquals(server.baseUrl() + "/web/file/preview/%E4%BD%9C%E4%B8%9A/%E7%AC%AC3%E8%AE%B2/%E8%AE%B2%E4%B9%89.pdf",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // a video: played by its id
        HomeWorkActivity video = open(homework("50005", "一次函数图像讲解", "10", ""), R.id.panLink);
        video.findViewById(R.id.panLink).performClick();
        Intent play = next(video, MediaPlayActivity.class);
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, play).setup().get();
        assertEquals("一次函数图像讲解（8分钟）", text(player.getWindow().getDecorView(), R.id.tv_title_back));
        // The player is given Constant.VideoPlayUrl followed by the video's id, and its title adds
        // the length in minutes.
        assertEquals(Constant.VideoPlayUrl + "CC50005",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        // a test of type 20: its page
        HomeWorkActivity test = open(homework("50002", "一次函数小测", "20", server.baseUrl() + "/web/tps/test?id=50002"));
        test.findViewById(R.id.panLink).performClick();
        // For type 20 the attachment opens WVBasicActivity with the homework's tpsTestUrl
        // unchanged.
        assertEquals(server.baseUrl() + "/web/tps/test?id=50002", next(test, WVBasicActivity.class).getStringExtra("url"));
    }

    @Test
    public void aFileWithoutPreviewIsFetchedAndOpened() {
        // The file's hash names the folder of the download, so the fetched path ends in
        // h-list-1/名单.xlsx.
        FileData file = new FileData();
        file.setFullpath("作业/第3讲/名单.xlsx");
        file.setFilename("名单.xlsx");
        file.setFilehash("h-list-1");
        file.setFilesize(4096);
        Intent intent = new Intent(app, PreviewOtherActivity.class)
                .putExtra("downloadUrl", server.baseUrl() + "/web/file/download/list.xlsx")
                .putExtra("isFromCircleFriendActivity", false).putExtra("filedata", file);
        final PreviewOtherActivity a = Robolectric.buildActivity(PreviewOtherActivity.class, intent).setup().get();
        assertEquals("名单.xlsx", text(a.getWindow().getDecorView(), R.id.tv_file_name));
        // 4096 bytes are shown as 4KB.
        assertEquals("4KB", text(a.getWindow().getDecorView(), R.id.tv_file_size));

        // The download runs in the background; once done the screen starts an ACTION_VIEW intent
        // whose data is the local file.
        TestHost.waitFor("the download", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File fetched = new File(open.getData().getPath());
        assertTrue(fetched.getPath().endsWith("h-list-1/名单.xlsx"));
        assertTrue(fetched.length() > 0);
    }

    @Test
    public void aStudentOpensTheirAnswerCardOrTheirHomework() {
        // a personalised test (type 20): the basic and the additional part
        HomeWorkActivity a = open(homework("50002", "一次函数小测", "20", server.baseUrl() + "/web/tps/test?id=50002"));
        // The first handed-in student, 陈一鸣, opens the personalised answer card for type 20.
        clickItem((GridView) a.findViewById(R.id.ngv_has_do), 0);
        Intent intent = next(a, TPSTitleNumberGXZYActivity.class);
        final TPSTitleNumberGXZYActivity gxzy = Robolectric.buildActivity(TPSTitleNumberGXZYActivity.class, intent).setup().get();
        assertEquals("陈一鸣", text(gxzy.getWindow().getDecorView(), R.id.tv_title_back));
        GridView card = gxzy.findViewById(R.id.gv_tps);
        TestHost.waitFor("the answer card", () -> card.getAdapter() != null);
        // position looks the question up by number, because header and filler cells shift grid
        // positions.
        int third = position(card.getAdapter(), "3");
        card.performItemClick(card.getAdapter().getView(third, null, card), third, third);
        // The question's page is the test address with the student's test id T50002-20001 and the
        // question id S50002-3 added as parameters.
        assertEquals(server.baseUrl() + "/web/tps/test?id=50002&tpsTestId=T50002-20001&subjectID=S50002-3",
                next(gxzy, WVBasicActivity.class).getStringExtra("url"));

        // a test of another type: questions under their kinds
        HomeWorkActivity test = open(homework("50006", "整式乘法课堂测试", "22", server.baseUrl() + "/web/tps/test?id=50006"));
        clickItem((GridView) test.findViewById(R.id.ngv_has_do), 0);
        final TPSTitleNumberActivity plain = Robolectric.buildActivity(TPSTitleNumberActivity.class,
                next(test, TPSTitleNumberActivity.class)).setup().get();
        GridView questions = plain.findViewById(R.id.gv_tps);
        TestHost.waitFor("the answer card", () -> questions.getAdapter() != null);
        int second = position(questions.getAdapter(), "2");
        questions.performItemClick(questions.getAdapter().getView(second, null, questions), second, second);
        // For type 22 the question's address ends with its own subject id, S50006-2.
        assertTrue(next(plain, WVBasicActivity.class).getStringExtra("url").endsWith("&subjectID=S50006-2"));

        // homework without a test: the answers and the teacher's comments
        HomeWorkActivity plainHomework = open(homework("50001", "第3讲课后作业", "6", ""));
        clickItem((GridView) plainHomework.findViewById(R.id.ngv_has_do), 0);
        final HomeWorkDeatilActivity detail = Robolectric.buildActivity(HomeWorkDeatilActivity.class,
                next(plainHomework, HomeWorkDeatilActivity.class)).setup().get();
        final ViewGroup rows = detail.findViewById(R.id.ll_detail);
        // The detail fills three rows: the student's answer, the teacher's written comment and a
        // voice comment.
        TestHost.waitFor("the detail", () -> rows.getChildCount() == 3);
        assertEquals("陈一鸣", text(rows.getChildAt(0), R.id.itemName));
        assertEquals("练习册第12-13页已完成", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("老师点评", text(rows.getChildAt(1), R.id.itemName));
        assertEquals("书写工整，继续保持", text(rows.getChildAt(1), R.id.pizhuText));
        assertEquals("00:12''", text(rows.getChildAt(2), R.id.voiceTime));
        // The rating view shows the score the teacher gave, 3.
        assertEquals(3, ((HomeWorkRatingView) detail.findViewById(R.id.rating_view)).getRateValue());
    }

    @Test
    public void anAnswerCardTheServerRefusesShowsItsError() {
        Intent intent = new Intent(app, TPSTitleNumberActivity.class).putExtra("tpsTestUrl", server.baseUrl() + "/web/tps/test?id=50006")
                .putExtra("StudentId", "20002").putExtra("tpsTestId", "T-unknown").putExtra("mMessageId", "50006")
                .putExtra("msgTypeCode", "22");
        // Only the activity's setup matters here; its outcome shows as a toast.
        Robolectric.buildActivity(TPSTitleNumberActivity.class, intent).setup();
        TestHost.waitFor("the refusal", () -> "没有这名学生的答题卡".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The grid position (headers and fillers counted) of the question with this number. */
    private static int position(ListAdapter adapter, String number) {
        // Scans every grid item and matches either item type by subjectNumber; if no item has the
        // number it throws an AssertionError naming the question.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TPSTitleNumberItem && number.equals(((TPSTitleNumberItem) item).subjectNumber)
                    || item instanceof TPSTitleNumberGXZYItem && number.equals(((TPSTitleNumberGXZYItem) item).subjectNumber)) {
                return i;
            }
        }
        throw new AssertionError("no question " + number);
    }
}
