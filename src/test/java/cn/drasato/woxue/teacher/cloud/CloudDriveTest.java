/*
 * Exercises the cloud-drive screens against the cloud routes of the test server. setUp resets the
 * cloud data and signs teacher1 in. Most tests then call exchange, which runs the token exchange
 * through YunPanUtils and returns its OauthData, so the drive screens built afterwards can list
 * files. Screens are built with Robolectric and waited on through waitForRows. It polls rowNames,
 * which lays out the ListView and reads each row's file name; row, file and title read the same
 * list. Assertions pair screen state with the last recorded request for a path, from last, and
 * with entries the server posted into its state for uploads, deletions and links. Folder screens
 * started for a result are driven by hand through ShadowActivityResult.
 */
package cn.drasato.woxue.teacher.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.DirListActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.yunpan.YunpanActivity;
import cn.drasato.woxue.teacher.interfaceListener.JsBridgeXdf;
import cn.drasato.woxue.teacher.utils.SDUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.yunpan.YunPanUtils;
import standin.StandInServer;

/**
 * The cloud drive from the teacher app: sign-in by token exchange, the drive screen (libraries,
 * folders, sort, pick, delete, share link) and a shared folder (YunpanActivity with the class
 * circle's extras, DirListActivity), against the stand-in server's cloud part.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        // Resetting the cloud data keeps uploads, deletions and links from earlier tests out of
        // the row counts and out of posted lists read with get(0).
        server.cloud().reset();
        context = RuntimeEnvironment.getApplication();
        TestHost.signIn(context, "teacher1");
    }

    // ---- sign-in --------------------------------------------------------------------------------

    @Test
    public void theWebPagesCloudFileItemSignsInToTheDriveAndOpensIt() {
        // Teacher info is stored under the user name plus TEACHERINFO. The drive's title is later
        // expected to be built from teacherName.
        SharedPreferencesUtils.setPrefString(context, "teacher1TEACHERINFO", "{\"teacherName\":\"王明\",\"schoolId\":1}");
        Intent url = new Intent(context, WVBasicActivity.class).putExtra("url", server.baseUrl() + "/web/class");
        WVBasicActivity page = Robolectric.buildActivity(WVBasicActivity.class, url).setup().get();
        ((JsBridgeXdf) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("JsBridgeXdf")).dynamic();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
        // The exchange is asynchronous and the drive is started only after its answer.
        // peekNextStartedActivity checks without consuming, so getNextStartedActivity below still
        // gets the intent.
        TestHost.waitFor("the drive", () -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(YunpanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isGetPicFromYunPan", false));
        // The teacher's app access token is traded for a drive token, sent with grant_type
        // exchange_token, the user id and auth_type u2.
        StandInServer.Request request = last("/oauth2/token2");
        assertEquals("exchange_token", request.param("grant_type"));
        assertEquals(teacherToken(), request.param("exchange_token"));
        assertEquals("10001", request.param("__userId"));
        assertEquals("u2", request.param("auth_type"));

        // The intent the page started is built as a real screen, to check that it lists with the
        // token from the exchange.
        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, next).setup().get();
        waitForRows(drive, 4);
        assertEquals("王明的文件", title(drive));
        // Folders come first, then files by name, with Latin names before Chinese ones (see the
        // name-sort test).
        assertEquals(Arrays.asList("教案", "exam-midterm.pdf", "Lesson-notes.txt", "作业答案.txt"), rowNames(drive));
        // The access_token in the exchange's reply must be the token the mount listing sends.
        String driveToken = com.google.gson.JsonParser.parseString(request.reply).getAsJsonObject()
                .get("access_token").getAsString();
        assertEquals(driveToken, last("/1/account/mount").param("token"));
    }

    @Test
    public void refusedExchangeShowsTheServersErrorOnTheDrive() throws Exception {
        // USERINFO is replaced wholesale with an expired token, so the server refuses the
        // exchange.
        SharedPreferencesUtils.setPrefString(context, "USERINFO",
                "{\"UserId\":\"10001\",\"Email\":\"wangming@school.example\",\"AccessToken\":\"expired\"}");

        OauthData oauth = exchange();

        // The code and error come from the server's 400 reply.
        assertEquals(400, oauth.getCode());
        assertEquals("invalid_grant", oauth.getError());
        // The web page opens the drive whatever the answer: its list is refused.
        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, sheetIntent()).setup().get();
        TestHost.waitFor("the refusal", () -> last("/1/account/mount") != null && ShadowToast.getTextOfLatestToast() != null);
        // Without a valid drive token the mount listing answers 401; the drive shows a toast and
        // lists nothing.
        assertEquals(401, last("/1/account/mount").status);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(drive).getChildCount());
    }

    // ---- browse ---------------------------------------------------------------------------------

    @Test
    public void browseSwitchesLibrariesSortsAndOpensFolders() {
        exchange();
        YunpanActivity drive = openDrive(true);

        // One tap switches the sort to time, the label shows the new mode, and the rows reorder.
        click(drive, R.id.yunpan_sort_tv);
        assertEquals("按时间", ((TextView) drive.findViewById(R.id.yunpan_sort_tv)).getText().toString());
        assertEquals(Arrays.asList("exam-midterm.pdf", "作业答案.txt", "Lesson-notes.txt", "教案"), rowNames(drive));

        row(drive, "教案").findViewById(R.id.file_item_rl).performClick();
        // Folders open for a result; the intent carries the folder path and library mount id 1001.
        Intent folder = shadowOf(drive).getNextStartedActivityForResult().intent;
        assertEquals("教案", folder.getStringExtra("fullpath"));
        assertEquals(1001, folder.getIntExtra("mount_id", 0));
        // The folder screen is a new YunpanActivity built from that intent, titled with the folder
        // name.
        YunpanActivity inFolder = Robolectric.buildActivity(YunpanActivity.class, folder).setup().get();
        waitForRows(inFolder, 2);
        assertEquals("教案", title(inFolder));
        assertEquals(Arrays.asList("第二章 几何.pptx", "第一章 函数.docx"), rowNames(inFolder));

        click(drive, R.id.yunpan_title_tv);
        // Tapping the title opens a popup of libraries. populateItems lays out its rows so
        // getChildAt can reach them.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView libraries = (ListView) popup.getContentView().findViewById(R.id.lv_yunpan_fileselect);
        shadowOf(libraries).populateItems();
        assertEquals("初二数学组", ((TextView) libraries.getChildAt(1).findViewById(R.id.tv_fileName)).getText().toString());
        // Row 0, the library shown now, carries the check mark.
        assertEquals(View.VISIBLE, libraries.getChildAt(0).findViewById(R.id.iv_fileChecked).getVisibility());
        shadowOf(libraries).performItemClick(1);
        TestHost.waitFor("the other library", () -> rowNames(drive).contains("教研计划.xlsx"));
        assertEquals("初二数学组", title(drive));
        // After switching, listings use the second library's mount id.
        assertEquals("1002", last("/1/file/ls").param("mount_id"));
    }

    @Test
    public void theNameSortPutsChineseNamesInTheOrderOfTheirPinyinFirstLetters() throws Exception {
        exchange();
        // Each upload goes into library 1001 (the second inside a new folder) and waits until the
        // server records it, so both exist before the drive lists.
        for (String fullpath : new String[]{"复习提纲.txt", "我的教案/第一课.txt"}) {
            File file = new File(context.getCacheDir(), "upload.txt");
            // The content is just the path text; only the name matters to the sort.
            Files.write(file.toPath(), fullpath.getBytes(StandardCharsets.UTF_8));
            Util.uploadFile(Uri.fromFile(file), context, 1001, fullpath, null, true, null);
            TestHost.waitFor(fullpath, () -> server.state().posted("cloudUploads").stream()
                    .anyMatch(u -> u.get("fullpath").getAsString().equals(fullpath)));
        }

        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, sheetIntent()).setup().get();
        waitForRows(drive, 6);
        // Folders first, in the order of their pinyin initials (j before w). Files follow with the
        // Latin names first, then the Chinese ones by pinyin initial (f before z).
        assertEquals(Arrays.asList("教案", "我的教案", "exam-midterm.pdf", "Lesson-notes.txt", "复习提纲.txt", "作业答案.txt"),
                rowNames(drive));
    }

    // ---- pick -----------------------------------------------------------------------------------

    @Test
    public void pickReturnsTheFileToTheCallerAlsoFromAFolder() {
        exchange();
        YunpanActivity drive = openDrive(true);
        row(drive, "教案").findViewById(R.id.file_item_rl).performClick();
        // Takes the folder intent the drive started for a result, so the folder's result can later
        // be handed back to the drive.
        ShadowActivityResult folder = new ShadowActivityResult(drive);
        YunpanActivity inFolder = Robolectric.buildActivity(YunpanActivity.class, folder.intent).setup().get();
        waitForRows(inFolder, 2);

        // In picker mode, tapping a file's check box picks it and finishes the screen with
        // RESULT_OK.
        row(inFolder, "第一章 函数.docx").findViewById(R.id.file_item_check).performClick();

        assertTrue(inFolder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(inFolder).getResultCode());
        // Handing the folder's result to the drive makes the drive finish with the file data too,
        // passing the pick up one level.
        folder.deliver(shadowOf(inFolder).getResultCode(), shadowOf(inFolder).getResultIntent());
        assertTrue(drive.isFinishing());
        Intent result = shadowOf(drive).getResultIntent();
        FileData picked = result.getParcelableExtra("filedata");
        // The picked path includes the folder, and the mount id is that of the library.
        assertEquals("教案/第一章 函数.docx", picked.getFullpath());
        assertEquals(1001, picked.getMountId());
        assertTrue(result.getBooleanExtra("isGetPicFromYunPan", false));
    }

    // ---- delete ---------------------------------------------------------------------------------

    @Test
    public void deleteRemovesTheSelectedFilesAndTheirLocalCopiesAfterAConfirm() throws Exception {
        exchange();
        YunpanActivity drive = openDrive(true);
        FileData answers = file(drive, "作业答案.txt");
        // A file of the same size is written at SDUtil's cache path for this hash and name, so the
        // removal of local copies can be checked after the delete.
        File cached = new File(SDUtil.getCacheFilePath(answers.getFilehash(), answers.getFilename()));
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[(int) answers.getFilesize()]);
        }

        // Delete works in select mode: enter it, select two rows, then press delete.
        click(drive, R.id.yunpan_select_tv);
        row(drive, "作业答案.txt").findViewById(R.id.file_item_rl).performClick();
        row(drive, "教案").findViewById(R.id.file_item_rl).performClick();
        click(drive, R.id.yunpan_delete_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", message(confirm));
        // The OK button comes from the drive library's own dialog layout, hence its R class.
        confirm.findViewById(com.velvovik.library.R.id.alert_dialog_ok).performClick();

        TestHost.waitFor("the list without them", () -> rowNames(drive).equals(Arrays.asList("exam-midterm.pdf", "Lesson-notes.txt")));
        StandInServer.Request delete = last("/1/file/del");
        assertEquals("1001", delete.param("mount_id"));
        // One request carries both paths joined by "|" in list order, not tap order: the folder
        // was tapped second but comes first.
        assertEquals(Arrays.asList("教案", "作业答案.txt"), Arrays.asList(delete.param("fullpath").split("\\|")));
        // The server recorded one deletion for each path.
        assertEquals(2, server.state().posted("cloudDeleted").size());
        // The local copy written above is gone.
        assertFalse(cached.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRefusesWhenNothingIsSelectedAndShowsTheServersRefusal() {
        exchange();
        YunpanActivity drive = openDrive(true);
        click(drive, R.id.yunpan_select_tv);
        click(drive, R.id.yunpan_delete_btn);
        // With nothing selected, delete shows a toast and opens no dialog.
        assertEquals("请先选择要删除的文件", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Someone else deleted the file meanwhile: the server refuses, and the list stays.
        row(drive, "Lesson-notes.txt").findViewById(R.id.file_item_rl).performClick();
        click(drive, R.id.yunpan_delete_btn);
        // The file is removed from the server data after the dialog opens but before it is
        // confirmed.
        deleteOnServer("Lesson-notes.txt");
        ShadowDialog.getLatestDialog().findViewById(com.velvovik.library.R.id.alert_dialog_ok).performClick();
        // The latest toast is still the earlier "select first" one until the refusal arrives, so
        // the wait also requires a different toast.
        TestHost.waitFor("the refusal", () -> last("/1/file/del") != null && !ShadowToast.getTextOfLatestToast().startsWith("请先"));
        assertEquals(404, last("/1/file/del").status);
        assertEquals("文件不存在：Lesson-notes.txt", ShadowToast.getTextOfLatestToast());
        // On refusal, the row stays in the list.
        assertTrue(rowNames(drive).contains("Lesson-notes.txt"));
    }

    // ---- shared folders -------------------------------------------------------------------------

    @Test
    public void aFolderSharedInTheCircleOpensReadOnlyFromTheCallersExtras() {
        exchange();
        // These extras are the ones the class circle passes. With isDirFromCircleFriend set, the
        // rows lose their check box and dropdown, and the select action is hidden.
        Intent intent = new Intent(context, YunpanActivity.class)
                .putExtra("filename", "共享资料").putExtra("fullpath", "共享资料").putExtra("mount_id", 1002)
                .putExtra("ent_id", 1).putExtra("isGetPicFromYunPan", true).putExtra("isDirFromCircleFriend", true);
        YunpanActivity folder = Robolectric.buildActivity(YunpanActivity.class, intent).setup().get();
        waitForRows(folder, 1);

        assertEquals("共享资料", title(folder));
        View row = row(folder, "函数练习.docx");
        assertEquals(View.GONE, row.findViewById(R.id.file_item_check).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.file_item_dropdown_btn).getVisibility());
        assertEquals(View.GONE, folder.findViewById(R.id.yunpan_select_tv).getVisibility());
    }

    @Test
    public void dirListSignsInAndFindsTheFolderInTheTeachersLibraries() {
        // After YKHttpEngine.realseEngine, this screen is expected to sign in by itself, as the
        // grant_type check at the end confirms.
        YKHttpEngine.realseEngine();
        Intent intent = new Intent(context, DirListActivity.class).putExtra("fullpath", "共享资料").putExtra("filename", "共享资料");
        DirListActivity dirList = Robolectric.buildActivity(DirListActivity.class, intent).setup().get();
        ListView list = (ListView) dirList.findViewById(R.id.dir_list_lv);
        // The wait ends when the folder's contents, one file, are in the adapter.
        TestHost.waitFor("the folder", () -> list.getAdapter().getCount() == 1);

        assertEquals("共享资料", ((TextView) dirList.findViewById(R.id.dir_list_title_tv)).getText().toString());
        shadowOf(list).populateItems();
        assertEquals("函数练习.docx", ((TextView) list.getChildAt(0).findViewById(R.id.file_item_name)).getText().toString());
        assertEquals("exchange_token", last("/oauth2/token2").param("grant_type"));
        // Not in the first library; found in the second.
        List<StandInServer.Request> lists = server.requests("/1/file/ls");
        assertEquals(404, lists.get(lists.size() - 2).status);
        assertEquals("1002", last("/1/file/ls").param("mount_id"));
    }

    @Test
    public void aMissingFolderShowsTheServersError() {
        exchange();
        // The folder does not exist on the server, whose error text appears as a toast.
        Intent intent = new Intent(context, YunpanActivity.class)
                .putExtra("filename", "旧资料").putExtra("fullpath", "旧资料").putExtra("mount_id", 1001);
        Robolectric.buildActivity(YunpanActivity.class, intent).setup();
        TestHost.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件夹不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---- share link -----------------------------------------------------------------------------

    @Test
    public void theShareButtonGetsTheFilesLinkForTheShareBoard() {
        exchange();
        // Opened as a plain drive, not a picker, each row shows the dropdown with its share
        // action.
        YunpanActivity drive = openDrive(false);
        View row = row(drive, "exam-midterm.pdf");
        assertEquals(View.VISIBLE, row.findViewById(R.id.file_item_dropdown_btn).getVisibility());

        row.findViewById(R.id.file_item_drop_down_control_share).performClick();

        // The share service is one per process: wait for this link, not what an earlier test shared.
        TestHost.waitFor("the link", () -> !server.state().posted("cloudLinks").isEmpty()
                && UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(SHARE_MEDIA.QQ) != null
                && server.state().posted("cloudLinks").get(0).get("link").getAsString().equals(
                        UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(SHARE_MEDIA.QQ).getTargetUrl()));
        // get(0) works because setUp reset the cloud data, so this test's link is the only entry.
        JsonObject link = server.state().posted("cloudLinks").get(0);
        assertEquals("exam-midterm.pdf", link.get("fullpath").getAsString());
        // The link is asked for with a lifetime of 7 days.
        assertEquals("7", link.get("day").getAsString());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The token exchange the web page's "cloud file" sheet item starts. */
    private OauthData exchange() {
        // The callback may run on another thread; AtomicReference makes its object visible to
        // waitFor's polling. A non-null answer that is not OauthData would fail the cast.
        AtomicReference<Object> answer = new AtomicReference<>();
        YunPanUtils.getInstance().loginYunPan(context, (apiId, obj, errorId) -> answer.set(obj));
        TestHost.waitFor("the exchange", () -> answer.get() != null);
        return (OauthData) answer.get();
    }

    private String teacherToken() {
        // The app's access token stored at sign-in, which the exchange must send.
        return cn.drasato.woxue.teacher.utils.Utils.getLoginBean(context).getAccessToken();
    }

    /** The drive as the web page opens it (picker) or as a plain drive. */
    private YunpanActivity openDrive(boolean picker) {
        // Picker mode uses the sheet extras, plain mode none; either way the seeded library's 4
        // rows are waited for.
        Intent intent = picker ? sheetIntent() : new Intent(context, YunpanActivity.class);
        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, intent).setup().get();
        waitForRows(drive, 4);
        return drive;
    }

    private Intent sheetIntent() {
        // The same two flags the page's cloud-file item sets when it starts the drive.
        return new Intent(context, YunpanActivity.class).putExtra("isGetPicFromYunPan", true).putExtra("isNotYunPan", true);
    }

    private void deleteOnServer(String fullpath) {
        // Edits are made while holding the state's monitor, which excludes any other code
        // synchronized on the same object.
        synchronized (server.state()) {
            for (com.google.gson.JsonElement l : server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries")) {
                com.google.gson.JsonArray files = l.getAsJsonObject().getAsJsonArray("files");
                // Walking backwards keeps the indexes not yet visited valid after a removal; every
                // library is searched and every match removed.
                for (int i = files.size() - 1; i >= 0; i--) {
                    if (files.get(i).getAsJsonObject().get("fullpath").getAsString().equals(fullpath)) {
                        files.remove(i);
                    }
                }
            }
        }
    }

    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.requests(path);
        // Returns null when the path has no requests yet, which several waits rely on.
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.yunpan_file_lv);
    }

    private static void waitForRows(Activity activity, int count) {
        TestHost.waitFor(count + " rows", () -> rowNames(activity).size() == count);
    }

    /** The names of the rows the user sees, top to bottom. */
    private static List<String> rowNames(Activity activity) {
        ListView list = list(activity);
        List<String> names = new ArrayList<>();
        // Without an adapter the result is empty. populateItems lays out every item, so child
        // index i is adapter position i.
        if (list.getAdapter() != null) {
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_item_name)).getText().toString());
            }
        }
        return names;
    }

    private static View row(Activity activity, String name) {
        // Fails the test with the name if the row is not shown, instead of returning a null view.
        int i = rowNames(activity).indexOf(name);
        assertTrue(name + " is shown", i >= 0);
        return list(activity).getChildAt(i);
    }

    private static FileData file(Activity activity, String name) {
        ListView list = list(activity);
        // The index in rowNames doubles as the adapter position, since rowNames lays out items
        // from position 0.
        return (FileData) list.getAdapter().getItem(rowNames(activity).indexOf(name));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.yunpan_title_tv)).getText().toString();
    }

    private static String message(Dialog dialog) {
        ViewGroup content = (ViewGroup) dialog.findViewById(com.velvovik.library.R.id.alert_dialog_content_ll);
        // The message is the first child of the dialog's content layout.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The folder screen a drive screen started for a result, and handing that result back. */
    private static class ShadowActivityResult {
        final Activity parent;
        final Intent intent;
        final int requestCode;

        /**
         * Pops the next intent the parent started for a result and keeps its request code; it
         * fails at once if there is none.
         */
        ShadowActivityResult(Activity parent) {
            this.parent = parent;
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
            assertNotNull(started);
            intent = started.intent;
            requestCode = started.requestCode;
        }

        void deliver(int resultCode, Intent data) {
            // receiveResult finds the request code recorded for that intent and calls the parent's
            // onActivityResult with it.
            shadowOf(parent).receiveResult(intent, resultCode, data);
        }
    }
}
