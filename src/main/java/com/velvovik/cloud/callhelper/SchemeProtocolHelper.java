package com.velvovik.cloud.callhelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scheme:
 * <p/>
 * ykp:// or ykp-xdf:// followed by URL-encoded JSON
 * <p/>
 * {
 * "action":"login",
 * "params":{
 * "auth":...,
 * "domain":...,
 * "invoker":...,
 * "username":...,
 * "password":...
 * }
 * }
 */
public class SchemeProtocolHelper {

    private static SchemeProtocolHelper mInstance;
    private String mYkpString;
    private boolean isValid;

    public static synchronized SchemeProtocolHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SchemeProtocolHelper();
        }
        return mInstance;
    }

    public void initData(Intent intent){
        isValid = false;
        mYkpString = null;
        // A non-VIEW intent leaves the helper invalid with no stored link; any non-empty data URI
        // counts as valid, whatever its scheme.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri uri = intent.getData();
            String scheme = uri.toString();
            if (!TextUtils.isEmpty(scheme)) {
                isValid = true;
                mYkpString = scheme;
            }
        }
    }

    public boolean isValid(){
        return isValid;
    }

    public void ykpAction(){
        ykpActionWithUrl(mYkpString);
    }

    public void ykpActionWithUrl(String urlString){

        if (!urlString.startsWith("ykp://") && !urlString.contains("ykp-xdf://")) {
            return;
        }
        try {
            String jsonString = URLDecoder.decode(urlString.replace("ykp://", "").replace("ykp-xdf://", ""), "UTF-8");
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("action", jsonObject.optString("action"));
            // params is forwarded as JSON text, which HandlerCallPopViewHelper parses again; parse
            // and encoding errors here are only logged.
            bundle.putString("params", jsonObject.optString("params"));
            intent.putExtras(bundle);
            HandlerCallPopViewHelper.getInstance().initData(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops the singleton, so the next getInstance creates a new helper with no stored link.
     */
    public static void releaseEngine(){
        if (mInstance != null){
            mInstance = null;
        }
    }

}
