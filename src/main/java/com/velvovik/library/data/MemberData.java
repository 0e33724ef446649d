package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * One member of a member list: {"member_type" (0 normal, 1 enterprise, 2 external), ...}.
 */
public class MemberData {

    private int memberType;

    /**
     * Null for a null entry.
     */
    public static MemberData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        MemberData data = new MemberData();
        data.memberType = json.optInt("member_type");
        return data;
    }

    public int getMemberType() {
        return memberType;
    }
}
