/*
 * Serializable record for one lesson row, holding its number, id, unread count, status, text,
 * course title and resource count. Every field starts non-null, strings as empty and numbers as 0,
 * so a lesson built with the constructor and only partly filled still gives a usable value from
 * each getter.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;

public class LessonListEntity implements Serializable{
    /**
     * lessonNo : 1
     * lessonId : lesson_1453978970550_148
     * unreadCnt : 0
     * lessonStatus : 1
     * lessonText : Welcome back to school!
     * courseTitle : Revision of Book 4 Units 4-5
     * resourceCount : 6
     */

    private int lessonNo = 0;
    /**
     * An empty string rather than null stands for an id not yet set, so code testing for a missing
     * id must check for empty.
     */
    private String lessonId = "";
    /**
     * Counts are plain ints; nothing here keeps them non-negative.
     */
    private int unreadCnt = 0;
    private int lessonStatus = 0;
    private String lessonText = "";
    private String courseTitle = "";
    private int resourceCount = 0;

    public int getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getLessonText() {
        return lessonText;
    }

    public void setLessonText(String lessonText) {
        this.lessonText = lessonText;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }
}
