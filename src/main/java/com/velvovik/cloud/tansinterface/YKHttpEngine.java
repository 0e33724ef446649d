/*
 * Wraps the cloud service's HTTP endpoints for the Android client as one shared engine built on
 * HttpEngine. Each call builds a list of name/value parameters, appends a "sign" computed by
 * generateSignOrderByKey over the parameters added so far, sends it through
 * NetConnection.sendRequest, and parses the returned Bundle into a data object. Async variants
 * first check the network, run the request in an AsyncTask's doInBackground, and report on the
 * main thread through DataListener.onReceivedData with an API_ID_* constant and a result code. The
 * login calls store token and refreshToken on the shared instance and persist them through Config,
 * and later calls read them through getToken(), so a login must come first. On HTTP 401 several
 * methods call refreshToken() and resend a freshly signed list; the engine also lists local files,
 * sorts them with FileComparator, and builds HMAC-signed share links.
 */
package com.velvovik.cloud.tansinterface;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.cloud.data.FindMemberListData;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatOauthData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.EntListData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.GroupAndMemberListData;
import com.velvovik.library.data.HistoryDataList;
import com.velvovik.library.data.InviteInfoData;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.data.MessageListData;
import com.velvovik.library.data.NotifyRefreshListData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.data.QuitLibData;
import com.velvovik.library.data.ServerListData;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilOffline;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One engine per process, handed out by getInstance. The credentials (token, refreshToken,
 * mAccountInfoData, mChatToken) and the local listing fields live on that single object, so every
 * caller reads and changes the same state.
 */
public class YKHttpEngine extends HttpEngine {

    /**
     * Request identifiers passed as the first argument of DataListener.onReceivedData, so one
     * listener can tell which call completed. Most async methods instead report id 0 when the
     * network is unavailable, which listeners must handle separately.
     */
    public static final int API_ID_LOGIN = 1;
    public static final int API_ID_ACCOUNT_INFO = 2;
    public static final int API_ID_MOUNTS_INFO = 3;
    public static final int API_ID_EXCHANGE_TOKEN = 4;

    public static final int API_ID_FILEADD = 11;
    public static final int API_ID_FILERENAME = 12;
    public static final int API_ID_FILELOCAL = 19;
    public static final int API_ID_GKPUSH_BIND = 84;
    public static final int API_ID_GET_GROUPS_AND_MEMBERS = 86;    //获取分组和相应成员信息
    public static final int API_ID_QUIT_TEAM = 87;
    public static final int API_ID_GET_MESSAGE = 91;
    public static final int API_ID_DO_MESSAGE_ACTION = 93;
    public static final int API_ID_CHAT_POST_MESSAGE = 99;  //会话，发送消息
    public static final int API_ID_UPDATE_LIB_INFO = 95;
    public static final int API_ID_INVITE_INFO = 101;
    public static final int API_ID_INVITE = 102;
    public static final int API_ID_KICK = 103;
    public static final int API_ID_JOIN = 105;
    public static final int API_ID_SETINFO = 106;
    public static final int API_ID_DELETE_LIB = 107;
    public static final int API_ID_FIND_PASSWORD = 110;
    public static final int API_ID_REGISTER = 109;
    public static final int API_ID_DELETE = 15;
    public static final int API_ID_FILE_BATCH_COPY = 112;
    public static final int API_ID_FILE_BATCH_MOVE = 113;
    public static final int API_ID_FILE_LIST = 115;
    public static final int API_ID_FILE_SEARCH = 116;
    public static final int API_ID_FILE_HISTORY = 117;
    public static final int API_ID_FILE_LINK = 118;
    public static final int API_ID_FIND_MEMBERS = 119;
    public static final int API_ID_LOCK = 120;
    public static final int API_ID_OTHER_METHOD_LOGIN = 51;//第三方登陆的login借口
    /**
     * Values for the "size" list parameter. FILE_SIZE_NONE (-1) is sent by fileList, and FILE_SIZE
     * (10 * 1000 = 10000) is sent by getFileListSync and getPermissionOfList.
     */
    private static final int FILE_SIZE_NONE = -1;
    private static final int FILE_SIZE = 10 * 1000;
    public static final int API_ID_BATCH_DELETE = 34;
    public static final int API_ID_GET_PERMISSION_OF_LIST = 124;
    public static final int API_ID_FILE_EXIST = 123;//根据hash获取文件信息
    public static final int API_ID_REVERT = 121;//文件还原
    /**
     * Shares URL_OAUTH, so exchangeToken posts to the same endpoint as password login; the server
     * tells the two apart by grant_type ("exchange_token" versus "password").
     */
    private static final String URL_API_EXCHANGE_TOKEN = URL_OAUTH;
    /**
     * Paths relative to URL_API, which comes from HttpEngine; each request concatenates URL_API
     * with one of these. Entries under "/2/" are a separate API generation from the "/1/" ones and
     * must keep their prefix.
     */
    private static final String URL_API_GET_ACCOUNT_MOUNT = "/1/account/mount";
    private static final String URL_API_GET_ACCOUNT_ENT = "/1/account/ent";
    private static final String URL_API_GET_ACCOUNT_INFO = "/1/account/info";
    private static final String URL_API_SET_INFO = "/1/account/set_info";
    private static final String URL_API_FILE_COPY = "/1/file/copy";
    private static final String URL_API_FILE_MOVE = "/1/file/move";
    private static final String URL_API_POST_MESSAGE = "/post-message";
    private static final String URL_API_CHECK_OAUTH = "/1/account/check_oauth";
    private static final String URL_API_FILE_LIST = "/1/file/ls";
    private static final String URL_API_RENAME = "/1/file/rename";
    private static final String URL_API_LOCK = "/1/file/lock";
    private static final String URL_API_FILE_LINK = "/1/file/create_file_link";
    private static final String URL_API_INVITE_DELETE = "/1/team/invite_delete";
    private static final String URL_API_FILE_EXIST = "/2/file/exist";//根据hash获取文件信息
    //文件还原
    private static final String URL_API_REVERT = "/2/file/revert";//文件还原

    /**
     * Appended to a fixed update host in checkVersionSync rather than to URL_API, so it is
     * unaffected by whatever server URL_API points at.
     */
    private static final String URL_UPDATE_APP = "/update/app";

    private static final String URL_API_GET_FILE_HISTORY = "/2/file/history";
    private static final String URL_API_DELETE_LIB = "/1/team/destroy";
    private static final String URL_API_FILE_SEARCH = "/1/file/search";
    private static final String URL_API_QUIT_TEAM = "/1/team/quit";            //退出团队
    private static final String URL_API_GROUP_MEMBERS = "/1/team/group_members";    //获取分组和分组对应的成员
    private static final String URL_API_POPUP = "/1/updates/popup";
    private static final String URL_API_GET_SERVER_SITE = "/1/account/servers";
    private static final String URL_API_DO_ACTION = "/1/updates/do_action";
    private static final String URL_API_SET_READ = "/1/updates/set_read";
    private static final String URL_API_TEAM_APPLY = "/1/team/apply";
    private static final String URL_API_GET_MESSAGE_LIST = "/1/updates/ls_newer";
    private static final String URL_API_INVITE = "/1/team/invite";
    private static final String URL_API_INVITE_INFO = "/1/team/invite_info";
    private static final String URL_API_KICK = "/1/team/kick";
    private static final String URL_API_UPDATE_LIB_INFO = "/1/team/update_info";
    private static final String URL_API_REGISTER = "/1/account/regist";
    private static final String URL_API_FIND_PASSWORD = "/1/account/findpassword";
    private static final String URL_API_PUSH_MESSAGE_GK_BIND = "/1/account/device";
    private static final String URL_API_FIND_MEMBER = "/1/account/find_member";
    private static final String URL_API_CHAT_LOGIN = "/login";

    public static final int MESSAGE_SIZE = 50;

    /**
     * Created lazily by getInstance and dropped by realseEngine; a later getInstance after a
     * release builds a new engine with no token in memory.
     */
    private static YKHttpEngine instance = null;

    /**
     * Root of the current local listing; listFile strips it from each file path to store a
     * relative name. Set together with mLocalList by getFileLocalListAsync before its background
     * work starts.
     */
    private String mLocalPath;
    /**
     * Accumulator filled by listFile and then sorted and handed to the listener as the result
     * object itself, not a copy.
     */
    ArrayList<LocalFileData> mLocalList;

    /**
     * Not public, so code outside the package and its subclasses obtains the engine only through
     * getInstance.
     */
    protected YKHttpEngine() {
    }

    private static final String LOG_TAG = YKHttpEngine.class.getSimpleName();

    /**
     * Synchronized so two threads calling for the first time cannot each create an engine and end
     * up holding different tokens.
     */
    public static synchronized YKHttpEngine getInstance() {
        if (instance == null) {
            instance = new YKHttpEngine();
        }
        return instance;
    }

    /**
     * Clears the in-memory credentials on the old instance before dropping it, so code still
     * holding that reference no longer sends a token. Only memory is cleared; the values saved
     * through Config.saveToken and Config.saveRefreshToken are not touched here.
     */
    public static void realseEngine() {
        if (instance != null) {
            instance.token = null;
            instance.refreshToken = null;
            instance.mAccountInfoData = null;
            instance = null;
        }
    }

