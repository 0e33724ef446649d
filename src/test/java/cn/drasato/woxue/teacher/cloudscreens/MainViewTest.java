/*
 * Starts the drive's main screen in two ways. After a fresh sign-in it lists the user's libraries
 * and opens one to show its files. With redirect extras it goes straight to a file's folder or to
 * a library's members. The first test resets the server's cloud data and the engine and signs in
 * by hand. It stores the account with the password from Util.convert2MD532, which is also what
 * loginSync sends. The second test uses the shared signInDrive helper and sends a later intent
 * through the same controller.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.SettingActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/** The drive's main screen shows the user's libraries and follows its callers' redirects. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

    private Context context;

    @Before
    public void setUp() {
        TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void afterSignInItShowsTheLibrariesAndALibrarysFiles() {
        // Resetting the cloud data and building a new engine means the libraries and account seen
        // below come only from this sign-in.
        TestHost.server().cloud().reset();
        CloudScreens.freshEngine();
        String password = Util.convert2MD532("123456");
        // The account manager holds the same converted password that the engine logs in with.
        AccountManager.get(context).addAccountExplicitly(new Account("teacher1", CloudScreens.ACCOUNT_TYPE), password, null);
        // loginSync finishes the login before the screen is built, and the screen is started with
        // first_login set.
        YKHttpEngine.getInstance().loginSync("teacher1", password);

        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class,
                new Intent(context, MainViewActivity.class).putExtra("first_login", true)).setup().get();
        ListView libraries = (ListView) main.findViewById(R.id.main_view_lib_list);
        // The account's id and the library rows both arrive asynchronously, so the wait covers
        // both before anything is asserted.
        TestHost.waitFor("the account and its libraries", () -> AccountManager.get(context).getUserData(
                AccountManager.get(context).getAccountsByType(CloudScreens.ACCOUNT_TYPE)[0], "id") != null
                && CloudScreens.rowTexts(libraries, R.id.cloud_item_name_tv).size() == 2);

        // The built screen is also the one the static getInstance returns.
        assertSame(main, MainViewActivity.getInstance());
        assertEquals(Arrays.asList("王明的文件", "初二数学组"), CloudScreens.rowTexts(libraries, R.id.cloud_item_name_tv));
        assertEquals("10001", AccountManager.get(context).getUserData(
                AccountManager.get(context).getAccountsByType(CloudScreens.ACCOUNT_TYPE)[0], "id"));
        // Tapping a library row loads its top-level files and shows the library's name as the
        // screen title.
        CloudScreens.tapRow(libraries, R.id.cloud_item_name_tv, "初二数学组");
        TestHost.waitFor("the files", () -> files(main).contains("教研计划.xlsx"));
        assertEquals(Arrays.asList("共享资料", "教研计划.xlsx"), files(main));
        assertEquals("初二数学组", main.getTitle().toString());

        main.findViewById(R.id.sliding_menu_setting_rl).performClick();
        assertEquals(SettingActivity.class.getName(), CloudScreens.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aFileRedirectOpensItsFolderAndAMemberRedirectTheLibrarysMembers() {
        CloudScreens.signInDrive(context, "teacher1");
        // redirect_file 0 with a file's fullpath opens the folder that holds that file inside
        // library 1001.
        ActivityController<MainViewActivity> controller = Robolectric.buildActivity(MainViewActivity.class,
                new Intent(context, MainViewActivity.class).putExtra("redirect_file", 0).putExtra("mount_id", 1001)
                        .putExtra("fullpath", "教案/第一章 函数.docx").putExtra("dir", 0));
        MainViewActivity main = controller.setup().get();
        TestHost.waitFor("the folder", () -> files(main).size() == 2);
        assertEquals(Arrays.asList("第一章 函数.docx", "第二章 几何.pptx"), files(main));
        assertEquals("王明的文件", main.getTitle().toString());

        // newIntent sends a second redirect to the screen that is already running. redirect_file 2
        // switches it to the members of library 1002.
        controller.newIntent(new Intent(context, MainViewActivity.class).putExtra("redirect_file", 2)
                .putExtra("mount_id", 1002).putExtra("member_id", 10002));
        TestHost.waitFor("the members", () -> CloudScreens.rowTexts(main, R.id.member_fragment_list, R.id.member_name).size() == 3);
        assertEquals(Arrays.asList("张伟", "李华", "王明"), CloudScreens.rowTexts(main, R.id.member_fragment_list, R.id.member_name));
        // The member list is requested with the library's org id, 2002, not its mount id.
        assertEquals("2002", CloudScreens.last("/1/team/group_members").param("org_id"));
    }

    private static java.util.List<String> files(MainViewActivity main) {
        return CloudScreens.rowTexts(main, R.id.file_fragment_list, R.id.cloud_item_name_tv);
    }
}
