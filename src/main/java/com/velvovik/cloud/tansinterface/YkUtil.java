/*
 * Implements IUtil for the app: removing accounts and checking tokens over AccountManager accounts
 * of one fixed type, reading manifest meta-data, opening note viewers, downloading and installing
 * an update APK, and two logout paths. checkToken tries the account name and password first, then
 * a stored key, and logs out when neither is available. logOutWithAction and logOut share one
 * teardown of HTTP engines, stored user info, accounts, chat service and websocket managers;
 * logOut also resets the lock pattern, restarts at StartActivity and can clear the chat database.
 * downloadApk checks that the target path stays inside the download folder before any network
 * call.
 */
package com.velvovik.cloud.tansinterface;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MDNotePreviewActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.StartActivity;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.callhelper.SchemeProtocolHelper;
import com.velvovik.cloud.notification.NotifyManager;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.cloud.websocket.NotifyWSManager;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.transinterface.IUtil;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilOffline;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.IOException;

public class YkUtil implements IUtil {


    @Override
    public void clearAccount() {
        // Uses the application instance rather than a caller context, and removes every account of
        // the type, not only the first.
        AccountManager accountManager = AccountManager.get(CustomApplication.getInstance());
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");

            for (Account account : accounts) {
                if (account.type.intern().equals("cn.drasato.woxue.teacher")) {
                    // removeAccount is given no callback or handler, so this call does not wait
                    // for the removal to finish.
                    accountManager.removeAccount(account, null, null);
                }
            }
        }
    }


    @Override
    public boolean checkToken(Context context) {
        DebugFlag.logInfo("token_auth", "checkToken");

        String account = "", password = "";
        boolean result = false;

        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            // With no account the method returns false at once, without trying the stored key.
            if (accounts.length <= 0) {
                return false;
            }
            account = accounts[0].name;
            // getPassword returns null when no password is set; TextUtils.isEmpty below treats
            // null as empty.
            password = accountManager.getPassword(accounts[0]);
        }

        // If accountManager is null, account and password stay empty, so the key branch decides
        // the result.
        String key = Config.getKey(context);

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // Name and password take priority: when both exist the key is never consulted, even if
            // this exchange returns no token.
            String oauth = YKHttpEngine.getInstance().getOauthToken(account, password);
            if (!TextUtils.isEmpty(oauth)) {//本地账号登录
                result = true;
            } else {
                result = false;
            }
        } else if (!TextUtils.isEmpty(key)) {
            //key换取token
            String oauth = YKHttpEngine.getInstance().getOauthToken(key);
            // A non-null, non-empty token from the key exchange counts as success, the same test
            // TextUtils.isEmpty makes in the branch above.
            if (oauth != null && oauth.length() > 0) {//本地账号登录
                result = true;
            } else {
                result = false;
            }
        } else {
            // Reached only when an account exists but lacks a name or password and no key is
            // stored; the user gets a cross-thread toast, is logged out without clearing the chat
            // database, and false is returned.
            UtilDialog.showCrossThreadToast(R.string.tip_access_userinfo_exception);
            Util.logOut(context, false);
        }

        return result;
    }

    @Override
    public String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Null is returned for a null context or key, a missing package, no meta-data bundle, or a
        // key that is absent or not stored as a string.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }

    @Override
    public boolean isAccountBinded(Context context) {
        AccountManager am = AccountManager.get(context);
        if (am != null) {
            Account[] accounts = am.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void viewGKnote(Context context, Uri gknoteUri) {
        Intent intent = new Intent();
        // Targets an explicit activity in another package by component name, passing the note URI
        // and an edit flag as extras; if that package is not installed, starting it throws
        // ActivityNotFoundException.
        ComponentName componentName = new ComponentName("cn.drasato.woxue.teacher", "cn.drasato.woxue.teacher.activity.GkNoteEditorActivity");
        intent.setComponent(componentName);
        intent.putExtra("gknote_uri", gknoteUri);
        intent.putExtra("gknote_edit", true);
        if (!(context instanceof Context)) {
            context.startActivity(intent);
        } else {
            VdsAgent.startActivity(context, intent);
        }
    }

    @Override
    public void viewMDnote(Context context, Uri mdnoteUri) {
        Intent intent = new Intent(context, MDNotePreviewActivity.class);
        intent.putExtra("mdnote_uri", mdnoteUri);
        if (!(context instanceof Context)) {
            context.startActivity(intent);
        } else {
            VdsAgent.startActivity(context, intent);
        }
    }

    @Override
    public void logOutWithAction(Context context, final CallBack callBack) {
        // Same teardown order as logOut, minus the helper engines, the lock-pattern reset, the
        // restart and the database option; the callback runs synchronously at the end, after
        // Config.release, and must not be null.
        YKHttpEngine.realseEngine();
        HttpEngine.releaseEngine();
        UtilOffline.delUserInfo();
        Util.clearAccouts();
        GKApplication.stopChatService();
        ChatWSManager.destroy();
        NotifyWSManager.destroy();
        CompareMananger.release();
        Config.savePushBindState(context, false);
        Config.release();
        callBack.call();
    }

    @Override
    public void downloadApk(final Context context, final VersionData data) {
        // Example: with a download folder /sdcard/app and a file name v2.apk, apkPath is
        // /sdcard/app/v2.apk.
        final String apkPath = Config.SDCARD_PATH + "/" + data.getFilename();
        // A file name such as ../x.apk resolves outside the folder, so it is rejected with the
        // failure notification before any download starts.
        if (!isInsideFolder(Config.SDCARD_PATH + "/", apkPath)) {
            NotifyManager.getInstance().setDownloadFailedNotification();
            return;
        }
        // The expected file size from VersionData is passed as the last argument, after the URL,
        // target path and listener.
        YKHttpEngine.getInstance().downloadFileAsync(data.getUrl(), apkPath,
                new HttpEngine.DownloadListener() {
                    @Override
                    public void onFileDownload(boolean success, int promptID) {
                        // The progress notification is cleared first, whatever the outcome.
                        NotifyManager.clearNewAppDownloadNotification();
                        // The id is checked before success, so an incomplete download always
                        // shows the disconnect dialog.
                        if (promptID == HttpEngine.ERRORID_NETDISCONNECT) {
                            UtilDialog.showNetDisconnectDialog();// 文件下载不完整，网络断开提示
                        } else if (success) {
                            // The file is opened with the APK MIME type and started for result
                            // with request code 100; context must be an Activity, or the cast
                            // throws ClassCastException.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(
                                    Uri.fromFile(new File(apkPath)),
                                    "application/vnd.android.package-archive");
                            ((Activity)context).startActivityForResult(i,100);
                        } else {// 下载失败
                            NotifyManager.getInstance().setDownloadFailedNotification();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Each progress update refreshes the same download notification with the
                        // file name and the progress value.
                        NotifyManager.getInstance().setNewAppDownloadNotification(data.getFilename(), progress);
                    }
                }, data.getFilesize());
    }

    /**
     * Both paths are made canonical, which resolves .. segments and symbolic links before
     * comparing. A separator is appended to base so that /sdcard/app2/x does not pass as inside
     * /sdcard/app, and target must be strictly longer than base. An empty file name resolves to
     * /sdcard/app itself and fails the prefix test, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return target.startsWith(base) && target.length() > base.length();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void logOut(Context context, boolean clearDatabase) {
        YKHttpEngine.realseEngine();
        HttpEngine.releaseEngine();
        // Besides the teardown shared with logOutWithAction, the call-popup and scheme helpers are
        // released here too.
        HandlerCallPopViewHelper.releaseEngine();
        SchemeProtocolHelper.releaseEngine();
        UtilOffline.delUserInfo();
        Util.clearAccouts();
        // The password lock pattern setting is turned off on every logout.
        Config.saveSettingPasswordLockPattern(context, false);
        GKApplication.stopChatService();
        ChatWSManager.destroy();
        NotifyWSManager.destroy();
        CompareMananger.release();
        Config.savePushBindState(context, false);

        Intent intent = new Intent(context, StartActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!(context instanceof Context)) {
            context.startActivity(intent);
        } else {
            VdsAgent.startActivity(context, intent);
        }
        // The main activity is finished only if an instance exists, and only after StartActivity
        // has been requested.
        if (MainViewActivity.getInstance() != null) {
            MainViewActivity.getInstance().finish();
        }
        if (clearDatabase) {
            // The chat database is removed only when clearDatabase is true; checkToken passes
            // false.
            UtilOffline.clearUserChatDb();
        }
        // Config.release runs last, after every Config save call above it.
        Config.release();
    }
}
