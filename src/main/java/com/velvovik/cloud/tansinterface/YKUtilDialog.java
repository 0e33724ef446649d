/*
 * Implements IUtilDialog for the app: toasts requested from any thread are forwarded as messages
 * to the application's handler, the kill request is passed to the application, and an
 * account-conflict dialog lets the user log out or dismiss it.
 */
package com.velvovik.cloud.tansinterface;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.transinterface.IUtilDialog;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;

public class YKUtilDialog implements IUtilDialog {


    @Override
    public void showCrossThreadToast(String str) {
        // The message carries what 2 and the text for the application handler; if the application
        // instance is null the message is built but never sent, so the toast is silently dropped.
        Message msg = new Message();
        msg.what = 2;

        if (GKApplication.getInstance() != null) {
            msg.obj = str;
            GKApplication.getInstance().getHandler().sendMessage(msg);
        }
    }

    @Override
    public void showCrossThreadToast(int stringId) {
        Message msg = new Message();
        msg.what = 2;

        if (GKApplication.getInstance() != null) {
            // The string resource is resolved here on the calling thread, then sent as text
            // exactly like the String overload.
            msg.obj = GKApplication.getInstance().getString(stringId);
            GKApplication.getInstance().getHandler().sendMessage(msg);
        }
    }

    @Override
    public void killApplicationByPackageName(Context context) {
        // The context argument is not used.
        GKApplication.killApplicationMySelf();
    }

    @Override
    public void showAccountConflictDialog(final Context context) {
        final CustomAlertDialogCreater mLogOutConflict =CustomAlertDialogCreater.build(context);
        mLogOutConflict.setTitle("title").setMessage("message"); // 标题, 内容
        // The dialog is not cancelable from outside, so the user has to press one of its two
        // buttons.
        mLogOutConflict.setCancelAble(false); // 对话框居外是否可取消
        // 确定按钮
        mLogOutConflict.getPositiveButton().setText("ok");
        mLogOutConflict.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() { // 确定的按钮动作
            @Override
            public void onClick(Dialog dialog) {
                // Logout runs through Util.logOutWithAction; only after its teardown does the
                // callback show the logout toast and finish the main activity instance.
                Util.logOutWithAction(context, new CallBack() {

                    @Override
                    public void call() {
                        UtilDialog.showNormalToast(R.string.logout_complete_and_retry_again);
                        MainViewActivity.getInstance().finish();
                    }
                });
            }
        });
        // 取消按钮
        mLogOutConflict.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Cancel only dismisses the dialog and leaves the account logged in.
                dialog.dismiss();

            }
        });
        // The dialog is created only after both button listeners are set.
        Dialog conflictDialog = mLogOutConflict.create();
        if (!(conflictDialog instanceof Dialog)) {
            conflictDialog.show();
        } else {
            VdsAgent.showDialog(conflictDialog);
        }
    }

}
