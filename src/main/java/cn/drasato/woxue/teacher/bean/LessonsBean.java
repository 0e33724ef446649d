/*
 * Holds one lesson as plain fields with get/set pairs: the school, class and course codes, the
 * lesson's number and count, its start and end times, its room, its class detail and the feedback
 * send state. The nested Room carries the classroom's name, phone and position. Both classes are
 * Serializable with a fixed version, so serializing a lesson also serializes its Room and, when
 * set, its class detail.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

/**
 * One lesson of a class (ClassUrl). Times are "yyyy-MM-dd HH:mm:ss"; sSendStatus 1 means the
 * class feedback of the lesson has been sent.
 */
public class LessonsBean implements Serializable {

    /**
     * Fixed at 1 so that serialized lessons still read back after compatible field changes;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int schoolId;
    private String classCode;
    private String courseCode;
    private String courseName;
    private int lessonNo;
    private int lessonCount;
    /**
     * Start and end are kept as text in the format above, so parse both before comparing them or
     * taking a duration; for example, 18:00:00 to 19:30:00 on the same day gives 90 minutes.
     */
    private String lessonStartTime;
    private String lessonEndTime;
    private Room room;
    private ClassDetailBean classDetail;
    /**
     * Only 1 is the sent state. Any other value, including the int default 0 when the value is
     * absent, is not treated as sent.
     */
    private int sSendStatus;
    private String sSendDesc;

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

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public String getLessonStartTime() {
        return lessonStartTime;
    }

    public void setLessonStartTime(String lessonStartTime) {
        this.lessonStartTime = lessonStartTime;
    }

    public String getLessonEndTime() {
        return lessonEndTime;
    }

    public void setLessonEndTime(String lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public ClassDetailBean getClassDetail() {
        return classDetail;
    }

    public void setClassDetail(ClassDetailBean classDetail) {
        this.classDetail = classDetail;
    }

    /**
     * The accessor names keep the lowercase s, so callers use getsSendStatus and setsSendStatus,
     * not getSSendStatus.
     */
    public int getsSendStatus() {
        return sSendStatus;
    }

    public void setsSendStatus(int sSendStatus) {
        this.sSendStatus = sSendStatus;
    }

    public String getsSendDesc() {
        return sSendDesc;
    }

    public void setsSendDesc(String sSendDesc) {
        this.sSendDesc = sSendDesc;
    }

    /**
     * The classroom of the lesson; latitude and longitude are decimal degrees as text.
     */
    public static class Room implements Serializable {

        /**
         * Room must be Serializable itself because LessonsBean holds it; otherwise serializing a
         * lesson with a non-null room would throw NotSerializableException.
         */
        private static final long serialVersionUID = 1L;

        private String roomName;
        private String roomPhone;
        /**
         * The coordinates are text, so parse them before use. Double.parseDouble throws
         * NumberFormatException on empty or malformed text and NullPointerException on null.
         */
        private String latitude;
        private String longitude;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomPhone() {
            return roomPhone;
        }

        public void setRoomPhone(String roomPhone) {
            this.roomPhone = roomPhone;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
