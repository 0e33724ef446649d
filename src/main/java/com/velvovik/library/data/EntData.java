/*
 * Carries one enterprise from the /1/account/ent list into the compare_ent table and back, keeping
 * property and roles as JSON text rather than as objects. getRoles turns the stored roles text
 * into EntRoleData objects on each call. This lets the same text serve the server entry, the
 * database row and the UI.
 */
package com.velvovik.library.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An enterprise the account belongs to, from /1/account/ent and the compare_ent table:
 * {"ent_id", "ent_name", "add_time", "add_dateline", "property": {...}, "roles": [{"id", "name",
 * "description"}, ...]}. Ent id 0 stands for the personal libraries.
 */
public class EntData {

    private int entId;
    private String entName;
    private String addTime;
    private long addDateline;
    private String property;
    private String roles;

    public EntData(int entId, String entName) {
        this.entId = entId;
        this.entName = entName;
    }

    /**
     * Missing keys give "" for the name, time and property, 0 for the id and dateline, and "[]"
     * for roles. Roles text written from here is therefore always a JSON array.
     */
    static EntData create(JSONObject json) {
        EntData data = new EntData(json.optInt("ent_id"), json.optString("ent_name"));
        data.addTime = json.optString("add_time");
        data.addDateline = json.optLong("add_dateline");
        JSONObject property = json.optJSONObject("property");
        data.property = property != null ? property.toString() : "";
        JSONArray roles = json.optJSONArray("roles");
        data.roles = roles != null ? roles.toString() : "[]";
        return data;
    }

    /**
     * Row of compare_ent.
     */
    public ContentValues toContentValues() {
        // These column keys must match the ones fromCursor reads.
        ContentValues cv = new ContentValues();
        cv.put("entid", entId);
        cv.put("entname", entName);
        cv.put("addtime", addTime);
        cv.put("property", property);
        cv.put("adddateline", addDateline);
        cv.put("roles", roles);
        return cv;
    }

    /**
     * From the current row of a compare_ent cursor.
     */
    public static EntData fromCursor(Cursor c) {
        // Reads the same six columns that toContentValues writes; a missing column makes
        // getColumnIndexOrThrow throw.
        EntData data = new EntData(c.getInt(c.getColumnIndexOrThrow("entid")), c.getString(c.getColumnIndexOrThrow("entname")));
        data.addTime = c.getString(c.getColumnIndexOrThrow("addtime"));
        data.addDateline = c.getLong(c.getColumnIndexOrThrow("adddateline"));
        data.property = c.getString(c.getColumnIndexOrThrow("property"));
        data.roles = c.getString(c.getColumnIndexOrThrow("roles"));
        return data;
    }

    public int getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    /**
     * The enterprise's member roles.
     */
    public ArrayList<EntRoleData> getRoles() {
        // Null or empty roles text parses as "[]". Text that is not a JSON array is caught and
        // gives an empty list, and non-object items are skipped, so [{"id":2,"name":"x"}, 5] gives
        // one role.
        ArrayList<EntRoleData> list = new ArrayList<EntRoleData>();
        try {
            JSONArray array = new JSONArray(roles == null || roles.length() == 0 ? "[]" : roles);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(EntRoleData.create(item));
                }
            }
        } catch (Exception e) {
            // broken text: no roles
        }
        return list;
    }
}
