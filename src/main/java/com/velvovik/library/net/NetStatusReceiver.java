/*
 * Reacts to connectivity broadcasts. With a network, it applies the sync policy, warns a visible
 * user about a non-Wi-Fi connection and asks the registered INetStatusReceiver to log chat in
 * again. Without one, it only shows a toast while an activity is visible. The callback sits in one
 * static field set through setIMethod, so only the last registration receives calls, and each call
 * through it is skipped while it is null.
 */
package com.velvovik.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.transinterface.INetStatusReceiver;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class NetStatusReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "NetStatusReceiver";
    private static INetStatusReceiver mIMethod;
    public static void setIMethod(INetStatusReceiver method){
        mIMethod = method;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (Util.isNetworkAvailableEx()) {
                if (Config.getSyncStatus(context)) {
                    // These checks run only when sync is enabled. On a connection that is not
                    // Wi-Fi, the "SyncWifi" mount check chooses between the application pause
                    // call and the resume callback; on Wi-Fi a sync paused that way resumes.
                    if (!Util.isNetworkWifi(context)) {
                        if (Config.getSyncMountCheck(context, "SyncWifi")) {
                            if(!CustomApplication.getInstance().syncIsPause()){
                                CustomApplication.getInstance().pauseSyncManager();
                            }
                        } else {
                            if(mIMethod != null){
                                mIMethod.syncResume(context);
                            }
                        }
                    } else if (mIMethod != null) {
                        mIMethod.syncResume(context);
                    }
                }

                // The non-Wi-Fi toast is shown whether or not sync is enabled.
                if (CustomApplication.getInstance().isActivityVisible()) {
                    if (!Util.isNetworkWifi(context)) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_2g_or_3g_net);
                    }
                }
                if (mIMethod != null) {
                    mIMethod.chatReLogin(context);
                }
            } else {
                if (CustomApplication.getInstance().isActivityVisible()) {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }
            }
        }
    }
}
