/*
 * Wraps android.util.Log with a fixed tag and a class.method prefix; LOG_ENABLE is false, so d and
 * e emit nothing.
 */
package cn.drasato.woxue.teacher.utils;

import android.util.Log;

public class Trace {
    private static final boolean LOG_ENABLE = false;
    public static final String TAG = "WXTeacher";

    static String clazz;
    static String method;

    static {
        // Resolved once at class load from the static initializer's own stack frame, so every
        // message carries the same prefix.
        clazz = Thread.currentThread().getStackTrace()[1].getClassName();
        method = Thread.currentThread().getStackTrace()[1].getMethodName();
    }

    public static void d(String msg) {
        if (LOG_ENABLE)
            Log.d(TAG, " | " + clazz + "." + method + "() : " + msg);
    }

    public static void e(String msg) {
        if (LOG_ENABLE)
            Log.e(TAG, " | " + clazz + "." + method + "() : " + msg);
    }
}
