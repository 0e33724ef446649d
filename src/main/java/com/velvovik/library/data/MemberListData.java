/*
 * Turns a member-list response into per-type member lists. The Bundle carries an HTTP-style "code"
 * and a "response" string. On 200 the response is a JSON array: each object becomes a MemberData
 * through MemberData.create and goes into the list for its member type (0, 1 or 2), and the lists
 * are kept in a SparseArray keyed by type. Any other code reads error_code and error_msg from a
 * JSON object. When the response cannot be parsed, create returns null.
 */
package com.velvovik.library.data;

import android.os.Bundle;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListData extends BaseData{
	
	/**
	 * These three values serve both as the switch cases and as the SparseArray keys, so
	 * getMemberList(memberType[i]) returns the list filled for case i.
	 */
	public static final int[] memberType = { 0, 1, 2 };
	
	private SparseArray<ArrayList<MemberData>>  mMemberDataSparse = new SparseArray<ArrayList<MemberData>>();

	
	public static MemberListData create(Bundle args) {
		MemberListData data = new MemberListData();
		int code = args.getInt("code");
		data.setCode(code);
		if (code == 200) {	
			JSONArray memberJsonArray;
			try {
				memberJsonArray = NBSJSONArrayInstrumentation.init(args
						.getString("response"));
			} catch (Exception e) {
				memberJsonArray = null;
			}
			// A 200 response that is not a JSON array gives null rather than an empty object, so
			// callers must check for null before calling getCode.
			if (memberJsonArray == null) {
				data = null;
			} else {
				ArrayList<MemberData> normalMember = new ArrayList<MemberData>();
				ArrayList<MemberData> enterpriseMember = new ArrayList<MemberData>();
				ArrayList<MemberData> externalMember = new ArrayList<MemberData>();
				
				for (int index = 0; index < memberJsonArray.length(); index++) {
					JSONObject memberJsonObject = memberJsonArray.optJSONObject(index);
					MemberData member = MemberData.create(memberJsonObject);
					if (member == null) {
						continue;
					}
					// A member whose type is not 0, 1 or 2 matches no case and is dropped.
					switch (member.getMemberType()) {
						case 0:
							normalMember.add(member);
							break;
						case 1:
							enterpriseMember.add(member);
							break;
						case 2:
							externalMember.add(member);
							break;
					}					
				}
				// All three lists are stored even when they are empty, so after a successful parse
				// getMemberList for types 0, 1 and 2 never returns null.
				data.setMemberList(memberType[0], normalMember);
				data.setMemberList(memberType[1], enterpriseMember);
				data.setMemberList(memberType[2], externalMember);
				
			}
		} else {
			JSONObject messageJsonObject;
			try {
				messageJsonObject = NBSJSONObjectInstrumentation.init(args.getString("response"));
			} catch (Exception e) {
				messageJsonObject = null;
			}
			if (messageJsonObject == null) {
				data = null;
			} else {
				data.setErrorCode(messageJsonObject.optInt("error_code"));
				data.setErrorMsg(messageJsonObject.optString("error_msg"));
			}
		}
		return data;
	}
	
	public static MemberListData createContact (Bundle args) {
		// Always null, whatever the Bundle holds.
		return null;
	}
	
	/**
	 * 拿到指定类型的 MemberList
	 */
	public ArrayList<MemberData> getMemberList(int type){
		// Returns null for a type that was never stored, for example any type after an error
		// response.
		return mMemberDataSparse.get(type);
	}
	
	public void setMemberList (int type, ArrayList<MemberData> memberList) {
		mMemberDataSparse.put(type, memberList);
	}
}
