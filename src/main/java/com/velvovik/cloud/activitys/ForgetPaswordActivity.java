package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;

/**
 * The web site's find-password page, opened from the sign-in form. The user is not signed in
 * there, so the page is loaded directly rather than through the signed-in (SSO) address.
 */
public class ForgetPaswordActivity extends FunctionExtendWebViewActivity {

    private static final String URL_FIND_PASSWORD = "https://" + Config.URL_HOST + "/account/mobile_find_password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_INNER_WEBVIEW);
        intent.putExtra(EXTRA_WEBVIEW_URL, URL_FIND_PASSWORD);
        intent.putExtra(EXTRA_WEBVIEW_NEED_VISIT_SSO, false);
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_password);
    }
}
