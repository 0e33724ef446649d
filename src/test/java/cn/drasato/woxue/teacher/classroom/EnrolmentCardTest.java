/*
 * Tests of ClassRoomInfoActivity, the card a started class row opens. cardOf() prepares it the way
 * the app would. It signs the teacher in and reads the started list straight from the server over
 * HTTP. It stores the teacher info under "teacher1TEACHERINFO" as Home does and puts the matching
 * row in the intent as "classRoomBean". The activity is then built from that intent, and the tests
 * check the card's text, the likes loaded afterwards, and the signed share link.
 */
package cn.drasato.woxue.teacher.classroom;

import static cn.drasato.woxue.teacher.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.nio.charset.StandardCharsets;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.course.ClassRoomInfoActivity;
import cn.drasato.woxue.teacher.bean.ClassRoomBean;
import cn.drasato.woxue.teacher.bean.ClassRoomListBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Utils;
import standin.StandInServer;

/** A started class's enrolment card, as the started list opens it, and its share. */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentCardTest {

    /** The started list's row for the class, as the server sends it, and the teacher info Home keeps. */
    private static Intent cardOf(String classCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.signIn(app, "teacher1");
        // The token from the sign-in answer that signIn() just stored, so the list request is
        // accepted.
        String token = Utils.getAccessToken(app);
        // Constant.ClassRoomUrl is followed directly by the query parameters; flag 1 asks for the
        // same rows the started list shows.
        String rows = read(Constant.ClassRoomUrl + "userId=10001&accessToken=" + token + "&flag=1");
        SharedPreferencesUtils.setPrefString(app, "teacher1TEACHERINFO",
                read(Constant.ClassRoomTeacherInfoUrl + "userId=10001&appId=201"));
        Intent intent = new Intent(app, ClassRoomInfoActivity.class);
        // If no row has the code, the intent goes out without the extra. If several match, the
        // last one is kept.
        for (ClassRoomBean row : JsonUtil.fromJson(rows, ClassRoomListBean.class).getRows()) {
            if (classCode.equals(row.getClassCode())) {
                intent.putExtra("classRoomBean", row);
            }
        }
        return intent;
    }

    private static String read(String url) throws Exception {
        // The stream is closed by try-with-resources, and the whole body is read as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(ClassRoomInfoActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheClassTheTeacherAndTheLikes() throws Exception {
        StandInServer server = TestHost.server();
        final ClassRoomInfoActivity card = Robolectric.buildActivity(ClassRoomInfoActivity.class, cardOf("BJ24M01")).setup().get();
        assertEquals("班级详情", text(card, R.id.tv_title_back));
        assertEquals("初二数学提高班", text(card, R.id.class_item_room_className));
        assertEquals("BJ24M01", text(card, R.id.class_item_room_classCode));
        assertEquals("￥3600", text(card, R.id.class_item_tv_money));
        assertEquals("剩余26个名额", text(card, R.id.class_item_tv_remain_num));
        assertEquals("北京市海淀区示例路1号 301教室", text(card, R.id.tv_room_loaction));
        // Only the shape of the date range is checked: two dotted dates joined by " - ".
        assertTrue(text(card, R.id.tv_classroom_time).matches("\\d{4}\\.\\d\\d\\.\\d\\d - \\d{4}\\.\\d\\d\\.\\d\\d"));
        assertEquals("每周六 09:00-11:00", text(card, R.id.tv_classroom_sprinttime));
        assertEquals("王明", text(card, R.id.tv_NikeName));
        assertEquals("北京师范大学", text(card, R.id.tv_school));
        assertEquals("数学", text(card, R.id.tv_speaker_about));
        // The like count arrives on its own request after setup(), so it is awaited. The last
        // GetZan request is then checked for the teacher's user id in u.
        waitFor("likes", () -> "128".equals(text(card, R.id.tv_getZan)));
        assertEquals("10001", server.requests("/GetZan").get(server.requests("/GetZan").size() - 1).param("u"));
    }

    @Test
    public void sprintTimeIsShownAlsoWhenTheKeptTeacherInfoHasNoName() throws Exception {
        TestHost.server();
        Intent intent = cardOf("BJ24M01");
        Application app = RuntimeEnvironment.getApplication();
        JSONObject info = new JSONObject(SharedPreferencesUtils.getPrefString(app, "teacher1TEACHERINFO", ""));
        // Removing teacherName from the stored info checks that the class time row does not depend
        // on it.
        info.remove("teacherName");
        SharedPreferencesUtils.setPrefString(app, "teacher1TEACHERINFO", info.toString());
        ClassRoomInfoActivity card = Robolectric.buildActivity(ClassRoomInfoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_classroom_sprinttime).getVisibility());
        assertEquals("每周六 09:00-11:00", text(card, R.id.tv_classroom_sprinttime));
    }

    @Test
    public void shareOpensTheBoardWithTheSignedClassLink() throws Exception {
        TestHost.server();
        ClassRoomInfoActivity card = Robolectric.buildActivity(ClassRoomInfoActivity.class, cardOf("BJ24P02")).setup().get();
        UMSocialService board = UMServiceFactory.getUMSocialService("com.umeng.share");
        int opened = board.getOpenShareCount();
        // The share area opens the board once, and the QQ entry then holds the class title and
        // link.
        card.findViewById(R.id.lila_share_classroom).performClick();
        assertEquals(opened + 1, board.getOpenShareCount());
        assertEquals("\"初三物理冲刺班\"开放续班报名,剩余16个名额,赶快报名吧.", board.getShareMedia(SHARE_MEDIA.QQ).getTitle());
        Uri link = Uri.parse(board.getShareMedia(SHARE_MEDIA.QQ).getTargetUrl());
        assertTrue(link.toString().startsWith(Constant.TeacherBaseUrl + "/Mobile_Teacher_Classroom/course?"));
        // u is URL-safe Base64 of these fields joined by "|": user id, email, name, class code,
        // and 1.
        String fields = "10001|wangming@school.example|王明|BJ24P02|1";
        assertEquals(fields, new String(Base64.getUrlDecoder().decode(link.getQueryParameter("u")), StandardCharsets.UTF_8));
        // s is ShareMD5 of the same fields with the separators removed, followed by
        // Constant.U2AppShareKey.
        assertEquals(Utils.ShareMD5(fields.replace("|", "") + Constant.U2AppShareKey), link.getQueryParameter("s"));
    }
}
