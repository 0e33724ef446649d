/*
 * Robolectric tests of two screens: TeacherInfoActivity, which loads a teacher's profile by the
 * "userId" extra, and SelectPicActivity, the picture picker. The profile tests sign teacher1 in
 * and build the screen. They wait for the answer or the error toast and check the request the
 * server logged. The picker test installs Pictures as the "media" content provider so that the
 * picker's gallery query returns ten fixed files. It then checks the nine-picture limit through
 * the Done button's text and the shared list Bimp.drr.
 */
package cn.drasato.woxue.teacher.classroom;

import static cn.drasato.woxue.teacher.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.me.TeacherInfoActivity;
import cn.drasato.woxue.teacher.activity.send.SelectPicActivity;
import cn.drasato.woxue.teacher.utils.Bimp;
import standin.StandInServer;

/** Two screens a web page opens: the teacher a page names (goTeacherDetail) and the picture picker (sheet "图片"). */
@RunWith(RobolectricTestRunner.class)
public class TeacherAndPicturesTest {

    /** The device's pictures, as MediaStore answers the picker: ten files. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and each row supplies two values (id, path),
            // so a projection of any other length makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Ten rows, with ids "1" to "10" and paths /sdcard/DCIM/p1.jpg to p10.jpg.
            for (int i = 1; i <= 10; i++) {
                cursor.addRow(new Object[]{String.valueOf(i), "/sdcard/DCIM/p" + i + ".jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
     * Always signs in as teacher1, whatever profile is asked for, so the request carries a valid
     * sign-in.
     */
    private static TeacherInfoActivity teacher(String userId) throws Exception {
        TestHost.signIn(RuntimeEnvironment.getApplication(), "teacher1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherInfoActivity.class);
        intent.putExtra("userId", userId);
        return Robolectric.buildActivity(TeacherInfoActivity.class, intent).setup().get();
    }

    @Test
    public void teacherProfileComesFromTheServer() throws Exception {
        StandInServer server = TestHost.server();
        final TeacherInfoActivity page = teacher("10002");
        final TextView name = (TextView) page.findViewById(R.id.tv_NikeName);
        // The profile fills in when the answer arrives, so the name is awaited before the other
        // fields are read.
        waitFor("profile", () -> "李华".equals(name.getText().toString()));
        assertEquals("首都师范大学", ((TextView) page.findViewById(R.id.tv_school)).getText().toString());
        assertEquals("所教学科：数学", ((TextView) page.findViewById(R.id.tv_Tec_subject)).getText().toString());
        assertEquals("数学竞赛教练。", ((TextView) page.findViewById(R.id.tv_teacher_about)).getText().toString());
        // Confirms that the user id from the extra reached the server.
        assertTrue(server.requests("/ClassRoomTeacherInfoUrl").stream().anyMatch(r -> "10002".equals(r.param("userId"))));
    }

    @Test
    public void unknownTeacherShowsTheNetworkMessage() throws Exception {
        TestHost.server();
        final TeacherInfoActivity page = teacher("99999");
        // An id the server does not know ends in the network error toast, and the name stays
        // empty.
        waitFor("error", () -> "网络不给力，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) page.findViewById(R.id.tv_NikeName)).getText().toString());
    }

    @Test
    public void picksUpToNinePicturesAndRefusesTheTenth() throws Exception {
        TestHost.server();
        // Registered under the "media" authority before the picker is built, so that the picker's
        // query at creation reaches this provider.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        // Bimp.drr is static and outlives a test, so it is emptied to start the count at 0/9.
        Bimp.drr.clear();
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        Button done = (Button) picker.findViewById(R.id.btn_finish);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("完成(0/9)", done.getText().toString());

        // Clicks all ten pictures in order: the first nine are taken and the tenth is refused with
        // a toast.
        for (int i = 0; i < 10; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.image).performClick();
        }
        // Runs the main looper so the toast from the refused tenth click is posted before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9/9)", done.getText().toString());
        assertEquals(9, Bimp.drr.size());
        // p1 and p9 are among the nine picked; p10, the refused one, is not.
        assertTrue(Bimp.drr.containsAll(Arrays.asList("/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p9.jpg")));

        // Clicking a picked picture again removes it, so the count drops from 9/9 to 8/9.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        assertEquals("完成(8/9)", done.getText().toString());
        done.performClick();
        // Done closes the picker; the picked paths stay in Bimp.drr.
        assertTrue(picker.isFinishing());
    }
}
