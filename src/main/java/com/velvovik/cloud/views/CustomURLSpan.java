/*
 * A clickable text span that opens its URL in the app's own web view screen through
 * FunctionExtendWebViewActivity, and draws the link without an underline.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;

public class CustomURLSpan extends ClickableSpan {
    private Context mContext = null;
    private String mUrl = "";

    public CustomURLSpan(Context context, String url) {
        this.mContext = context;
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(mUrl)) {
            FunctionExtendWebViewActivity.actionInnerWebView(mContext, false, mUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the link colour that ClickableSpan applies and only turns the underline off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
