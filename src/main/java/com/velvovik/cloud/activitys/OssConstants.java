package com.velvovik.cloud.activitys;

import com.velvovik.library.Config;

/**
 * Where the files kept for offline use are: the folder the downloads are stored in.
 */
public class OssConstants {

    public static final String PATH_OSS_CACHE = Config.getOfflineFilePath();
}
