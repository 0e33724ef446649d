/*
 * A plain Serializable record of one class row. Every server field is kept as a String, even the
 * fee and the dates, beside a checked flag that exists only in the app.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

/**
 * A class open for registration (ClassRoomUrl rows). registStatus is "1".."5";
 * checked marks the class picked in a pop-up list.
 */
public class ClassRoomBean implements Serializable {

    /**
     * Explicit, so serialized copies do not hang on an id the runtime would compute from the
     * class's members.
     */
    private static final long serialVersionUID = 1L;

    private String className;
    private String classCode;
    private String xdfSchoolId;
    /**
     * Kept as the text received, so callers must parse it before doing any arithmetic.
     */
    private String fee;
    /**
     * Text, so compare it with equals, not ==.
     */
    private String registStatus;
    /**
     * The display text is kept beside the code, and nothing here keeps the two in step.
     */
    private String registStatusName;
    private String classAddress;
    /**
     * The dates stay as text, and no format is checked on setting them.
     */
    private String classStartDate;
    private String classEndDate;
    private String classSprintTime;
    /**
     * Not a server field but local state. It is false on creation, and since it is not transient
     * it is serialized with the rest.
     */
    private boolean checked;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getXdfSchoolId() {
        return xdfSchoolId;
    }

    public void setXdfSchoolId(String xdfSchoolId) {
        this.xdfSchoolId = xdfSchoolId;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getRegistStatus() {
        return registStatus;
    }

    public void setRegistStatus(String registStatus) {
        this.registStatus = registStatus;
    }

    public String getRegistStatusName() {
        return registStatusName;
    }

    public void setRegistStatusName(String registStatusName) {
        this.registStatusName = registStatusName;
    }

    public String getClassAddress() {
        return classAddress;
    }

    public void setClassAddress(String classAddress) {
        this.classAddress = classAddress;
    }

    public String getClassStartDate() {
        return classStartDate;
    }

    public void setClassStartDate(String classStartDate) {
        this.classStartDate = classStartDate;
    }

    public String getClassEndDate() {
        return classEndDate;
    }

    public void setClassEndDate(String classEndDate) {
        this.classEndDate = classEndDate;
    }

    public String getClassSprintTime() {
        return classSprintTime;
    }

    public void setClassSprintTime(String classSprintTime) {
        this.classSprintTime = classSprintTime;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only sets the flag. No list that shows this bean is told to redraw here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
