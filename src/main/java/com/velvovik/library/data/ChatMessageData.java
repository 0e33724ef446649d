/*
 * Holds one chat message as its caller builds it, plus a send status the UI can change afterwards
 * and a flag for a date separator row above it. The file details stay as JSON text until
 * getJsonMetaData parses them on demand.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * One chat message of a library discussion. type is "text" or "file"; time is in milliseconds;
 * status is 0 sent, 1 sending, 2 failed; metadata is the JSON text of a ChatMetaData.
 */
public class ChatMessageData {

    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    private String id;
    private String tempid;
    private String type;
    private String content;
    private String sender;
    private int senderId;
    private long time;
    private String metadata;
    /**
     * The constructor does not set this, so a new message starts at 0, STATUS_SENT, until
     * setStatus changes it.
     */
    private int status;
    /**
     * Display-only flag that stays false until setShowDateLine sets it.
     */
    private boolean showDateLine;

    public ChatMessageData(String id, String tempid, String type, String content, String sender, int senderId,
                           long time, String metadata) {
        this.id = id;
        this.tempid = tempid;
        this.type = type;
        this.content = content;
        this.sender = sender;
        this.senderId = senderId;
        this.time = time;
        this.metadata = metadata;
    }

    public String getId() {
        return id;
    }

    public String getTempid() {
        return tempid;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public int getSenderId() {
        return senderId;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShowDateLine() {
        return showDateLine;
    }

    public void setShowDateLine(boolean showDateLine) {
        this.showDateLine = showDateLine;
    }

    /**
     * The attached file details, or null when there are none.
     */
    public ChatMetaData getJsonMetaData() {
        // Null metadata and empty metadata both return null here, without any attempt to parse.
        if (metadata == null || metadata.length() == 0) {
            return null;
        }
        // Parsing runs on every call and yields a new ChatMetaData each time. Text that is not a
        // JSON object lands in the catch and gives null.
        try {
            return ChatMetaData.create(new JSONObject(metadata));
        } catch (Exception e) {
            return null;
        }
    }
}
