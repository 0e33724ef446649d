/*
 * Maps an on-disk cache layout under Config.getRootPath() and saves or restores app data objects
 * as JSON text files inside it. Setters serialize through objectToJson and convertJsonToFile;
 * getters read the same path back and parse it with Gson into the matching data class, so each
 * getter's path must match its setter's exactly. Account info is the exception: it lives directly
 * under the root, outside /cache/, and goes through Util.strEnDecodeXor on both write and read.
 * The delete methods remove whole trees or single files through Util.deleteFile.
 */
package com.velvovik.library.util;

import com.velvovik.library.Config;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ContactAndGroupListData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.data.MessageListData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.File;

public class UtilOffline {

    /**
     * Every cache path here is appended to the root, so with a root of R the temp folder is
     * R/cache/.temp/ and zips go to R/cache/.temp/zips/.
     */
    private static final String CACHEPATH = "/cache/";
    private static final String CACHEPATH_TEMP = ".temp/";
    private static final String CACHEPATH_ZIP_TEMP = "zips/";

    public static final String CACHE_THUMNAIL = ".thumbnail/";
    public static final String CACHE_FILE = "file";
    /**
     * CACHE_FILE names the same folder without the trailing slash; path building in this class
     * uses the slashed form so a file name can be appended directly.
     */
    private static final String CACHEPATH_FILE = "file/";
    private static final String CACHEPATH_FILENAME_CACHE = "last_message";

    public static final String CACHE_OPEN_TEMP_PATH = "open_temp_path/";

    public static final String CACHEPATH_CONTACTS_AND_GROUP = ".contacts_and_group/";
    private static final String CACHE_FILENAME_CONTACTS_AND_GROUP = "contacts_and_group";
    private static final String CACHE_FILENAME_USERINFO = "userinfo";
    private static final String CACHE_FILENAME_RECENT_MODIFIES = "recent_modified";

    public static String getCachePath() {
        return Config.getRootPath() + CACHEPATH;
    }

    public static String getCacheTempPath() {
        return Config.getRootPath() + CACHEPATH + CACHEPATH_TEMP;
    }

    public static String getOpenTempPath(){
        return Config.getRootPath()+CACHEPATH+CACHE_OPEN_TEMP_PATH;
    }

    public static String getZipCachePath() {
        return getCacheTempPath() + CACHEPATH_ZIP_TEMP;
    }

    public static void delCache() {
        // Removes the whole /cache/ tree, including the .temp, file and .contacts_and_group
        // folders, but not the userinfo file, which sits beside it under the root and needs
        // delUserInfo.
        Util.deleteFile(Config.getRootPath() + CACHEPATH);
    }

    public static void delUserInfo() {
        Util.deleteFile(Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO);
    }

    public static void delUserAppPath() {
        Util.deleteFile(Config.getUserPath());
    }

    public static void clearUserChatDb(){
        // DB_NAME_CHAT is appended with no separator, so this relies on Config.getUserPath()
        // ending with one.
        Util.deleteFile(Config.getUserPath() + UtilSQLite.DB_NAME_CHAT);
    }

    public static String objectToJson(Object object) {
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.toJson(object) : NBSGsonInstrumentation.toJson(gson, object);
    }

    public static void setUserInfoData(AccountInfoData accountInfoData) {
        // The JSON goes through the same strEnDecodeXor call that getUserInfoData applies after
        // reading, so both sides must keep using one transform for the stored text to parse back.
        String content = Util.strEnDecodeXor(objectToJson(accountInfoData));
        String userInfoPath = Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO;
        DebugFlag.logInfo("UtilOffline", "fileName:" + userInfoPath);
        UtilFile.writeFileData(userInfoPath, content, "UTF-8");
    }

    public static AccountInfoData getUserInfoData() {
        String userInfoPath = Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO;
        DebugFlag.logInfo("UserInfo", userInfoPath);
        File file = new File(userInfoPath);
        // A missing file yields null, so callers must treat null as no saved account.
        if (!file.exists()) {
            DebugFlag.logInfo("UserInfo", "not exist");
            return null;
        } else {
            String content = UtilFile.readFileData(userInfoPath, "UTF-8");
            AccountInfoData accountInfoData = null;
            content = Util.strEnDecodeXor(content);
            // Parse errors are swallowed without logging, so corrupt or undecodable content also
            // returns null rather than throwing.
            try {
                Gson gson = new Gson();
                accountInfoData = !(gson instanceof Gson) ? gson.fromJson(content, AccountInfoData.class)
                        : NBSGsonInstrumentation.fromJson(gson, content, AccountInfoData.class);
            } catch (JsonSyntaxException e) {
            } catch (IllegalArgumentException e) {
            }

            return accountInfoData;
        }
    }

