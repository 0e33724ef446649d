package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * An action offered with an update message: {"type": e.g. "view"}.
 */
public class OptData {

    private String type;

    /**
     * Null for a null entry.
     */
    public static OptData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        OptData data = new OptData();
        data.type = json.optString("type");
        return data;
    }

    public String getType() {
        return type;
    }
}
