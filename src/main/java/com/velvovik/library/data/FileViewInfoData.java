package com.velvovik.library.data;

import android.content.Context;

import com.velvovik.library.Config;

/**
 * What is known for viewing one file version: its details, the version id and where its
 * downloaded copy lives.
 */
public class FileViewInfoData {

    private FileData fileData;
    private String hid;
    private String localPath;

    /**
     * Null when there are no details (offline or failed request).
     */
    public static FileViewInfoData create(FileData fileData, String hid, Context context) {
        if (fileData == null) {
            return null;
        }
        FileViewInfoData data = new FileViewInfoData();
        data.fileData = fileData;
        data.hid = hid;
        data.localPath = Config.getLocalFilePath(fileData.getFilehash());
        return data;
    }
}
