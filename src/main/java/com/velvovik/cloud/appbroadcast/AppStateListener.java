/*
 * Callback that reports whether a watched app is currently installed.
 */
package com.velvovik.cloud.appbroadcast;

public interface AppStateListener {
    public void onChanged(boolean isInstalled);
};
