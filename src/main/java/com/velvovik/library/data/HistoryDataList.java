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
        HistoryDataList data = new HistoryDataList();
        JSONArray array = data.readList(bundle);
        if (array == null) {
            return null;
        }
        if (data.getCode() == 200) {
            data.historyList = new ArrayList<HistoryData>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    data.historyList.add(HistoryData.create(item, mountId));
                }
            }
        }
        return data;
    }

    public ArrayList<HistoryData> getHistoryList() {
        return historyList;
    }
}
