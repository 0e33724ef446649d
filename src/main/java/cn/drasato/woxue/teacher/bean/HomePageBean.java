/*
 * Groups one homework with lists of students by submission state. Only the personalized list is
 * created on demand; the others stay null until set.
 */
package cn.drasato.woxue.teacher.bean;

import cn.drasato.woxue.teacher.bean.homework.HomeworkBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageBean implements Serializable{

    private HomeworkBean homework;
    private List<Student> submittedList;// 已经成功提交作业的学生列表,包含取消作业回滚的学生列表
    private List<Student> unSubmittedList;// 精华加强模式,未提交加强作业的学生列表
    private List<Student> unSubmitPersonalityList;// 未提交个性化作业的学生列表
    private List<Student> finishHalfList;// 完成一半作业的学生列表

    /**
     * Creates and keeps an empty list on first read, so this getter never returns null, even after
     * setUnSubmitPersonalityList(null).
     */
    public List<Student> getUnSubmitPersonalityList() {
        if (unSubmitPersonalityList == null)
            unSubmitPersonalityList = new ArrayList<>();
        return unSubmitPersonalityList;
    }

    public void setUnSubmitPersonalityList(List<Student> unSubmitPersonalityList) {
        this.unSubmitPersonalityList = unSubmitPersonalityList;
    }

    public HomeworkBean getHomework() {
        return homework;
    }

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
    }

    /**
     * Unlike the personalized list, this and the other two list getters may return null.
     */
    public List<Student> getSubmittedList() {
        return submittedList;
    }

    public void setSubmittedList(List<Student> submittedList) {
        this.submittedList = submittedList;
    }

    public List<Student> getUnSubmittedList() {
        return unSubmittedList;
    }

    public void setUnSubmittedList(List<Student> unSubmittedList) {
        this.unSubmittedList = unSubmittedList;
    }

    public List<Student> getFinishHalfList() {
        return finishHalfList;
    }

    public void setFinishHalfList(List<Student> finishHalfList) {
        this.finishHalfList = finishHalfList;
    }
}
