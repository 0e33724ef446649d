// Stand-in for the Umeng social SDK's platform sign-in handler. The stand-in signs in to no
// platform: adding a handler changes nothing, and no activity result is ever its own.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
