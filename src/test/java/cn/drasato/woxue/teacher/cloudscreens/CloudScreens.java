package cn.drasato.woxue.teacher.cloudscreens;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;

import java.util.ArrayList;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import standin.StandInServer;

/** What the drive's screen tests share: a user signed in to the drive, and reading lists. */
final class CloudScreens {

    static final String ACCOUNT_TYPE = "cn.drasato.woxue.teacher";

    private CloudScreens() {
    }

    /**
     * Leaves the drive as its sign-in form leaves it: the account (password as the form sends it),
     * a drive token, and the account's libraries and enterprises stored.
     */
    static void signInDrive(Context context, String userName) {
        StandInServer server = TestHost.server();
        server.cloud().reset();
        JsonObject user = server.state().userByName(userName);
        String password = Util.convert2MD532(user.get("password").getAsString());
        freshEngine();
        AccountManager.get(context).addAccountExplicitly(new Account(userName, ACCOUNT_TYPE), password, null);
        YKHttpEngine.getInstance().loginSync(userName, password);
        if (!YKHttpEngine.getInstance().getAccountMountsInfo()) {
            throw new IllegalStateException("drive sign-in failed for " + userName);
        }
    }

    /** The drive's engine without tokens, as a new start of the app has it. */
    static void freshEngine() {
        YKHttpEngine.realseEngine();
        HttpEngine.setInstance(YKHttpEngine.getInstance());
    }

    static StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = TestHost.server().requests(path);
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    /** The texts of the views textId in the rows of the activity's list listId, top to bottom. */
    static List<String> rowTexts(Activity activity, int listId, int textId) {
        return rowTexts((ListView) activity.findViewById(listId), textId);
    }

    /** The texts of the views with this id in the list's rows, top to bottom (none without a list). */
    static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        if (list != null && list.getAdapter() != null) {
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                View text = list.getChildAt(i).findViewById(textId);
                if (text instanceof TextView) {
                    texts.add(((TextView) text).getText().toString());
                }
            }
        }
        return texts;
    }

    /** The row of the list whose view textId shows text. */
    static View row(ListView list, int textId, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(textId);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list, textId));
    }

    /** Taps the list's row whose view textId shows text, as the user does. */
    static void tapRow(ListView list, int textId, String text) {
        View row = row(list, textId, text);
        int position = list.getFirstVisiblePosition() + indexOf(list, row);
        shadowOf(list).performItemClick(position);
    }

    private static int indexOf(ViewGroup group, View child) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the entry of the menu (QuickAction) that is showing. */
    static void tapMenu(String text) {
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup track = (ViewGroup) menu.getContentView().findViewById(R.id.quick_action_track);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < track.getChildCount(); i++) {
            String entry = ((TextView) track.getChildAt(i)).getText().toString();
            if (entry.equals(text)) {
                track.getChildAt(i).performClick();
                return;
            }
            texts.add(entry);
        }
        throw new AssertionError("no menu entry " + text + " in " + texts);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
