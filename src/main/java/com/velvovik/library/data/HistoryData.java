/*
 * Holds one version entry of a file's history, filled only by the package-private create from a
 * JSON object; afterwards every field is read-only through its getter.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * One version of a file, as /2/file/history lists it: the file entry of that version plus "act"
 * (what was done, as shown to the user, e.g. "添加"), "member_name" and "avatar" of who did it.
 */
public class HistoryData {

    private String act;
    private String avatar;
    private long dateline;
    private int dir;
    private long fileSize;
    private String filehash;
    private String filename;
    private String fullPath;
    private String hid;
    private String memberName;
    private int mountId;

    /**
     * json must not be null. Missing keys give "" or 0, while filename, member name and mount id
     * each have a fallback.
     */
    static HistoryData create(JSONObject json, int mountId) {
        HistoryData data = new HistoryData();
        data.act = json.optString("act");
        data.avatar = json.optString("avatar");
        data.dateline = json.optLong("dateline");
        data.dir = json.optInt("dir");
        data.fileSize = json.optLong("filesize");
        data.filehash = json.optString("filehash");
        data.fullPath = json.optString("fullpath");
        data.filename = json.optString("filename");
        // An absent filename is taken from the last path segment: "a/b/c.txt" gives "c.txt", and a
        // path without '/' gives itself, since lastIndexOf returns -1 and substring starts at 0.
        if (data.filename.length() == 0) {
            data.filename = data.fullPath.substring(data.fullPath.lastIndexOf('/') + 1);
        }
        data.hid = json.optString("hid");
        // Prefers "member_name", falls back to "last_member_name", and ends up with "" when both
        // are absent.
        data.memberName = json.optString("member_name", json.optString("last_member_name"));
        // The entry's own mount_id wins; the caller's mountId is used only when the key is
        // missing.
        data.mountId = json.optInt("mount_id", mountId);
        return data;
    }

    public String getAct() {
        return act;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getDateline() {
        return dateline;
    }

    public int getDir() {
        return dir;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilehash() {
        return filehash;
    }

    public String getFilename() {
        return filename;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getHid() {
        return hid;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getMountId() {
        return mountId;
    }
}
