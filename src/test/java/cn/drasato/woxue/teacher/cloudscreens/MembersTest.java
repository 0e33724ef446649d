/*
 * Tests adding members to a library's organisation and the card of an existing member. It covers
 * finding a user by e-mail and inviting them with a role from a separate role list, and sending an
 * invitation link by SMS or e-mail. It also checks the refusals when no role is chosen or the
 * inviter lacks the right, and the card's contact actions and invitation cancel. findAndPick links
 * the screens by hand: each started intent is taken from the previous screen's shadow and built
 * into the next. The role list's result is passed back with receiveResult. Checks look at started
 * intents, toasts, and the last request the server recorded.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvovik.cloud.activitys.AddMemberActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.MemberDetailActivity;
import com.velvovik.cloud.activitys.MemberRoleActivity;
import com.velvovik.cloud.activitys.RoleSelectedActivity;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.MemberDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/**
 * Finding a user by e-mail and inviting them with a role, inviting by SMS or e-mail, and a
 * member's card (mail, call, SMS, cancelling an invitation).
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The screen is opened with an org id and an ent id. The tests show (2002, 1) giving a hint
     * and no invite ways, while (2001, 0) lists three ways.
     */
    private AddMemberActivity addMember(int orgId, int entId) {
        return Robolectric.buildActivity(AddMemberActivity.class, new Intent(context, AddMemberActivity.class)
                .putExtra("org_id", orgId).putExtra("ent_id", entId)).setup().get();
    }

    /** Searches by e-mail, taps the one found and picks the role at position role. */
    private MemberRoleActivity findAndPick(AddMemberActivity add, String email, String name, int role) {
        ((EditText) add.findViewById(R.id.add_member_search_et)).setText(email);
        // Search results arrive from the server asynchronously, so the wait is for the expected
        // name to appear among the rows.
        ListView list = (ListView) add.findViewById(R.id.list);
        TestHost.waitFor("the search", () -> CloudScreens.rowTexts(list, R.id.member_name).contains(name));
        CloudScreens.tapRow(list, R.id.member_name, name);
        // Tapping the found user starts the role screen. It is built from that intent, so it
        // carries the chosen user.
        MemberRoleActivity roles = Robolectric.buildActivity(MemberRoleActivity.class, shadowOf(add).getNextStartedActivity())
                .setup().get();
        assertEquals(name, ((TextView) roles.findViewById(R.id.member_role_name_tv)).getText().toString());
        // A negative role skips choosing one, so an invite can be tried without a role.
        if (role >= 0) {
            roles.findViewById(R.id.member_role_ll).performClick();
            // The role list is started for a result. The test builds it, clicks the row at
            // position role, and hands the list's result code and intent back to the role screen,
            // as the platform would on return.
            ShadowActivity.IntentForResult request = shadowOf(roles).getNextStartedActivityForResult();
            RoleSelectedActivity list2 = Robolectric.buildActivity(RoleSelectedActivity.class, request.intent).setup().get();
            shadowOf((ListView) list2.findViewById(R.id.list)).performItemClick(role);
            shadowOf(roles).receiveResult(request.intent, shadowOf(list2).getResultCode(), shadowOf(list2).getResultIntent());
        }
        return roles;
    }

    @Test
    public void aUserFoundByEmailIsInvitedWithTheChosenRole() {
        CloudScreens.signInDrive(context, "teacher1");
        MemberRoleActivity roles = findAndPick(addMember(2001, 0), "lihua", "李华", 1);
        // Position 1 in the role list shows "成员" on the role screen.
        assertEquals("成员", ((TextView) roles.findViewById(R.id.member_role_hint_tv)).getText().toString());

        roles.findViewById(R.id.member_role_add_btn).performClick();
        TestHost.waitFor("the invitation", roles::isFinishing);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        StandInServer.Request invite = CloudScreens.last("/1/team/invite");
        // Searching "lihua" found the user, and the invite is sent to that user's full e-mail
        // address, not the search text.
        assertEquals("lihua@school.example", invite.param("emails"));
        assertEquals("2001", invite.param("org_id"));
        assertEquals("2", invite.param("repo_permission"));
        // The invited user is also cached locally under org 2001. get() throws if no cached member
        // has that name, which fails the test.
        GroupAndMemberData stored = MemberDataManager.getInstance().getMemberData(2001).values().stream()
                .filter(m -> "李华".equals(m.getName())).findFirst().get();
        assertEquals(2, stored.getMemberType());
    }

    @Test
    public void anInvitationGoesOutBySmsOrEmailWithTheLibrarysLink() {
        CloudScreens.signInDrive(context, "teacher1");
        AddMemberActivity add = addMember(2001, 0);
        ListView ways = (ListView) add.findViewById(R.id.list);
        assertEquals(Arrays.asList("短信邀请", "邮件邀请", "微信邀请"), CloudScreens.rowTexts(ways, R.id.member_add_action_tv));

        int asked = server.requests("/1/team/invite_info").size();
        shadowOf(ways).performItemClick(0);
        // The SMS is started only after the invitation link comes back from the server, so the
        // test waits for a started intent.
        TestHost.waitFor("the link", () -> shadowOf(add).peekNextStartedActivity() != null);
        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        String text = sms.getStringExtra("sms_body");
        // The message holds the inviter's name, the library name and a join link that ends in the
        // org id, 2001.
        assertTrue(text, text.startsWith("王明邀请你加入“王明的文件”：https://") && text.endsWith("/cloud/join/2001"));

        shadowOf(ways).performItemClick(1);
        Intent mail = shadowOf(add).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(asked + 1, server.requests("/1/team/invite_info").size());
    }

    @Test
    public void aRoleMustBeChosenAndOnlyManagersMayInvite() {
        CloudScreens.signInDrive(context, "teacher1");
        AddMemberActivity add = addMember(2002, 1);
        assertEquals("请联系“第一中学”的管理员添加成员", ((TextView) add.findViewById(R.id.empty)).getText().toString());
        // With no invite ways listed, there are no rows, only the empty-view hint.
        assertEquals(0, CloudScreens.rowTexts(add, R.id.list, R.id.member_add_action_tv).size());

        MemberRoleActivity roles = findAndPick(add, "zhangwei", "张伟", -1);
        roles.findViewById(R.id.member_role_add_btn).performClick();
        // A missing role is caught on the role screen with a toast, before any invite is sent.
        assertEquals("请选择一个角色", ShadowToast.getTextOfLatestToast());

        roles = findAndPick(addMember(2002, 1), "zhangwei", "张伟", 0);
        assertEquals("教师", ((TextView) roles.findViewById(R.id.member_role_hint_tv)).getText().toString());
        assertEquals("学校的老师", ((TextView) roles.findViewById(R.id.member_role_description_tv)).getText().toString());
        roles.findViewById(R.id.member_role_add_btn).performClick();
        MemberRoleActivity refused = roles;
        // With a role chosen the invite goes out, the server refuses it, and the screen stays open
        // showing the refusal.
        TestHost.waitFor("the refusal", () -> "你没有邀请成员的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aMembersCardMailsCallsTextsAndCancelsTheInvitation() {
        CloudScreens.signInDrive(context, "teacher1");
        // A pending invitation for user 10002 is added to the first library under the state's
        // lock. This makes the card show a cancel button. Its member_type 2 matches the "成员" role
        // shown on the card.
        synchronized (server.state()) {
            JsonObject invitation = new JsonObject();
            invitation.addProperty("guid", "inv1");
            invitation.addProperty("userId", "10002");
            invitation.addProperty("member_type", 2);
            JsonArray invites = new JsonArray();
            invites.add(invitation);
            server.state().data.getAsJsonObject("cloud").getAsJsonArray("libraries").get(0).getAsJsonObject().add("invites", invites);
        }
        // redirect_file 2 opens the members of library 1001, where the invited user appears next
        // to the existing member, making two rows.
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class, new Intent(context, MainViewActivity.class)
                .putExtra("redirect_file", 2).putExtra("mount_id", 1001)).setup().get();
        TestHost.waitFor("the members", () -> CloudScreens.rowTexts(main, R.id.member_fragment_list, R.id.member_name).size() == 2);
        CloudScreens.tapRow((ListView) main.findViewById(R.id.member_fragment_list), R.id.member_name, "李华");
        MemberDetailActivity card = Robolectric.buildActivity(MemberDetailActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals("李华", text(card, R.id.member_detail_username_tv));
        assertEquals("成员", text(card, R.id.member_detail_role_tv));
        assertEquals("13800001002", text(card, R.id.member_detail_phone_tv));

        // Each contact row opens a menu. The chosen entry starts an intent whose data is the
        // scheme followed by the contact value.
        card.findViewById(R.id.member_detail_email_ll).performClick();
        CloudScreens.tapMenu("邮箱:lihua@school.example");
        assertEquals("mailto:lihua@school.example", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.member_detail_phone_ll).performClick();
        CloudScreens.tapMenu("电话:13800001002");
        assertEquals("tel:13800001002", shadowOf(card).getNextStartedActivity().getDataString());
        // The phone row offers both a call and an SMS, so it is tapped twice with different menu
        // entries.
        card.findViewById(R.id.member_detail_phone_ll).performClick();
        CloudScreens.tapMenu("短信:13800001002");
        assertEquals("smsto:13800001002", shadowOf(card).getNextStartedActivity().getDataString());

        // The action button is visible and reads as a cancel because this member is only invited.
        assertEquals(View.VISIBLE, card.findViewById(R.id.member_detail_action_button).getVisibility());
        assertEquals("取消邀请", text(card, R.id.member_detail_action_button));
        card.findViewById(R.id.member_detail_action_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.velvovik.library.R.id.alert_dialog_ok).performClick();
        TestHost.waitFor("the cancel", card::isFinishing);
        assertEquals("取消邀请成功", ShadowToast.getTextOfLatestToast());
        // The cancel request sends the invitation's guid as id.
        assertEquals("inv1", CloudScreens.last("/1/team/invite_delete").param("id"));
        // The member list on the main screen is refreshed after the cancel, leaving a single row.
        assertEquals(Arrays.asList("王明"), CloudScreens.rowTexts(main, R.id.member_fragment_list, R.id.member_name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
