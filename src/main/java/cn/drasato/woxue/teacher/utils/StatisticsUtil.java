package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Adds the common statistics parameters to requests: eventApp=teacher, eventVersion=&lt;version
 * name&gt;, eventDeviceType=android.
 */
public class StatisticsUtil {

    /**
     * Puts the common parameters into the given map and returns the same map.
     */
    public static HashMap<String, String> addCommentParam(Context context, HashMap<String, String> params) {
        params.put("eventApp", "teacher");
        params.put("eventVersion", getAppVersionName(context));
        params.put("eventDeviceType", "android");
        return params;
    }

    /**
     * Appends the common parameters to a GET url.
     */
    public static String addCommentParam(Context context, String url) {
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&" : "?");
        builder.append("eventApp=teacher");
        builder.append("&eventVersion=").append(getAppVersionName(context));
        builder.append("&eventDeviceType=android");
        return builder.toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
