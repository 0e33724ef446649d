/*
 * Parses a server-list reply into host strings through BaseData.readList, keeping each element's
 * text in array order.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;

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
        ServerListData data = new ServerListData();
        JSONArray array = data.readList(bundle);
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            // Every element is added as text, none skipped, so the list has the array's length and
            // order.
            data.list.add(array.optString(i));
        }
        return data;
    }
}
