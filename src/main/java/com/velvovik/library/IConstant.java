package com.velvovik.library;

/**
 * Keys and result codes shared by the library and the app. KEY_* name the fields of the Bundle that
 * net.NetConnection returns. CODE_* are the result codes the engine hands to
 * HttpEngine.DataListener.onReceivedData as its last argument; CODE_NONETWORK equals
 * HttpEngine.ERRORID_NETDISCONNECT (1), which every listener reads as "no network".
 */
public interface IConstant {

    String KEY_CODE = "code";
    String KEY_RESPONSE_STRING = "response";

    int CODE_SUCCESS = 0;
    int CODE_NONETWORK = 1;
    int CODE_FAILED = 3;
    int CODE_INVALID = 4;
    int CODE_TOKEN_INVALID = 5;
}
