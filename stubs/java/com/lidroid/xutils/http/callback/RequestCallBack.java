/*
 * Stand-in for xUtils 2's RequestCallBack: the listener of HttpUtils.send / download. HttpUtils
 * calls every method on the main thread: onStart before the request, onLoading while the response
 * is read, then onSuccess or onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** total is -1 when the server does not say how long the response is. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
