/*
 * Carries one class of a student as plain get/set fields: its state, name and code, how the
 * student registered, two int flags, its start, end and sprint times, an address, the in date and
 * its teachers. It does not implement Serializable.
 */
package cn.drasato.woxue.teacher.bean;

import java.util.List;

/**
 * A class of a student (RecentClassUrl). classState 1 started, 2 ended, 3 not started;
 * registerType 2 changed class, 3 transferred.
 */
public class RecentClassBean {

    /**
     * The int default 0 matches none of 1, 2 or 3, so a class whose state was never set is neither
     * started, ended nor not started.
     */
    private int classState;
    private String className;
    private String classCode;
    /**
     * Only 2 and 3 are named above; any other value, 0 included, is neither a class change nor a
     * transfer.
     */
    private int registerType;
    private int belongCurrentTeacher;
    private int isSameSubject;
    /**
     * All the times are text as received; nothing here parses or orders them.
     */
    private String classStartTime;
    private String classEndTime;
    private String classSprintTime;
    private String printAddress;
    private String inDate;
    /**
     * This list is null until it is set, so check it before iterating. Each element is the
     * Serializable Teacher bean.
     */
    private List<Teacher> teachers;

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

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

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getBelongCurrentTeacher() {
        return belongCurrentTeacher;
    }

    public void setBelongCurrentTeacher(int belongCurrentTeacher) {
        this.belongCurrentTeacher = belongCurrentTeacher;
    }

    public int getIsSameSubject() {
        return isSameSubject;
    }

    public void setIsSameSubject(int isSameSubject) {
        this.isSameSubject = isSameSubject;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getClassSprintTime() {
        return classSprintTime;
    }

    public void setClassSprintTime(String classSprintTime) {
        this.classSprintTime = classSprintTime;
    }

    public String getPrintAddress() {
        return printAddress;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }
}
