package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.StoreActivity;
import cn.drasato.woxue.teacher.activity.StoreInfoActivity;

/** The app store's three grids and an app's page with its confirmed download. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Reads each grid cell's visible texts by asking the adapter for a fresh view at every
     * position. Nothing is attached or laid out, so cells can be read before the grid draws.
     */
    private static List<List<String>> cells(StoreActivity store, int gridId) {
        GridView grid = (GridView) store.findViewById(gridId);
        List<List<String>> result = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            result.add(MyTab.texts(grid.getAdapter().getView(i, null, grid)));
        }
        return result;
    }

    @Test
    public void theStoreListsTheAppsAndAnAppDownloadsAfterConfirming() throws Exception {
        // With the cache cleared, the wait below passes only once the store has fetched and stored
        // a new list.
        WoXueApplication.setSTOREINFO(null);
        StoreActivity store = MyTab.start(StoreActivity.class, MyTab.clickRow(MyTab.open("teacher1"), "应用商店"));
        TestHost.waitFor("the store's list", () -> WoXueApplication.getSTOREINFO() != null);
        // last returns the newest request to the list path; its userId must be the signed-in name.
        assertEquals("teacher1", MyTab.last("/mapp/index.php/Growth/storeListForAndroid").param("userId"));
        // Online, inside_app holds just the one cell the server sent: a name and a size. The
        // offline list has two.
        assertEquals(List.of(List.of("项目部报表", "36.3M")), cells(store, R.id.inside_app));
        assertEquals("教师助手", cells(store, R.id.without_app).get(0).get(0));

        GridView teacherApps = (GridView) store.findViewById(R.id.without_app);
        // performItemClick with position 0 runs the grid's item-click listener as a tap on the
        // first teacher app.
        teacherApps.performItemClick(teacherApps.getAdapter().getView(0, null, teacherApps), 0, 0);
        Intent intent = shadowOf(store).getNextStartedActivity();
        // The apptype extra tells the info page which group the app came from.
        assertEquals("teacher_app", intent.getStringExtra("apptype"));
        StoreInfoActivity info = MyTab.start(StoreInfoActivity.class, intent);
        assertEquals("教师助手", ((TextView) info.findViewById(R.id.tv_title_back)).getText().toString());
        assertEquals("教师应用", ((TextView) info.findViewById(R.id.app_info_typename)).getText().toString());

        info.findViewById(R.id.app_info_download).performClick();
        // The download button shows a confirm dialog, and only its okey button starts the
        // download.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.okey).performClick();
        Intent download = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(TestHost.server().baseUrl() + "/web/store/helper.apk", download.getDataString());

        info.findViewById(R.id.btn_back).performClick();
        // The back button in the title bar finishes the info page.
        assertTrue(info.isFinishing());
    }

    @Test
    public void offlineTheStoreShowsItsBuiltInList() throws Exception {
        HomeActivity home = MyTab.open("teacher1");
        // The row is clicked while still online. The cache and the network are cleared only after
        // that, so it is the store screen itself that meets the missing network.
        Intent intent = MyTab.clickRow(home, "应用商店");
        WoXueApplication.setSTOREINFO(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);

        StoreActivity store = MyTab.start(StoreActivity.class, intent);
        // Offline, the store shows the no-network toast as it starts.
        assertEquals(store.getString(R.string.net_work), ShadowToast.getTextOfLatestToast());
        // The built-in list has two inside apps, against one from the server, and three student
        // apps.
        assertEquals(List.of(List.of("项目部报表", "36.3M"), List.of("云盘", "4.4M")), cells(store, R.id.inside_app));
        assertEquals(3, cells(store, R.id.student_app).size());
    }
}
