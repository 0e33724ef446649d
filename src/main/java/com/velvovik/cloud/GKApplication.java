/*
 * Extends the library application so that, at startup, it installs this app's utility, dialog,
 * network-status, config and HTTP implementations into library hooks, and it listens for SD card
 * removal. Pause and resume hooks work with a handler on the main thread. A password or pattern
 * lock is armed when no activity is visible 1 s after a pause, the lock screen opens on the next
 * resume, and a later wake-up refresh is flagged. The handler also shows toasts and update dialogs
 * for other threads. Static helpers stop services, close databases and can end the process.
 */
package com.velvovik.cloud;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.velvovik.cloud.activitys.FileModifyActivity;
import com.velvovik.cloud.activitys.LockPatternActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.PassActivity;
import com.velvovik.cloud.broadcast.YKNetStatusReceiver;
import com.velvovik.cloud.notification.NotifyManager;
import com.velvovik.cloud.services.ChatService;
import com.velvovik.cloud.services.CompareService;
import com.velvovik.cloud.services.DownloadService;
import com.velvovik.cloud.tansinterface.YKConfig;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.tansinterface.YKUtilDialog;
import com.velvovik.cloud.tansinterface.YkUtil;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.NetStatusReceiver;
import com.velvovik.library.services.SyncService;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * App的入口, 可以当做是App里的单例模式
 * <p>
 * 并且在这里设置一些全局变量和其他控件的获取
 */
public class GKApplication extends CustomApplication {

    public static final int CLICK_FROM_SETTING = 1;
    /**
     * These are the message codes that MyHandler.handleMessage switches on; other threads post
     * them through getHandler.
     */
    public static final int MSG_DECTECT_LOCK = 1;
    public static final int MSG_CROSS_THREAD_TOAST = 2;
    public static final int MSG_CROSS_THREAD_CAN_UPDATE_DIALOG = 3;
    public static final int MSG_DEBUG_MODE_CLICK = 4;
    public static final int MSG_LONG_TIME_BACKGROUND = 5;
    private static final String LOG_TAG = "GKApplication";
    /**
     * This is a static flag, so it is shared across the process. refreshInstalledState sets it,
     * and onCreate calls that method.
     */
    private static boolean xdfAppInstalled = false;
    /**
     * Callers set this flag; deleteShareData clears it together with the shared URIs.
     */
    private boolean handledShare;
    private ArrayList<Uri> mShareUris = null;
    private VersionData mVersionData = null;
    /**
     * This is set after the update dialog has been shown, so later update messages show nothing
     * unless their arg1 is 1.
     */
    private boolean checked;

    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, which for an
     * Application is the main thread.
     */
    private final MyHandler mHandler = new MyHandler(this);

    public static boolean isXdfAppInstalled() {
        return xdfAppInstalled;
    }

    public static void setXdfAppInstalled(boolean xdfAppInstalled) {
        GKApplication.xdfAppInstalled = xdfAppInstalled;
    }

    /**
     * This returns the single MyHandler, so work posted from any thread is handled on the main
     * thread.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }


    /**
     * This casts the inherited static instance field, which onCreate assigns.
     */
    public static GKApplication getInstance() {
        return (GKApplication) instance;
    }

    @Override
    public void activityPaused() {
        super.activityPaused();

        // Either lock type schedules the same check. Removing any pending check first keeps at
        // most one queued, so each pause restarts the 1 s window.
        if (Config.getSettingPassWordLock(getInstance())) {
            getHandler().removeMessages(MSG_DECTECT_LOCK);
            getHandler().sendEmptyMessageDelayed(MSG_DECTECT_LOCK, 1000);
        } else if (Config.getSettingPasswordLockPattern(getInstance())) {
            getHandler().removeMessages(MSG_DECTECT_LOCK);
            getHandler().sendEmptyMessageDelayed(MSG_DECTECT_LOCK, 1000);
        }

        // These messages are not removed first, so each pause queues its own 3 s background check.
        getHandler().sendEmptyMessageDelayed(MSG_LONG_TIME_BACKGROUND, 3 * 1000);
    }

