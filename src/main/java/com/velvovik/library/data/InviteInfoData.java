package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The invitation text and link of a library from /1/team/invite_info ({"info", "url"}), with the
 * way it is to be sent (the option it was asked for: 0 SMS, 1 e-mail, 2 WeChat).
 */
public class InviteInfoData extends BaseData {

    private String info;
    private String url;
    private int sendType;

    /**
     * Null when there is no reply or its body is not JSON.
     */
    public static InviteInfoData create(Bundle bundle, int sendType) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        InviteInfoData data = new InviteInfoData();
        data.setCode(bundle.getInt("code"));
        data.sendType = sendType;
        if (data.getCode() == 200) {
            data.info = json.optString("info");
            data.url = json.optString("url");
        } else {
            data.readError(json);
        }
        return data;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public int getSendType() {
        return sendType;
    }
}