    /**
     * Synchronous, so it must run off the main thread. It returns null when offline or for any
     * status except 200 and 304. A 200 yields the parsed VersionData carrying code 200, and a 304
     * yields an empty VersionData carrying 304, letting the caller tell "nothing new" apart from a
     * failure.
     */
    public VersionData checkVersionSync(String version) {
        VersionData result = null;
        if (Util.isNetworkAvailableEx()) {
            // 更新检查不带域名参数
            String url = "http://update.example" + URL_UPDATE_APP;

            // Unlike the other requests in this engine, these parameters carry no sign.
            ArrayList<NameValuePair> parameters = new ArrayList<>();

            // "n" names the client, "v" is the caller's current version, and "t" is the current
            // Unix time from Util.getUnixDateline.
            parameters.add(new BasicNameValuePair("n", "app_android"));
            parameters.add(new BasicNameValuePair("v", version));
            parameters.add(new BasicNameValuePair("t", "" + Util.getUnixDateline()));

            // RELEASE sends an empty branch, while BETA, DEV and DEMO send the lowercased channel
            // name; for example BETA gives branch "beta". A channel value not listed here adds no
            // branch parameter at all.
            switch (Config.UPDATE_CHANNEL) {
                case RELEASE:
                    parameters.add(new BasicNameValuePair("branch", ""));
                    break;
                case BETA:
                case DEV:
                case DEMO:
                    parameters.add(new BasicNameValuePair("branch", Config.UPDATE_CHANNEL.toString().toLowerCase()));
                    break;
            }

            // NetConnection returns the HTTP status under "code" and the body under "response";
            // VersionData.create parses only the body.
            Bundle bundle = NetConnection.sendRequest(url, "GET", parameters, null);
            int code = bundle.getInt("code");

            if (code == 200) {
                result = VersionData.create(bundle.getString("response"));
                result.setCode(code);
            } else if (code == 304) {
                result = new VersionData();
                result.setCode(code);
            }
        }
        return result;
    }

    /**
     * Password grant that returns the access token string. It returns "" rather than null when
     * OauthData.create yields null. Whenever a non-null OauthData comes back, its token and
     * refresh token overwrite the engine's and are persisted, whatever code it reports.
     */
    public String getOauthToken(String account, String password) {
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("grant_type", "password"));
        nvps.add(new BasicNameValuePair("username", account));
        nvps.add(new BasicNameValuePair("password", password));
        nvps.add(new BasicNameValuePair("info", Util.osInfo()));
        nvps.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
        nvps.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        // The sign is added last because it is computed over the list as it stands at that moment;
        // a parameter appended after this line would not be covered by it.
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(URL_OAUTH, "POST", nvps, null);

