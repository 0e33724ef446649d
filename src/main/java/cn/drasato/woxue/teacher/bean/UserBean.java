/*
 * Stores in Realm one user who liked a message, as a user id, a name and a student code, with
 * get/set pairs.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A user who liked a message.
 */
public class UserBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field names start with capitals and are kept that way. Realm uses them as column names,
     * so renaming one is a schema change.
     */
    private String UserId;
    private String Name;
    private String StudentCode;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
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
}
