/*
 * Parses an update check reply given as raw text rather than a bundle, so no status code is set
 * here; only the four update fields are filled.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * An available app update from the update server: {"version", "filename", "filesize", "url"}.
 */
public class VersionData extends BaseData {

    private String version;
    private String filename;
    private long filesize;
    private String url;

    public VersionData() {
    }

    /**
     * Null when the text is not JSON.
     */
    public static VersionData create(String response) {
        // Missing keys give "" for the text fields and 0 for filesize, so any JSON object yields a
        // VersionData.
        JSONObject json = parseObject(response);
        if (json == null) {
            return null;
        }
        VersionData data = new VersionData();
        data.version = json.optString("version");
        data.filename = json.optString("filename");
        data.filesize = json.optLong("filesize");
        data.url = json.optString("url");
        return data;
    }

    public String getVersion() {
        return version;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getUrl() {
        return url;
    }
}
