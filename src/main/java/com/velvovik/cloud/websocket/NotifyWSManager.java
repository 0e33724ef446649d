package com.velvovik.cloud.websocket;

import android.content.Context;

/**
 * The push connection for notifications (new messages, system notices), to the "notify2" server
 * that /1/account/servers names. No such server exists for this app and nothing in it opens the
 * connection, so mStarted stays false: checkForReStart (called when the network comes back)
 * has nothing to reconnect, and destroy (on logout) drops the instance.
 */
public class NotifyWSManager {

    private static NotifyWSManager sInstance;

    /**
     * Whether the connection was opened in this session.
     */
    private boolean mStarted;

    public static synchronized NotifyWSManager getInstance() {
        if (sInstance == null) {
            sInstance = new NotifyWSManager();
        }
        return sInstance;
    }

    /**
     * Reconnects a connection that was started; does nothing otherwise.
     */
    public void checkForReStart(Context context) {
        if (!mStarted) {
            return;
        }
        // A started connection would be reopened here; none is ever started (see the class
        // comment).
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mStarted = false;
        }
        sInstance = null;
    }
}
