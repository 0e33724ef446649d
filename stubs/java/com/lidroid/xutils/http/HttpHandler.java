/*
 * Stand-in for xUtils 2's HttpHandler, the handle HttpUtils.download returns: cancel() stops the
 * transfer at its next chunk, and no callback of the request is called after it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
