/*
 * A Serializable record of one class in the continuation statistics. Identifiers, times and
 * address are text, and the student counts are ints that read 0 when never set.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

/**
 * A class in the continuation statistics (ContinueUrl classes).
 */
public class ContinueClassBean implements Serializable {

    /**
     * Explicit, so the serialized form does not depend on a computed id that changes when members
     * change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int here, though ClassRoomBean keeps its school id as a String.
     */
    private int schoolId;
    private String classCode;
    private String className;
    private String classStartTime;
    private String printAddress;
    /**
     * The counts are independent ints, and nothing here ties continuedStudentCount to
     * studentCount. Any share is left to the caller: 12 continued of 30 gives 40%, but a
     * studentCount of 0 must be checked first to avoid dividing by zero.
     */
    private int studentCount;
    private int continuedStudentCount;
    /**
     * Held apart from continuedStudentCount, and the two are not kept consistent here.
     */
    private int newContinueNo;
    /**
     * These counts take any int, and no lower bound of zero is enforced.
     */
    private int newInCount;
    private int newQuitedCount;
    private int newTransferCount;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getPrintAddress() {
        return printAddress;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getContinuedStudentCount() {
        return continuedStudentCount;
    }

    public void setContinuedStudentCount(int continuedStudentCount) {
        this.continuedStudentCount = continuedStudentCount;
    }

    public int getNewContinueNo() {
        return newContinueNo;
    }

    public void setNewContinueNo(int newContinueNo) {
        this.newContinueNo = newContinueNo;
    }

    public int getNewInCount() {
        return newInCount;
    }

    public void setNewInCount(int newInCount) {
        this.newInCount = newInCount;
    }

    public int getNewQuitedCount() {
        return newQuitedCount;
    }

    public void setNewQuitedCount(int newQuitedCount) {
        this.newQuitedCount = newQuitedCount;
    }

    public int getNewTransferCount() {
        return newTransferCount;
    }

    public void setNewTransferCount(int newTransferCount) {
        this.newTransferCount = newTransferCount;
    }
}
