package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Enterprises of the account from /1/account/ent: {"list": [enterprise entry, ...]} (see EntData).
 */
public class EntListData extends BaseData {

    private ArrayList<EntData> list = new ArrayList<EntData>();

    /**
     * Null when the body is not JSON.
     */
    public static EntListData create(Bundle bundle) {
        EntListData data = new EntListData();
        JSONArray array = data.readList(bundle);
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                data.list.add(EntData.create(item));
            }
        }
        return data;
    }

    public ArrayList<EntData> getList() {
        return list;
    }
}
