/*
 * Plain data holder for a homework video, stored through Realm because it extends RealmObject, and
 * Serializable so it can be passed whole. Each private field is reached only through its own
 * getter and setter, with no checks or conversions, so any value, including null or any int, is
 * kept as given.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 课外实践作业视频信息
 */
public class Video extends RealmObject implements Serializable {
    private String ccId; //CCID
    private String hash;
    private String content;
    private String pic;
    private String statusMsg;
    private String status;
    private int isLimit;//是否在线
    private int timelimit;//手否要观看完才可以做作业

    /**
     * Realm needs a public no-argument constructor to create its managed instances, so this one
     * must stay if other constructors are added.
     */
    public Video() {
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public int getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(int timelimit) {
        this.timelimit = timelimit;
    }
}
