package com.velvovik.cloud.websocket;

import android.content.Context;

/**
 * The push connection for notifications (new messages, system notices), to the "notify2" server
 * that /1/account/servers names. No such server exists for this app and nothing in it opens the
 * connection: checkForReStart (called when the network comes back) has nothing to reconnect,
 * and destroy (on logout) drops the instance.
 */
public class NotifyWSManager {

    private static NotifyWSManager sInstance;

    public static synchronized NotifyWSManager getInstance() {
        if (sInstance == null) {
            sInstance = new NotifyWSManager();
        }
        return sInstance;
    }

    /**
     * Reconnects a connection that was started; none ever is (see the class comment).
     */
    public void checkForReStart(Context context) {
    }

    public static synchronized void destroy() {
        sInstance = null;
    }
}
