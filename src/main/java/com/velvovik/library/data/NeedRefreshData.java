/*
 * Holds one system-message item from a refresh notification: a type, text, a dateline and an
 * organisation id. NotifyRefreshListData builds it through create from each element of its sysmsg
 * array. Missing fields fall back to the JSON library's optX defaults: 0 for numbers and an empty
 * string for text. create leaves entId at 0, because only setEntId changes it.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class NeedRefreshData {

	private static final String KEY_ENT_ID = "ent_id";
	private static final String KEY_ORG_ID = "org_id";
	private static final String KEY_PROPERTY = "property";
	private static final String KEY_PARAMS = "params";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_TEXT = "text";
	private static final String KEY_TYPE = "type";

	private int type;
	private String text;
	private long dateline;
	private int orgId;
	private int entId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getEntId() {
		return entId;
	}

	public void setEntId(int entId) {
		this.entId = entId;
	}

	public static NeedRefreshData create(JSONObject json) {
		NeedRefreshData data;
		// A null JSON object gives null, which the list parser drops.
		if (json == null) {
			data = null;
		} else {
			data = new NeedRefreshData();
			data.setType(json.optInt(KEY_TYPE));
			// Read as a long, so large dateline values are kept without truncation. It is 0 when
			// the key is absent.
			data.setDateline(json.optLong(KEY_DATELINE));
			data.setText(json.optString(KEY_TEXT));
			// The org id sits at property.params.org_id. If property or params is missing,
			// optJSONObject returns null and the chained call throws. The catch then leaves orgId
			// at 0, and the other fields already set are kept.
			try {
				data.setOrgId(json.optJSONObject(KEY_PROPERTY)
						.optJSONObject(KEY_PARAMS).optInt(KEY_ORG_ID));
			} catch (Exception e) {
			}
		}
		return data;
	}

}
