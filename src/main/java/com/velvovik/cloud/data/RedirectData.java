/*
 * Holds the result of a file lookup along with caller context: the library id, a folder flag, an
 * action type and a payload passed through unchanged. The constructor parses the response JSON. On
 * code 200 it builds file properties and picks a path; otherwise it records the server's error
 * fields.
 */
package com.velvovik.cloud.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.PropertyData;

import org.json.JSONObject;

public class RedirectData extends BaseData{

    /**
     * Action kinds meant for the action field; the constructor takes any int and does not check it
     * against these.
     */
    public static final int ACTION_TYPE_VIEW=0;
    public static final int ACTION_TYPE_SHARE=1;
    public static final int ACTION_TYPE_REDIRECT =2;

    private int dir;
    private int mountId;
    private String fullPath;
    private PropertyData propertyData;
    private int action;
    private Object object;

    public RedirectData(Bundle bundle,int libId,String fullPath,int dir,int action,Object object){

        int code = bundle.getInt("code");
        this.setCode(code);

        JSONObject obj = null;

        try {
            obj = new JSONObject(bundle.getString("response"));
        }catch (Exception e){

        }

        // When the body is not valid JSON, only the code and the caller arguments are set.
        // propertyData, fullPath and the error fields keep their defaults.
        if(obj!=null){
            if(code == 200){

                propertyData = PropertyData.createForFile(obj);
                // A path passed in by the caller wins. The server's fullpath is used only when
                // null is passed, and optString gives an empty string if that key is absent.
                if(fullPath==null){
                    this.fullPath = obj.optString("fullpath");
                }else{
                    this.fullPath = fullPath;
                }

            }else{
                this.setErrorCode(obj.optInt("error_code"));
                this.setErrorMsg(obj.optString("error_msg"));
            }
        }
        this.mountId = libId;
        this.dir = dir;
        this.action = action;
        this.object = object;
    }


    /**
     * With dir 1, "docs/a" becomes "docs/a/". A path that already ends in a slash, an empty or
     * null path, or any dir other than 1 is returned unchanged.
     */
    public String getFullPath() {
        // folders get a trailing slash
        if(dir == 1 && !TextUtils.isEmpty(fullPath) && !fullPath.endsWith("/")){
            return fullPath + "/";
        }
        return fullPath;
    }

    public int getMountId() {
        return mountId;
    }

    public int getDir() {
        return dir;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getObject() {
        return object;
    }

    public PropertyData getPropertyData() {
        return propertyData;
    }
}
