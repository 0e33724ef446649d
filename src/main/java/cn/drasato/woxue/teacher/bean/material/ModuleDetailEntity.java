/*
 * Serializable detail record for one module item, collecting its label, title, resource id, status
 * and score, teacher like and praise flags, message fields, several media links and video ids, and
 * student completion counts. It holds state only: no method reads another field, so every value
 * stays as the caller set it and nothing keeps related fields consistent.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;

public class ModuleDetailEntity implements Serializable {

    /**
     * label, title and resId start as empty strings and status and scores as 0, so a fresh
     * instance reads blank rather than null for these.
     */
    private String label = "";
    private String title = "";
    private String resId = "";
    private int status = 0;
    private int scores = 0;
    /**
     * From here through videoTitle no initializer is given, so the link, id and title strings
     * start as null and the two has-flags as 0; callers must handle null for these strings.
     */
    private String attachLink;
    private String basicLink;
    private String h5Url;
    /**
     * hasAttachSubject and hasVideo are ints, not booleans, and are stored as passed; nothing ties
     * hasVideo to whether videoCCID or lvideoID is set.
     */
    private int hasAttachSubject;
    private int hasVideo;
    private String lattachLink;
    private String lvideoID;
    private String lvideoTitle;
    private String videoCCID;
    private String videoTitle;
    /**
     * Both teacher flags start false; their getters are named getTeacherLike and getTeacherPraise
     * rather than in the is- form.
     */
    private boolean teacherLike = false;
    private boolean teacherPraise = false;
    private String messageId = "";
    private String msgTypeCode = "";
    /**
     * ccId and ccContent are kept apart from videoCCID and videoTitle, so setting one pair leaves
     * the other untouched.
     */
    private String ccId = "";
    private String ccContent = "";
    private String tpsLink = "";
    private String imgPath = "";
    /**
     * studentFinishedCnt and studentTotalCnt both start at 0 and are set independently, so nothing
     * here keeps finished at or below total, and a caller computing a share must handle a total of
     * 0, as in 0 of 0 students.
     */
    private int studentFinishedCnt = 0;
    private int studentTotalCnt = 0;

    /**
     * The field initializers above run with this constructor, so their defaults apply to every
     * instance built through it.
     */
    public ModuleDetailEntity() {
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResId() {
        return resId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getScores() {
        return scores;
    }

    public void setTeacherLike(boolean teacherLike) {
        this.teacherLike = teacherLike;
    }

    public boolean getTeacherLike() {
        return teacherLike;
    }

    public void setTeacherPraise(boolean teacherPraise) {
        this.teacherPraise = teacherPraise;
    }

    public boolean getTeacherPraise() {
        return teacherPraise;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMsgTypeCode(String msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public String getMsgTypeCode() {
        return msgTypeCode;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getCcContent() {
        return ccContent;
    }

    public void setCcContent(String ccContent) {
        this.ccContent = ccContent;
    }

    public String getTpsLink() {
        return tpsLink;
    }

    public void setTpsLink(String tpsLink) {
        this.tpsLink = tpsLink;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getStudentFinishedCnt() {
        return studentFinishedCnt;
    }

    public void setStudentFinishedCnt(int studentFinishedCnt) {
        this.studentFinishedCnt = studentFinishedCnt;
    }

    public int getStudentTotalCnt() {
        return studentTotalCnt;
    }

    public void setStudentTotalCnt(int studentTotalCnt) {
        this.studentTotalCnt = studentTotalCnt;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getHasAttachSubject() {
        return hasAttachSubject;
    }

    public void setHasAttachSubject(int hasAttachSubject) {
        this.hasAttachSubject = hasAttachSubject;
    }

    public String getAttachLink() {
        return attachLink;
    }

    public void setAttachLink(String attachLink) {
        this.attachLink = attachLink;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getVideoCCID() {
        return videoCCID;
    }

    public void setVideoCCID(String videoCCID) {
        this.videoCCID = videoCCID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getBasicLink() {
        return basicLink;
    }

    public void setBasicLink(String basicLink) {
        this.basicLink = basicLink;
    }

    public String getLattachLink() {
        return lattachLink;
    }

    public void setLattachLink(String lattachLink) {
        this.lattachLink = lattachLink;
    }

    public String getLvideoID() {
        return lvideoID;
    }

    public void setLvideoID(String lvideoID) {
        this.lvideoID = lvideoID;
    }

    public String getLvideoTitle() {
        return lvideoTitle;
    }

    public void setLvideoTitle(String lvideoTitle) {
        this.lvideoTitle = lvideoTitle;
    }
}
