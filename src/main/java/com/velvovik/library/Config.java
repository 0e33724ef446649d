package com.velvovik.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.velvovik.library.callback.ParamsCallBack;
import com.velvovik.library.transinterface.IConfig;
import com.velvovik.library.util.UtilOffline;

import java.io.File;

/**
 * Static settings of the cloud-drive library. Server addresses come from the system property
 * "velvovik.server" (host:port, no scheme; default localhost:8766). Account, token, error-count and
 * PIN storage is delegated to the IConfig the host app installs with setIMethod; every other setting
 * is kept in this library's own SharedPreferences.
 */
public class Config {

    public enum UpdateChannel {
        RELEASE, BETA, DEV, DEMO
    }

    /**
     * host:port of the API server, without scheme. HttpEngine prepends "https://".
     */
    public static final String URL_API_HOST = System.getProperty("velvovik.server", "localhost:8766");
    /**
     * host:port of the web site (share links, push binding type).
     */
    public static final String URL_HOST = URL_API_HOST;
    /**
     * Host name only; scanned QR pages load only from this site.
     */
    public static final String URL_VELVOVIK_SITE = URL_API_HOST.split(":")[0];
    /**
     * Single sign-on wrapper for web pages. Arguments: url-encoded target url, token, dateline,
     * isDir (int), sign.
     */
    public static final String URL_OSS_WEBSITE = "https://" + URL_HOST + "/account/sso?url=%s&token=%s&t=%s&n=%d&sign=%s";
    /**
     * Avatar of a member. Arguments: member id, org id, url-encoded member name.
     */
    public static final String URL_USER_AVATAR_FORMAT = "https://" + URL_HOST + "/avatar/%s?org_id=%s&name=%s";

    public static final String CLIENT_ID = "teacher_android";
    /**
     * Key of the HMAC-SHA1 request signature.
     */
    public static final String CLIENT_SECRET = "teacher-android-client-secret";
    /**
     * AES key of passwords handed over by the ykp:// login scheme (16 bytes).
     */
    public static final String AES_PRIVATE_KEY = "teacher-aes-key!";

    public static boolean LOG_VISIBLE = false;
    public static final boolean PASSWORD_ABLE = true;
    public static final UpdateChannel UPDATE_CHANNEL = UpdateChannel.RELEASE;
    public static final int PAGE_LIST = 500;

    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String ACTION_ADD_DOWNLOAD_OR_UPLOAD_TASK = "cn.drasato.woxue.teacher.action.ADD_DOWNLOAD_OR_UPLOAD_TASK";

    // Request parameter names
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_MOUNT_ID = "mount_id";
    public static final String PARAM_FULLPATH = "fullpath";
    public static final String PARAM_FULLPATHS = "fullpaths";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_ORG_ID = "org_id";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_FILENAME = "newname";
    public static final String PARAM_HASH = "filehash";
    public static final String PARAM_LENGTH = "filesize";
    public static final String PARAM_FILTER = "filter";
    public static final String PARAM_DEST_MOUNT_ID = "dest_mount_id";
    public static final String PARAM_DEST_DIR = "dest_fullpath";
    public static final String PARAM_KEYWORD = "keywords";
    public static final String PARAM_INVITE_OPTION = "invite";
    public static final String PARAM_STREAM = "stream";
    public static final String PARAM_ALIAS = "alias";
    public static final String PARAM_DEVID = "devid";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_ACTION_ADD = "add";

