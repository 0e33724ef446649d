package cn.drasato.woxue.teacher.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import standin.StandInServer;

/** The way in to the My tab's screens for this area's tests: Home, the My tab, a row, its screen. */
final class MyTab {

    private MyTab() {
    }

    /** Signs the teacher in, starts Home as the login screen does and opens the My tab. */
    static HomeActivity open(String userName) throws Exception {
        return openHome(userName).get();
    }

    /** As open, giving Home's lifecycle controller (to leave Home and come back). */
    static ActivityController<HomeActivity> openHome(String userName) throws Exception {
        TestHost.server();
        TestHost.signIn(RuntimeEnvironment.getApplication(), userName);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Home keeps the red-dot counts and the teacher's profile for the tab.
        TestHost.waitFor("Home's counts and profile", () -> !pref(userName.toUpperCase() + "SHOW_CONTINUE").isEmpty()
                && !pref(userName + "TEACHERINFO").isEmpty());
        home.findViewById(R.id.btn_my).performClick();
        TestHost.waitFor("the My tab", () -> home.findViewById(R.id.mWidgetContainerView) != null);
        return controller;
    }

    /** The server's latest request to this path. */
    static StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = TestHost.server().requests(path);
        assertFalse("no request to " + path, requests.isEmpty());
        return requests.get(requests.size() - 1);
    }

    /** The kept sign-in's token becomes one the server no longer knows. */
    static void expireSignIn() {
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USERINFO",
                pref("USERINFO").replaceAll("\"AccessToken\":\"[^\"]*\"", "\"AccessToken\":\"expired\""));
    }

    static String pref(String key) {
        return SharedPreferencesUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Clicks the tab's (or a row list's) row with this label; the screen the app starts, or null. */
    static Intent clickRow(Activity host, String label) {
        View row = find(host.findViewById(R.id.mWidgetContainerView), label);
        assertNotNull("row " + label, row);
        row.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the screen of the intent the way Android does. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("a screen was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The clickable row (a child of a group) holding a text with this label. */
    private static View find(View view, String label) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.hasOnClickListeners() && texts(child).contains(label)) {
                    return child;
                }
                View found = find(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown in the view and its children. */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /** The texts of each row a list shows (its adapter's rows, laid out). */
    static List<List<String>> rows(ListView list) {
        List<List<String>> result = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            result.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return result;
    }
}
