package com.velvovik.cloud.websocket;

import android.content.Context;

/**
 * The push connection for chat messages of the libraries, to the "chat" server that
 * /1/account/servers names. No such server exists for this app and nothing in it opens the
 * connection: checkForReStart (called when the network comes back) has nothing to reconnect,
 * and destroy (on logout) drops the instance.
 */
public class ChatWSManager {

    private static ChatWSManager sInstance;

    public static synchronized ChatWSManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatWSManager();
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
