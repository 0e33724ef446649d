/*
 * Wraps the result of a share-link request together with the action the user chose (copy, SMS,
 * email or a WeChat target) and the file it was for. create returns null whenever the response is
 * not a JSON object, even for code 200, so both the success and the error path need a parseable
 * body.
 */
package com.velvovik.cloud.data;

import android.os.Bundle;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.FileData;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ShareLinkData extends BaseData {

    public static final int SHARE_LINK_ACTION_COPY = 1;
    public static final int SHARE_LINK_ACTION_SMS = 2;
    public static final int SHARE_LINK_ACTION_EMAIL = 3;
    public static final int SHARE_LINK_ACTION_SHARE_TO_WX_SESSION = 4;
    public static final int SHARE_LINK_ACTION_SHARE_TO_WX_TIMELINE = 5;

    private int shareLinkActionType;
    private String link;
    private FileData fileData;

    public static ShareLinkData create(Bundle bundle, int shareLinkActionType, FileData fileData){

        JSONObject json = null;

        try {
            json = NBSJSONObjectInstrumentation.init(bundle.getString("response"));
        }catch (Exception e){

        }

        ShareLinkData data = null;
        if (json != null){
            data = new ShareLinkData();
            int code = bundle.getInt("code");
            data.setCode(code);
            // Action type, link and file are filled only on success. On error they stay at 0 and
            // null, and only the error fields are set.
            if(code == 200){
                data.shareLinkActionType = shareLinkActionType;
                // optString gives an empty string rather than null if link is missing.
                data.link = json.optString("link");
                data.fileData = fileData;
            }else{

                data.setErrorMsg(json.optString("error_msg"));
                data.setErrorCode(json.optInt("error_code"));
            }
        }


        return data;
    }

    public int getShareLinkActionType() {
        return shareLinkActionType;
    }

    public String getLink() {
        return link;
    }

    public FileData getFileData() {
        return fileData;
    }
}
