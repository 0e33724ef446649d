package com.velvovik.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvovik.library.net.UIConstant;

/**
 * A screen's receiver for the network and transfer broadcasts it registers for: connectivity
 * changes go to onReceiverConnect, download progress (UIConstant.ACTION_DOWNLOAD) to
 * onReceiverDownload. A screen overrides the ones it cares about.
 */
public class NetReceiver extends BroadcastReceiver {

    public NetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            onReceiverConnect(intent);
        } else if (UIConstant.ACTION_DOWNLOAD.equals(action)) {
            onReceiverDownload(intent);
        }
    }

    /**
     * The network came or went.
     */
    public void onReceiverConnect(Intent intent) {
    }

    /**
     * A download row changed; extra UIConstant.EXTRA_ID is its id.
     */
    public void onReceiverDownload(Intent intent) {
    }
}
