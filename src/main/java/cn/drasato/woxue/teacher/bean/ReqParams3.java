/*
 * Request parameters for a message call: access token, message type code, app type, school id,
 * class code and message id.
 */
package cn.drasato.woxue.teacher.bean;

public class ReqParams3 {

    /**
     * The only field with no default; every other field starts with a non-null value.
     */
    private String accessToken;
    private String msgTypeCode = "";
    /**
     * Preset to a fixed app type so callers need not set it; setAppType can still replace it.
     */
    private String appType = "shsh_teacher";
    private String schoolId = "";
    private String classcode = "";
    private String messageId = "";

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMsgTypeCode() {
        return msgTypeCode;
    }

    public void setMsgTypeCode(String msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }
}
