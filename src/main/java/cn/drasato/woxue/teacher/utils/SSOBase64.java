package cn.drasato.woxue.teacher.utils;

import android.util.Base64;

/**
 * Base64 for the "u" parameter of share links.
 */
public class SSOBase64 {

    /**
     * URL-safe Base64 ('-' and '_' instead of '+' and '/'), one line.
     */
    public static String encodeToUri(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
