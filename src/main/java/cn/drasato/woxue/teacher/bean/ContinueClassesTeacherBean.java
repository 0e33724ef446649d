package cn.drasato.woxue.teacher.bean;

/**
 * A teacher of a class offered for continuation (ContinueClassesUrl).
 */
public class ContinueClassesTeacherBean {

    private String teacherName;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