    @Override
    public void activityResumed() {
        super.activityResumed();
        if (Config.getSettingPassWordLock(this)) {
            // The lock status becomes true only when the delayed check found no visible activity.
            // Clearing it after launching means a lock screen opens once per lock.
            if (Config.getCurrentLockStatus(this)) {
                DebugFlag.logInfo("GKApplication", "lock action");
                Intent intent = new Intent(this, PassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                VdsAgent.startActivity(this, intent);
                Config.saveCurrentLockStatus(this, false);
            }
        }

        if (Config.getSettingPasswordLockPattern(this)) {
            if (Config.getCurrentLockStatus(this)) {
                // The pattern screen is opened in compare mode; CLEAR_TOP and the no-title extra
                // apply only to this screen.
                Intent i = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
                        this, LockPatternActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("lock_pattern_no_title", true);
                VdsAgent.startActivity(this, i);
                Config.saveCurrentLockStatus(this, false);
            }
        }

        // This detects edits made to a file in an outside app. If the file's modification time
        // differs from the saved time, FileModifyActivity receives its URI. If the file is gone,
        // the flag is cleared instead.
        if (Config.getFileIsOutsideOpend(this)) {
            File file = new File(Config.getFileModifyPath(this));
            if (file.exists()) {
                long lastModifyTime = new File(Config.getFileModifyPath(this)).lastModified();
                // While the file exists the flag stays set, so every resume compares the times
                // again.
                if (Config.getFileModifyTime(this) != lastModifyTime) {
                    Intent intent = new Intent(this, FileModifyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(Config.getFileModifyPath(this)));
                    intent.putExtra(Constants.FILEMODIFY_URI, uri);
                    VdsAgent.startActivity(this, intent);
                }
            } else {
                Config.setFileIsOutsideOpend(this, false);
            }
        }
    }

    /**
     * This zeroes the stored push count and clears notifications. The main view is refreshed only
     * if its instance exists.
     */
    public void resetMessage() {
        Config.savePushMessageCount(this, 0);
        NotifyManager.getInstance().deleteAllNotitication();
        if (MainViewActivity.getInstance() != null) {
            MainViewActivity.getInstance().refreshMessageStatus();
        }
    }

    public VersionData getVersionData() {
        return mVersionData;
    }

    public void setVersionData(VersionData versionData) {
        this.mVersionData = versionData;
    }

    @Override
    public void onCreate() {
        DebugFlag.logInfo("GKApplication", "onCreate");
        super.onCreate();
        // This assignment backs getInstance for all the static helpers below.
        instance = this;
        mShareUris = null;

        //注册sdcard卸载监听器
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // The media broadcasts carry a file: URI as their data. Without this scheme the filter
        // would not match them.
        iFilter.addDataScheme("file");
        registerReceiver(mSDCardReceiver, iFilter);

        // The library hooks are set before refreshInstalledState, which calls Util.
        Util.setMethod(new YkUtil());
        UtilDialog.setIMethod(new YKUtilDialog());
        NetStatusReceiver.setIMethod(new YKNetStatusReceiver());
        Config.setIMethod(new YKConfig());
        refreshInstalledState();
        HttpEngine.setInstance(YKHttpEngine.getInstance());
    }

    /**
     * This is a static class that holds only a weak reference, so delayed messages still in the
     * queue do not keep the application strongly reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<GKApplication> mApplication;

        public MyHandler(GKApplication application) {
            this.mApplication = new WeakReference<>(application);
        }

        @Override
        public void handleMessage(Message msg) {
            final GKApplication application = mApplication.get();
            // If the application has been collected, every message is dropped.
            if (application == null) {
                return;
            }

            switch (msg.what) {
                case MSG_DECTECT_LOCK:
                    // The lock is set only if no activity became visible in the 1 s since the
                    // pause.
                    if (!application.isActivityVisible()) {
                        DebugFlag.logInfo("GKApplication", "lock");
                        Config.saveCurrentLockStatus(getInstance(), true);
                    }
                    break;
                case MSG_CROSS_THREAD_TOAST:
                    // The sender must put the toast text in msg.obj, because toString is called on
                    // it.
                    UtilDialog.showNormalToast(msg.obj.toString());
                    break;
                case MSG_CROSS_THREAD_CAN_UPDATE_DIALOG:
                    // 尚未检测过或要求强制显示时才弹出更新对话框
                    if (application.mVersionData != null && (!application.checked || msg.arg1 == 1)) {
                        Context c = (Context) msg.obj;
                        if (c == null) {
                            // With no context in obj, the main view activity is used, which may
                            // itself be null.
                            c = MainViewActivity.getInstance();
                        }

                        // This is a final copy so the click listener can pass the same context to
                        // the APK download.
                        final Context updateContext = c;
                        UtilDialog.showCanUpdateDialog(c, new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                Util.downloadApk(updateContext, application.mVersionData);
                            }
                        }, application.mVersionData);

                        application.checked = true;
                    }
                    break;
                case MSG_DEBUG_MODE_CLICK:
                    Context context = (Context) msg.obj;
                    UtilDialog.showDebugLog(context);
                    break;
                case MSG_LONG_TIME_BACKGROUND:
                    // After 3 s with no visible activity, the app is marked to refresh on wake-up.
                    if (!application.isActivityVisible()) {
                        Config.setNeedRefreshWhenWakeUp(GKApplication.getInstance(), true);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Deletes depth-first: for a dir holding a.txt and sub/b.txt, it deletes a.txt, b.txt, sub,
     * then dir. It stops at the first failure and returns false, and entries not yet reached are
     * kept.
     */
    public static boolean deleteDir(File dir) {
        if ((dir == null) || !dir.isDirectory()) {
            return dir.delete();
        }
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
            boolean success = deleteDir(new File(dir, children[i]));
            if (!success) {
                return false;
            }
        }
        return dir.delete();
    }

