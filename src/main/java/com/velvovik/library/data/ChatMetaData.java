/*
 * Maps a message's file-details JSON object to plain fields. The JSON is read once in create, and
 * with no setters the object does not change afterwards.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * File details attached to a chat or update message: {"content", "fullpath", "dir", "filesize",
 * "thumb_small"}.
 */
public class ChatMetaData {

    private String content;
    private String fullpath;
    private int dir;
    private long filesize;
    private String thumbSmall;

    public static ChatMetaData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Missing keys do not fail: optString gives "" and optInt and optLong give 0, so a bare {}
        // yields empty strings and a zero size.
        ChatMetaData data = new ChatMetaData();
        data.content = json.optString("content");
        data.fullpath = json.optString("fullpath");
        data.dir = json.optInt("dir");
        data.filesize = json.optLong("filesize");
        data.thumbSmall = json.optString("thumb_small");
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getFullpath() {
        return fullpath;
    }

    public int getDir() {
        return dir;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getThumbSmall() {
        return thumbSmall;
    }
}
