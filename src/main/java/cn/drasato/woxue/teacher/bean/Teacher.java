/*
 * Carries one teacher of a class as plain get/set fields: the name, logo address, email and mobile
 * phone. It is Serializable with a fixed version, so a teacher or a list of teachers can be
 * serialized.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

/**
 * A teacher of a class (ClassInfoUrl, RecentClassUrl).
 */
public class Teacher implements Serializable {

    /**
     * Keep this at 1; changing it makes teachers that were serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String teacherName;
    private String logoUrl;
    private String email;
    private String mobilePhone;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
