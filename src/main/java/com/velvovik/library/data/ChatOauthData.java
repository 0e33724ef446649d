/*
 * Reads the chat server's login reply into the chat token, or into the error fields when the
 * status is not 200.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Reply of the chat server's /login: {"token": chat token}.
 */
public class ChatOauthData extends BaseData {

    private String token;

    /**
     * Null when the body is not JSON.
     */
    public static ChatOauthData create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        ChatOauthData data = new ChatOauthData();
        int code = bundle.getInt("code");
        data.setCode(code);
        // On any other status the token stays null and only the error fields are set.
        if (code == 200) {
            data.token = json.optString("token");
        } else {
            data.readError(json);
        }
        return data;
    }

    public String getToken() {
        return token;
    }
}
