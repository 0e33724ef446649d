package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Reply of a file operation (create folder/file, delete). For /2/file/create_file the body is
 * {"state": 1 when the server already has the content and the file is created, 0 when the content
 * must be sent, "hid": version id, "upload_server": url to send the content to, "session":
 * upload session}; errors are {"error_code", "error_msg"}.
 */
public class FileOperationData extends BaseData {

    public static final int STATE_NEED_UPLOAD = 0;
    public static final int STATE_DONE = 1;

    private int state;
    private String hid;
    private String uploadServer;
    private String session;

    /**
     * Null when the body is not JSON.
     */
    public static FileOperationData create(Bundle bundle, int mountId, String fullpath) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        FileOperationData data = new FileOperationData();
        int code = bundle.getInt("code");
        data.setCode(code);
        if (code == 200) {
            data.state = json.optInt("state", STATE_DONE);
            data.hid = json.optString("hid");
            data.uploadServer = json.optString("upload_server");
            data.session = json.optString("session");
        } else {
            data.readError(json);
        }
        return data;
    }

    public String getErrnoMsg() {
        return getErrorMsg();
    }

    public int getState() {
        return state;
    }

    public String getHid() {
        return hid;
    }

    public String getUploadServer() {
        return uploadServer;
    }

    public String getSession() {
        return session;
    }
}
