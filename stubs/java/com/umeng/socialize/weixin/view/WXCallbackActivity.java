// Stand-in for the Umeng social SDK's WeChat callback screen, the base of the app's
// wxapi.WXEntryActivity. No WeChat answer can be handed on here, so the screen closes once it is
// created or given a new intent, as the real base does when it has nothing to hand on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
