package com.velvovik.library;

import com.velvovik.library.data.FileViewInfoData;

/**
 * Process-wide holder of data shared between screens: the details of the file last looked up.
 */
public class DataCenter {

    private static DataCenter mInstance;

    private FileViewInfoData mLastFileInfo;

    public static synchronized DataCenter getInstance() {
        if (mInstance == null) {
            mInstance = new DataCenter();
        }
        return mInstance;
    }

    public synchronized void saveLastFileInfo(FileViewInfoData info) {
        mLastFileInfo = info;
    }
}