    /**
     * This checks the package name in Constants and stores the result in the static flag.
     */
    public void refreshInstalledState() {
        xdfAppInstalled = Util.isPackageAvaliable(this, Constants.XDF_OA_PACKAGE_NAME);
    }

    /**
     * This resets both pieces of share state together.
     */
    public void deleteShareData() {
        mShareUris = null;
        handledShare = false;
    }

    public ArrayList<Uri> getShareUris() {
        return mShareUris;
    }

    public void setShareUris(ArrayList<Uri> mShareUris) {
        this.mShareUris = mShareUris;
    }


    //判断是不是sdcard的根目录被移除
    private static void onSDCardRemove(String path) {
        // The toast shows only when the removed path equals the primary external storage root;
        // other volumes are ignored.
        String storageSdPath = Environment.getExternalStorageDirectory().toString();
        if (path.equals(storageSdPath)) {
            UtilDialog.showNormalToast(R.string.tip_sdcard_was_removed);
        }
    }


    //停止所有的服务，取消通知，关闭所有数据库，然后退出进程
    public static boolean killApplicationMySelf() {
        // Four services are stopped, notifications are cleared and the databases are closed before
        // the exit. This does nothing and returns false if no instance exists.
        if (GKApplication.getInstance() != null) {
            NotifyManager.getInstance().deleteAllNotitication();
            Intent downloadService = new Intent();
            downloadService.setClass(GKApplication.getInstance(), DownloadService
                    .class);
            GKApplication.getInstance().stopService(downloadService);

            Intent syncService = new Intent();
            syncService.setClass(GKApplication.getInstance(), SyncService.class);
            GKApplication.getInstance().stopService(syncService);

            Intent compareService = new Intent();
            compareService.setClass(GKApplication.getInstance(), CompareService
                    .class);
            GKApplication.getInstance().stopService(compareService);

            Intent chatService = new Intent();
            chatService.setClass(GKApplication.getInstance(), ChatService.class);
            GKApplication.getInstance().stopService(chatService);

            DataBaseHelper.closeAllDB();
            //释放所有的比对线程
            CompareMananger.release();

            //延迟10ms退出进程
            return (new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 10));
        }
        return false;
    }

    //关闭不用的服务
    public static boolean killUnuseService() {
        // This does the same as killApplicationMySelf except that ChatService keeps running and
        // the process is not exited.
        if (GKApplication.getInstance() != null) {
            NotifyManager.getInstance().deleteAllNotitication();
            Intent intentDownloadService = new Intent();
            intentDownloadService.setClass(getInstance(), DownloadService.class);
            getInstance().stopService(intentDownloadService);

            Intent intentSyncService = new Intent();
            intentSyncService.setClass(GKApplication.getInstance(), SyncService.class);
            getInstance().stopService(intentSyncService);

            Intent intentCompareService = new Intent();
            intentCompareService.setClass(GKApplication.getInstance(), CompareService.class);
            getInstance().stopService(intentCompareService);

            DataBaseHelper.closeAllDB();
            //释放所有的比对线程
            CompareMananger.release();

            return true;
        }
        return false;
    }

    //停止ChatService
    public static boolean stopChatService() {
        // This stops only ChatService, and returns false if no instance exists.
        if (GKApplication.getInstance() != null) {
            //关闭ChatService
            Intent chatService = new Intent();
            chatService.setClass(getInstance(), ChatService.class);
            getInstance().stopService(chatService);
            return true;
        }
        return false;
    }

    BroadcastReceiver mSDCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for four actions, but only REMOVED and BAD_REMOVAL do
            // anything; UNMOUNTED and EJECT are ignored.
            if (Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction()) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(intent.getAction())) {
                onSDCardRemove(intent.getData().getPath());
                DebugFlag.logInfo(LOG_TAG, "onReceiver action is:" + Intent.ACTION_MEDIA_REMOVED);
            }
        }
    };

    /**
     * This only reports the flag set by setHandledShare, which deleteShareData clears.
     */
    public boolean isHandledShare() {
        return handledShare;
    }

    public void setHandledShare(boolean handledShare) {
        this.handledShare = handledShare;
    }
}
