/*
 * Drives the drive's app-lock screens under Robolectric, following each screen to the next by
 * building an activity from the intent the previous one started, so the chain runs in the order
 * the app starts it. Before each test, setUp signs teacher1 in to the drive against the test
 * server. The tests then check what the screens stored by reading back, through Config, the stored
 * password hash, the wrong-try count and the lock flags. The type helper fills the four PIN fields
 * in turn and checks that focus has reached each field, so every test also relies on the screens
 * moving focus by themselves.
 */
package cn.drasato.woxue.teacher.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovik.cloud.activitys.LockHandleActivity;
import com.velvovik.cloud.activitys.LockModeActivity;
import com.velvovik.cloud.activitys.LockNumberActivity;
import com.velvovik.cloud.activitys.LockPatternActivity;
import com.velvovik.cloud.activitys.PassActivity;
import com.velvovik.cloud.activitys.SettingActivity;
import com.velvovik.cloud.activitys.StartActivity;
import com.velvovik.library.Config;
import com.velvovik.library.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;

/**
 * The app lock: a 4-digit PIN set twice, the lock screen when the drive comes back, five
 * wrong tries signing out, and the pattern lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * The application context, used for every Config read and write and for counting accounts.
     */
    private Context context;

    @Before
    public void setUp() {
        TestHost.server();
        context = RuntimeEnvironment.getApplication();
        // The drive account added here is what theFifthWrongPinSignsOut later expects to be
        // removed, and its count to drop to 0.
        CloudScreens.signInDrive(context, "teacher1");
    }

    /** Types the four digits, one per field, as the fields take them. */
    private static void type(Activity screen, String pin) {
        // The order of the fields is the order focus must visit them; asserting focus before each
        // setText checks that the previous digit moved focus on.
        int[] fields = {R.id.pwd_et1, R.id.pwd_et2, R.id.pwd_et3, R.id.pwd_et4};
        for (int i = 0; i < 4; i++) {
            EditText field = (EditText) screen.findViewById(fields[i]);
            assertTrue("field " + (i + 1) + " has the focus", field.isFocused());
            // Takes one character per field; a pin shorter than four characters makes substring
            // throw before the field is filled.
            field.setText(pin.substring(i, i + 1));
        }
    }

    /**
     * Counts only accounts of the drive's type, which signInDrive leaves at one for the signed-in
     * user.
     */
    private static int accounts(Context context) {
        return AccountManager.get(context).getAccountsByType(CloudScreens.ACCOUNT_TYPE).length;
    }

    @Test
    public void aPinSetTwiceLocksTheDriveWhenItComesBack() {
        // Setting → lock mode → number lock, each screen built from the intent the previous click
        // started.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_lock_ll).performClick();
        LockModeActivity mode = Robolectric.buildActivity(LockModeActivity.class, shadowOf(setting).getNextStartedActivity())
                .setup().get();
        mode.findViewById(R.id.rl_lock_mode_number).performClick();
        LockNumberActivity pin = Robolectric.buildActivity(LockNumberActivity.class, shadowOf(mode).getNextStartedActivity())
                .setup().get();
        assertEquals("请输入新密码", ((TextView) pin.findViewById(R.id.enter_password_tv)).getText().toString());
        type(pin, "2580");
        // The prompt changes after the first four digits, so the second entry is the confirmation.
        assertEquals("请再次输入密码", ((TextView) pin.findViewById(R.id.enter_password_tv)).getText().toString());
        type(pin, "2580");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The stored value is the hash from Util.convert2MD532, never the digits themselves.
        assertEquals(Util.convert2MD532("2580"), Config.getSettingPasswordLockPwd(context));
        assertEquals(LockHandleActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

        // The drive goes to the background for more than a second, then comes back.
        ActivityController<SettingActivity> back = Robolectric.buildActivity(SettingActivity.class).setup();
        // A pause, 1100 ms idled on the main looper (just over one second), then a resume make the
        // resumed screen start PassActivity.
        back.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        back.resume();
        Intent lock = shadowOf(back.get()).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), lock.getComponent().getClassName());

        PassActivity pass = Robolectric.buildActivity(PassActivity.class, lock).setup().get();
        // With five tries in all, one wrong PIN leaves four, and the count stored in Config
        // becomes 1.
        type(pass, "1111");
        assertEquals("密码错误，还可以再输入4次", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Config.getErrorCount(context));
        // The right PIN finishes the lock screen, resets the count to 0 and clears the current
        // lock status.
        type(pass, "2580");
        assertTrue(pass.isFinishing());
        assertEquals(0, Config.getErrorCount(context));
        assertFalse(Config.getCurrentLockStatus(context));
    }

    @Test
    public void theFifthWrongPinSignsOut() {
        // Stores the hash directly, so the lock screen can be tested without going through the
        // setting screens.
        Config.saveSettingPasswrodLockPwd(context, Util.convert2MD532("2580"));
        // Three earlier misses make the next wrong PIN the fourth: 5 − 4 = 1 try left in the
        // toast.
        Config.setErrorCount(context, 3);
        PassActivity pass = Robolectric.buildActivity(PassActivity.class).setup().get();
        type(pass, "0000");
        assertEquals("密码错误，还可以再输入1次", ShadowToast.getTextOfLatestToast());
        // The fifth wrong PIN removes the drive account and starts StartActivity.
        type(pass, "0000");
        assertEquals(0, accounts(context));
        assertEquals(StartActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePinIsTurnedOffWithTheRightPinAfterAWrongOne() {
        Config.saveSettingPasswrodLockPwd(context, Util.convert2MD532("2580"));
        // This test pairs extra lockmode 1 with the number lock; the pattern test uses −1.
        LockHandleActivity handle = Robolectric.buildActivity(LockHandleActivity.class,
                new Intent(context, LockHandleActivity.class).putExtra("lockmode", 1)).setup().get();
        handle.findViewById(R.id.rl_lock_handle_close).performClick();
        LockNumberActivity pin = Robolectric.buildActivity(LockNumberActivity.class, shadowOf(handle).getNextStartedActivity())
                .setup().get();
        // A wrong PIN on the turn-off screen is counted the same way as on the lock screen: four
        // tries left.
        type(pin, "1234");
        assertEquals("密码错误，还可以再输入4次", ShadowToast.getTextOfLatestToast());
        type(pin, "2580");
        // The right PIN turns the PIN setting off and returns to SettingActivity.
        assertFalse(Config.getSettingPassWordLock(context));
        assertEquals(SettingActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPatternDrawnTwiceTurnsOnThePatternLockAndItTurnsOffWithThePattern() {
        LockModeActivity mode = Robolectric.buildActivity(LockModeActivity.class).setup().get();
        mode.findViewById(R.id.rl_lock_mode_pattern).performClick();
        // The pattern screen is started for a result, so it is read with
        // getNextStartedActivityForResult and not getNextStartedActivity.
        ShadowActivity.IntentForResult create = shadowOf(mode).getNextStartedActivityForResult();
        LockPatternActivity draw = Robolectric.buildActivity(LockPatternActivity.class, create.intent).setup().get();
        // Two rounds of the same path 1-5-9-6, each confirmed with OK: the first draws the
        // pattern, the second confirms it.
        for (int round = 0; round < 2; round++) {
            for (int id : new int[]{R.id.lock_pattern_point_1, R.id.lock_pattern_point_5, R.id.lock_pattern_point_9,
                    R.id.lock_pattern_point_6}) {
                draw.findViewById(id).performClick();
            }
            draw.findViewById(R.id.lock_pattern_ok_btn).performClick();
        }
        // The result code is what the lock-mode screen receives once the pattern is confirmed.
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        assertTrue(Config.getSettingPasswordLockPattern(context));

        LockHandleActivity handle = Robolectric.buildActivity(LockHandleActivity.class,
                new Intent(context, LockHandleActivity.class).putExtra("lockmode", -1)).setup().get();
        handle.findViewById(R.id.rl_lock_handle_close).performClick();
        LockPatternActivity check = Robolectric.buildActivity(LockPatternActivity.class,
                shadowOf(handle).getNextStartedActivityForResult().intent).setup().get();
        // Drawing the same path on the check screen finishes it and turns the pattern lock off.
        for (int id : new int[]{R.id.lock_pattern_point_1, R.id.lock_pattern_point_5, R.id.lock_pattern_point_9,
                R.id.lock_pattern_point_6}) {
            check.findViewById(id).performClick();
        }
        check.findViewById(R.id.lock_pattern_ok_btn).performClick();
        assertTrue(check.isFinishing());
        assertFalse(Config.getSettingPasswordLockPattern(context));
    }
}
