package cn.drasato.woxue.teacher.utils;

import android.os.Environment;

import java.io.File;

/**
 * Paths on the external storage.
 */
public class SDUtil {

    /**
     * Root of the external storage.
     */
    public static String getSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Where a downloaded cloud-drive file is kept: one folder per file hash, under the app folder.
     */
    public static String getCacheFilePath(String hash, String name) {
        return getSdPath() + File.separator + "woxueteacher" + File.separator + "files"
                + File.separator + hash + File.separator + name;
    }

    /**
     * True when the file exists with the given size.
     */
    public static boolean isCacheFileExit(String path, long size) {
        File file = new File(path);
        return file.exists() && file.length() == size;
    }
}
