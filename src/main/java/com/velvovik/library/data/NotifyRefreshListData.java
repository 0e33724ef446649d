/*
 * Parses a refresh-notification response from a Bundle's "code" and "response". The response must
 * parse as a JSON object, or create returns null. A top-level dateline is read, and each object in
 * the sysmsg array is turned into a NeedRefreshData. The code is stored as given, and no error
 * fields are read, even for codes other than 200.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyRefreshListData extends BaseData {

	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_SYSMSG = "sysmsg";

	private ArrayList<NeedRefreshData> list;
	private long dateline;

	public static NotifyRefreshListData create(Bundle args) {
		JSONObject json;
		try {
			json = NBSJSONObjectInstrumentation.init(args
					.getString("response"));
		} catch (Exception e) {
			json = null;
		}
		NotifyRefreshListData data;
		if (json == null) {
			data = null;
		} else {
			data = new NotifyRefreshListData();
			// The code is copied without being checked, so a non-200 response that still parses
			// yields an object with the code and an empty or partial list.
			data.setCode(args.getInt("code"));
			data.setDateline(json.optLong(KEY_DATELINE));
			JSONArray jsonArray = json.optJSONArray(KEY_SYSMSG);
			if (jsonArray != null) {
				ArrayList<NeedRefreshData> arrayList = new ArrayList<NeedRefreshData>();
				for (int index = 0; index < jsonArray.length(); index++) {
					NeedRefreshData item = NeedRefreshData.create(jsonArray
							.optJSONObject(index));
					// Non-object entries come back null from optJSONObject and
					// NeedRefreshData.create, and are skipped.
					if (item != null) {
						arrayList.add(item);
					}
				}
				data.setList(arrayList);
			} else {
				// Unlike MessageListData, the list is set to an empty list when sysmsg is absent,
				// so getList is non-null whenever create returns an object.
				data.setList(new ArrayList<NeedRefreshData>());
			}
		}
		return data;
	}

	public ArrayList<NeedRefreshData> getList() {
		return list;
	}

	public void setList(ArrayList<NeedRefreshData> list) {
		this.list = list;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

}
