/*
 * Holds one role entry of an enterprise, parsed once from its JSON object and read only through
 * getters.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * A member role defined by an enterprise: {"id", "name", "description"}.
 */
public class EntRoleData {

    private int id;
    private String name;
    private String description;

    static EntRoleData create(JSONObject json) {
        // Missing keys give id 0 and empty strings rather than failing.
        EntRoleData data = new EntRoleData();
        data.id = json.optInt("id");
        data.name = json.optString("name");
        data.description = json.optString("description");
        return data;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
