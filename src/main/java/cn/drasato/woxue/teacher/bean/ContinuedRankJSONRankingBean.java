/*
 * Holds one entry of a continuation-rate ranking: the rule code and name, the teacher's user id,
 * code, name, email and logo fields, a position and the rate itself. The rate is a String, so any
 * number formatting or comparison is done by callers. Most String fields default to empty strings,
 * but rateRuleCode, rateName and teacherLogourl default to null, so callers should null-check
 * those three.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class ContinuedRankJSONRankingBean implements Serializable {

    private String rateRuleCode;// 续课率规则
    private String rateName; // 续课率规则名称
    private String userId = "";// 用户ID
    /**
     * Defaults to 0 when no position is set; nothing here checks that positions are unique or
     * contiguous.
     */
    private int position = 0;// 排序
    private String teacherCode = "";// 老师的编号
    private String teacherName = "";// 老师的姓名
    private String continueRate = "";// 续课率
    private String logoUrl = "";// logo
    private String email = "";// email
    /**
     * Separate from logoUrl; the two logo values are stored independently and neither getter falls
     * back to the other.
     */
    private String teacherLogourl;

    public String getRateRuleCode() {
        return rateRuleCode;
    }

    public void setRateRuleCode(String rateRuleCode) {
        this.rateRuleCode = rateRuleCode;
    }

    public String getRateName() {
        return rateName;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public String getTeacherLogourl() {
        return teacherLogourl;
    }

    public void setTeacherLogourl(String teacherLogourl) {
        this.teacherLogourl = teacherLogourl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Prints only the teacher and rate fields; rateRuleCode, rateName and teacherLogourl are
        // not included.
        return "ContinuedRankJSONRankingBean [userId=" + userId + ", " + "position=" + position + "," +
                "teacherCode=" + teacherCode + "," + "teacherName=" + teacherName + ","
                + "continueRate=" + continueRate + "," + "logoUrl=" + logoUrl + "," + "email=" + email + "]";
    }
}