    private static final String ROOT_FOLDER = "velvovik";
    private static final String OFFLINE_FOLDER = "/cache/offline/";
    private static final String NAMED_FOLDER = "named/";
    private static final String PREFS_NAME = "velvovik_config";

    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_LOCK_PATTERN = "lock_pattern";
    private static final String KEY_CURRENT_LOCK = "current_lock";
    private static final String KEY_OUTSIDE_OPENED = "file_outside_opened";
    private static final String KEY_MODIFY_PATH = "file_modify_path";
    private static final String KEY_MODIFY_TIME = "file_modify_time";
    private static final String KEY_CACHE_MOUNT_ID = "cache_mount_id";
    private static final String KEY_CACHE_FULLPATH = "cache_fullpath";
    private static final String KEY_PUSH_MESSAGE = "access_push_message";
    private static final String KEY_RINGTONE = "ringtone";
    private static final String KEY_SAVE_FLOW = "save_flow";
    private static final String KEY_COMPRESS_UPLOAD = "compress_upload";
    private static final String KEY_PUSH_COUNT = "push_message_count";
    private static final String KEY_PUSH_BIND = "push_bind_state";
    private static final String KEY_NOTIFY_MESSAGE_DATELINE = "notify_message_dateline";
    private static final String KEY_NOTIFY_REFRESH_DATELINE = "notify_refresh_dateline";
    private static final String KEY_AVATAR_DATELINE = "avatar_dateline";
    private static final String KEY_NEED_REFRESH = "need_refresh_when_wake_up";
    private static final String KEY_SYNC_STATUS = "sync_status";
    private static final String KEY_LIST_SORT_TYPE = "list_sort_type";

    private static IConfig mIMethod;

