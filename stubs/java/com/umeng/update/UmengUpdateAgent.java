// Stand-in for the Umeng update SDK's UmengUpdateAgent. No update server is reached: every check
// answers "no update available". As a real check, the answer comes later on the main thread, so a
// listener set right after the call (SettingsActivity does so) still hears it.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The "no update" status, as SettingsActivity reads it (1 no update, 2 no wifi, 3 timeout). */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setDefault() {
        listener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        answerNoUpdate();
    }

    public static void forceUpdate(Context context) {
        answerNoUpdate();
    }

    private static void answerNoUpdate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
                }
            }
        });
    }
}
