package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the parsed server replies: the HTTP status (code) and, for failures, the server's
 * {"error_code": int, "error_msg": "..."} body. obj carries a caller's object along with the
 * reply.
 */
public class BaseData {

    private int code;
    private int errorCode;
    private String errorMsg;
    private transient Object obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * A reply read for its status only: the code and, when it failed, the error fields; obj is
     * what the caller sent it for. Null when there is no reply.
     */
    public static BaseData create(Bundle bundle, Object obj) {
        if (bundle == null) {
            return null;
        }
        BaseData data = new BaseData();
        data.setCode(bundle.getInt("code"));
        if (data.getCode() != 200) {
            data.readError(parseObject(bundle.getString("response")));
        }
        data.setObj(obj);
        return data;
    }

    /**
     * Parses a reply body as a JSON object; null when it is not one.
     */
    static JSONObject parseObject(String response) {
        if (response == null) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a {"list": [...]} reply: the code, the error fields when it failed, and the list (empty
     * when it failed or has none). Null when there is no reply or its body is not JSON.
     */
    JSONArray readList(Bundle bundle) {
        JSONObject json = bundle == null ? null : parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        setCode(bundle.getInt("code"));
        if (getCode() != 200) {
            readError(json);
            return new JSONArray();
        }
        JSONArray array = json.optJSONArray("list");
        return array == null ? new JSONArray() : array;
    }

    /**
     * Fills the error fields from an error body.
     */
    void readError(JSONObject json) {
        if (json != null) {
            setErrorCode(json.optInt("error_code"));
            setErrorMsg(json.optString("error_msg"));
        }
    }
}
