/*
 * Stores one like or notice entry in Realm: its type code, the acting user's avatar, name and id,
 * its content and time, the student involved, and links to a homework alert and to a message. The
 * fields keep their capitalized names, which Realm uses as column names, so renaming one is a
 * schema change.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One entry of the new likes / comments list. Type 1 like, 2, 6 and 7 other notices
 * (7 homework).
 */
public class ZanListInfoBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Type is a primitive int and is 0 when unset. Since 0 is none of 1, 2, 6 or 7, such an entry
     * is neither a like nor any of the listed notices.
     */
    private int Type;
    private String Avatar;
    private String Content;
    /**
     * LikeTime is text as received; nothing here parses it.
     */
    private String LikeTime;
    private String LikeUserId;
    private String Name;
    private String StudentCode;
    private String StudentName;
    /**
     * Both the HomeWorkAlert and Message links may be null when unset, so check them before
     * reading through them.
     */
    private HomeWorkAlertBean HomeWorkAlert;
    private StuCirBean Message;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getLikeTime() {
        return LikeTime;
    }

    public void setLikeTime(String LikeTime) {
        this.LikeTime = LikeTime;
    }

    public String getLikeUserId() {
        return LikeUserId;
    }

    public void setLikeUserId(String LikeUserId) {
        this.LikeUserId = LikeUserId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getStudentCode() {
        return StudentCode;
    }

    public void setStudentCode(String StudentCode) {
        this.StudentCode = StudentCode;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public HomeWorkAlertBean getHomeWorkAlert() {
        return HomeWorkAlert;
    }

    public void setHomeWorkAlert(HomeWorkAlertBean HomeWorkAlert) {
        this.HomeWorkAlert = HomeWorkAlert;
    }

    public StuCirBean getMessage() {
        return Message;
    }

    public void setMessage(StuCirBean Message) {
        this.Message = Message;
    }
}