    public static void setIMethod(IConfig method) {
        mIMethod = method;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- account and token (host storage) ----

    public static String getToken(Context context) {
        return mIMethod != null ? mIMethod.getToken(context) : null;
    }

    public static void saveToken(String token, Context context) {
        if (mIMethod != null) {
            mIMethod.saveToken(context, token);
        }
    }

    public static String getKey(Context context) {
        return mIMethod != null ? mIMethod.getKey(context) : null;
    }

    public static boolean isAccountBind(Context context) {
        return mIMethod != null && mIMethod.isAccountBind(context);
    }

    public static int getAccountId(Context context) {
        return mIMethod != null ? mIMethod.getAccountId(context) : 0;
    }

    public static void saveAccountId(Context context, int accountId) {
        if (mIMethod != null) {
            mIMethod.saveAccountId(context, accountId);
        }
    }

    public static int getErrorCount(Context context) {
        return mIMethod != null ? mIMethod.getErrorCount(context) : 0;
    }

    public static void setErrorCount(Context context, int count) {
        if (mIMethod != null) {
            mIMethod.saveErrorCount(context, count);
        }
    }

    public static String getRefreshToken(Context context) {
        return getPrefs(context).getString(KEY_REFRESH_TOKEN, null);
    }

    public static void saveRefreshToken(Context context, String refreshToken) {
        getPrefs(context).edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply();
    }

    // ---- lock ----

    public static String getSettingPasswordLockPwd(Context context) {
        return mIMethod != null ? mIMethod.getSettingPasswordLockPwd(context) : "";
    }

    public static void saveSettingPasswrodLockPwd(Context context, String pwd) {
        if (mIMethod != null) {
            mIMethod.saveSettingPasswordLockPwd(context, pwd);
        }
    }

    /**
     * The PIN lock is on while a PIN is stored.
     */
    public static boolean getSettingPassWordLock(Context context) {
        return !TextUtils.isEmpty(getSettingPasswordLockPwd(context));
    }

    public static boolean getSettingPasswordLockPattern(Context context) {
        return getPrefs(context).getBoolean(KEY_LOCK_PATTERN, false);
    }

    public static void saveSettingPasswordLockPattern(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(KEY_LOCK_PATTERN, on).apply();
    }

    public static boolean getCurrentLockStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_CURRENT_LOCK, false);
    }

    public static void saveCurrentLockStatus(Context context, boolean locked) {
        getPrefs(context).edit().putBoolean(KEY_CURRENT_LOCK, locked).apply();
    }

    // ---- file opened in another app ----

    public static boolean getFileIsOutsideOpend(Context context) {
        return getPrefs(context).getBoolean(KEY_OUTSIDE_OPENED, false);
    }

    public static void setFileIsOutsideOpend(Context context, boolean opened) {
        getPrefs(context).edit().putBoolean(KEY_OUTSIDE_OPENED, opened).apply();
    }

    /**
     * Records a local copy handed to another app: its path and last-modified time, and the cloud
     * file (mount, fullpath) it came from, so a later change can be offered for upload.
     */
    public static void saveFileOutsideOpend(Context context, String localPath, long modifyTime, int mountId, String fullpath) {
        getPrefs(context).edit()
                .putBoolean(KEY_OUTSIDE_OPENED, true)
                .putString(KEY_MODIFY_PATH, localPath)
                .putLong(KEY_MODIFY_TIME, modifyTime)
                .putInt(KEY_CACHE_MOUNT_ID, mountId)
                .putString(KEY_CACHE_FULLPATH, fullpath)
                .apply();
    }

    public static String getFileModifyPath(Context context) {
        return getPrefs(context).getString(KEY_MODIFY_PATH, "");
    }

    public static long getFileModifyTime(Context context) {
        return getPrefs(context).getLong(KEY_MODIFY_TIME, 0);
    }

    public static int getCacheMountId(Context context) {
        return getPrefs(context).getInt(KEY_CACHE_MOUNT_ID, 0);
    }

    public static String getCacheFullPath(Context context) {
        return getPrefs(context).getString(KEY_CACHE_FULLPATH, "");
    }

    // ---- settings ----

    public static boolean getSettingAccessPushMessage(Context context) {
        return getPrefs(context).getBoolean(KEY_PUSH_MESSAGE, true);
    }

    public static void saveSettingAcesssPushMessage(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(KEY_PUSH_MESSAGE, on).apply();
    }

    public static boolean getSettingRingtone(Context context) {
        return getPrefs(context).getBoolean(KEY_RINGTONE, true);
    }

    public static void saveSettingRingtone(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(KEY_RINGTONE, on).apply();
    }

    public static boolean getCurrentSaveFlowStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_SAVE_FLOW, false);
    }

    public static void saveCurrentSaveFlowStatus(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(KEY_SAVE_FLOW, on).apply();
    }

    public static boolean getCompressUploadStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_COMPRESS_UPLOAD, false);
    }

    public static void saveCompressUploadStatus(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(KEY_COMPRESS_UPLOAD, on).apply();
    }

    public static void saveListSortType(Context context, int sortType) {
        getPrefs(context).edit().putInt(KEY_LIST_SORT_TYPE, sortType).apply();
    }

    public static int getPushMessageCount(Context context) {
        return getPrefs(context).getInt(KEY_PUSH_COUNT, 0);
    }

    public static void savePushMessageCount(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_PUSH_COUNT, count).apply();
    }

    public static boolean getPushBindState(Context context) {
        return getPrefs(context).getBoolean(KEY_PUSH_BIND, false);
    }

    public static void savePushBindState(Context context, boolean bound) {
        getPrefs(context).edit().putBoolean(KEY_PUSH_BIND, bound).apply();
    }

    public static long getNotifyMessageDateline(Context context) {
        return getPrefs(context).getLong(KEY_NOTIFY_MESSAGE_DATELINE, 0);
    }

    public static void saveNotifyMessageDateline(Context context, long dateline) {
        getPrefs(context).edit().putLong(KEY_NOTIFY_MESSAGE_DATELINE, dateline).apply();
    }

    public static long getNotifyRefreshDateline(Context context) {
        return getPrefs(context).getLong(KEY_NOTIFY_REFRESH_DATELINE, 0);
    }

    public static void saveNotifyRefreshDateline(Context context, long dateline) {
        getPrefs(context).edit().putLong(KEY_NOTIFY_REFRESH_DATELINE, dateline).apply();
    }

    public static long getAvatarDateline(Context context) {
        return getPrefs(context).getLong(KEY_AVATAR_DATELINE, 0);
    }

    public static void setAvatarDateline(Context context, long dateline) {
        getPrefs(context).edit().putLong(KEY_AVATAR_DATELINE, dateline).apply();
    }

    public static void setNeedRefreshWhenWakeUp(Context context, boolean need) {
        getPrefs(context).edit().putBoolean(KEY_NEED_REFRESH, need).apply();
    }

    /**
     * Whether folder sync is switched on (off unless set).
     */
    public static boolean getSyncStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_SYNC_STATUS, false);
    }

    /**
     * Sync options by name: "SyncWifi" (sync on Wi-Fi only) and "SynLowPowerFlag" (pause on low
     * battery); both are on unless set.
     */
    public static boolean getSyncMountCheck(Context context, String name) {
        return getPrefs(context).getBoolean(name, true);
    }

    /**
     * Adds up the sizes of the offline files, thumbnails and temporary files (the ones the clear
     * cache dialog deletes) off the main thread, and hands the total in bytes (a Long) to the
     * callback on the main thread.
     */
    public static void getApplicationCache(final ParamsCallBack callBack) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return getFolderSize(new File(getOfflineFilePath()))
                        + getFolderSize(new File(UtilOffline.getCachePath() + UtilOffline.CACHE_THUMNAIL))
                        + getFolderSize(new File(UtilOffline.getCacheTempPath()));
            }

            @Override
            protected void onPostExecute(Long size) {
                if (callBack != null) {
                    callBack.callBack(size);
                }
            }
        }.execute();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    // ---- paths ----

    /**
     * Root folder of the library's files on external storage (no trailing slash).
     */
    public static String getRootPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_FOLDER;
        new File(path).mkdirs();
        return path;
    }

    /**
     * Folder of the signed-in account's databases, ending with "/".
     */
    public static String getUserPath() {
        int accountId = CustomApplication.getInstance() != null ? getAccountId(CustomApplication.getInstance()) : 0;
        String path = getRootPath() + "/user/" + accountId + "/";
        new File(path).mkdirs();
        return path;
    }

    /**
     * Folder of one library's compare database, ending with "/".
     */
    public static String getMountDBPath(int mountId) {
        String path = getUserPath() + mountId + "/";
        new File(path).mkdirs();
        return path;
    }

    /**
     * Folder of downloaded files, ending with "/".
     */
    public static String getOfflineFilePath() {
        String path = getRootPath() + OFFLINE_FOLDER;
        new File(path).mkdirs();
        return path;
    }

    /**
     * Downloaded files are stored by content hash.
     */
    public static String getLocalFilePath(String fileHash) {
        return getOfflineFilePath() + fileHash;
    }

    /**
     * Folder of the downloaded files under their own names, in one folder per content hash,
     * ending with "/". It lies in the offline folder, so clearing the cache clears it too.
     */
    public static String getNamedFilePath() {
        return getOfflineFilePath() + NAMED_FOLDER;
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    /**
     * Forgets what belongs to the signed-out account: the refresh token, the lock state and the
     * record of a file opened in another app.
     */
    public static void release() {
        CustomApplication application = CustomApplication.getInstance();
        if (application != null) {
            getPrefs(application).edit()
                    .remove(KEY_REFRESH_TOKEN)
                    .remove(KEY_CURRENT_LOCK)
                    .remove(KEY_OUTSIDE_OPENED)
                    .remove(KEY_MODIFY_PATH)
                    .remove(KEY_MODIFY_TIME)
                    .remove(KEY_CACHE_MOUNT_ID)
                    .remove(KEY_CACHE_FULLPATH)
                    .remove(KEY_NOTIFY_MESSAGE_DATELINE)
                    .remove(KEY_NOTIFY_REFRESH_DATELINE)
                    .apply();
        }
    }
}
