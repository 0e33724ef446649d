/*
 * Carries one ranking row as plain get/set fields: the position, the teacher's name, user id and
 * logo, the rate as text, and the continued and current student counts. It does not implement
 * Serializable.
 */
package cn.drasato.woxue.teacher.bean;

/**
 * One row of a continuation-rate ranking; continueRate is text like "85.5%".
 */
public class RateRankingDetail {

    private int position;
    private String teacherName;
    /**
     * The rate is kept as text with its percent sign, so strip the sign before parsing; for
     * example, "85.5%" becomes "85.5", which Double.parseDouble reads as 85.5.
     */
    private String continueRate;
    /**
     * Both counts are plain ints that default to 0; nothing in this class divides one by the other
     * or recomputes the rate from them.
     */
    private int continuedStudentCount;
    private int currentStudentCount;
    private String userId;
    private String teacherLogourl;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getContinueRate() {
        return continueRate;
    }

    public void setContinueRate(String continueRate) {
        this.continueRate = continueRate;
    }

    public int getContinuedStudentCount() {
        return continuedStudentCount;
    }

    public void setContinuedStudentCount(int continuedStudentCount) {
        this.continuedStudentCount = continuedStudentCount;
    }

    public int getCurrentStudentCount() {
        return currentStudentCount;
    }

    public void setCurrentStudentCount(int currentStudentCount) {
        this.currentStudentCount = currentStudentCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeacherLogourl() {
        return teacherLogourl;
    }

    public void setTeacherLogourl(String teacherLogourl) {
        this.teacherLogourl = teacherLogourl;
    }
}
