/*
 * Plain holder of a lesson's class, school, teacher, status and time fields as public Strings with
 * no methods, all null until assigned.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class CurrentLessonInfo implements Serializable{

    public String classCode;
    public String schoolId;
    public String lessonEndTime;
    public String className;
    public String teacherId;
    public String masterTeacherName;
    public String status;
    public String createTime;
    public String masterTeacherEmail;
    public String lessonNo;
    public String lessonStartTime;
    public String sprintTime;
}
