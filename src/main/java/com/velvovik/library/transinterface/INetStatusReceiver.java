package com.velvovik.library.transinterface;

import android.content.Context;

/**
 * Host-app hooks that NetStatusReceiver calls when the connection changes.
 */
public interface INetStatusReceiver {

    void chatReLogin(Context context);

    void syncResume(Context context);
}
