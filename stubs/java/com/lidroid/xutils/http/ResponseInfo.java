/*
 * Stand-in for xUtils 2's ResponseInfo: what a successful request hands to
 * RequestCallBack.onSuccess; the app reads the public field result (the body text, or the
 * downloaded File).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
