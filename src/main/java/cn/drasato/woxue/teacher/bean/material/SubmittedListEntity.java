/*
 * Serializable record for one student in the submitted list of PopReaderListEntity: finish time,
 * user id, code, name, avatar, rank, like flag and finished stage count. Fields start as null or 0
 * and are set and read without checks.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;

public class SubmittedListEntity implements Serializable{

    /**
     * finishTime : 2017-8-18 15:00
     * username : 学生1
     * rank : 1
     * isLike : 0
     * finishStageCnt : 3
     */

    private String finishTime;
    /**
     * studentUserId and studentCode are separate strings, and nothing here checks either for null
     * or matches one to the other.
     */
    private String studentUserId;
    private String studentCode;
    private String username;
    private String avatar;
    /**
     * rank and isLike are ints, so isLike can hold any value, not only 0 or 1, and rank has no
     * bound.
     */
    private int rank;
    private int isLike;
    /**
     * Nothing bounds this by the stageTotal of PopReaderListEntity, so a larger count passes
     * unchanged.
     */
    private int finishStageCnt;

    /**
     * The time is taken as text, so sorting or comparing by time needs parsing by the caller.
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
