/*
 * Serializable record for one student in the unsubmitted list of PopReaderListEntity, with the
 * same fields as SubmittedListEntity but no shared type, so code handling both must treat each
 * class on its own. Fields start as null or 0 and are set and read without checks.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;

public class UnSubmittedListEntity implements Serializable{

    /**
     * finishTime : 2017-8-19 10:12
     * username : 学生1
     * rank : 1
     * isLike : 0
     * finishStageCnt : 3
     */

    private String finishTime;
    /**
     * studentUserId and studentCode are stored independently, with no null check or cross-check.
     */
    private String studentUserId;
    private String studentCode;
    private String username;
    private String avatar;
    private int rank;
    /**
     * isLike is an int rather than a boolean, so any value is kept as passed.
     */
    private int isLike;
    /**
     * finishStageCnt is not bounded by stageTotal in PopReaderListEntity; any int is stored.
     */
    private int finishStageCnt;

    /**
     * finishTime is plain text here, so any ordering by time depends on the caller parsing it.
     */
    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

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

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setFinishStageCnt(int finishStageCnt) {
        this.finishStageCnt = finishStageCnt;
    }

    public int getFinishStageCnt() {
        return finishStageCnt;
    }

}
