/*
 * Moves one library's details between three forms: a server JSON entry (create), a row of the
 * compare_mounts table (toContentValues and readCursor, which must use the same column names), and
 * the getters the UI reads. Entries parsed from a list count as successful replies with code 200,
 * while the Bundle form keeps the HTTP status and the error body. selected and hasNew live only in
 * memory; they are neither parsed nor stored.
 */
package com.velvovik.library.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * One library (mount) of the account, as listed by /1/account/mount and kept in the compare_mounts
 * table of mounts.db. Server entry: {"mount_id", "name", "org_id", "org_name", "org_description",
 * "org_logo_url", "org_use", "org_total" (-1 unlimited), "use", "total", "org_find",
 * "member_type", "org_background", "org_type", "add_dateline", "ent_id" (0 personal),
 * "allow_notify" (1/0), "property": {...}}.
 */
public class CompareMount extends BaseData {

    /**
     * The user's role in a library, by the server's member_type value (the ordinal).
     */
    public enum MemberType {
        /**
         * Order matters because member_type is matched by position, so 0 is OWNER and 5 is VIEWER.
         * Inserting or reordering constants would change the meaning of every stored role.
         */
        OWNER, ADMIN, MANAGER, EDITOR, UPLOADER, VIEWER
    }

    private int mountId;
    private String name;
    private int orgId;
    private String orgName;
    private long use;
    private long total;
    private long orgUse;
    private long orgTotal;
    private String orgDesc;
    private int orgFind;
    private String orgLogUrl;
    private int memberType;
    private String orgBackground;
    /**
     * Starts non-null so that toContentValues can call toJsonString even on a mount that was never
     * parsed or read from a cursor.
     */
    private PropertyData propertyData = new PropertyData();
    private int orgType;
    private long addDateline;
    private int entId;
    /**
     * Defaults to true, matching create, which treats a missing allow_notify as 1.
     */
    private boolean allowNotify = true;

    private boolean selected;
    private boolean hasNew;

    public CompareMount() {
    }

    static CompareMount create(JSONObject json) {
        CompareMount mount = new CompareMount();
        // Marked 200 because the entry carries no status of its own. It is reached only from a
        // successful list or update reply.
        mount.setCode(200);
        mount.mountId = json.optInt("mount_id");
        mount.name = json.optString("name");
        mount.orgId = json.optInt("org_id");
        mount.orgName = json.optString("org_name");
        mount.use = json.optLong("use");
        mount.total = json.optLong("total");
        mount.orgUse = json.optLong("org_use");
        mount.orgTotal = json.optLong("org_total");
        mount.orgDesc = json.optString("org_description");
        mount.orgFind = json.optInt("org_find");
        mount.orgLogUrl = json.optString("org_logo_url");
        mount.memberType = json.optInt("member_type");
        mount.orgBackground = json.optString("org_background");
        // The whole entry is handed to PropertyData, not just its "property" object.
        mount.propertyData = PropertyData.createForFile(json);
        mount.orgType = json.optInt("org_type");
        mount.addDateline = json.optLong("add_dateline");
        mount.entId = json.optInt("ent_id");
        // Only the exact value 1 counts as allowed, so 0 or 2 turn notices off. A missing key
        // defaults to 1.
        mount.allowNotify = json.optInt("allow_notify", 1) == 1;
        return mount;
    }

    /**
     * A reply carrying one library entry (/1/team/update_info), or the server's error; null when
     * there is no reply or its body is not JSON.
     */
    public static CompareMount create(Bundle bundle) {
        JSONObject json = bundle == null ? null : parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        CompareMount mount;
        // Only 200 fills the library fields. Any other status gives an otherwise empty mount that
        // carries error_code and error_msg.
        if (bundle.getInt("code") == 200) {
            mount = create(json);
        } else {
            mount = new CompareMount();
            mount.readError(json);
        }
        // Set after both branches, so the real status replaces the 200 that create(JSONObject)
        // stored.
        mount.setCode(bundle.getInt("code"));
        return mount;
    }

    /**
     * Row of compare_mounts (column names as in DataBaseHelper).
     */
    public ContentValues toContentValues() {
        // The keys must match the ones readCursor reads. The property object is stored as JSON
        // text, and allowNotify is stored as 1 or 0.
        ContentValues cv = new ContentValues();
        cv.put("mountid", mountId);
        cv.put("name", name);
        cv.put("orgid", orgId);
        cv.put("orgname", orgName);
        cv.put("use", use);
        cv.put("total", total);
        cv.put("orguse", orgUse);
        cv.put("orgtotal", orgTotal);
        cv.put("orgdescription", orgDesc);
        cv.put("orgfind", orgFind);
        cv.put("orglogurl", orgLogUrl);
        cv.put("membertype", memberType);
        cv.put("orgbackground", orgBackground);
        cv.put("property", propertyData.toJsonString());
        cv.put("orgtype", orgType);
        cv.put("adddateline", addDateline);
        cv.put("entid", entId);
        cv.put("allownotify", allowNotify ? 1 : 0);
        return cv;
    }

    /**
     * Fills this object from the current row of a compare_mounts cursor.
     */
    public void readCursor(Cursor c) {
        // A row read back from the table counts as a successful result, so the code is 200, as in
        // create(JSONObject).
        setCode(200);
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must come from a query that selects all of these columns.
        mountId = c.getInt(c.getColumnIndexOrThrow("mountid"));
        name = c.getString(c.getColumnIndexOrThrow("name"));
        orgId = c.getInt(c.getColumnIndexOrThrow("orgid"));
        orgName = c.getString(c.getColumnIndexOrThrow("orgname"));
        use = c.getLong(c.getColumnIndexOrThrow("use"));
        total = c.getLong(c.getColumnIndexOrThrow("total"));
        orgUse = c.getLong(c.getColumnIndexOrThrow("orguse"));
        orgTotal = c.getLong(c.getColumnIndexOrThrow("orgtotal"));
        orgDesc = c.getString(c.getColumnIndexOrThrow("orgdescription"));
        orgFind = c.getInt(c.getColumnIndexOrThrow("orgfind"));
        orgLogUrl = c.getString(c.getColumnIndexOrThrow("orglogurl"));
        memberType = c.getInt(c.getColumnIndexOrThrow("membertype"));
        orgBackground = c.getString(c.getColumnIndexOrThrow("orgbackground"));
        propertyData = PropertyData.fromJsonString(c.getString(c.getColumnIndexOrThrow("property")));
        orgType = c.getInt(c.getColumnIndexOrThrow("orgtype"));
        addDateline = c.getLong(c.getColumnIndexOrThrow("adddateline"));
        entId = c.getInt(c.getColumnIndexOrThrow("entid"));
        // A stored 1 reads back as true; any other stored value reads back as false.
        allowNotify = c.getInt(c.getColumnIndexOrThrow("allownotify")) == 1;
    }

    public int getMountId() {
        return mountId;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgDesc() {
        return orgDesc;
    }

    public String getOrgLogUrl() {
        return orgLogUrl;
    }

    /**
     * Space of the library in bytes; -1 means unlimited.
     */
    public long getOrgTotal() {
        return orgTotal;
    }

    public long getOrgUse() {
        return orgUse;
    }

    public int getEntId() {
        return entId;
    }

    /**
     * The user's member type in this library (MemberType ordinal).
     */
    public int getType() {
        return memberType;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public PropertyData getPropertyData() {
        return propertyData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
