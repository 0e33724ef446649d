/*
 * Launch screen that sends the user on. On creation it shows the start layout, clears the stored
 * version data, checks external storage and hands the launching intent to SchemeProtocolHelper,
 * falling back to HandlerCallPopViewHelper when the scheme is not valid. With storage mounted, it
 * waits 800 ms and then routes: an existing account of the expected type opens MainViewActivity;
 * otherwise a valid pop-view call goes to the helper's login, and failing that
 * AuthenticatorWebActivity opens. Back presses are ignored, and finish adds a fade-out transition.
 */
package com.velvovik.cloud.activitys;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.authenticator.AuthenticatorWebActivity;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.callhelper.SchemeProtocolHelper;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;

public class StartActivity extends Activity {
    private static StartActivity mIntance;

    public static StartActivity getIntance() {
        return mIntance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createStartView();
    }

    private void createStartView() {
        setContentView(R.layout.start_layout);
        GKApplication.getInstance().setVersionData(null);
        checkSdcard();

        Intent intent = getIntent();
        // The delayed routing reads these helpers' state; it is set here after the delay was
        // scheduled, which still works because the posted runnable runs on this thread only after
        // createStartView returns.
        SchemeProtocolHelper.getInstance().initData(intent);
        if (!SchemeProtocolHelper.getInstance().isValid()) {
            HandlerCallPopViewHelper.getInstance().initData(getIntent());
        } else {
            SchemeProtocolHelper.getInstance().ykpAction();
        }
        mIntance = this;
    }

    private void checkSdcard() {
        String sdCardState = Environment.getExternalStorageState();
        // Without mounted storage, only a dialog is shown and no routing is scheduled, so the
        // screen stays as it is.
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            // 有SD卡,开始正常流程
            checkBindingAccount();
        } else {
            UtilDialog.showDialogNoSdcard(this);
        }
    }

    private void checkBindingAccount() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                AccountManager accountManager = AccountManager.get(StartActivity.this);
                if (accountManager != null) {
                    // Any account of this type, even one, counts as bound.
                    Account[] mAccounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");

                    if (mAccounts.length > 0) {
                        Intent intent = new Intent(StartActivity.this, MainViewActivity.class);
                        if (!(StartActivity.this instanceof Context)) {
                            startActivity(intent);
                        } else {
                            VdsAgent.startActivity(StartActivity.this, intent);
                        }
                        // Finishing keeps the start screen off the back stack, and the return
                        // skips the unbound-account routing below.
                        finish();

                        return;
                    }
                }

                //没有绑定账号
                if (SchemeProtocolHelper.getInstance().isValid()) { //是否有效协议
                    // The choice is the same whether the scheme is valid or not: a valid pop-view
                    // call goes to the helper's login, and otherwise the web authenticator opens
                    // and this screen finishes.
                    if (HandlerCallPopViewHelper.getInstance().isValidCall()) {
                        // This path does not call finish, so StartActivity stays under whatever
                        // the helper's login shows.
                        popViewAction();
                    } else {
                        Intent intent = new Intent(StartActivity.this, AuthenticatorWebActivity.class);
                        if (!(StartActivity.this instanceof Context)) {
                            startActivity(intent);
                        } else {
                            VdsAgent.startActivity(StartActivity.this, intent);
                        }
                        finish();
                    }
                } else {
                    if (HandlerCallPopViewHelper.getInstance().isValidCall()) {
                        popViewAction();
                    } else {
                        Intent intent = new Intent(StartActivity.this, AuthenticatorWebActivity.class);
                        if (!(StartActivity.this instanceof Context)) {
                            startActivity(intent);
                        } else {
                            VdsAgent.startActivity(StartActivity.this, intent);
                        }
                        finish();
                    }
                }
            }
        }, 800);

    }

    private void popViewAction() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The helper gets this activity as its context for the login.
                HandlerCallPopViewHelper.getInstance().login(StartActivity.this);
                return;
            }
        });
    }

    /**
     * The empty body swallows back presses so the user cannot leave while routing is pending.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish so that the close uses the hold and
        // fade-out animations.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }
}
