package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's one preferences file (the default shared preferences).
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The returned set belongs to the preferences and must not be changed; callers copy it.
     */
    public static Set<String> getPrefStringSet(Context context, String key, Set<String> defaultValue) {
        return getPrefs(context).getStringSet(key, defaultValue);
    }

    /**
     * Stores a copy, so later changes to the caller's set are not written by accident.
     */
    public static void setPrefStringSet(Context context, String key, Set<String> value) {
        getPrefs(context).edit().putStringSet(key, value == null ? null : new HashSet<String>(value)).commit();
    }
}
