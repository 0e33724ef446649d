/*
 * Carries one conversation row of the class-circle list as plain get/set fields: title, remark,
 * content, icon, category, type code, unread count, read flag and last update time. It does not
 * implement Serializable.
 */
package cn.drasato.woxue.teacher.bean;

/**
 * A conversation in the class-circle list. msgTypeCode "-3" is the unmarked homework row.
 */
public class StudentCircleListBean {

    private String remark;
    private String title;
    private int msgCategory;
    private String content;
    /**
     * The type code is a String, so test for the unmarked-homework row with
     * "-3".equals(msgTypeCode). An == check compares references, and calling equals on a null code
     * throws.
     */
    private String msgTypeCode;
    /**
     * unreadCnt and the isRead flag below are primitive ints, so each is 0 when the value is
     * absent, never null.
     */
    private int unreadCnt;
    private int isRead;
    private String lastUpdateTime;
    private String icon;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(int msgCategory) {
        this.msgCategory = msgCategory;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgTypeCode() {
        return msgTypeCode;
    }

    public void setMsgTypeCode(String msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
