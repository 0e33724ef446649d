// Stand-in for the GrowingIO SDK's VdsAgent: the calls its build plugin put in place of the app's
// own calls. Tracking calls record nothing; a call that wraps a real action does that action.
package com.growingio.android.sdk.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

public class VdsAgent {

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
        window.showAsDropDown(anchor, xoff, yoff);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /** Returns the text as the app would read it with getText(). */
    public static CharSequence trackEditTextSilent(EditText editText) {
        return editText.getText();
    }

    /** Hands back the click handler's result unchanged. */
    public static Object handleClickResult(Object result) {
        return result;
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onOptionsItemSelected(Activity activity, MenuItem item) {
    }
}
