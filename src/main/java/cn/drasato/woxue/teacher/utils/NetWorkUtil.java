/*
 * Reports whether the device has a connected active network, using the application context so no
 * activity is held.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetWorkUtil {

    /**
     * True when a network connection is available.
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
