// Stand-in for the cloud-drive SDK's base Application (the base of com.velvovik.library
// .CustomApplication): it keeps the running application for getInstance() and offers a
// main-thread Handler, which the app's own GKApplication replaces with its own.
package com.velvovik.yunkuandroidsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class GKApplication extends Application {

    private static GKApplication sInstance;

    private Handler handler;

    public static GKApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
