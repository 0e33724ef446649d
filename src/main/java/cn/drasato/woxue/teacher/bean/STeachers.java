/*
 * Stores in Realm one teacher of a lesson after a schedule change, as a code and a name.
 * STeachersOld has the same two fields for before the change, so the two can be compared by
 * teacherCode and teacherName.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A teacher of a lesson after a schedule change.
 */
public class STeachers extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Realm uses the field names as column names, so renaming either field is a schema change.
     */
    private String teacherCode;
    private String teacherName;

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
