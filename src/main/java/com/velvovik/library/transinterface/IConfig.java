/*
 * Declares Context-based storage for account and setting values: an account id, name and token, an
 * error count, a lock password, a key and a bound check.
 */
package com.velvovik.library.transinterface;

import android.content.Context;

public interface IConfig {

    String getKey(Context context);

    boolean isAccountBind(Context context);

    void saveAccountId(Context context, int accountId);

    int getAccountId(Context context);

    String getAccountName(Context context);

    void saveToken(Context context, String token);

    String getToken(Context context);

    void saveErrorCount(Context context, int count);

    int getErrorCount(Context context);

    void saveSettingPasswordLockPwd(Context context, String pwd);

    String getSettingPasswordLockPwd(Context context);
}
