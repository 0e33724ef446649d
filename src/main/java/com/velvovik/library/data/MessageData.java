/*
 * Holds one message or update item parsed from a JSON object: ids, text, sender and organisation
 * details, a file location, unread state, a list of OptData entries and optional ChatMetaData.
 * create fills every field from its JSON key and derives isView from the opts entries. It reads
 * stat and metadata from a nested property object. Fields such as selected and filesize are only
 * changed through their setters.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageData extends BaseData {
	/**
	 * Values of stat. STAT_INVALID means no property object was present, because create sets stat
	 * only inside that branch.
	 */
	public static final int STAT_INVALID = -2;
	public static final int STAT_REJECT = -1;
	public static final int STAT_UNHANDLE = 0;
	public static final int STAT_ACCEPTED = 1;

	private static final String KEY_ID = "id";
	private static final String KEY_MEMBER_PHOTO = "member_photo";
	private static final String KEY_ORG_LOGO = "org_logo";
	private static final String KEY_RENDER_CONTENT = "render_content";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_OPT = "opts";
	private static final String KEY_DIR = "dir";
	private static final String KEY_MOUNT_ID = "mount_id";
	private static final String KEY_FULLPATH = "fullpath";
	private static final String KEY_FILEHASH = "filehash";
	private static final String KEY_SORT = "sort";
	private static final String KEY_MEMBER_NAME = "member_name";
	private static final String KEY_UNREAD = "unread";
	private static final String KEY_ORGNAME = "org_name";
	private static final String KEY_ACT = "act";
	private static final String KEY_MEMBER_ID = "member_id";
	private static final String KEY_PROPERTY = "property";
	private static final String KEY_METADATA = "metadata";
	private static final String KEY_STAT = "state";

	private String id;
	private String renderContent;
	private String memberPhoto;
	/**
	 * Filled from the org_logo key, not from a key named after the field.
	 */
	private String orgUrl;
	private long dateline;
	private int mountId;
	private int dir;
	private int sort;
	private int act;
	private int memberId;

	private String fileHash;
	private String fullPath;
	/**
	 * Not read by create. It stays false until setSelected is called.
	 */
	private boolean selected;
	private String memberName;
	private boolean isView;
	private boolean unread;
	private String orgName;
	private long filesize;
	/**
	 * Starts at STAT_INVALID, so a message parsed without a property object keeps -2.
	 */
	private int stat = STAT_INVALID;

	private ArrayList<OptData> optDataList;
	private ChatMetaData metaData;

	public String getFullPath() {
		// Directories (dir == 1) get exactly one trailing slash. For example "docs/a" becomes
		// "docs/a/", and "docs/a/" is returned unchanged. Other entries return fullPath as stored.
		return dir == 1 ? fullPath + (fullPath.endsWith("/") ? "" : "/") : fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public int getMountId() {
		return mountId;
	}

	public void setMountId(int mountId) {
		this.mountId = mountId;
	}

	public String getMemberPhoto() {
		return memberPhoto;
	}

	public void setMemberPhoto(String memberPhoto) {
		this.memberPhoto = memberPhoto;
	}

	public String getOrgUrl() {
		return orgUrl;
	}

	public void setOrgUrl(String orgUrl) {
		this.orgUrl = orgUrl;
	}

	public static MessageData create(JSONObject json) {
		MessageData data;
		// A null JSON object gives a null message, which MessageListData skips.
		if (json == null) {
			data = null;
		} else {
			data = new MessageData();

			// A missing dateline becomes -1 rather than 0. The value is read as an int and widened
			// to the long field.
			data.setDateline(json.optInt(KEY_DATELINE, -1));
			data.setRenderContent(json.optString(KEY_RENDER_CONTENT));
			data.setOrgUrl(json.optString(KEY_ORG_LOGO));
			data.setMemberPhoto(json.optString(KEY_MEMBER_PHOTO));
			data.setId(json.optString(KEY_ID));
			data.setMountId(json.optInt(KEY_MOUNT_ID));
			data.setFullPath(json.optString(KEY_FULLPATH));
			data.setFileHash(json.optString(KEY_FILEHASH));
			data.setDir(json.optInt(KEY_DIR));
			data.setSort(json.optInt(KEY_SORT));
			data.setMemberName(json.optString(KEY_MEMBER_NAME));
			// Unread only when the field is exactly 1. A missing field, 0 or any other number
			// counts as read.
			data.setUnread(json.optInt(KEY_UNREAD) == 1);
			data.setOrgName(json.optString(KEY_ORGNAME));
			data.setAct(json.optInt(KEY_ACT));
			data.setMemberId(json.optInt(KEY_MEMBER_ID));

			JSONArray optJsonArray = json.optJSONArray(KEY_OPT);
			// Created before the loop so that getOptDataList is never null after create, even with
			// no opts array.
			ArrayList<OptData> optDataList = new ArrayList<OptData>();
			if (optJsonArray != null) {
				for (int i = 0; i < optJsonArray.length(); i++) {
					JSONObject jsonItem = optJsonArray.optJSONObject(i);
					OptData optData = OptData.create(jsonItem);
					if (optData != null) {
						optDataList.add(optData);
						// Any single opts entry of type "view" sets isView. Later entries cannot
						// clear it.
						if (optData.getType().equals("view")) {
							data.setView(true);
						}
					}
				}
			}

			JSONObject property = json.optJSONObject(KEY_PROPERTY);
			if (property != null) {
				JSONObject metadata = property.optJSONObject(KEY_METADATA);
				// metaData stays null unless property.metadata is a JSON object.
				if (metadata != null) {
					data.metaData = ChatMetaData.create(metadata);
				}

				// With a property object but no state, stat becomes STAT_UNHANDLE rather than
				// STAT_INVALID.
				data.setStat(property.optInt(KEY_STAT, STAT_UNHANDLE));
			}

			// Stored after the loop, so the list holds only entries that OptData.create turned
			// into non-null objects.
			data.setOptDataList(optDataList);
		}
		return data;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public String getRenderContent() {
		return renderContent;
	}

	public void setRenderContent(String renderContent) {
		this.renderContent = renderContent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ArrayList<OptData> getOptDataList() {
		return optDataList;
	}

	public void setOptDataList(ArrayList<OptData> optDataList) {
		this.optDataList = optDataList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public boolean isView() {
		return isView;
	}

	public void setView(boolean isView) {
		this.isView = isView;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public ChatMetaData getMetaData() {
		return metaData;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

}
