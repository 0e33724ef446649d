package com.velvovik.library.data;

/**
 * A chat message to announce in the status bar: the receiving library (org id), the sender's
 * name and the text.
 */
public class ChatNotificationData {

    private int receiver;
    private String sender;
    private String content;

    public ChatNotificationData(int receiver, String sender, String content) {
        this.receiver = receiver;
        this.sender = sender;
        this.content = content;
    }

    public int getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
