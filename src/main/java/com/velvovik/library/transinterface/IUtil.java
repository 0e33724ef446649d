/*
 * Declares app-level actions for a host to supply: logout with file release or a callback, token
 * and binding checks, account clearing, meta value lookup by name, opening notes from a Uri and
 * downloading an APK.
 */
package com.velvovik.library.transinterface;

import android.content.Context;
import android.net.Uri;

import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.VersionData;

public interface IUtil {
    void logOut(Context context, boolean releaseFile);

    boolean checkToken(Context context);

    void clearAccount();

    void logOutWithAction(Context context, CallBack action);

    String getMetaValue(Context context, String metaName);

    void viewGKnote(Context context, Uri uri);

    void viewMDnote(Context context, Uri uri);

    void downloadApk(Context context, VersionData vd);

    boolean isAccountBinded(Context context);
}
