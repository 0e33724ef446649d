/*
 * Stores one recipient class of a message in Realm as a class code and a school id, with get/set
 * pairs.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A class a message was sent to.
 */
public class ReceiveObject extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String classCode;
    /**
     * schoolId is text here, while MessageBean and LessonsBean hold it as an int, so convert
     * before comparing.
     */
    private String schoolId;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
