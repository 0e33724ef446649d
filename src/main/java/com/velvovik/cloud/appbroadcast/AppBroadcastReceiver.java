/*
 * Listens for package install and removal broadcasts and, only when the changed package's data
 * string contains one watched package name, stores the installed flag on GKApplication and passes
 * it to HandlerCallPopViewHelper's onChanged. Any other action for that package is ignored.
 */
package com.velvovik.cloud.appbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.library.util.DebugFlag;

public class AppBroadcastReceiver extends BroadcastReceiver {

    private final String ADD_APP= "android.intent.action.PACKAGE_ADDED";//安装完成
    private final String REMOVE_APP = "android.intent.action.PACKAGE_REMOVED"; //卸载完成
    private static final String LOG_TAG = "AppBroadcastReceiver";

    public AppBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The data string is the package URI, so contains also matches any package whose name
        // includes the watched name.
        if(intent.getDataString().contains("com.istone.xdf")){
            if(intent.getAction().equals(ADD_APP)){
                DebugFlag.logInfo(LOG_TAG, "app ADD");
                GKApplication.setXdfAppInstalled(true);
                HandlerCallPopViewHelper.getInstance().onChanged(true);
            }
            else if(intent.getAction().equals(REMOVE_APP)){
                DebugFlag.logInfo(LOG_TAG, "app remove");
                GKApplication.setXdfAppInstalled(false);
                HandlerCallPopViewHelper.getInstance().onChanged(false);
            }
        }

    }

}
