package com.velvovik.library.callback;

/**
 * A deferred action that receives one computed value.
 */
public interface ParamsCallBack {
    void callBack(Object value);
}
