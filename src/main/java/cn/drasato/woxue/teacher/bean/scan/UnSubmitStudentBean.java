/*
 * Carries one student whose answer card is missing, as a name, a student code, a user id and a
 * small avatar address, and is Serializable with a fixed version.
 */
package cn.drasato.woxue.teacher.bean.scan;

import java.io.Serializable;

/**
 * A student of a scan whose answer card is not in yet.
 */
public class UnSubmitStudentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String studentName;
    /**
     * studentCode and userId are separate ids, both kept as text. Like avatarSmallUrl, each is
     * null until set.
     */
    private String studentCode;
    private String userId;
    private String avatarSmallUrl;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarSmallUrl() {
        return avatarSmallUrl;
    }

    public void setAvatarSmallUrl(String avatarSmallUrl) {
        this.avatarSmallUrl = avatarSmallUrl;
    }
}
