package com.velvovik.library.callback;

/**
 * A deferred action with no arguments.
 */
public interface CallBack {
    void call();
}
