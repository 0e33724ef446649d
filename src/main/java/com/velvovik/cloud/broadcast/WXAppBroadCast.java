/*
 * Broadcast receiver that ignores every broadcast, since onReceive is empty.
 */
package com.velvovik.cloud.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXAppBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
