/*
 * Turns a response Bundle into a FindMemberListData. The Bundle holds an integer code and a JSON
 * string. A 200 code parses the string as an array of member entries. Any other code parses it as
 * an error object and keeps its error_code and error_msg.
 */
package com.velvovik.cloud.data;

import android.os.Bundle;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.GroupAndMemberData;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindMemberListData extends BaseData {

    /**
     * Set for every 200 result, to an empty list when the body is not a parseable array. It stays
     * null on error results.
     */
    private ArrayList<GroupAndMemberData> mList;

    public static FindMemberListData create(Bundle bundle){

        FindMemberListData data = new FindMemberListData();
        int code = bundle.getInt("code");
        data.setCode(code);

        if(code == 200){

            JSONArray array = null;

            // A parse failure leaves array null instead of throwing, so a malformed 200 body gives
            // an empty list rather than a null result.
            try {
                array = NBSJSONArrayInstrumentation.init(bundle.getString("response"));
            } catch (Exception e) {

            }

            if(array != null){
                ArrayList<GroupAndMemberData> list = new ArrayList<>();
                for(int i = 0;i < array.length();i++){
                    // optJSONObject yields null for entries that are not objects. Entries for
                    // which createFindMemberData returns null are dropped, so the list can be
                    // shorter than the array.
                    GroupAndMemberData memberData = GroupAndMemberData.createFindMemberData(array.optJSONObject(i));
                    if(memberData != null){
                        list.add(memberData);
                    }
                }
                data.setList(list);
            }else{
                data.setList(new ArrayList<GroupAndMemberData>());
            }

        }else{

            JSONObject obj = null;
            try {
                obj = NBSJSONObjectInstrumentation.init(bundle.getString("response"));
            } catch (Exception e) {
            }

            if(obj == null){
                // An unparseable error body makes create return null, so callers must null-check
                // before reading the code.
                data = null;
            }else{
                data.setErrorCode(obj.optInt("error_code"));
                data.setErrorMsg(obj.optString("error_msg"));

            }

        }

        return data;
    }

    public ArrayList<GroupAndMemberData> getList(){
        return mList;
    }

    public void setList(ArrayList<GroupAndMemberData> list){
        this.mList = list;
    }
}
