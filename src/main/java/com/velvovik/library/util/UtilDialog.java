/*
 * Shows the app's toasts and dialogs through static helpers, building most dialogs with
 * CustomAlertDialogCreater and handing each toast and dialog to VdsAgent to display. Cross-thread
 * toasts, the account-conflict dialog and app killing are forwarded to an IUtilDialog set through
 * setIMethod. One static ProgressDialog tracks loading, so each showDialogLoading call first
 * dismisses the previous one. Several dialogs cast their Context to Activity, so callers must pass
 * an Activity there.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.transinterface.IUtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class UtilDialog {
    /**
     * Null until setIMethod is called; while null, every forwarding method does nothing.
     */
    private static IUtilDialog mUtilDialog;

    public static void setIMethod(IUtilDialog method) {
        mUtilDialog = method;
    }

    /**
     * Uses the application instance as Context, so it works without an Activity; short duration.
     */
    public static void showNormalToast(String toast) {
        Toast ts = Toast.makeText(CustomApplication.getInstance(), toast, Toast.LENGTH_SHORT);
        if (!(ts instanceof Toast)) {
            ts.show();
        } else {
            VdsAgent.showToast(ts);
        }
    }

    public static void showNormalToast(int resourceId) {
        Toast ts = Toast.makeText(CustomApplication.getInstance(), resourceId, Toast.LENGTH_SHORT);
        if (!(ts instanceof Toast)) {
            ts.show();
        } else {
            VdsAgent.showToast(ts);
        }
    }

    public static void showNoRightToast(String action) {
        // Inserts action into the format_no_right_to resource string before showing it as a normal
        // toast.
        showNormalToast(String.format(CustomApplication.getInstance().getString(R.string.format_no_right_to), action));
    }

    public static void showNoRightToThisFolderToast(String action) {
        showNormalToast(String.format(CustomApplication.getInstance().getString(R.string.format_no_right_to_this_folder),
                action));
    }

    public static void showSuccessToast(String action) {
        showNormalToast(String.format(
                CustomApplication.getInstance().getString(R.string.action_succuss), action));
    }

    /**
     * Forwards to the installed IUtilDialog; a no-op if none is set.
     */
    public static void showCrossThreadToast(String toast) {
        if (mUtilDialog != null) {
            mUtilDialog.showCrossThreadToast(toast);
        }
    }

    public static void showCrossThreadToast(int resourceId) {
        if (mUtilDialog != null) {
            mUtilDialog.showCrossThreadToast(resourceId);
        }
    }

    /**
     * A non-cancelable dialog whose positive button finishes the Activity and then asks the
     * installed IUtilDialog to kill the app.
     */
    public static void showDialogNoSdcard(final Context context) {
        final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
        dialogCreater
                .setMessage(context.getString(R.string.tip_start_no_sdcard))
                .setTitle(context.getString(R.string.app_name))
                .setCancelAble(false);
        dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                ((Activity) context).finish();
                if (mUtilDialog != null) {
                    mUtilDialog.killApplicationByPackageName(context);
                }
            }
        });
        Dialog dialog = dialogCreater.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * isDialogTheme picks a stock AlertDialog or the custom creator; in both, Replace calls
     * callBack and cancel does nothing. Only the stock dialog is made non-cancelable.
     */
    public static void showDialogSameFileExist(final Context context, final CallBack callBack, boolean isDialogTheme) {

        if (isDialogTheme) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.tip)
                    .setMessage(context.getString(R.string.tip_replace_for_same_file))
                    .setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialogLocal, int which) {
                            VdsAgent.onClick(this, dialogLocal, which);
                            callBack.call();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .create();
            if (!(dialog instanceof AlertDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        } else {
            CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
            dialogCreater.setTitle(context.getString(R.string.tip))
                    .setMessage(context.getString(R.string.tip_replace_for_same_file))
                    .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            callBack.call();
                        }
                    })
                    .setOnNegativeListener(null);
            // Relabels the custom dialog's positive button as Replace.
            dialogCreater.getPositiveButton().setText(R.string.replace);
            Dialog dialog = dialogCreater.create();
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }

    }

    /**
     * Despite its name, shows a short toast rather than a dialog.
     */
    public static void showNetDisconnectDialog() {
        showNormalToast(R.string.tip_net_is_not_available);
    }

    /**
     * A non-cancelable logout choice. Delete removes everything under Config.getRootPath() and
     * logs out with releaseFile true; Keep logs out with false. Both finish the Activity.
     */
    public static void showDeleteLocalFileDialog(final Context context) {
    final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
    dialogCreater
            .setMessage(context.getString(R.string.tip_delete_local_file))
            .setTitle(context.getString(R.string.release))
            .setCancelAble(false);
    dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
    @Override
    public void onClick(Dialog dialog) {
        Util.deleteFile(Config.getRootPath());
        Util.logOut(context, true);
        ((Activity)context).finish();
    }
    });
    dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
    @Override
    public void onClick(Dialog dialog) {
        Util.logOut(context, false);
        ((Activity)context).finish();
    }
    });
    Dialog dialog = dialogCreater.create();
    // Button labels are set after create(): Keep on the negative side and Delete on the positive.
    dialogCreater.getNegativeButton().setText(R.string.keep);
    dialogCreater.getPositiveButton().setText(R.string.delete);
    if (!(dialog instanceof Dialog)) {
        dialog.show();
    } else {
        VdsAgent.showDialog(dialog);
    }
}

    public static void showDialogClearCache(final Context context, final CallBack callBack) {
        // Paths are resolved when the dialog is built, not when the user confirms.
        final String fileCachePath = Config.getOfflineFilePath();
        final String fileThumbNailPath = UtilOffline.getCachePath() + ".thumbnail/";
        final String fileTempCachePath = UtilOffline.getCacheTempPath();
        CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
        dialogCreater.setTitle(context.getString(R.string.clear_cache)).setMessage(context.getString(R.string.tip_clear_local_cache))
                .setCancelAble(false);
        dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Deletes the offline files, the .thumbnail folder under the cache path and the
                // temp cache, then calls callBack so the caller can refresh.
                Util.deleteFile(fileCachePath);
                Util.deleteFile(fileThumbNailPath);
                Util.deleteFile(fileTempCachePath);
                callBack.call();
            }
        });
        dialogCreater.setOnNegativeListener(null);
        Dialog dialog = dialogCreater.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * The only tracked loading dialog; each new one replaces it.
     */
    private static ProgressDialog loadingDialog;

    public static synchronized void dismissLoadingDialog(Context context) {
        // Dismisses only for a live, non-finishing Activity; the reference is dropped either way.
        // For example, with a finishing Activity the dialog is not dismissed here but is still
        // forgotten.
        if (context != null && !((Activity) context).isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
            willShow = false;
        }

        loadingDialog = null;
    }

    public static void showTopToast(Context context, String toast) {
        Toast ts = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
        // Centres horizontally and shifts the toast 300 pixels up from the default y position.
        ts.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        if (!(ts instanceof Toast)) {
            ts.show();
        } else {
            VdsAgent.showToast(ts);
        }
    }

    public static void showTopToast(Context context, int resourceId) {
        Toast ts = Toast.makeText(context, resourceId, Toast.LENGTH_SHORT);
        ts.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        if (!(ts instanceof Toast)) {
            ts.show();
        } else {
            VdsAgent.showToast(ts);
        }
    }

    /**
     * Set true when a loading dialog is requested and false when one is dismissed.
     */
    private static boolean willShow = false;

    public static void showDialogLoading(final Context context, String message, DialogInterface.OnKeyListener listener, boolean cancelable) {
        // Clears any earlier loading dialog first, so at most one is tracked.
        dismissLoadingDialog(context);
        willShow = true;
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setOnKeyListener(listener);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(cancelable);
        // Shows the dialog only if the Activity isn't finishing; otherwise it is built and tracked
        // but not displayed.
        if (!((Activity) context).isFinishing() && willShow) {
            if (!(loadingDialog instanceof ProgressDialog)) {
                loadingDialog.show();
            } else {
                VdsAgent.showDialog(loadingDialog);
            }
        }
    }

    public static void showDialogLoading(Context context, String message, boolean cancelable) {
        // The same as the four-argument form with no key listener.
        showDialogLoading(context, message, null, cancelable);
    }

    public static void showDialogLoading(final Context context, String message, final AsyncTask asyncTask) {
        // Passes cancelable false, so Back doesn't cancel the dialog by itself; the key listener
        // handles it instead.
        showDialogLoading(context, message, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on Back key-up only: cancels the task with interruption allowed, then
                // dismisses the dialog. It returns false, so the key event isn't consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (asyncTask != null) {
                            asyncTask.cancel(true);
                        }
                        UtilDialog.dismissLoadingDialog(context);
                    }
                }
                return false;
            }
        }, false);
    }

    /**
     * A loading dialog that Back cancels, calling the listener.
     */
    public static void showDialogLoading(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        // Passes a cancelable dialog with no key listener; the cancel listener is attached after
        // the dialog is already shown.
        showDialogLoading(context, message, null, true);
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(cancelListener);
        }
    }

    public static void showLogoutDialog(final Context context) {
        CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
        dialogCreater.setMessage(context.getString(R.string.tip_release)).setTitle(context.getString(R.string.release));
        dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Logout takes two steps: confirming here opens the keep-or-delete dialog.
                UtilDialog.showDeleteLocalFileDialog(context);
            }
        });
        dialogCreater.setOnNegativeListener(null);
        Dialog dialog = dialogCreater.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public static void showCanUpdateDialog(Context context, CustomAlertDialogCreater.DialogBtnListener okListener, VersionData versionData) {
        // Without version data no dialog is shown.
        if (versionData == null) {
            return;
        }

        CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
        // The message is the tip_find_new_version format filled with the new version string; the
        // dialog can't be cancelled, so the user must pick a button.
        dialogCreater.setTitle(context.getString(R.string.app_name))
                .setMessage(String.format(context.getString(R.string.tip_find_new_version), versionData.getVersion()))
                .setCancelAble(false);

        dialogCreater.setOnPositiveListener(okListener);
        dialogCreater.setOnNegativeListener(null);

        // Any exception from create or show is caught, and the dialog then simply doesn't appear.
        try {
            Dialog dialog = dialogCreater.create();
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        } catch (Exception e) {

        }
    }

    public static void showDebugLog(Context context) {
        CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(context);
        // Shows the new-version log text in 14-point scrollable form, with a positive button that
        // only closes.
        dialogCreater.setTitle(context.getString(R.string.new_version_log))
                .setMessage(context.getString(R.string.new_version_log_desc))
                .setMessagefontSize(14)
                .setMessageScrollable(true);

        dialogCreater.setOnPositiveListener(null);
        Dialog dialog = dialogCreater.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public static void showAccountConflictDialog(Context context) {
        // Forwards to the installed IUtilDialog; does nothing if none is set.
        if (mUtilDialog != null) {
            mUtilDialog.showAccountConflictDialog(context);
        }
    }

}
