package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Libraries of the account from /1/account/mount: {"list": [mount entry, ...]} (see
 * CompareMount).
 */
public class CompareMountList extends BaseData {

    private ArrayList<CompareMount> list = new ArrayList<CompareMount>();

    /**
     * Null when the body is not JSON.
     */
    public static CompareMountList create(Bundle bundle) {
        CompareMountList data = new CompareMountList();
        JSONArray array = data.readList(bundle);
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                data.list.add(CompareMount.create(item));
            }
        }
        return data;
    }

    public ArrayList<CompareMount> getList() {
        return list;
    }
}
