/*
 * Serializable value object for one scheduled lesson's scan setup. It holds IDs for the scan
 * configuration, paper, school and class, the lesson's place in its course, start and end time
 * strings, course and room names, and two integer counters. Every field starts at 0 or an empty
 * string, so a fresh instance returns no nulls; only a setter given null changes that. The
 * accessors just read and write fields, with no checks or derived values.
 */
package cn.drasato.woxue.teacher.bean.scan;

import java.io.Serializable;

/**
 * Because it is Serializable, a whole instance can travel in an Intent extra or saved state. No
 * serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing fields changes it.
 */
public class ScanLessonsBean implements Serializable {

    /**
     * scanConfigId and schoolId are ints while the other IDs are strings; FeedBackLessonAdapter
     * converts both ints with String.valueOf before putting them in intent extras.
     */
    private int scanConfigId = 0;
    private String vId = "";
    private String virtualClassCode = "";
    private String paperId = "";
    private String scanTestType = "";
    private int sendNum = 0;
    private int recordNum = 0;
    private int schoolId = 0;
    private String classCode = "";
    private String className = "";
    /**
     * lessonNo and lessonCount are stored independently; nothing here keeps lessonNo between 1 and
     * lessonCount, though the adapter's badge logic compares the two.
     */
    private int lessonNo = 0;
    private int lessonCount = 0;
    /**
     * Times are raw strings. FeedBackLessonAdapter parses the start time with the pattern
     * yyyy-MM-dd HH:mm:ss, and a string in any other form gives an empty date there rather than an
     * exception.
     */
    private String lessonStartTime = "";
    private String lessonEndTime = "";
    private String courseCode = "";
    private String courseName = "";
    private String roomName = "";

    public void setScanConfigId(int scanConfigId) {
        this.scanConfigId = scanConfigId;
    }

    public int getScanConfigId() {
        return scanConfigId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getVId() {
        return vId;
    }

    public void setVirtualClassCode(String virtualClassCode) {
        this.virtualClassCode = virtualClassCode;
    }

    public String getVirtualClassCode() {
        return virtualClassCode;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setScanTestType(String scanTestType) {
        this.scanTestType = scanTestType;
    }

    public String getScanTestType() {
        return scanTestType;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public int getLessonNo() {
        return lessonNo;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonStartTime(String lessonStartTime) {
        this.lessonStartTime = lessonStartTime;
    }

    public String getLessonStartTime() {
        return lessonStartTime;
    }

    public void setLessonEndTime(String lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
    }

    public String getLessonEndTime() {
        return lessonEndTime;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