    public static void setMessageContent(MessageListData messageContentData) {
        String json_name = getCachePath() + CACHEPATH_FILE + CACHEPATH_FILENAME_CACHE;
        convertJsonToFile(json_name, messageContentData);
    }

    public static MessageListData getMessageContent() {
        String json_name = getCachePath() + CACHEPATH_FILE + CACHEPATH_FILENAME_CACHE;
        MessageListData temp;

        // This empty object is what gets returned if parsing throws, so unlike getUserInfoData a
        // corrupt file gives an empty MessageListData while a missing file still gives null.
        temp = new MessageListData();
        File file = new File(json_name);
        if (!file.exists()) {
            return null;
        } else {
            String content = UtilFile.readFileData(json_name, "UTF-8");

            try {
                Gson gson = new Gson();
                temp = !(gson instanceof Gson) ? gson.fromJson(content, MessageListData.class)
                        : NBSGsonInstrumentation.fromJson(gson, content, MessageListData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return temp;
        }
    }

    public static void setRecentModified(FileListData data) {
        // Writes the base recent_modified name with no suffix, whereas getSmartFolder and
        // setSmartFolder add an underscore and the type, so this file is not the one
        // getSmartFolder reads.
        String json_name = getCachePath() + CACHEPATH_FILE + CACHE_FILENAME_RECENT_MODIFIES;
        convertJsonToFile(json_name, data);
    }

    public static FileListData getSmartFolder(int type) {
        FileListData data = null;
        // Example: type 3 resolves to R/cache/file/recent_modified_3; this must stay identical to
        // the name built in setSmartFolder.
        String json_name = getCachePath() + CACHEPATH_FILE + CACHE_FILENAME_RECENT_MODIFIES + "_" + type;
        // Returned as-is when parsing fails, so a corrupt file yields an empty FileListData and a
        // missing one yields null.
        data = new FileListData();
        File file = new File(json_name);
        if (!file.exists()) {
            return null;
        } else {
            String content = UtilFile.readFileData(
                    json_name,
                    "UTF-8");

            try {
                Gson gson = new Gson();
                data = !(gson instanceof Gson) ? gson.fromJson(content, FileListData.class)
                        : NBSGsonInstrumentation.fromJson(gson, content, FileListData.class);
            } catch (JsonSyntaxException e) {
            } catch (IllegalArgumentException e) {
            }
        }

        return data;
    }

    public static void setSmartFolder(FileListData data, int type) {
        String json_name = getCachePath() + CACHEPATH_FILE + CACHE_FILENAME_RECENT_MODIFIES + "_" + type;
        convertJsonToFile(json_name, data);
    }

    public static void setStorageData(FileListData fileListData, int orgId,
                                      int mountId, String path, int oderBy, int sort) {
        // an empty path stands for the root directory
        String hashPath = path.length() == 0 ? "%2F" : URLEncoder.encodeUTF8(path);
        // Example: mountId 7, empty path, orgId 2, oderBy 1 and sort 0 give the file name
        // 7_%2F_2_1_0, so each folder and ordering gets its own cache file; a null path throws on
        // length().
        String key = mountId + "_" + hashPath;
        String json_name = getCachePath() + CACHEPATH_FILE + key + "_" + orgId + "_" + oderBy + "_" + sort;
        convertJsonToFile(json_name, fileListData);
    }

    public static void setContactAndGroupData(ContactAndGroupListData data) {
        // Kept in its own .contacts_and_group folder under /cache/ rather than in file/, yet still
        // removed by delCache.
        String json_name = getCachePath() + CACHEPATH_CONTACTS_AND_GROUP + CACHE_FILENAME_CONTACTS_AND_GROUP;
        convertJsonToFile(json_name, data);
    }

    private static void convertJsonToFile(String json_name, Object data) {
        // Plain JSON with no transform, unlike the account-info file.
        String content = objectToJson(data);
        UtilFile.writeFileData(json_name, content, "UTF-8");
    }

}
