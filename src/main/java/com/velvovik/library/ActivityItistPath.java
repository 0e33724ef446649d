package com.velvovik.library;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the library's open screens; a screen pushes itself when it starts.
 */
public class ActivityItistPath {

    private static ActivityItistPath mInstance;

    private final Stack<Activity> mActivities = new Stack<Activity>();

    public static synchronized ActivityItistPath getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityItistPath();
        }
        return mInstance;
    }

    public synchronized void push(Activity activity) {
        mActivities.push(activity);
    }

    /**
     * The top screen, or null when none is tracked.
     */
    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.peek();
    }

    /**
     * Removes the top screen; nothing happens when none is tracked.
     */
    public synchronized void pop() {
        if (!mActivities.isEmpty()) {
            mActivities.pop();
        }
    }
}
