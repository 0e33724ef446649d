/*
 * String helper for pulling a parameter value out of a URL.
 */
package cn.drasato.woxue.teacher.utils;

public class StrUtils {

    public static final String TAG = StrUtils.class.getSimpleName();

    /**
     * Returns text after the first flagField up to the next '&': "a?pid=42&x=1" with "pid=" gives
     * "42".
     */
    public static String extractPaperId(String sourceUrl, String flagField) {
        String dst = sourceUrl.substring(sourceUrl.indexOf(flagField) + flagField.length());
        if (dst.contains("&")) {
            dst = dst.substring(0, dst.indexOf("&"));
        }
        return dst;
    }

    public static void main(String[] args) {
        System.out.println("TAG=" + TAG);

    }

}
