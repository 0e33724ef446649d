package com.velvovik.library.imageutils;

import android.content.Context;

import com.velvovik.library.util.UtilOffline;

import java.io.File;

/**
 * Thumbnail settings of a list screen: the thumbnail size in pixels, the disk cache folder under
 * the library's cache path, the default icons, and whether work is paused (while the list flings)
 * or should stop early (while the screen is paused).
 */
public class ImageFetcher {

    private final Context mContext;
    private final int mImageSize;
    private File mCacheDir;
    private int mLoadingSourceId;
    private int mErrorSourceId;
    private int mDefaultSourceId;
    private boolean mExitTasksEarly;
    private boolean mPauseWork;

    public ImageFetcher(Context context, int imageSize) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mImageSize = imageSize;
    }

    /**
     * Uses cacheFolder (e.g. ".thumbnail/") under the library's cache path as the disk cache.
     */
    public void addImageCache(Context context, String cacheFolder) {
        mCacheDir = new File(UtilOffline.getCachePath() + cacheFolder);
        mCacheDir.mkdirs();
    }

    public void setDefaultSourceId(int loadingSourceId, int errorSourceId, int defaultSourceId) {
        mLoadingSourceId = loadingSourceId;
        mErrorSourceId = errorSourceId;
        mDefaultSourceId = defaultSourceId;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }

    public void setPauseWork(boolean pauseWork) {
        mPauseWork = pauseWork;
    }

    /**
     * Thumbnails are written to the disk cache as soon as they are made, so there is nothing
     * pending to write.
     */
    public void flushCache() {
    }

    /**
     * Forgets the disk cache folder; the files stay for the next screen.
     */
    public void closeCache() {
        mCacheDir = null;
    }
}
