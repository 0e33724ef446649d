/*
 * Declares UI actions that UtilDialog forwards to once set through setIMethod.
 */
package com.velvovik.library.transinterface;

import android.content.Context;

public interface IUtilDialog {

    void showCrossThreadToast(int resourceId);

    void showCrossThreadToast(String message);

    void showAccountConflictDialog(Context context);

    void killApplicationByPackageName(Context context);

}
