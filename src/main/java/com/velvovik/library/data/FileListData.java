package com.velvovik.library.data;

import android.os.Bundle;

import com.velvovik.library.HttpEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A folder listing from /1/file/ls: {"fullpath": folder, "mount_id": int, "property": {...},
 * "list": [file entry, ...]} (entries as in FileData).
 */
public class FileListData extends BaseData {

    private ArrayList<FileData> fileList = new ArrayList<FileData>();
    private String parentPath;
    private int mountId;

    public FileListData() {
    }

    public static FileListData create(Bundle bundle) {
        return create(bundle, null, 0);
    }

    /**
     * parentPath is the listed folder as requested ("" for the root, "a/" below it) and mountId
     * its library. Null when the body is not JSON.
     */
    public static FileListData create(Bundle bundle, String parentPath, int mountId) {
        if (bundle == null) {
            return null;
        }
        int code = bundle.getInt("code");
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        FileListData data = new FileListData();
        data.setCode(code);
        data.mountId = json.optInt("mount_id", mountId);
        data.parentPath = parentPath != null ? parentPath : json.optString("fullpath");
        if (code == 200) {
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        data.fileList.add(FileData.create(item, data.mountId));
                    }
                }
            }
        } else {
            data.readError(json);
        }
        return data;
    }

    /**
     * Just the entries of a listing; empty when the request failed.
     */
    public static ArrayList<FileData> create(Bundle bundle, String parentPath, int mountId, HttpEngine engine) {
        FileListData data = create(bundle, parentPath, mountId);
        if (data == null || data.getCode() != 200) {
            return new ArrayList<FileData>();
        }
        return data.getFileList();
    }

    public ArrayList<FileData> getFileList() {
        return fileList;
    }

    public String getParentPath() {
        return parentPath;
    }

    public int getMountId() {
        return mountId;
    }
}
