/*
 * Stores in Realm one teacher review of a homework answer. It holds the review's own id, the
 * answer, message and student it refers to, and the review itself as text, a picture or a
 * recording, with its time and type.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A teacher's review of a student's homework answer.
 */
public class PostilBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * answerId, messageId and stuUserId tie the review to its answer, message and student. They
     * are plain text, not object links, so nothing here checks that the records they name exist.
     */
    private String answerId;
    private String messageId;
    private String stuUserId;
    private String content;
    private String postilTime;
    /**
     * postilType is text, not a number, so compare it with equals.
     */
    private String postilType;
    /**
     * picture and voice may be null when the review has no picture or recording.
     */
    private DetailPicture picture;
    private VoiceBean voice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getStuUserId() {
        return stuUserId;
    }

    public void setStuUserId(String stuUserId) {
        this.stuUserId = stuUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostilTime() {
        return postilTime;
    }

    public void setPostilTime(String postilTime) {
        this.postilTime = postilTime;
    }

    public String getPostilType() {
        return postilType;
    }

    public void setPostilType(String postilType) {
        this.postilType = postilType;
    }

    public DetailPicture getPicture() {
        return picture;
    }

    public void setPicture(DetailPicture picture) {
        this.picture = picture;
    }

    public VoiceBean getVoice() {
        return voice;
    }

    public void setVoice(VoiceBean voice) {
        this.voice = voice;
    }
}
