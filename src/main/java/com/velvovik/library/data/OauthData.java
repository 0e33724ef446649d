/*
 * Turns an OAuth token reply bundle into token fields on code 200, or into the OAuth error pair
 * plus BaseData's own error reading otherwise.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Reply of /oauth2/token2 and /1/account/check_oauth: {"access_token", "refresh_token",
 * "expires_in"} on 200, {"error", "error_description"} otherwise.
 */
public class OauthData extends BaseData {

    private String token;
    private String refreshToken;
    private long expiresIn;
    /**
     * Both start as "" so they are not null after a successful reply, where only the token fields
     * are read.
     */
    private String error = "";
    private String errorDesc = "";

    /**
     * Null when the body is not JSON.
     */
    public static OauthData create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        OauthData data = new OauthData();
        int code = bundle.getInt("code");
        data.setCode(code);
        if (code == 200) {
            data.token = json.optString("access_token");
            data.refreshToken = json.optString("refresh_token");
            // A missing or non-numeric expires_in gives 0.
            data.expiresIn = json.optLong("expires_in");
        } else {
            data.error = json.optString("error");
            data.errorDesc = json.optString("error_description");
            // readError runs after the OAuth keys are stored, so the error values from both
            // readings are kept.
            data.readError(json);
        }
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refreshToken;
    }

    public String getError() {
        return error;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * Ends with "token=" + the access token + "}", nothing after it but that one character.
     */
    @Override
    public String toString() {
        return "OauthData{code=" + getCode() + ", expires_in=" + expiresIn + ", token=" + token + "}";
    }
}