        OauthData oauthData = OauthData.create(Bundle);
        String token = "";
        if (oauthData != null) {
            this.token = oauthData.getToken();
            this.refreshToken = oauthData.getRefresh_token();
            Config.saveToken(this.token, CustomApplication.getInstance());
            Config.saveRefreshToken(CustomApplication.getInstance(), this.refreshToken);
            token = this.token;
        }
        return token;
    }

    /**
     * Key-based login through check_oauth. On a non-null OauthData it stores and persists the
     * tokens the same way as the password grant, and it returns "" when parsing yields null.
     */
    public String getOauthToken(String key) {
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("key", key));
        nvps.add(new BasicNameValuePair("info", Util.osInfo()));
        nvps.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
        nvps.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_CHECK_OAUTH, "POST", nvps, null);

        OauthData oauthData = OauthData.create(Bundle);
        String token = "";
        if (oauthData != null) {
            this.token = oauthData.getToken();
            this.refreshToken = oauthData.getRefresh_token();
            Config.saveToken(this.token, CustomApplication.getInstance());
            Config.saveRefreshToken(CustomApplication.getInstance(), this.refreshToken);
            token = this.token;
        }
        return token;
    }

    /**
     * Async wrapper around loginSync. When offline the listener is called at once with id 0 and
     * the method returns null. Otherwise onPostExecute maps 200 to CODE_SUCCESS, 403 to
     * CODE_INVALID, and anything else, including a null result counted as code 0, to CODE_FAILED,
     * then reports under API_ID_LOGIN.
     */
    public AsyncTask loginAsync(final String account, final String password, final DataListener listener) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<String, Void, OauthData>() {
                @Override
                protected OauthData doInBackground(String... params) {
                    return loginSync(account, password);
                }

                @Override
                protected void onPostExecute(OauthData result) {
                    if (listener != null) {
                        int code = result != null ? result.getCode() : 0;
                        if (code == 200) {
                            code = CODE_SUCCESS;
                        } else if (code == 403) {
                            code = CODE_INVALID;
                        } else {
                            code = CODE_FAILED;
                        }
                        listener.onReceivedData(API_ID_LOGIN, result, code);
                    }
                }
            }.execute("");
        }

        return asyncTask;
    }

    /**
     * Same request as getOauthToken(account, password), but it returns the whole OauthData so the
     * caller can read its code. It returns null when offline or when parsing fails, and stores the
     * tokens whenever the result is non-null.
     */
    public OauthData loginSync(String account, String password) {
        OauthData data = null;
        if (Util.isNetworkAvailableEx()) {
            String url = URL_OAUTH;
            ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("grant_type", "password"));
            nvps.add(new BasicNameValuePair("username", account));
            nvps.add(new BasicNameValuePair("password", password));
            nvps.add(new BasicNameValuePair("info", Util.osInfo()));
            nvps.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
            nvps.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
            data = OauthData.create(Bundle);
            if (data != null) {
                this.token = data.getToken();
                this.refreshToken = data.getRefresh_token();
                Config.saveToken(this.token, CustomApplication.getInstance());
                Config.saveRefreshToken(CustomApplication.getInstance(), this.refreshToken);
            }
        }
        return data;
    }

    /**
     * 第三方登陆除我们以外的方式 异步task
     *
     * @param key
     * @param listener
     * @return
     */
    public AsyncTask otherMethodToLoginAysnc(final String key, final DataListener listener) {
        // The parameters and their sign are built on the calling thread before the task starts;
        // the URL travels as the execute argument and is read back as string[0]. Unlike
        // getOauthToken(key), this path does not store or persist the returned token.
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_CHECK_OAUTH;
            final ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("key", key));
            nvps.add(new BasicNameValuePair("info", Util.osInfo()));
            nvps.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
            nvps.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            asyncTask = new AsyncTask<String, Void, OauthData>() {
                @Override
                protected OauthData doInBackground(String... string) {
                    Bundle Bundle = NetConnection.sendRequest(string[0], "POST", nvps, null);
                    return OauthData.create(Bundle);
                }

                protected void onPostExecute(OauthData result) {
                    // The code starts as CODE_INVALID, so a null result or a reported code of 0
                    // both reach the listener as CODE_INVALID. A 200 becomes CODE_SUCCESS and any
                    // other code becomes CODE_FAILED.
                    int code = CODE_INVALID;
                    if (null != listener) {
                        if (null != result) {
                            switch (result.getCode()) {
                                case 0:
                                    break;
                                case 200:
                                    code = CODE_SUCCESS;
                                    break;
                                default:
                                    code = CODE_FAILED;
                                    break;
                            }
                        }
                        listener.onReceivedData(API_ID_OTHER_METHOD_LOGIN, result, code);
                    }
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * Fetches account info with the given token rather than the stored one. It always reports
     * CODE_SUCCESS, even when the result is null, so listeners must inspect the AccountInfoData
     * itself.
     */
    public void getAccountInfoAsync(final Context context, final DataListener listener, final String token) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            new AsyncTask<String, Integer, AccountInfoData>() {
                @Override
                protected AccountInfoData doInBackground(String... params) {
                    return getAccountInfoWithToken(token);
                }

                @Override
                protected void onPostExecute(AccountInfoData result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_ACCOUNT_INFO, result, CODE_SUCCESS);
                    }
                }
            }.execute("");
        }
    }

    /**
     * Runs getMountsInfo on a background thread and reports under API_ID_MOUNTS_INFO with
     * CODE_SUCCESS whatever came back; a null or non-200 list must be detected by the listener.
     */
    public void getMountsInfoAsync(final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            new AsyncTask<String, Integer, CompareMountList>() {
                @Override
                protected CompareMountList doInBackground(String... params) {
                    return getMountsInfo();
                }

                @Override
                protected void onPostExecute(CompareMountList result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_MOUNTS_INFO, result, CODE_SUCCESS);
                    }
                }
            }.execute(URL_API + URL_API_GET_ACCOUNT_MOUNT);
        }
    }

    /**
     * Synchronous signed GET of the account's mounts with the stored token. There is no 401 retry
     * here, so callers such as initMountsAndEnt check the code themselves.
     */
    public CompareMountList getMountsInfo() {
        String url = URL_API + URL_API_GET_ACCOUNT_MOUNT;
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("token", getToken()));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "GET", nvps, null);
        CompareMountList data = CompareMountList.create(Bundle);
        return data;
    }

    /**
     * Synchronous signed GET of the account's enterprise list. Like getMountsInfo it makes no 401
     * retry.
     */
    public EntListData getEntInfo() {
        String url = URL_API + URL_API_GET_ACCOUNT_ENT;
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("token", getToken()));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "GET", nvps, null);
        return EntListData.create(Bundle);
    }

    /**
     * Synchronous account-info fetch with up to two requests. A null parse returns null at once.
     * On 401 it calls refreshToken; if that fails it returns null, and if it succeeds it resends
     * once with the new token. On a first-try 200 the member id is saved through Config and an
     * offline copy through UtilOffline. On the retry path only mAccountInfoData is updated.
     */
    public AccountInfoData getAccountInfo(Context context) {
        AccountInfoData data = null;
        String url = URL_API + URL_API_GET_ACCOUNT_INFO;
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("token", getToken()));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "GET", nvps, null);
        data = AccountInfoData.create(Bundle);
        if (data == null) {
            return data;
        }
        if (data.getCode() == 401) {
            boolean tokenResult = refreshToken();
            if (tokenResult) {
                // A new list is needed because the old one holds the expired token and a sign
                // computed over it.
                nvps = new ArrayList<>();
                nvps.add(new BasicNameValuePair("token", getToken()));
                nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
                data = AccountInfoData.create(NetConnection.sendRequest(url, "GET", nvps, null));
            } else {
                return null;
            }
        } else {
            if (data.getCode() == 200) {
                Config.saveAccountId(context, data.getMemberId());
                UtilOffline.setUserInfoData(data);
            }
        }
        // Caches whatever was obtained, including a non-200 result, for later reads through the
        // inherited mAccountInfoData.
        mAccountInfoData = data;
        return data;
    }

    /**
     * Variant used by getAccountInfoAsync that signs with an explicit token. It returns null when
     * parsing fails or when a 401 cannot be cured by refreshToken, and it neither saves the
     * account id nor caches the result.
     */
    public AccountInfoData getAccountInfoWithToken(String token) {
        AccountInfoData data = null;
        String url = URL_API + URL_API_GET_ACCOUNT_INFO;
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("token", token));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "GET", nvps, null);
        data = AccountInfoData.create(Bundle);
        if (data == null) {
            return data;
        }
        if (data.getCode() == 401) {
            boolean tokenResult = refreshToken();
            if (tokenResult) {
                data = AccountInfoData.create(NetConnection.sendRequest(url, "GET", nvps, null));
            } else {
                return null;
            }
        }
        return data;
    }

    /**
     * Adds file to mLocalList with its path made relative by removing mLocalPath. For example,
     * with mLocalPath "/sdcard/a", the file "/sdcard/a/b.txt" is stored as "/b.txt". When
     * recursion is true a directory is descended instead of being added. The only caller passes
     * false, so directories appear as entries of their own.
     */
    protected void listFile(File file, boolean recursion) {
        if (file.isDirectory() && recursion) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                listFile(files[i], recursion);
            }
        } else {
            String filename = file.getPath().replace(mLocalPath, "");
            LocalFileData mLocalFileData = new LocalFileData(filename, file.length(), file.getPath(),
                    file.isDirectory(), file.lastModified());
            mLocalList.add(mLocalFileData);
        }
    }

    /**
     * Lists the direct children of localPath, sorts them and delivers the list. The shared fields
     * are reset on the calling thread before the task starts, so calls must not overlap: a second
     * call would replace the list the first task is still filling. listFiles returns null for a
     * missing or unreadable path, which yields an empty list. There is no network check because
     * nothing is sent.
     */
    public void getFileLocalListAsync(final String localPath, final int sort, final DataListener listener) {
        mLocalList = new ArrayList<>();
        mLocalPath = localPath;
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                File file = new File(localPath);
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        listFile(files[i], false);
                    }
                }
                // Sorted on the background thread so onPostExecute only hands over the finished
                // list; the meaning of sort follows FileComparator's order codes.
                Collections.sort(mLocalList, new FileComparator(sort));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (listener != null) {
                    listener.onReceivedData(API_ID_FILELOCAL, mLocalList, CODE_SUCCESS);
                }
            }
        }.execute("");
    }

    /**
     * 通过token换取token
     *
     * @param token    need token
     * @param userId   user_id
     * @param email
     * @param domain
     * @param auth
     * @param listener
     * @param isLogin
     * @param isRule
     * @return
     */
    public AsyncTask exchangeToken(String token, String userId, String email,
                                   String domain, String auth, DataListener listener, boolean isLogin, boolean isRule) {
        // Token-exchange form: passing null username and password means only the exchange_token
        // parameter is sent.
        return exchangeToken(token, null, null, userId, email, domain, auth, listener, isLogin, isRule);
    }

    /**
     * 通过用户名密码未登陆过换取token
     *
     * @param username
     * @param password
     * @param userId
     * @param email
     * @param domain
     * @param auth
     * @param listener
     * @param isLogin
     * @param isRule
     * @return
     */
    public AsyncTask exchangeToken(String username, String password, String userId,
                                   String email, String domain, String auth, DataListener listener, boolean isLogin, boolean isRule) {
        // Credential form: passing a null token means only username and password are sent.
        return exchangeToken(null, username, password, userId, email, domain, auth, listener, isLogin, isRule);
    }

    /**
     * Shared token exchange. exchange_token is added only when the token is non-empty, and
     * credentials only when both username and password are non-empty, with the password
     * Base64-encoded. isRule chooses auth_type "u2" or "u2test". When offline the listener gets
     * API_ID_EXCHANGE_TOKEN rather than the id 0 used elsewhere. The returned task is null when
     * offline.
     */
    private AsyncTask exchangeToken(String token, String username, String password, String userId,
                                    String email, String domain, String auth, final DataListener listener, boolean isLogin, boolean isRule) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_EXCHANGE_TOKEN, null, ERRORID_NETDISCONNECT);
            }
        } else {
            final String url = URL_API_EXCHANGE_TOKEN;
            final ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("grant_type", "exchange_token"));
            if (!TextUtils.isEmpty(token)) {
                nvps.add(new BasicNameValuePair("exchange_token", token));
            }
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                nvps.add(new BasicNameValuePair("username", username));
                nvps.add(new BasicNameValuePair("password", Base64.encodeBytes(password.getBytes())));
            }

            if (isRule) {
                nvps.add(new BasicNameValuePair("auth_type", "u2"));
            } else {
                nvps.add(new BasicNameValuePair("auth_type", "u2test"));
            }
            nvps.add(new BasicNameValuePair("__userId", userId));
            nvps.add(new BasicNameValuePair("__email", email));
            nvps.add(new BasicNameValuePair("domain", domain));
            nvps.add(new BasicNameValuePair("auth", auth));
            nvps.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            // Copies isLogin into a final local so the anonymous task can read it.
            final boolean finalIsLogin = isLogin;
            asyncTask = new AsyncTask<String, Void, OauthData>() {
                @Override
                protected OauthData doInBackground(String... params) {
                    Bundle Bundle = NetConnection.sendRequest(params[0], "POST", nvps, null);
                    OauthData data = OauthData.create(Bundle);
                    // Only login exchanges overwrite and persist the engine's tokens, and this
                    // happens on the background thread before onPostExecute runs; any non-null
                    // result is stored regardless of its code.
                    if (finalIsLogin) {
                        if (null != data) {
                            YKHttpEngine.this.token = data.getToken();
                            YKHttpEngine.this.refreshToken = data.getRefresh_token();
                            Config.saveToken(YKHttpEngine.this.token, CustomApplication.getInstance());
                            Config.saveRefreshToken(CustomApplication.getInstance(), refreshToken);
                        }
                    }
                    return data;
                }

                @Override
                protected void onPostExecute(OauthData result) {
                    // A null result stays CODE_FAILED. Otherwise 200 becomes CODE_SUCCESS, 403
                    // becomes CODE_INVALID, and other codes stay CODE_FAILED.
                    int code = CODE_FAILED;
                    if (null != result) {
                        switch (result.getCode()) {
                            case 200:
                                code = CODE_SUCCESS;
                                break;
                            case 403:
                                code = CODE_INVALID;
                                break;
                        }
                        // For a login exchange, a non-empty token reported by the application
                        // object forces CODE_SUCCESS even when the server code was, for example,
                        // 403.
                        if (finalIsLogin) {
                            String token = CustomApplication.getInstance().getToken();
                            if (!TextUtils.isEmpty(token)) {
                                code = CODE_SUCCESS;
                            }
                        }
                    }
                    if (null != listener) {
                        listener.onReceivedData(API_ID_EXCHANGE_TOKEN, result, code);
                    }
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * Builds a signed single-sign-on URL. With no token in memory it first tries refreshToken, and
     * if the token is still null it returns "". The sign covers the raw url, n, t and token, while
     * the formatted result embeds the UTF-8 URL-encoded url. The argument order must match the
     * placeholders in Config.URL_OSS_WEBSITE.
     */
    public String getSsoUrl(String url, int isDir, long dateline) {
        if (token == null) {
            refreshToken();
        }
        String result = "";
        if (token != null) {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("url", url));
            nvps.add(new BasicNameValuePair("n", isDir + ""));
            nvps.add(new BasicNameValuePair("t", dateline + ""));
            nvps.add(new BasicNameValuePair("token", token));
            result = String.format(Config.URL_OSS_WEBSITE, URLEncoder.encodeUTF8(url), token, dateline + "",
                    isDir, generateSignOrderByKey(nvps));
        }
        return result;
    }

    /**
     * Registers a file by hash, size, mount and path with the filter flag "yes". The background
     * step signs with getToken(), and on 401 calls refreshToken and, if that succeeds, resends a
     * rebuilt, re-signed list. The task is null when offline.
     */
    public AsyncTask addFileAsync(final int mountId, final String fullpath, final String filehash, final long filesize,
                                  final DataListener listener, final Context context) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {

                @Override
                protected Bundle doInBackground(String... str) {
                    String url = URL_API_FILEADD;
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                    nvps.add(new BasicNameValuePair(Config.PARAM_LENGTH, String.valueOf(filesize)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FILTER, "yes"));
                    nvps.add(new BasicNameValuePair(Config.PARAM_HASH, filehash));
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullpath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.this.generateSignOrderByKey(nvps)));
                    Bundle bundle = NetConnection.sendRequest(url, "POST", nvps, null);
                    // Only one retry is made, and only when the refresh succeeded; tokenRefreshed
                    // records that for onPostExecute.
                    if (bundle.getInt(NetConnection.ARGUMENT_CODE) == 401) {
                        tokenRefreshed = refreshToken();
                        if (tokenRefreshed) {
                            nvps = new ArrayList<>();
                            nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                            nvps.add(new BasicNameValuePair(Config.PARAM_LENGTH, String.valueOf(filesize)));
                            nvps.add(new BasicNameValuePair(Config.PARAM_FILTER, "yes"));
                            nvps.add(new BasicNameValuePair(Config.PARAM_HASH, filehash));
                            nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                            nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullpath));
                            nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.this.generateSignOrderByKey(nvps)));
                            bundle = NetConnection.sendRequest(url, "POST", nvps, null);
                        }
                    }
                    return bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    // A 401 with no successful refresh is reported as CODE_NONETWORK with null
                    // data. Every other outcome, including a 401 on the retry or any other error
                    // status, is parsed with FileListData.create and reported as CODE_SUCCESS, so
                    // listeners must check the parsed data.
                    if (null != listener) {
                        int errorCode = bundle.getInt(NetConnection.ARGUMENT_CODE);
                        if (errorCode == 401 && !tokenRefreshed) {
                            listener.onReceivedData(API_ID_FILEADD, null, CODE_NONETWORK);
                        } else {
                            listener.onReceivedData(API_ID_FILEADD, FileListData.create(bundle), CODE_SUCCESS);
                        }
                    }
                }

                private ArrayList<NameValuePair> nvps;
                // Written in doInBackground and read in onPostExecute; AsyncTask guarantees the
                // background result and its writes are visible to the main-thread callback.
                private boolean tokenRefreshed;

                {
                    nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_LENGTH, String.valueOf(filesize)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FILTER, "yes"));
                    nvps.add(new BasicNameValuePair(Config.PARAM_HASH, filehash));
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullpath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.this.generateSignOrderByKey(nvps)));
                }

            }.execute("");
        }
        return task;
    }

    /**
     * Renames a file and delivers the new commit hash string taken from FileData.create, always
     * with CODE_SUCCESS. The URL is passed through execute and read as params[0]. Signing goes
     * through getInstance(), which is this engine unless realseEngine ran in between.
     */
    public AsyncTask renameFileAsync(final int mountID, final String fullPath, final String newname, final DataListener listener) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_RENAME;
            task = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountID)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FILENAME, newname));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullPath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(params[0], "POST", nvps, null);
                    return FileData.create(getInstance(), Bundle).getCommitHash();
                }

                @Override
                protected void onPostExecute(String result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FILERENAME, result, CODE_SUCCESS);
                    }
                }
            }.execute(url);
        }
        return task;
    }

    /**
     * Deletes one path through URL_API_FILEDELETE. On 401 it calls refreshToken and, if that
     * succeeds, resends once with a freshly signed list. The listener receives an Integer status,
     * not a parsed body.
     */
    public AsyncTask deleteFileAsync(final int mountId, final String fullPath, final DataListener listener, final Context context) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                private boolean tokenRefreshed;

                @Override
                protected Bundle doInBackground(String... params) {
                    String url = URL_API_FILEDELETE;
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullPath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
                    if (Bundle.getInt(NetConnection.ARGUMENT_CODE) == 401) {
                        tokenRefreshed = refreshToken();
                        if (tokenRefreshed) {
                            nvps = new ArrayList<>();
                            nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                            nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                            nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullPath));
                            nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, getInstance().generateSignOrderByKey(nvps)));
                            Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
                        }
                    }
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    // Outcomes: a 200 reports (API_ID_DELETE, 200, CODE_SUCCESS). A 401 after a
                    // successful refresh, meaning the retry also failed, reports 99999 with
                    // CODE_FAILED. A 401 with no refresh reports 0 with CODE_NONETWORK. Any other
                    // status reports 0 with CODE_FAILED.
                    if (listener != null) {
                        int errorCode = bundle.getInt(NetConnection.ARGUMENT_CODE);
                        int code = CODE_SUCCESS;
                        if (errorCode == 200) {
                            listener.onReceivedData(API_ID_DELETE, errorCode, code);
                        } else if (errorCode == 401) {
                            boolean needToken = tokenRefreshed;
                            {
                                if (needToken) {
                                    code = CODE_FAILED;
                                    errorCode = 99999;
                                    listener.onReceivedData(API_ID_DELETE, errorCode, code);
                                } else {
                                    code = CODE_NONETWORK;
                                    errorCode = 0;
                                    listener.onReceivedData(API_ID_DELETE, errorCode, code);
                                }
                            }
                        } else {
                            code = CODE_FAILED;
                            errorCode = 0;
                            listener.onReceivedData(API_ID_DELETE, errorCode, code);
                        }
                    }
                }
            }.execute("");
        }
        return task;
    }

    /**
     * Deletes a path through "/1/file/del" with no 401 retry. A 200 maps to CODE_SUCCESS, a 401 to
     * CODE_TOKEN_INVALID, and anything else, or a null bundle, to CODE_FAILED.
     */
    public AsyncTask batchDeleteFileAsync(final int mountId, final String fullPath, final DataListener listener) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            final String url = URL_API + "/1/file/del";
            asyncTask = new AsyncTask<String, Void, Bundle>() {

                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> parameters = new ArrayList<>();
                    parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    parameters.add(new BasicNameValuePair("fullpath", fullPath));
                    parameters.add(new BasicNameValuePair("token", YKHttpEngine.getInstance().getToken()));
                    parameters.add(new BasicNameValuePair("sign", YKHttpEngine.getInstance().generateSignOrderByKey(parameters)));
                    Bundle Bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    int code = CODE_FAILED;
                    if (null != listener) {
                        if (null != result) {
                            switch (result.getInt(NetConnection.ARGUMENT_CODE)) {
                                case 200:
                                    code = CODE_SUCCESS;
                                    break;
                                case 401:
                                    code = CODE_TOKEN_INVALID;
                                    break;
                                default:
                                    code = CODE_FAILED;
                                    break;
                            }
                        }
                        // Listeners read the reply as a list of FileOperationData.
                        ArrayList<FileOperationData> list = null;
                        // FileOperationData.create receives the request's mount and path alongside
                        // the reply; when it yields null, the listener gets a null list rather
                        // than an empty one.
                        FileOperationData data = FileOperationData.create(result, mountId, fullPath);
                        if (null != data) {
                            list = new ArrayList<>();
                            list.add(data);
                        }
                        listener.onReceivedData(API_ID_BATCH_DELETE, list, code);
                    }
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * Fetches a file's version history. The single FileData wrapper only supplies the mount and
     * path back to the parameters. On 401 it refreshes and resends once; if the refresh fails, the
     * data parsed from the 401 reply is returned. The listener always gets CODE_SUCCESS.
     */
    public AsyncTask getHistory(final DataListener listener, final Context context, final int mount,
                                final String fullPath) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<String, Void, HistoryDataList>() {
                @Override
                protected HistoryDataList doInBackground(String... params) {
                    ArrayList<FileData> parameters = new ArrayList<>();
                    parameters.add(new FileData(mount, fullPath));
                    String url = URL_API + URL_API_GET_FILE_HISTORY;
                    ArrayList<NameValuePair> rets = new ArrayList<>();
                    rets.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                    rets.add(new BasicNameValuePair(Config.PARAM_FULLPATH, parameters.get(0).getFullpath()));
                    rets.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(parameters.get(0).getMountId())));
                    rets.add(new BasicNameValuePair(Config.PARAM_SIGN, generateSignOrderByKey(rets)));
                    Bundle Bundle = NetConnection.sendRequest(url, "GET", rets, null);
                    HistoryDataList data = HistoryDataList.create(Bundle, mount);
                    // The status is read after parsing, so data already holds the first reply's
                    // contents if no retry follows.
                    int errorCode = Bundle.getInt(NetConnection.ARGUMENT_CODE);
                    if (errorCode == 401) {
                        boolean need_token = refreshToken();
                        if (need_token) {
                            rets = new ArrayList<>();
                            rets.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                            rets.add(new BasicNameValuePair(Config.PARAM_FULLPATH, parameters.get(0).getFullpath()));
                            rets.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(parameters.get(0).getMountId())));
                            rets.add(new BasicNameValuePair(Config.PARAM_SIGN, generateSignOrderByKey(rets)));
                            data = HistoryDataList.create(NetConnection.sendRequest(url, "GET", rets, null), mount);
                        }
                    }
                    return data;
                }

                @Override
                protected void onPostExecute(HistoryDataList data) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FILE_HISTORY, data, CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return asyncTask;
    }

    /**
     * Fire-and-forget: marks the given ids as read. It does nothing at all when offline, ignores
     * the response and gives no callback. The token comes from getAccessTokenOffline(context)
     * rather than getToken().
     */
    public void setRead(final Context context, final String ids) {
        if (Util.isNetworkAvailableEx()) {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("ids", ids));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    NetConnection.sendRequest(URL_API + URL_API_SET_READ, "POST", nvps, null);
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                }
            }.execute();
        }
    }

    /**
     * Applies with the invite id to join a team and hands the raw reply Bundle to the listener
     * under API_ID_JOIN with CODE_SUCCESS, leaving parsing to the caller.
     */
    public AsyncTask joinAsync(final DataListener listener, final Context context, final int inviteID, final String email) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {

                @Override
                protected Bundle doInBackground(String... names) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("invite_id", "" + inviteID));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_TEAM_APPLY, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_JOIN, bundle, CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return task;
    }

    /**
     * Synchronous page of group members: up to 500 entries starting at offset start, with invite
     * fixed to "1". To read the next page, call again with start increased by 500, for example 0,
     * then 500, then 1000. There is no 401 retry.
     */
    public GroupAndMemberListData getGroupMembers(int orgId, int entId, int start) {
        String url = URL_API + URL_API_GROUP_MEMBERS;
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("token", getToken()));
        nvps.add(new BasicNameValuePair("org_id", orgId + ""));
        nvps.add(new BasicNameValuePair("ent_id", entId + ""));
        nvps.add(new BasicNameValuePair("invite", "1"));
        nvps.add(new BasicNameValuePair("size", "500"));
        nvps.add(new BasicNameValuePair("start", start + ""));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
        return GroupAndMemberListData.create(Bundle);
    }

    /**
     * Fetches groups and members with page size Config.PAGE_LIST and no offset, then maps the
     * reply code. Because code starts at CODE_SUCCESS, a null result is reported as success with
     * null data. A 401 becomes CODE_TOKEN_INVALID and other non-200 codes become CODE_FAILED.
     */
    public void getGroupAndMembersAsyn(final DataListener listener, final Context context, final int orgID, final int invite) {
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            new AsyncTask<String, Void, GroupAndMemberListData>() {
                @Override
                protected GroupAndMemberListData doInBackground(String... strings) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, orgID + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_INVITE_OPTION, invite + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIZE, Config.PAGE_LIST + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle bd = NetConnection.sendRequest(URL_API + URL_API_GROUP_MEMBERS, "POST", nvps, null);
                    GroupAndMemberListData data = GroupAndMemberListData.create(bd);
                    return data;
                }

                @Override
                protected void onPostExecute(GroupAndMemberListData result) {
                    int code = CODE_SUCCESS;
                    if (null != result) {
                        switch (result.getCode()) {
                            case 200:
                                break;
                            case 401:
                                code = CODE_TOKEN_INVALID;
                                break;
                            default:
                                code = CODE_FAILED;
                                break;
                        }
                    }
                    if (null != listener) {
                        listener.onReceivedData(API_ID_GET_GROUPS_AND_MEMBERS, result, code);
                    }
                }
            }.execute();
        }
    }

    /**
     * Leaves the team given by orgId. The reply is parsed with QuitLibData and always reported as
     * CODE_SUCCESS.
     */
    public AsyncTask quitLib(final DataListener listener, final Context context, final int orgId) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... str) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, orgId + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    return NetConnection.sendRequest(URL_API + URL_API_QUIT_TEAM, "POST", nvps, null);
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_QUIT_TEAM, QuitLibData.create(bundle), CODE_SUCCESS);
                    }
                }
            }.execute("");
        }

        return task;
    }

    /**
     * Destroys the team given by orgId. It uses the same QuitLibData parsing and
     * always-CODE_SUCCESS reporting as quitLib, but under API_ID_DELETE_LIB.
     */
    public AsyncTask deleteLib(final DataListener listener, final Context context, final int orgId) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... str) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, orgId + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    return NetConnection.sendRequest(URL_API + URL_API_DELETE_LIB, "POST", nvps, null);
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_DELETE_LIB, QuitLibData.create(bundle), CODE_SUCCESS);
                    }
                }
            }.execute("");
        }

        return task;
    }

    /**
     * Sends is_push for a team to the update_info endpoint and parses the reply as a CompareMount,
     * reported under API_ID_UPDATE_LIB_INFO.
     */
    public AsyncTask changeNotifySetting(final DataListener listener, final Context context, final int orgId, final int isPush) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... str) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, orgId + ""));
                    nvps.add(new BasicNameValuePair("is_push", isPush + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    return NetConnection.sendRequest(URL_API + URL_API_UPDATE_LIB_INFO, "POST", nvps, null);
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_UPDATE_LIB_INFO, CompareMount.create(bundle), CODE_SUCCESS);
                    }
                }
            }.execute("");
        }

        return task;
    }

    /**
     * Requests invite details, sending time as "option". The same value is passed to
     * InviteInfoData.create so the parsed object knows which option it answers.
     */
    public AsyncTask getInviteInfo(final int orgId, final Context context, final DataListener listener, final int time) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {

                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("option", time + ""));
                    nvps.add(new BasicNameValuePair("org_id", orgId + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_INVITE_INFO, "GET", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_INVITE_INFO, InviteInfoData.create(result, time), CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return task;
    }

    /**
     * Posts the dateline to the ls_newer endpoint and hands the raw Bundle to the listener; paging
     * by dateline is left to the caller.
     */
    public AsyncTask getMessageAysn(final Context context, final DataListener listener, final long dataline) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("dateline", dataline + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_GET_MESSAGE_LIST, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_GET_MESSAGE, bundle, CODE_SUCCESS);
                    }
                }
            }.execute("");
        }

        return task;
    }

    /**
     * Applies action type to the listed ids. The response is discarded, so the listener always
     * receives null data with CODE_SUCCESS whatever the server answered.
     */
    public AsyncTask doMessageAction(final Context context, final DataListener listener, final String id, final String type) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("action", type));
                    nvps.add(new BasicNameValuePair("ids", id));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    NetConnection.sendRequest(URL_API + URL_API_DO_ACTION, "POST", nvps, null);
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_DO_MESSAGE_ACTION, result, CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return task;
    }

    /**
     * Server list of type "chat"; its host is what chatLogin and chatPostMessage expect as their
     * url argument.
     */
    public ServerListData getChatServerSite() {
        return getServerSite("chat");
    }

    public ServerListData getNotifyServerSite() {
        return getServerSite("notify2");
    }

    /**
     * Up to three signed POSTs for a server list. A null parse returns null at once. On 401 it
     * calls refreshToken, ignores that result and resends with getToken(). If the reply is still
     * 401 and Util.checkToken succeeds, it sends a third time. Otherwise the last data, possibly
     * still 401, is returned.
     */
    private ServerListData getServerSite(String type) {
        String url = URL_API + URL_API_GET_SERVER_SITE;
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("token", getToken()));
        nvps.add(new BasicNameValuePair("type", type));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
        ServerListData data = ServerListData.create(Bundle);
        if (data == null) {
            return data;
        }
        if (data.getCode() == 401) {
            refreshToken();
            nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("token", getToken()));
            nvps.add(new BasicNameValuePair("type", type));
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            data = ServerListData.create(NetConnection.sendRequest(url, "POST", nvps, null));
        }
        if (data != null && data.getCode() == 401) {
            if (Util.checkToken(CustomApplication.getInstance())) {
                nvps = new ArrayList<>();
                nvps.add(new BasicNameValuePair("token", getToken()));
                nvps.add(new BasicNameValuePair("type", type));
                nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
                data = ServerListData.create(NetConnection.sendRequest(url, "POST", nvps, null));
            }
        }
        return data;
    }

    public ServerListData getPreviewServerSite() {
        return getServerSite("doc");
    }

    public ChatOauthData chatLogin(String url) {
        ChatOauthData chatOauthData = null;
        if (Util.isNetworkAvailableEx()) {
            url = "https://" + url + URL_API_CHAT_LOGIN;
            DebugFlag.logInfo("longConnect", "chatLogin");
            ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("token", getToken()));
            if (!TextUtils.isEmpty(preToken)) {
                nvps.add(new BasicNameValuePair("pre_token", preToken));
            }
            Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
            chatOauthData = ChatOauthData.create(Bundle);
        }
        if (chatOauthData != null) {
            if (chatOauthData.getCode() == 200) {
                mChatToken = chatOauthData.getToken();
            }
            if (chatOauthData.getCode() == 401) {
                refreshToken();
                ArrayList<NameValuePair> nvps = new ArrayList<>();
                nvps.add(new BasicNameValuePair("token", getToken()));
                if (!TextUtils.isEmpty(preToken)) {
                    nvps.add(new BasicNameValuePair("pre_token", preToken));
                }
                Bundle Bundlerefresh = NetConnection.sendRequest(url, "POST", nvps, null);
                chatOauthData = ChatOauthData.create(Bundlerefresh);
            }
            if (chatOauthData != null) {
                // Third attempt, taken only when the refreshed request was still rejected and
                // Util.checkToken reports a usable token.
                if (chatOauthData.getCode() == 401 && Util.checkToken(CustomApplication.getInstance())) {
                    String therdAccess = getToken();
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair("token", therdAccess));
                    if (!TextUtils.isEmpty(preToken)) {
                        nvps.add(new BasicNameValuePair("pre_token", preToken));
                    }
                    Bundle Bundlerefresh = NetConnection.sendRequest(url, "POST", nvps, null);
                    chatOauthData = ChatOauthData.create(Bundlerefresh);
                }
            }
        }
        return chatOauthData;
    }

    public String getChatToken() {
        return mChatToken;
    }

    /**
     * Posts a text chat message to postUrl using mChatToken, which chatLogin must have set; an
     * empty chat token reports ERRORID_CHAT_SERVICE_NOT_LOGIN without a request. Every callback
     * echoes param, so the caller can match the outcome to its message by tempid. The task is null
     * in both failure cases.
     */
    public AsyncTask chatPostMessage(final ChatMessageData param, final DataListener listener, final String postUrl) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_CHAT_POST_MESSAGE, param, ERRORID_NETDISCONNECT);
            }
        } else if (TextUtils.isEmpty(mChatToken)) {
            if (listener != null) {
                listener.onReceivedData(API_ID_CHAT_POST_MESSAGE, param, ERRORID_CHAT_SERVICE_NOT_LOGIN);
            }
        } else {
            DebugFlag.logInfo("longConnect", "chatPostMessage");
            task = new AsyncTask<Void, String, Bundle>() {
                @Override
                protected Bundle doInBackground(Void... params) {
                    String url = "https://" + postUrl + URL_API_POST_MESSAGE;
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair("token", mChatToken));
                    nvps.add(new BasicNameValuePair("uid", getAccountId()));
                    nvps.add(new BasicNameValuePair("type", "kr_text"));
                    nvps.add(new BasicNameValuePair("id", param.getId()));
                    nvps.add(new BasicNameValuePair("tempid", param.getTempid()));
                    nvps.add(new BasicNameValuePair("msg", param.getContent()));
                    nvps.add(new BasicNameValuePair("show_type", "0"));
                    Bundle Bundleresult = NetConnection.sendRequest(url, "POST", nvps, null);
                    return Bundleresult;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    // Only HTTP 200 counts as success; 400, any other status and a null bundle all
                    // report CODE_FAILED.
                    int code = CODE_FAILED;
                    if (null != result) {
                        switch (result.getInt(NetConnection.ARGUMENT_CODE)) {
                            case NetConnection.HTTPSTATUS_BAD_REQUEST:
                                code = CODE_FAILED;
                                break;
                            case NetConnection.HTTPSTATUS_OK:
                                code = CODE_SUCCESS;
                                break;
                        }
                    }
                    if (null != listener) {
                        listener.onReceivedData(API_ID_CHAT_POST_MESSAGE, param, code);
                    }
                }
            }.execute();
        }
        return task;
    }

    /**
     * Looks up a member by email within orgId with find_dismiss "0", and parses the reply with
     * FindMemberListData.
     */
    public AsyncTask findMember(final DataListener listener, final Context context, final String email, final int orgId) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("email", email));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, String.valueOf(orgId)));
                    nvps.add(new BasicNameValuePair("find_dismiss", "0"));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_FIND_MEMBER, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FIND_MEMBERS, FindMemberListData.create(bundle), CODE_SUCCESS);
                    }
                }

            }.execute();
        }
        return task;
    }

    /**
     * Invites the comma-style emails string to orgId, sending memberType as repo_permission. The
     * reply is wrapped with param through BaseData.create so the listener gets back the member it
     * acted on.
     */
    public AsyncTask inviteMember(final DataListener listener, final Context context, final int orgId, final String emails,
                                  final int memberId, final int memberType, final GroupAndMemberData param, final int entId) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("emails", emails));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, String.valueOf(orgId)));
                    nvps.add(new BasicNameValuePair("repo_permission", String.valueOf(memberType)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_INVITE, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_INVITE, BaseData.create(bundle, param), CODE_SUCCESS);
                    }
                }

            }.execute();
        }

        return task;
    }

    /**
     * Cancels an invite, sending mountId as the org id. It reports under API_ID_KICK, the same id
     * kickMember uses, so the listener cannot tell the two apart by id alone.
     */
    public AsyncTask inviteDelete(final DataListener listener, final Context context, final int mountId, final String inviteId, final GroupAndMemberData param) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("id", inviteId));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_INVITE_DELETE, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_KICK, BaseData.create(bundle, param), CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return task;
    }

    /**
     * Removes a member from the team given by mountId. It returns no task, so it cannot be
     * cancelled, and hands the raw Bundle to the listener.
     */
    public void kickMember(final DataListener listener, final Context context, final int mountId, final int member_id, final GroupAndMemberData param) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair("member_id", member_id + ""));
                    nvps.add(new BasicNameValuePair(Config.PARAM_ORG_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_KICK, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_KICK, bundle, CODE_SUCCESS);
                    }
                }

            }.execute();
        }
    }

    /**
     * Signed POST to set_info with "photo" and Config.PARAM_STREAM set to empty strings. The raw
     * reply Bundle goes to the listener under API_ID_SETINFO.
     */
    public AsyncTask uploadAvatar(final DataListener listener, final Context context, final InputStream inputStram) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
                    parameters.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(context)));
                    parameters.add(new BasicNameValuePair("photo", ""));
                    parameters.add(new BasicNameValuePair(Config.PARAM_STREAM, ""));
                    parameters.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(parameters)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_SET_INFO, "POST", parameters, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_SETINFO, bundle, CODE_SUCCESS);
                    }
                }
            }.execute("");
        }

        return task;
    }

    /**
     * Creates an account without a token, signing email, username, password and client id. The
     * password is sent as given, unlike exchangeToken, which Base64-encodes it.
     */
    public AsyncTask registerAsyn(final DataListener listener, final String name, final String email, final String password) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair("email", email));
                    nvps.add(new BasicNameValuePair("username", name));
                    nvps.add(new BasicNameValuePair("password", password));
                    nvps.add(new BasicNameValuePair(Config.PARAM_CLIENT_ID, Config.CLIENT_ID));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_REGISTER, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_REGISTER, bundle, CODE_SUCCESS);
                    }
                }

            }.execute();
        }
        return task;
    }

    /**
     * Requests a password reset for email, signed with the client id only, and returns the raw
     * Bundle under API_ID_FIND_PASSWORD.
     */
    public AsyncTask findPassword(final DataListener listener, final String email) {
        AsyncTask task = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            task = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair("email", email));
                    nvps.add(new BasicNameValuePair(Config.PARAM_CLIENT_ID, Config.CLIENT_ID));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_FIND_PASSWORD, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FIND_PASSWORD, bundle, CODE_SUCCESS);
                    }
                }

            }.execute();
        }
        return task;
    }

    /**
     * The cast holds because getUpdateContent builds a NotifyRefreshListData, or null, for type
     * "sysmsg".
     */
    public NotifyRefreshListData getNotifyRefreshContent() {
        return (NotifyRefreshListData) getUpdateContent("sysmsg");
    }

    /**
     * The cast holds because getUpdateContent builds a MessageListData, or null, for type
     * "updates".
     */
    public MessageListData getNotifyMessage() {
        return (MessageListData) getUpdateContent("updates");
    }

    /**
     * Synchronous poll of the popup endpoint from a saved dateline. "updates" resumes from the
     * saved notify-message dateline. "sysmsg" resumes from the saved refresh dateline, and a saved
     * 0 is replaced by the current Unix time, so a first poll asks only for items from now on. Any
     * other type still sends dateline 0 but returns null.
     */
    public Object getUpdateContent(String type) {
        long dateline = 0;
        switch (type) {
            case "updates":
                dateline = Config.getNotifyMessageDateline(CustomApplication.getInstance());
                break;
            case "sysmsg":
                dateline = Config.getNotifyRefreshDateline(CustomApplication.getInstance());
                if (dateline == 0) {
                    dateline = Util.getUnixDateline();
                }
                break;
        }

        String url = URL_API + URL_API_POPUP;
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("dateline", String.valueOf(dateline)));
        nvps.add(new BasicNameValuePair("token", getToken()));
        nvps.add(new BasicNameValuePair("type", type));
        nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
        Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
        Object object = null;
        // A 200 saves the reply's new dateline, so the next poll continues from there. For
        // example, a saved 100 followed by a reply carrying 250 makes the next request send 250.
        // Any other code returns null and leaves the saved value unchanged.
        switch (type) {
            case "updates":
                MessageListData data = MessageListData.create(Bundle);
                if (data != null) {
                    if (data.getCode() == 200) {
                        Config.saveNotifyMessageDateline(CustomApplication.getInstance(), data.getNewDateline());
                    } else {
                        data = null;
                    }
                }
                object = data;
                break;
            case "sysmsg":
                NotifyRefreshListData data1 = NotifyRefreshListData.create(Bundle);
                if (data1 != null) {
                    if (data1.getCode() == 200) {
                        Config.saveNotifyRefreshDateline(CustomApplication.getInstance(), data1.getDateline());
                    } else {
                        data1 = null;
                    }
                }
                object = data1;
                break;
        }
        return object;
    }

    /**
     * Lists a folder with page size 10000 in order to deliver a RedirectData. That object carries
     * the caller's fileSort, groupPosition and object back unchanged, so the listener can resume
     * the interaction that triggered the request.
     */
    public AsyncTask getPermissionOfList(final Context context, final DataListener listener, final int mount, final String fullPath, final
    int fileSort, final int groupPosition, final Object object) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_GET_PERMISSION_OF_LIST, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<Void, String, RedirectData>() {
                // Set on the background thread and read in onPostExecute; it stays 0 when the
                // bundle is null, which then maps to CODE_FAILED.
                int errorCode = 0;

                @Override
                @SuppressWarnings("unchecked")
                protected RedirectData doInBackground(Void... params) {
                    final String url = URL_API + URL_API_FILE_LIST;
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mount)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullPath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getToken()));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIZE, String.valueOf(FILE_SIZE)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
                    if (Bundle != null) {
                        errorCode = Bundle.getInt(NetConnection.ARGUMENT_CODE);
                    }
                    return new RedirectData(Bundle, mount, fullPath, fileSort, groupPosition, object);
                }

                @Override
                protected void onPostExecute(final RedirectData file) {
                    int code = CODE_FAILED;
                    if (null != listener) {
                        // 401 becomes CODE_TOKEN_INVALID and 200 becomes CODE_SUCCESS; every other
                        // status stays CODE_FAILED.
                        switch (errorCode) {
                            case NetConnection.HTTPSTATUS_UNAUTHORIZED:
                                code = CODE_TOKEN_INVALID;
                                break;
                            case NetConnection.HTTPSTATUS_OK:
                                code = CODE_SUCCESS;
                                break;
                        }
                        listener.onReceivedData(API_ID_GET_PERMISSION_OF_LIST, file, code);
                    }
                }
            };
            asyncTask.execute(new Void[0]);
        }
        return asyncTask;
    }

    /**
     * Synchronous folder listing with up to three GETs of size 10000. A null parse returns null.
     * On 401 it calls refreshToken, ignores that result and resends. If the reply is still 401 and
     * Util.checkToken(context) fails, it returns null; if the check passes, it sends a third
     * request. Any other result is returned as parsed.
     */
    public FileListData getFileListSync(Context context, int mountId, String fullPath) {
        FileListData data = null;
        String url = URL_API + URL_API_FILE_LIST;
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
        parameters.add(new BasicNameValuePair("fullpath", fullPath));
        parameters.add(new BasicNameValuePair("token", getToken()));
        parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
        parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));
        Bundle Bundle = NetConnection.sendRequest(url, "GET", parameters, null);
        data = FileListData.create(Bundle, fullPath, mountId);
        if (data == null) {
            return data;
        }
        if (data.getCode() == 401) {
            refreshToken();

            ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            nvps.add(new BasicNameValuePair("fullpath", fullPath));
            nvps.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
            nvps.add(new BasicNameValuePair("token", getToken()));
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            data = FileListData.create(NetConnection.sendRequest(url, "GET", nvps, null), fullPath, mountId);
        }
        if (data != null && data.getCode() == 401 && !Util.checkToken(context)) {
            return null;
        }
        if (data != null && data.getCode() == 401) {
            ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            nvps.add(new BasicNameValuePair("fullpath", fullPath));
            nvps.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
            nvps.add(new BasicNameValuePair("token", getToken()));
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            data = FileListData.create(NetConnection.sendRequest(url, "GET", nvps, null), fullPath, mountId);
        }
        return data;
    }

    /**
     * Async listing with size FILE_SIZE_NONE (-1) sent as a POST. The raw Bundle goes to the
     * listener with CODE_SUCCESS and no 401 handling.
     */
    public AsyncTask fileList(final Context context, final DataListener listener, final int mountId, final String fullPath) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_FILE_LIST, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<Void, String, Bundle>() {
                @Override
                protected Bundle doInBackground(Void... params) {
                    final String url = URL_API + URL_API_FILE_LIST;
                    ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullPath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIZE, String.valueOf(FILE_SIZE_NONE)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle bd = NetConnection.sendRequest(url, "POST", nvps, null);
                    return bd;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (null != listener) {
                        listener.onReceivedData(API_ID_FILE_LIST, bundle, CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return asyncTask;
    }

    /**
     * Copies the paths in file_paths from the mount ent_id into dirPath on mountId. The reply is
     * parsed with BaseData.create with no attached object and always reported as CODE_SUCCESS.
     */
    public AsyncTask fileBatchCopy(final Context context, final DataListener listener, final int ent_id, final String
            file_paths, final int mountId, final String dirPath) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_FILE_BATCH_COPY, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<Void, String, Bundle>() {
                @Override
                protected Bundle doInBackground(Void... params) {
                    final String url = URL_API + URL_API_FILE_COPY;
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(ent_id)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATHS, file_paths));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_DEST_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_DEST_DIR, dirPath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle bd = NetConnection.sendRequest(url, "POST", nvps, null);
                    return bd;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (null != listener) {
                        listener.onReceivedData(API_ID_FILE_BATCH_COPY, BaseData.create(bundle, null), CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return asyncTask;
    }

    /**
     * Same request shape as fileBatchCopy but against the move endpoint, reported under
     * API_ID_FILE_BATCH_MOVE.
     */
    public AsyncTask fileBatchMove(final Context context, final DataListener listener, final int ent_id, final String
            file_paths, final int mountId, final String dirPath) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_FILE_BATCH_MOVE, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<Void, String, Bundle>() {
                @Override
                protected Bundle doInBackground(Void... params) {
                    final String url = URL_API + URL_API_FILE_MOVE;
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(ent_id)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATHS, file_paths));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_DEST_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_DEST_DIR, dirPath));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle bd = NetConnection.sendRequest(url, "POST", nvps, null);
                    return bd;
                }

                @Override
                protected void onPostExecute(Bundle bundle) {
                    if (null != listener) {
                        listener.onReceivedData(API_ID_FILE_BATCH_MOVE, BaseData.create(bundle, null), CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return asyncTask;
    }

    /**
     * Searches keyWord in one mount. Results are parsed as a FileListData with an empty parent
     * path and this engine passed in, and always reported as CODE_SUCCESS.
     */
    public AsyncTask fileSearch(final Context context, final DataListener listener, final String keyWord, final int mount) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_FILE_SEARCH, null, ERRORID_NETDISCONNECT);
            }
        } else {
            final String url = URL_API + URL_API_FILE_SEARCH;
            asyncTask = new AsyncTask<String, Void, Bundle>() {

                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mount)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_KEYWORD, keyWord));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getAccessTokenOffline(context)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(url, "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FILE_SEARCH, FileListData.create(result, "", mount, YKHttpEngine.this), CODE_SUCCESS);
                    }
                }
            }.execute();
        }
        return asyncTask;
    }

    /**
     * Binds a push target to the account unless Config.getPushBindState already reports it bound;
     * in that case nothing is sent and no callback is made. method 1 sends userId as the alias,
     * and any other value sends it as the device id.
     */
    public void pushGkBind(final Context context, final String userId, final int method, final DataListener listener) {
        if (!Config.getPushBindState(context)) {
            if (!Util.isNetworkAvailableEx()) {
                if (listener != null) {
                    listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
                }
            } else {
                new AsyncTask<String, Void, Bundle>() {
                    @Override
                    protected Bundle doInBackground(String... str) {
                        ArrayList<NameValuePair> nvps = new ArrayList<>();
                        nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getToken()));
                        nvps.add(new BasicNameValuePair(Config.PARAM_TYPE, Config.URL_HOST));
                        if (method == 1) {
                            nvps.add(new BasicNameValuePair(Config.PARAM_ALIAS, userId));
                        } else {
                            nvps.add(new BasicNameValuePair(Config.PARAM_DEVID, userId));
                        }
                        nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                        // Appended after the sign, so the action parameter is not included in the
                        // signed set.
                        nvps.add(new BasicNameValuePair(Config.PARAM_ACTION, Config.PARAM_ACTION_ADD));
                        Bundle Bundle = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND, "POST", nvps, null);
                        return Bundle;
                    }

                    @Override
                    protected void onPostExecute(Bundle bundle) {
                        if (listener != null) {
                            listener.onReceivedData(API_ID_GKPUSH_BIND, bundle, CODE_SUCCESS);
                        }
                    }
                }.execute();
            }
        }

    }

    /**
     * Synchronous chain: account info first, then mounts and enterprises. It returns true only
     * when all three requests report 200.
     */
    public boolean getAccountMountsInfo() {
        AccountInfoData accountInfoData = getAccountInfo(CustomApplication.getInstance());
        if (accountInfoData != null && accountInfoData.getCode() == 200) {
            return initMountsAndEnt();
        }
        return
                false;
    }

    /**
     * Fills the CompareMananger tables in order: mounts first, then enterprises only if the mounts
     * succeeded. A failed enterprise fetch returns false with the mounts table already replaced.
     */
    public boolean initMountsAndEnt() {
        CompareMountList compareMountList = getMountsInfo();
        if (compareMountList != null && compareMountList.getCode() == 200) {
            CompareMananger.initMountsTable(compareMountList.getList());
            EntListData entListData = getEntInfo();
            if (entListData != null && entListData.getCode() == 200) {
                CompareMananger.initEntsTable(entListData.getList());
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles a file's lock: "lock" is sent as the opposite of fileData.isLocked(), for example
     * "false" when the file is currently locked. The raw Bundle is reported with CODE_SUCCESS.
     */
    public AsyncTask lock(final String fullPath, final int mountID, final FileData fileData, final DataListener listener) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_LOCK, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_LOCK;
            asyncTask = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountID)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullPath));
                    nvps.add(new BasicNameValuePair("lock", String.valueOf(!fileData.isLocked())));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(CustomApplication.getInstance())));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(params[0], "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    listener.onReceivedData(API_ID_LOCK, result, CODE_SUCCESS);
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * 根据hash获取文件信息
     *
     * @param hash
     * @param mountId
     * @param type
     * @param listener
     * @return
     */
    public AsyncTask fileExist(final String hash, final int mountId, final int type, final DataListener listener) {
        // Asks whether content with this hash exists in the mount, sending type as the type
        // parameter, and hands the raw Bundle back under API_ID_FILE_EXIST.
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(API_ID_FILE_EXIST, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_FILE_EXIST;
            asyncTask = new AsyncTask<String, Void, Bundle>() {

                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountId)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_HASH, hash));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, YKHttpEngine.getInstance().getAccessTokenOffline(CustomApplication.getInstance())));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TYPE, String.valueOf(type)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, YKHttpEngine.getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(params[0], "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    listener.onReceivedData(API_ID_FILE_EXIST, result, CODE_SUCCESS);
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * Restores the file at fullpath to the history entry hid. The reply is parsed with
     * BaseData.create and reported as CODE_SUCCESS.
     */
    public AsyncTask revert(final String fullpath, final int mountID, final String hid, final DataListener listener) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_REVERT, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_REVERT;
            asyncTask = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    ArrayList<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair(Config.PARAM_MOUNT_ID, String.valueOf(mountID)));
                    nvps.add(new BasicNameValuePair(Config.PARAM_FULLPATH, fullpath));
                    nvps.add(new BasicNameValuePair("history_id", hid));
                    nvps.add(new BasicNameValuePair(Config.PARAM_TOKEN, getAccessTokenOffline(CustomApplication.getInstance())));
                    nvps.add(new BasicNameValuePair(Config.PARAM_SIGN, getInstance().generateSignOrderByKey(nvps)));
                    Bundle Bundle = NetConnection.sendRequest(params[0], "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    listener.onReceivedData(API_ID_REVERT, BaseData.create(result, null), CODE_SUCCESS);
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * Orders LocalFileData entries. 0, 1 and 2 sort by name, size or date ascending; 3, 4 and 5
     * sort by the same keys descending; any other value sorts by name ascending. The casts make it
     * usable only on lists of LocalFileData.
     */
    public class FileComparator implements Comparator<Object> {

        int curOrder = 0;

        public FileComparator(int order) {
            curOrder = order;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            LocalFileData data_arg0 = (LocalFileData) arg0;
            LocalFileData data_arg1 = (LocalFileData) arg1;
            switch (curOrder) {
                case 0:
                    return data_arg0.getFilename().compareTo(data_arg1.getFilename());
                case 1:
                    // Explicit comparisons instead of subtraction. For example, sizes 10 and 20
                    // give -1, placing 10 first.
                    return data_arg0.getFilesize() > data_arg1.getFilesize() ? 1 : (data_arg0.getFilesize() < data_arg1.getFilesize() ? -1 : 0);
                case 2:
                    return data_arg0.getFiledate() > data_arg1.getFiledate() ? 1 : (data_arg0.getFiledate() < data_arg1.getFiledate() ? -1 : 0);
                case 3:
                    return data_arg1.getFilename().compareTo(data_arg0.getFilename());
                case 4:
                    // Operands are swapped for the descending orders. For example, compare(10, 20)
                    // returns 1 here, so 20 sorts before 10.
                    return data_arg1.getFilesize() > data_arg0.getFilesize() ? 1 : (data_arg1.getFilesize() < data_arg0.getFilesize() ? -1 : 0);
                case 5:
                    return data_arg1.getFiledate() > data_arg0.getFiledate() ? 1 : (data_arg1.getFiledate() < data_arg0.getFiledate() ? -1 : 0);
            }
            return data_arg0.getFilename().compareTo(data_arg1.getFilename());
        }
    }

    /**
     * Creates a share link for file with the given deadline, auth, password, scope and day. The
     * listener's third argument is shareLinkAction rather than a CODE_* value, and the same action
     * is passed to ShareLinkData.create.
     */
    public AsyncTask getFileLink(final DataListener listener, final int shareLinkAction, final FileData file, final String deadline,
                                 final String auth, final String pwd, final String scope, final String day) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null)
                listener.onReceivedData(API_ID_FILE_LINK, null, ERRORID_NETDISCONNECT);
        } else {
            String realPath = file.getFullpath();
            // An empty path returns a null task without calling the listener.
            if (TextUtils.isEmpty(realPath)) {
                // 说明这个文件出现的有问题了
                return asyncTask;
            } else {
                // A trailing slash is trimmed before signing, so "/docs/" is sent as "/docs".
                if (realPath.endsWith("/")) {
                    realPath = realPath.substring(0, realPath.length() - 1);
                }
            }
            final String fullpath = realPath;
            final String url = URL_API + URL_API_FILE_LINK;
            final ArrayList<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("mount_id", file.getMountId() + ""));
            nvps.add(new BasicNameValuePair("fullpath", fullpath));
            nvps.add(new BasicNameValuePair("deadline", deadline));
            nvps.add(new BasicNameValuePair("auth", auth));
            nvps.add(new BasicNameValuePair("password", pwd));
            nvps.add(new BasicNameValuePair("scope", scope));
            nvps.add(new BasicNameValuePair("day", day));
            nvps.add(new BasicNameValuePair("token", getToken()));
            // Signed on the calling thread with the current token; the task only sends the
            // prebuilt list.
            nvps.add(new BasicNameValuePair("sign", generateSignOrderByKey(nvps)));
            asyncTask = new AsyncTask<String, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    Bundle Bundle = NetConnection.sendRequest(params[0], "POST", nvps, null);
                    return Bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FILE_LINK, ShareLinkData.create(result, shareLinkAction, file), shareLinkAction);
                    }
                }
            }.execute(url);
        }
        return asyncTask;
    }

    /**
     * Builds an offline share URL valid for seven days. expiry is the current Unix time plus
     * 604800 seconds. The payload is member, mount, hash and expiry joined by newlines; for member
     * 7, mount 3, hash "ab" and time 1000 it is "7\n3\nab\n605800". An HMAC-SHA1 of the payload is
     * prepended to "\n" plus the payload, and the result is Base64- and URL-encoded.
     */
    public String generateShareLink(int mount_id, int member_id, String hash) {
        int genTime = (int) Util.getUnixDateline();
        int expireInterval = 60 * 60 * 24 * 7;
        int expiry = expireInterval + genTime;

        String privatePK = member_id + "\n" + mount_id + "\n" + hash + "\n" + expiry;
        String securityKey = "";
        // Starts empty so that if the HMAC step throws, the link still builds and contains only
        // the newline-prefixed payload bytes.
        byte[] byteHMAC = new byte[0];
        try {
            String key = URLEncoder.encodeUTF8("SHARE_LINK_SECRET_PLACEHOLDER");
            String txtdd = privatePK;

            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byteHMAC = mac.doFinal(txtdd.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }
        String base64SecurityKey = "\n" + privatePK;
        byte[] mm = base64SecurityKey.getBytes();
        // The combined array is laid out as HMAC bytes followed by "\n" plus the payload bytes,
        // which is the layout the two copies below fill.
        byte[] aa = new byte[byteHMAC.length + base64SecurityKey.getBytes().length];

        System.arraycopy(byteHMAC, 0, aa, 0, byteHMAC.length);
        System.arraycopy(mm, 0, aa, byteHMAC.length, mm.length);

        securityKey = Base64.encodeBytes(aa);
        // URL-encoded after Base64 because the Base64 alphabet includes '+' and '/', which would
        // otherwise alter the path segment.
        securityKey = URLEncoder.encodeUTF8(securityKey);

        return "http://" + Config.URL_HOST + "/file/" + securityKey;
    }
}
