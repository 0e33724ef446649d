/*
 * Parses a message-update response from a Bundle's "code" and "response". The response must be a
 * JSON object, or create returns null whatever the code. On 200 it reads the new dateline, the
 * update count and an "updates" array, each element becoming a MessageData. Other codes read
 * error_code and error_msg instead. The code is stored in both cases.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListData extends BaseData {
	private static final String KEY_UPDATES = "updates";
	private static final String KEY_NEW_DATELINE = "dateline";
	private static final String KEY_UPDATE_COUNTS = "update_count";

	/**
	 * Both counters default to 0 when the response omits them or the code is not 200.
	 */
	private int new_dateline = 0;
	private int new_count = 0;
	/**
	 * Stays null when the response lacks an updates array or the code is not 200. It is never
	 * replaced by an empty list.
	 */
	private ArrayList<MessageData> list;

	public int getNewCount() {
		return new_count;
	}

	public void setNewCount(int new_count) {
		this.new_count = new_count;
	}

	public int getNewDateline() {
		return new_dateline;
	}

	public void setNewDateline(int new_dateline) {
		this.new_dateline = new_dateline;
	}

	public static MessageListData create(Bundle args) {
		JSONObject messageJsonObject;
		try {
			messageJsonObject = NBSJSONObjectInstrumentation.init(args
					.getString("response"));
		} catch (Exception e) {
			messageJsonObject = null;
		}
		MessageListData data;
		if (messageJsonObject == null) {
			data = null;
		} else {
			data = new MessageListData();
			int code = args.getInt("code");
			if (code == 200) {
				data.setNewDateline(messageJsonObject.optInt(KEY_NEW_DATELINE));
				data.setNewCount(messageJsonObject.optInt(KEY_UPDATE_COUNTS));

				JSONArray dataJsonArray = messageJsonObject
						.optJSONArray(KEY_UPDATES);
				if (dataJsonArray != null) {
					ArrayList<MessageData> messageList = new ArrayList<MessageData>();
					// Elements that are not JSON objects give null from optJSONObject and
					// MessageData.create, and are skipped, so list positions may not match array
					// indexes.
					for (int index = 0; index < dataJsonArray.length(); index++) {
						JSONObject messageDataJsonObject = dataJsonArray
								.optJSONObject(index);
						MessageData message = MessageData
								.create(messageDataJsonObject);
						if (message == null) {
							continue;
						}
						messageList.add(message);
					}
					data.setList(messageList);
				}
			} else {
				data.setErrorCode(messageJsonObject.optInt("error_code"));
				data.setErrorMsg(messageJsonObject.optString("error_msg"));
			}
			// The code is set after the branch, so error responses keep both the code and the
			// error fields.
			data.setCode(code);
		}
		return data;
	}

	public ArrayList<MessageData> getList() {
		return list;
	}

	public void setList(ArrayList<MessageData> list) {
		this.list = list;
	}
}
