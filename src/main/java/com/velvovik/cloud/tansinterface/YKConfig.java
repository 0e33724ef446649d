/*
 * Implements IConfig by keeping per-user settings as string user data on the first AccountManager
 * account of one fixed account type. Each getter and setter looks that account up again on every
 * call, so whichever account comes first in the returned array holds every value. Integers such as
 * the account id and the error count are stored as decimal strings and parsed back on read. With
 * no account present, setters write nothing and getters fall back to an empty string, 0 or false.
 */
package com.velvovik.cloud.tansinterface;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvovik.library.transinterface.IConfig;
import com.velvovik.library.util.DebugFlag;

public class YKConfig implements IConfig {

    @Override
    public void saveSettingPasswordLockPwd(Context context, String pwd) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            // Only accounts[0] is used; if several accounts of this type exist, the others are
            // never read or written.
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                // The value is stored as plain user data under a fixed key, and
                // getSettingPasswordLockPwd reads the same key back.
                accountManager.setUserData(accounts[0], "password_lock_words", pwd);
            }
        }
    }

    @Override
    public String getSettingPasswordLockPwd(Context context) {
        // The empty default survives only when no account exists; with an account but no stored
        // value, getUserData returns null instead.
        String pwd = "";

        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                pwd = accountManager.getUserData(accounts[0], "password_lock_words");
            }
        }

        return pwd;
    }

    @Override
    public void saveToken(Context context, String token) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                // The token is kept in user data under the key authtoken, not through the
                // AccountManager auth-token calls, and getToken reads that same key.
                accountManager.setUserData(accounts[0], "authtoken", token);
            }
        }
    }

    @Override
    public String getToken(Context context) {
        String token = "";
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                token = accountManager.getUserData(accounts[0], "authtoken");
            }
        }

        return token;
    }

    @Override
    public String getKey(Context context) {
        String value = "";
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                // As with the token, an account without this key yields null rather than the empty
                // default.
                value = accountManager.getUserData(accounts[0], "key");
            }
        }

        return value;
    }

    @Override
    public boolean isAccountBind(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts != null && accounts.length > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getAccountId(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts != null && accounts.length > 0) {
                // Example: a stored "42" returns 42, and a missing or empty value returns 0; text
                // that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException.
                String id = accountManager.getUserData(accounts[0], "id");
                if (!TextUtils.isEmpty(id)) {
                    return Integer.parseInt(id);
                }
            }
        }

        return 0;
    }

    @Override
    public void saveAccountId(Context context, int id) {
        DebugFlag.logInfo("account_id", "saveAccountID id：" + id);

        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts != null && accounts.length > 0) {
                // An id of 0 is never written, so it cannot overwrite a stored id; getAccountId
                // also returns 0 when no id is stored.
                if (id != 0) {
                    accountManager.setUserData(accounts[0], "id", String.valueOf(id));
                }
            }
        }
    }

    @Override
    public String getAccountName(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts.length > 0) {
                // The name comes from the Account itself, not from user data.
                return accounts[0].name;
            }
        }

        return "";
    }

    @Override
    public void saveErrorCount(Context context, int count) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");

            if (accounts != null && accounts.length > 0) {

                // Unlike saveAccountId there is no filter on the value, so a count of 0 is stored
                // as "0" and resets the count.
                accountManager.setUserData(accounts[0], "error_count", String.valueOf(count));
            }
        }
    }

    @Override
    public int getErrorCount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("cn.drasato.woxue.teacher");
            if (accounts != null && accounts.length > 0) {
                // Parsed the same way as the account id: absent or empty gives 0, and non-numeric
                // text makes parseInt throw.
                String id = accountManager.getUserData(accounts[0], "error_count");

                if (!TextUtils.isEmpty(id)) {
                    return Integer.parseInt(id);
                }
            }
        }

        return 0;
    }

}
