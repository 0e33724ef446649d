package com.velvovik.library.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The search condition /1/file/search takes as its keywords parameter:
 * {"include": {"keywords": ["text", ...]}}.
 */
public class Condition {

    private Include include;

    public Condition() {
    }

    public void setInclude(Include include) {
        this.include = include;
    }

    /**
     * The keyword list of one text as typed (surrounding blanks dropped).
     */
    public static ArrayList<String> addTextParam(String text) {
        ArrayList<String> keywords = new ArrayList<String>();
        if (text != null && text.trim().length() > 0) {
            keywords.add(text.trim());
        }
        return keywords;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            if (include != null) {
                JSONObject includeJson = new JSONObject();
                includeJson.put("keywords", new JSONArray(include.keywords));
                json.put("include", includeJson);
            }
        } catch (JSONException e) {
            // only non-finite numbers fail
        }
        return json.toString();
    }

    /**
     * What the found files must match.
     */
    public static class Include {

        private ArrayList<String> keywords = new ArrayList<String>();

        public Include() {
        }

        public void setKeywords(ArrayList<String> keywords) {
            this.keywords = keywords != null ? keywords : new ArrayList<String>();
        }
    }
}
