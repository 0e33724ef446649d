/*
 * Realm model of one comment on a message: author id and type, the message id, a Pid value, the
 * text, two time strings, the author's name and the id and name of the user replied to. All eleven
 * fields are Strings with plain accessors, so ids and times are neither parsed nor validated.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A managed instance must be read on the thread of its Realm. No field has a primary-key
 * annotation, so Realm does not keep id unique, and Serializable has no declared serialVersionUID.
 */
public class CommentsBean extends RealmObject implements Serializable {
    private String id;
    private String UserId;
    private String UserType;
    private String MessageId;
    private String Pid;
    private String Content;
    private String SendTime;
    private String Ctime;
    private String UserName;
    private String ReplyUserId;
    private String ReplyUserName;
    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public void setMessageId(String MessageId) {
        this.MessageId = MessageId;
    }

    public void setPid(String Pid) {
        this.Pid = Pid;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
    }

    public void setCtime(String Ctime) {
        this.Ctime = Ctime;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * Reply id and reply name are set separately and nothing keeps them consistent, so a caller
     * changing one should also set the other.
     */
    public void setReplyUserId(String ReplyUserId) {
        this.ReplyUserId = ReplyUserId;
    }

    public void setReplyUserName(String ReplyUserName) {
        this.ReplyUserName = ReplyUserName;
    }


    public String getId() {
        return this.id;
    }

    public String getUserId() {
        return this.UserId;
    }

    public String getUserType() {
        return this.UserType;
    }

    public String getMessageId() {
        return this.MessageId;
    }

    public String getPid() {
        return this.Pid;
    }

    public String getContent() {
        return this.Content;
    }

    public String getSendTime() {
        return this.SendTime;
    }

    public String getCtime() {
        return this.Ctime;
    }

    public String getUserName() {
        return this.UserName;
    }

    public String getReplyUserId() {
        return this.ReplyUserId;
    }

    public String getReplyUserName() {
        return this.ReplyUserName;
    }

}
