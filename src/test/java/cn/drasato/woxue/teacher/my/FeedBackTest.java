/*
 * Sends feedback from the screen opened by the home screen's feedback row. Text of spaces only is
 * refused on the device with a toast and no SuggestUrl request, while real text is stored by the
 * server and closes the screen. A refused sign-in keeps the screen open and shows a failure toast.
 */
package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.FeedBackActivity;

/** Feedback, sent to the server; empty text and a refusal are told to the teacher. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() throws Exception {
        FeedBackActivity feedback = MyTab.start(FeedBackActivity.class, MyTab.clickRow(MyTab.open("teacher1"), "意见反馈"));
        // Both counts are taken first, so the checks concern only requests and entries made by
        // this test.
        int sent = TestHost.server().requests("/teacher/SuggestUrl").size();
        int kept = TestHost.server().state().posted("feedback").size();

        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("   ");
        // Three spaces count as empty, so the text is trimmed before the check.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The unchanged request count shows that the refusal happens before anything is sent.
        assertEquals(sent, TestHost.server().requests("/teacher/SuggestUrl").size());

        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加课表提醒");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen finishing marks that the reply was handled; the toast and stored content are
        // checked only after that.
        TestHost.waitFor("the answer", () -> feedback.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The entry at index kept is the one this submission added.
        assertEquals("希望增加课表提醒", TestHost.server().state().posted("feedback").get(kept).get("content").getAsString());
    }

    @Test
    public void aRefusedFeedbackSaysItFailed() throws Exception {
        FeedBackActivity feedback = MyTab.start(FeedBackActivity.class, MyTab.clickRow(MyTab.open("teacher1"), "意见反馈"));
        MyTab.expireSignIn();

        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加课表提醒");
        feedback.findViewById(R.id.btn_submit).performClick();
        TestHost.waitFor("the answer", () -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open, so the teacher can send again.
        assertFalse(feedback.isFinishing());
        // The refusal reply carries Status 0 in its JSON body, and the failure toast is shown for
        // it.
        assertTrue(MyTab.last("/teacher/SuggestUrl").reply.contains("\"Status\":0"));
    }
}
