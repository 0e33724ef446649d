package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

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
        if (bundle == null) {
            return null;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        if (json == null) {
            return null;
        }
        GroupAndMemberListData data = new GroupAndMemberListData();
        int code = bundle.getInt("code");
        data.setCode(code);
        if (code == 200) {
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GroupAndMemberData member = GroupAndMemberData.createFindMemberData(array.optJSONObject(i));
                    if (member != null) {
                        data.list.add(member);
                    }
                }
            }
        } else {
            data.readError(json);
        }
        return data;
    }

    public ArrayList<GroupAndMemberData> getList() {
        return list;
    }
}
