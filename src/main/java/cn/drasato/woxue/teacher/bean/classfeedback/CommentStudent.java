/*
 * Describes one student in a class feedback list by name, code, school id, avatar and user id,
 * each stored and returned without checks. It declares no serialVersionUID, so Java derives one
 * from the class's shape, and changing its members makes earlier serialized copies unreadable.
 */
package cn.drasato.woxue.teacher.bean.classfeedback;

import java.io.Serializable;

public class CommentStudent implements Serializable {
    private String studentName;
    private String studentCode;
    /**
     * The only numeric field. When never set it reads 0, not null.
     */
    private int schoolId;
    private String avatar;
    private String studentUserId;

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

}
