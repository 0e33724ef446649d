package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.ContinuedRankActivity;
import cn.drasato.woxue.teacher.activity.HomeActivity;

/** The My tab, its profile row and rows, and the red dots Home's counts set. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void theTabShowsTheProfileAndTheRowsWithTheirRedDots() throws Exception {
        // The controller is kept, not just the activity, so the test can pause and resume Home and
        // make the tab show what changed since it was laid out.
        ActivityController<HomeActivity> controller = MyTab.openHome("teacher1");
        HomeActivity home = controller.get();
        View tab = home.findViewById(R.id.mWidgetContainerView);

        // Two started classes changed (the server's counts), and this week's ranking is new.
        assertEquals(Arrays.asList("王明", "wangming@school.example",
                "续班统计", "2", "续班排名", "1", "我的课程", "排行",
                "教师卡服务", "应用商店", "意见反馈", "设置"), MyTab.texts(tab));

        // The photo Home keeps (Base64) is the profile row's picture.
        TestHost.waitFor("the teacher's photo", () -> !MyTab.pref("PHOTO").isEmpty());
        // The wait above ensures PHOTO is stored before this pause and resume, so the tab's resume
        // comes after the photo arrives.
        controller.pause().resume();
        Drawable photo = ((ImageView) tab.findViewById(R.id.iv_row_photo)).getDrawable();
        byte[] kept = Base64.decode(MyTab.pref("PHOTO"), Base64.DEFAULT);
        // sameAs compares pixels, so the check passes even though the expected bitmap is a fresh
        // decode of the stored bytes and not the same object.
        assertTrue(((BitmapDrawable) photo).getBitmap().sameAs(BitmapFactory.decodeByteArray(kept, 0, kept.length)));

        // Opening the ranking clears its dot; back on the tab it is gone.
        Intent ranking = MyTab.clickRow(home, "续班排名");
        // clickRow returns only the intent the row started; the ranking screen itself is never
        // built, so this checks the target class alone.
        assertEquals(ContinuedRankActivity.class.getName(), ranking.getComponent().getClassName());
        controller.pause().resume();
        List<String> texts = MyTab.texts(tab);
        // texts lists only visible TextViews in layout order. Before the click, the entry after
        // the ranking label was its count "1". Now it is the next row's label, so the count's text
        // is no longer shown.
        assertEquals("我的课程", texts.get(texts.indexOf("续班排名") + 1));
    }

    @Test
    public void withoutANetworkARowOnlySaysSo() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // A null active network info makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Null means the row click started no activity; the toast below is its only effect.
        assertNull(MyTab.clickRow(home, "排行"));
        assertEquals(home.getString(R.string.net_work), ShadowToast.getTextOfLatestToast());
    }
}
