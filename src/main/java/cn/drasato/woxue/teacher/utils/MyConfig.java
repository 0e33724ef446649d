/*
 * Holds cache limits and a title-bar flag, shared through static fields.
 */
package cn.drasato.woxue.teacher.utils;

public class MyConfig {
    /**
     * Half the maximum heap in KB; for example, a 256 MB heap gives 131072.
     */
    public static final int MAXSIZE = (int) (Runtime.getRuntime().maxMemory() / 1024) / 2;
    public static final String DISKCACHEPATH = SDUtil.getSdPath() + "/woxueteacher";
    public static final int MAXBYTESIZE = 20 * 4 * 1024 * 1024;
    public static boolean isTransTitleBar = false;

    public static void setIsTransTitleBar(int msgtypecode) {
        // Only sets the flag to true; nothing here resets it to false.
        if (msgtypecode == 20) {
            isTransTitleBar = true;
        }
    }
}
