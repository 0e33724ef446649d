package cn.drasato.woxue.teacher.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps a stack of activities that belong to one flow of screens.
 */
public class AppManager {

    private static AppManager instance;
    private static Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
