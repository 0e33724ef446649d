package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The versions of a file from /2/file/history ({"list": [version, ...]}, newest first), or the
 * server's error.
 */
public class HistoryDataList extends BaseData {

    private ArrayList<HistoryData> historyList;

    /**
     * Null when there is no reply or its body is not JSON.
     */
    public static HistoryDataList create(Bundle bundle, int mountId) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        HistoryDataList data = new HistoryDataList();
        data.setCode(bundle.getInt("code"));
        if (data.getCode() == 200) {
            data.historyList = new ArrayList<HistoryData>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    data.historyList.add(HistoryData.create(item, mountId));
                }
            }
        } else {
            data.readError(json);
        }
        return data;
    }

    public ArrayList<HistoryData> getHistoryList() {
        return historyList;
    }
}
