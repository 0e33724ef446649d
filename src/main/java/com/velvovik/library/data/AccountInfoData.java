/*
 * Turns an /1/account/info reply Bundle ("code" plus the "response" body) into the signed-in
 * member's id, name, email and photo URL, or into the server's error fields when the status is not
 * 200. The @SerializedName keys make Gson write and read the cache file under the same key names
 * the server uses.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The signed-in member from /1/account/info: {"member_id", "member_name", "member_email",
 * "photourl"}. Also cached as JSON (Gson) in the userinfo file.
 */
public class AccountInfoData extends BaseData {

    @SerializedName("member_id")
    private int memberId;
    @SerializedName("member_name")
    private String memberName;
    @SerializedName("member_email")
    private String memberEmail;
    @SerializedName("photourl")
    private String photourl;

    /**
     * Null when the body is not JSON.
     */
    public static AccountInfoData create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        AccountInfoData data = new AccountInfoData();
        int code = bundle.getInt("code");
        data.setCode(code);
        // Member fields are filled only on 200. On any other status they stay 0 or null, and
        // readError takes error_code and error_msg from the same body.
        if (code == 200) {
            data.memberId = json.optInt("member_id");
            data.memberName = json.optString("member_name");
            data.memberEmail = json.optString("member_email");
            data.photourl = json.optString("photourl");
        } else {
            data.readError(json);
        }
        return data;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPhotourl() {
        return photourl;
    }
}
