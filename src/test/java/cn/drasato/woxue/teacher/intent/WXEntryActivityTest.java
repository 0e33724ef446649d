/*
 * Checks that the WeChat callback activity is declared exported, so another app may launch it, and
 * that a plain launch with no callback data ends with the activity already finishing.
 */
package cn.drasato.woxue.teacher.intent;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drasato.woxue.teacher.wxapi.WXEntryActivity;

/** The WeChat share callback screen is registered for WeChat to open, and closes, having no answer to hand on. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatCanOpenTheCallbackScreen() throws Exception {
        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest, so an undeclared screen fails the test here.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0);
        assertTrue(info.exported);

        // setup drives create, start and resume; with no callback data to handle, the screen is
        // expected to have called finish by then.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
