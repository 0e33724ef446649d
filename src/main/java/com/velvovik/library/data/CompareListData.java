/*
 * Parses a compare reply into the folder's new version, its dateline and the changed entries as
 * FileData objects. The folder path is not part of the reply; the caller passes it in and it is
 * kept alongside. On a non-200 status the version stays 0 and the list stays empty, and the error
 * fields are read instead.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Changes of a folder since a version from /1/file/compare: {"version": int, "dateline": seconds,
 * "list": [file entry, ...]} (see FileData).
 */
public class CompareListData extends BaseData {

    private String fullpath;
    private int version;
    private long dateline;
    private ArrayList<FileData> list = new ArrayList<FileData>();

    /**
     * Null when the body is not JSON.
     */
    public static CompareListData create(Bundle bundle, String fullpath) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        CompareListData data = new CompareListData();
        int code = bundle.getInt("code");
        data.setCode(code);
        data.fullpath = fullpath;
        if (code == 200) {
            data.version = json.optInt("version");
            data.dateline = json.optLong("dateline");
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        // List items that are not objects are skipped, and entries without a
                        // mount_id get 0.
                        data.list.add(FileData.create(item, 0));
                    }
                }
            }
        } else {
            data.readError(json);
        }
        return data;
    }
}
