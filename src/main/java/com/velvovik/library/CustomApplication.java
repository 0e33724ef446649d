/*
 * Holds process-wide state for the app: whether an activity is in the foreground, one optional
 * listener for foreground changes, and two ThreadPoolManager instances, one for downloads and one
 * for uploads. activityResumed and activityPaused update the visibility flag and tell the
 * listener. onCreate builds both managers, and the pause, resume and status methods only forward
 * to them. getFileMimeType maps a file path to a MIME type through its extension.
 */
package com.velvovik.library;

import android.webkit.MimeTypeMap;

import com.velvovik.library.mime.MimeTypes;
import com.velvovik.library.net.ThreadPoolManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.yunkuandroidsdk.GKApplication;

public class CustomApplication extends GKApplication{
    /**
     * Told true from activityResumed and false from activityPaused; only one listener is held, so
     * setStatusListener replaces any earlier one and null stops notifications.
     */
    public interface GKApplicationStatusListener{
        public void statChanged(boolean isVisible);
    }
    private static final String LOG_TAG = "CustomApplication";
    private boolean activityVisible;
    /**
     * Returned by getInstance; it stays null until some code assigns it.
     */
    protected static CustomApplication instance;
    private MimeTypes mMimeTypes;

    private GKApplicationStatusListener mGkStatusListener;

    /**
     * Both managers are created in onCreate, and every pause, resume and status method below uses
     * them, so none of those may be called before onCreate has run.
     */
    private ThreadPoolManager mDownLoadManager;
    private ThreadPoolManager mUploadManager;

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void activityResumed() {
        DebugFlag.logInfo(LOG_TAG,"activityResumed");
        activityVisible = true;
        if(mGkStatusListener!=null){
            mGkStatusListener.statChanged(true);
        }
    }

    public void activityPaused() {
        DebugFlag.logInfo(LOG_TAG,"activityPaused");
        activityVisible = false;
        if(mGkStatusListener!=null){
            mGkStatusListener.statChanged(false);
        }
    }

    public void setStatusListener(GKApplicationStatusListener listener){
        mGkStatusListener = listener;
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    /**
     * The stored access token of the signed-in account.
     */
    public String getToken() {
        return Config.getToken(this);
    }

    public void onCreate(){
        super.onCreate();
        mDownLoadManager = new ThreadPoolManager();
        mUploadManager = new ThreadPoolManager();
    }

    public ThreadPoolManager getDownLoadManager(){
        return mDownLoadManager;
    }

    public ThreadPoolManager getUploadManager(){
        return mUploadManager;
    }

    public void pausePoolManager(){
        mDownLoadManager.pauseAllTask();
        mUploadManager.pauseAllTask();
    }

    public void pauseDownloadTask(){
        mDownLoadManager.pauseAllTask();
    }

    public void pauseUploadTask(){
        mUploadManager.pauseAllTask();
    }

    public void resumeDownloadTask(){
        mDownLoadManager.resumeAllTask();
    }

    public void resumeUploadTask(){
        mUploadManager.resumeAllTask();
    }

    public void resumePoolManager(){
        mDownLoadManager.resumeAllTask();
        mUploadManager.resumeAllTask();
    }

    /**
     * Touches only the upload manager's sync tasks; downloads and ordinary uploads keep their
     * state.
     */
    public void pauseSyncManager(){
        mUploadManager.pauseSyncTask();
    }

    /**
     * Takes the last path segment, strips any slashes, and asks the platform MimeTypeMap about its
     * extension.
     */
    public String getFileMimeType(String local_path) {
        String mime_type = null;

        if (mime_type == null) {
            String name_from_path = Util.getNameFromPath(local_path);
            name_from_path = name_from_path.replace("/", "");
            mime_type =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(UtilFile.getExtension(name_from_path));
        }

        // An unknown or empty extension falls back to the wildcard type.
        if (mime_type == null) {
            mime_type = "*/*";
        }

        return mime_type;
    }

    public void resumeSyncManager() { mUploadManager.resumeSyncTask();
    }

    public boolean syncIsPause() { return mUploadManager.syncIsPause(); }

    /**
     * True when either manager is paused, so one paused pool is enough.
     */
    public boolean poolManagerIsPause() {
        return mDownLoadManager.isPause()||mUploadManager.isPause();
    }

    public boolean getDownloadStatus(){ return mDownLoadManager.isPause(); }

    public boolean uploadIsPause() { return mUploadManager.isPause();}
}
