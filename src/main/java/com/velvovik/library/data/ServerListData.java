package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Service hosts from /1/account/servers: {"list": ["host:port", ...]}.
 */
public class ServerListData extends BaseData {

    private ArrayList<String> list = new ArrayList<String>();

    /**
     * Null when the body is not JSON.
     */
    public static ServerListData create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        ServerListData data = new ServerListData();
        int code = bundle.getInt("code");
        data.setCode(code);
        if (code == 200) {
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    data.list.add(array.optString(i));
                }
            }
        } else {
            data.readError(json);
        }
        return data;
    }
}
