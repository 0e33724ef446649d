package com.velvovik.cloud.activitys;

import com.velvovik.library.Config;

/**
 * Where the files kept for offline use are: the folder of the downloads under their own names.
 */
public class OssConstants {

    public static final String PATH_OSS_CACHE = Config.getNamedFilePath();
}
