// Stand-in for the Umeng social SDK's WeChat handler (see UMSsoHandler). setToCircle(true) would
// make it serve WeChat Moments; as it signs in nowhere, that changes nothing here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }
}
