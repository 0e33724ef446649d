/*
 * Reads a member list reply into GroupAndMemberData objects, using BaseData.readList for the array
 * and createFindMemberData for each entry.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Members of a library from /1/team/group_members: {"list": [member entry, ...]} (see
 * GroupAndMemberData).
 */
public class GroupAndMemberListData extends BaseData {

    private ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();

    /**
     * Null when the body is not JSON.
     */
    public static GroupAndMemberListData create(Bundle bundle) {
        GroupAndMemberListData data = new GroupAndMemberListData();
        JSONArray array = data.readList(bundle);
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for a non-object element, and createFindMemberData passes
            // that back as null, so such elements are skipped instead of added.
            GroupAndMemberData member = GroupAndMemberData.createFindMemberData(array.optJSONObject(i));
            if (member != null) {
                data.list.add(member);
            }
        }
        return data;
    }

    public ArrayList<GroupAndMemberData> getList() {
        return list;
    }
}
