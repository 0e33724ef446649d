/*
 * Covers the continuation-rate ranking: the card for the week's champion, the full ranking a card
 * opens, sharing it, retrying after a refused request and replacing the ranking cover with a
 * gallery picture. The nested content provider answers the image query that a picked picture's URI
 * leads to, returning the path of a PNG that the test writes. openRanking chains the steps from
 * the home screen to the ranking, and pickCover goes from the cover tap to the returned pick
 * result. Gallery.path must be set and the provider registered before pickCover runs.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.ContinuedRankActivity;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.RanklistActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** The weekly champion cards, a date's full ranking, its cover and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ContinuedRankTest {

    /** The device's picture gallery: one picture, a PNG file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the file before Robolectric creates the provider; query
         * returns it whatever URI, projection or selection is asked.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; it keeps no state of its own.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is offered, holding a file path, in one single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing: no URI back, zero rows affected.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the card list for the given user, clicks the first card and starts the ranking screen
     * from the intent that click recorded. It returns once the ranking adapter holds more than one
     * entry.
     */
    private static RanklistActivity openRanking(String userName) throws Exception {
        HomeActivity home = MyTab.open(userName);
        ContinuedRankActivity cards = MyTab.start(ContinuedRankActivity.class, MyTab.clickRow(home, "续班排名"));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) cards.findViewById(R.id.ranklist))
                .getRefreshableView();
        TestHost.waitFor("the cards", () -> list.getAdapter().getCount() > 0);
        // The click goes to a freshly built row view rather than one laid out in the list; its
        // click listener is expected to start the ranking.
        list.getAdapter().getView(0, null, list).performClick();
        RanklistActivity ranking = MyTab.start(RanklistActivity.class, shadowOf(cards).getNextStartedActivity());
        ListView rows = (ListView) ranking.findViewById(R.id.list_view);
        TestHost.waitFor("the ranking", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        return ranking;
    }

    /** Taps the cover, chooses the gallery and picks its picture. */
    private static void pickCover(RanklistActivity ranking) {
        // Row 0 is the cover; for the champion the tap opens a popup menu rather than a toast.
        ListView rows = (ListView) ranking.findViewById(R.id.list_view);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_OnClick in the popup starts the gallery pick, checked next as an ACTION_PICK
        // request.
        menu.getContentView().findViewById(R.id.btn_OnClick).performClick();
        Intent pick = shadowOf(ranking).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result names image 1 of external media; the app resolves that URI through the
        // MediaStore authority, which Gallery answers.
        shadowOf(ranking).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    @Test
    public void theWeeksChampionCardOpensTheRankingWhichCanBeShared() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        ContinuedRankActivity cards = MyTab.start(ContinuedRankActivity.class, MyTab.clickRow(home, "续班排名"));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) cards.findViewById(R.id.ranklist))
                .getRefreshableView();
        TestHost.waitFor("the cards", () -> list.getAdapter().getCount() > 0);

        // This week's ranking: the champion, and my own place and rate.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The card's date label is yesterday's month and day, both with two digits.
        String day = new SimpleDateFormat("MM月dd日", Locale.US).format(yesterday.getTime());
        // Exact equality checks the order of the card's texts: date, my rank and its label, my
        // rate and its label, the champion's name and the title line. It also checks that nothing
        // else is shown.
        assertEquals(List.of(List.of(day, "3", "我的排名", "86.7%", "我的续班率", "陈静", "夺得了" + day + "排行榜冠军")),
                MyTab.rows(list));
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // fromDate must be seven days back, in yyyy-MM-dd, so the request covers the past week.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(weekAgo.getTime()),
                MyTab.last("/teacher/ContinueRateRankingUrl").param("fromDate"));

        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = shadowOf(cards).getNextStartedActivity();
        // The card carries the champion's id, 10005, which the cover upload later posts as the
        // champion's userId.
        assertEquals("10005", intent.getStringExtra("teacherId"));
        RanklistActivity ranking = MyTab.start(RanklistActivity.class, intent);
        ListView rows = (ListView) ranking.findViewById(R.id.list_view);
        TestHost.waitFor("the ranking", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        List<List<String>> shown = MyTab.rows(rows);
        // Rows read rank, name, rate and attained/total; 26/30 gives the 86.7% beside it, since 26
        // ÷ 30 = 0.8667.
        assertEquals(List.of("1", "陈静", "100%", "12/12"), shown.get(0));
        assertEquals(List.of("3", "王明", "86.7%", "26/30"), shown.get(2));
        assertEquals(4, shown.size());

        // Only the champion may change the cover.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The signed-in teacher ranks third, so the cover tap yields a toast, whose text is read
        // from the toast's view.
        assertEquals(List.of("封面由冠军占领,加油！"), MyTab.texts(ShadowToast.getLatestToast().getView()));

        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The count is read before the click, so the check concerns only the share panel this
        // click opened.
        int opened = share.getOpenShareCount();
        ranking.findViewById(R.id.btn_right).performClick();
        assertEquals(opened + 1, share.getOpenShareCount());
        String url = share.getShareMedia(SHARE_MEDIA.QQ).getTargetUrl();
        // The shared link points at the server's ranking detail page with a u parameter, whose
        // value is not checked.
        assertTrue(url, url.startsWith(TestHost.server().baseUrl() + "/web/teacher/Mobile_Teacher_Home/continueRankingDetail?u="));
        // The share text embeds the signed-in teacher's own rate of 86.7, not the champion's.
        assertEquals("我今天的续班率达到了百分之86.7，即将冲出地球无人能敌", share.getShareMedia(SHARE_MEDIA.QQ).getShareContent());
    }

    @Test
    public void aRefusedSignInShowsTheRetryView() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        Intent intent = MyTab.clickRow(home, "续班排名");
        // The sign-in expires after the intent is built but before the screen starts, so the
        // screen's first ranking request is refused.
        MyTab.expireSignIn();
        ContinuedRankActivity cards = MyTab.start(ContinuedRankActivity.class, intent);
        // The loading dialog closing marks that the reply has been handled.
        TestHost.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(401, MyTab.last("/teacher/ContinueRateRankingUrl").status);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_loading_error).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.ranklist).getVisibility());

        // The retry asks again for the week that failed.
        String failedWeek = MyTab.last("/teacher/ContinueRateRankingUrl").param("toDate");
        // The request count is taken before the retry, so the wait can tell a new request from the
        // earlier ones.
        int asked = TestHost.server().requests("/teacher/ContinueRateRankingUrl").size();
        cards.findViewById(R.id.ll_loading_error).performClick();
        TestHost.waitFor("the retry", () -> TestHost.server().requests("/teacher/ContinueRateRankingUrl").size() > asked);
        // The retry asks for the same toDate as the failed request rather than another week.
        assertEquals(failedWeek, MyTab.last("/teacher/ContinueRateRankingUrl").param("toDate"));
    }

    @Test
    public void theChampionReplacesTheCoverWithAPickedPicture() throws Exception {
        // teacher5 is the champion, so the cover tap opens the picker menu instead of the toast.
        RanklistActivity ranking = openRanking("teacher5");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64 by 48 PNG is written so that decoding the picked file succeeds; PNG is
            // lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // Covers are counted first; the upload must add exactly one, posted with userId 10005.
        int covers = TestHost.server().state().posted("covers").size();
        pickCover(ranking);
        TestHost.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(covers + 1, TestHost.server().state().posted("covers").size());
        assertEquals("10005", TestHost.server().state().posted("covers").get(covers).get("userId").getAsString());
        // Afterwards a rankingCover reply must carry the new cover's address, named after the user
        // id.
        TestHost.waitFor("the new cover's address", () -> MyTab.last("/teacher/rankingCover").reply.contains("/web/cover/10005.png"));

        // A refused upload (the sign-in expired) says so and keeps the cover.
        MyTab.expireSignIn();
        // A second ranking screen is started from the same intent and the pick is repeated; the
        // refused upload must leave the cover count unchanged.
        pickCover(MyTab.start(RanklistActivity.class, ranking.getIntent()));
        TestHost.waitFor("the refusal", () -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(covers + 1, TestHost.server().state().posted("covers").size());
    }
}
