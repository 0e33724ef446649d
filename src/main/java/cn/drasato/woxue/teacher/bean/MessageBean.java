/*
 * Holds a notice message's payload as a Realm-persisted object: the class with its begin, end and
 * continuation times, the room and seat, the student, the teacher and the user type. Because it is
 * a RealmObject, each field becomes a stored column, so renaming or retyping a field changes the
 * schema and needs a migration. On a managed instance, read and write through the getters and
 * setters, which Realm backs. It is also Serializable with a fixed version.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The data of a notice message (StuCirBean.Message as JSON): class, lesson and student.
 */
public class MessageBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The times are held as text exactly as received; nothing here checks or parses them.
     */
    private String classBegin;
    private String classCode;
    private String classEnd;
    private String className;
    private String continueClassTime;
    private String roomName;
    /**
     * schoolId is an int here but a String in ReceiveObject, so convert one side before matching
     * the two.
     */
    private int schoolId;
    private String seatNo;
    private String sign;
    private String studentCode;
    private String studentName;
    private String studentUserId;
    private String teacherCode;
    private String teacherName;
    /**
     * userType is a primitive int, so a missing value is stored as 0 rather than null.
     */
    private int userType;

    public String getClassBegin() {
        return classBegin;
    }

    public void setClassBegin(String classBegin) {
        this.classBegin = classBegin;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassEnd() {
        return classEnd;
    }

    public void setClassEnd(String classEnd) {
        this.classEnd = classEnd;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContinueClassTime() {
        return continueClassTime;
    }

    public void setContinueClassTime(String continueClassTime) {
        this.continueClassTime = continueClassTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
