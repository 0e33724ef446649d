/*
 * Robolectric tests of SearchActivity. open starts it for a mount and an org, and search types a
 * keyword into the action bar's box and fires the keyboard's search action. page flattens the
 * combined result page into its texts, and pageRow finds the row to click. Together they check a
 * server file search and its redirect into MainViewActivity, a member search over the members held
 * by MemberDataManager, the refusal of a blank keyword, and the "more" row that opens the full
 * file list.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.SearchActivity;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.MemberDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/** A library's files found by keyword on the server, and the members kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Context context;

    @Before
    public void setUp() {
        TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The mount_id and org_id extras choose which library's files and which org's members are
     * searched.
     */
    private SearchActivity open(int mountId, int orgId) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(context, SearchActivity.class)
                .putExtra("mount_id", mountId).putExtra("org_id", orgId)).setup().get();
    }

    private static void search(SearchActivity activity, String keyword) {
        // The search box is part of the action bar's custom view, not of the content layout.
        EditText box = (EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.search_stick_edit);
        box.setText(keyword);
        // Sending IME_ACTION_SEARCH starts the search the way the keyboard's search key does,
        // without any button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows of the combined page, as their texts (a found item by its name). */
    private static List<String> page(SearchActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_ll);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // For each row, every id that is present adds its text, in this order. A section
            // header gives its type name, for example "文件", and the file rows that follow give
            // their names.
            for (int id : new int[]{R.id.search_header_type_name, R.id.cloud_item_name_tv, R.id.member_name, R.id.search_more_tv}) {
                View text = row.findViewById(id);
                if (text instanceof TextView) {
                    rows.add(((TextView) text).getText().toString());
                }
            }
        }
        return rows;
    }

    private static View pageRow(SearchActivity activity, String text) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_ll);
        for (int i = 0; i < content.getChildCount(); i++) {
            // The header id is left out, so only result rows and the "more" row can be matched.
            // The whole row is returned because it is the row that handles the click.
            for (int id : new int[]{R.id.cloud_item_name_tv, R.id.member_name, R.id.search_more_tv}) {
                View view = content.getChildAt(i).findViewById(id);
                if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                    return content.getChildAt(i);
                }
            }
        }
        // The failure message includes the page's texts, to show what was there instead.
        throw new AssertionError("no row " + text + " in " + page(activity));
    }

    @Test
    public void aFileFoundOnTheServerOpensInItsFolder() {
        CloudScreens.signInDrive(context, "teacher1");
        SearchActivity search = open(1001, 2001);
        search(search, "函数");
        TestHost.waitFor("the files", () -> page(search).contains("第一章 函数.docx"));
        // The exact list proves there is a single files section holding a single match.
        assertEquals(Arrays.asList("文件", "第一章 函数.docx"), page(search));
        // The keyword reaches the server as the keywords parameter of /1/file/search.
        assertTrue(CloudScreens.last("/1/file/search").param("keywords").contains("函数"));

        pageRow(search, "第一章 函数.docx").performClick();
        // The search screen finishes as it redirects, so the test waits for that before reading
        // the started intent.
        TestHost.waitFor("the redirect", search::isFinishing);
        Intent redirect = shadowOf(search).getNextStartedActivity();
        assertEquals(MainViewActivity.class.getName(), redirect.getComponent().getClassName());
        // redirect_file 0 marks a file redirect, carrying the file's fullpath inside the library
        // and its mount. A member redirect uses 2, as the next test shows.
        assertEquals(0, redirect.getIntExtra("redirect_file", -1));
        assertEquals("教案/第一章 函数.docx", redirect.getStringExtra("fullpath"));
        assertEquals(1001, redirect.getIntExtra("mount_id", 0));
    }

    @Test
    public void membersKeptOnTheDeviceAreFoundAndOpenTheMemberPage() {
        CloudScreens.signInDrive(context, "teacher1");
        // The member is stored under org 2002, matching the org_id the search below is opened
        // with.
        MemberDataManager.getInstance().addMember(2002, GroupAndMemberData.create(10002, "李华", "teacher2",
                "lihua@school.example", "", "", 0, "", false, "10002"));
        SearchActivity search = open(1002, 2002);
        search(search, "李");
        TestHost.waitFor("the members", () -> page(search).contains("李华"));
        assertEquals(Arrays.asList("成员", "李华"), page(search));

        pageRow(search, "李华").performClick();
        Intent redirect = shadowOf(search).getNextStartedActivity();
        assertEquals(2, redirect.getIntExtra("redirect_file", -1));
        assertEquals(10002, redirect.getIntExtra("member_id", 0));
        assertEquals(1002, redirect.getIntExtra("mount_id", 0));
    }

    @Test
    public void moreThanThreeFilesOpenTheWholeListAndABlankKeywordIsRefused() {
        CloudScreens.signInDrive(context, "teacher1");
        SearchActivity search = open(1001, 2001);
        // Counting the requests first gives a baseline, so the blank keyword can be shown to send
        // nothing.
        int searches = TestHost.server().requests("/1/file/search").size();
        search(search, "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, TestHost.server().requests("/1/file/search").size());

        search(search, ".");
        TestHost.waitFor("the files", () -> page(search).contains("查看更多文件"));
        List<String> page = page(search);
        // The files' section: three of the five, then the row that opens them all.
        assertEquals("查看更多文件", page.get(page.indexOf("文件") + 4));
        pageRow(search, "查看更多文件").performClick();
        // The intent started by the "more" row builds a second SearchActivity, whose list holds
        // all five files under a files header.
        SearchActivity all = Robolectric.buildActivity(SearchActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ListView list = (ListView) all.findViewById(R.id.list);
        TestHost.waitFor("the whole list", () -> CloudScreens.rowTexts(list, R.id.cloud_item_name_tv).size() == 5);
        assertEquals("文件", CloudScreens.rowTexts(list, R.id.search_header_type_name).get(0));
    }
}
