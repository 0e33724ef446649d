/*
 * Holds one library member or invitation, filled either from a server JSON entry by
 * createFindMemberData or from stored column values by create; both set the same ten fields. The
 * selected flag is set by neither and stays false until setSelected is called, so it only carries
 * a choice made on the device. Being Serializable, an instance can be written out whole with Java
 * serialization.
 */
package com.velvovik.library.data;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member (or invitation) of a library. Server entry (/1/team/group_members list,
 * /1/account/find_member array): {"member_id", "name", "username", "email", "phone",
 * "logo_url", "member_type", "role_ids" ("1,4"), "invited" (1 when only invited), "guid"
 * (invitation id)}.
 */
public class GroupAndMemberData implements Serializable {

    private int memberId;
    private String name;
    private String userName;
    private String email;
    private String phone;
    private String logUrl;
    private int memberType;
    private String roleIds;
    private boolean invited;
    private String guid;
    /**
     * Not read from JSON or by create; false on every new instance.
     */
    private boolean selected;

    /**
     * Missing keys give 0, "" or false through the opt getters, so a sparse entry still yields a
     * member; only a null object yields null.
     */
    public static GroupAndMemberData createFindMemberData(JSONObject json) {
        if (json == null) {
            return null;
        }
        GroupAndMemberData data = new GroupAndMemberData();
        data.memberId = json.optInt("member_id");
        data.name = json.optString("name");
        data.userName = json.optString("username");
        data.email = json.optString("email");
        data.phone = json.optString("phone");
        data.logUrl = json.optString("logo_url");
        data.memberType = json.optInt("member_type");
        data.roleIds = json.optString("role_ids");
        // Only an exact 1 counts as invited; 0, 2 or a missing key all read as false.
        data.invited = json.optInt("invited") == 1;
        data.guid = json.optString("guid");
        return data;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    /**
     * Enterprise role ids, split from the comma list; empty when there are none.
     */
    public String[] getRoleIdsArray() {
        // For example "1,4" gives {"1", "4"}; null or "" gives an empty array rather than {""},
        // which "".split(",") would return.
        return TextUtils.isEmpty(roleIds) ? new String[0] : roleIds.split(",");
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public boolean isInvited() {
        return invited;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Copies the fields stored in a member table row.
     */
    public static GroupAndMemberData create(int memberId, String name, String userName, String email, String phone,
                                            String logUrl, int memberType, String roleIds, boolean invited, String guid) {
        // Takes the values exactly as given, nulls included, with none of the defaults
        // createFindMemberData gets from the opt getters.
        GroupAndMemberData data = new GroupAndMemberData();
        data.memberId = memberId;
        data.name = name;
        data.userName = userName;
        data.email = email;
        data.phone = phone;
        data.logUrl = logUrl;
        data.memberType = memberType;
        data.roleIds = roleIds;
        data.invited = invited;
        data.guid = guid;
        return data;
    }
}
