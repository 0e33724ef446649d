// Stand-in for the lock pattern library's settings: each setting is kept in the app's
// SharedPreferences file "alp_settings", for the pattern lock screen to read back.
package haibison.android.lockpattern.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AlpSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("alp_settings", Context.MODE_PRIVATE);
    }

    public static class Security {

        /** Whether a newly drawn pattern is saved by the lock screen itself. */
        public static void setAutoSavePattern(Context context, boolean autoSave) {
            prefs(context).edit().putBoolean("auto_save_pattern", autoSave).apply();
        }

        public static boolean isAutoSavePattern(Context context) {
            return prefs(context).getBoolean("auto_save_pattern", false);
        }
    }

    public static class Display {

        /** In stealth mode the pattern being drawn is not shown. */
        public static void setStealthMode(Context context, boolean stealth) {
            prefs(context).edit().putBoolean("stealth_mode", stealth).apply();
        }

        public static boolean isStealthMode(Context context) {
            return prefs(context).getBoolean("stealth_mode", false);
        }
    }
}
