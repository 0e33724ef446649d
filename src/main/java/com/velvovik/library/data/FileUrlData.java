/*
 * Turns an HTTP reply bundle (its "code" int and "response" text) into the list of download
 * addresses. Addresses are read only on code 200; any other code reads the server's error instead.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Download addresses of a file from /2/file/open: {"urls": ["https://...", ...]}.
 */
public class FileUrlData extends BaseData {

    /**
     * Starts empty and is only ever replaced by a filled array, so getUrls never returns null.
     */
    private String[] urls = new String[0];

    public FileUrlData(Bundle bundle) {
        int code = bundle.getInt("code");
        setCode(code);
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return;
        }
        if (code == 200) {
            JSONArray array = json.optJSONArray("urls");
            if (array != null) {
                urls = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    urls[i] = array.optString(i);
                }
            }
        } else {
            readError(json);
        }
    }

    public String[] getUrls() {
        return urls;
    }
}
