package cn.drasato.woxue.teacher.bean;

import java.util.List;

/**
 * One day of the teacher's lessons (ClassUrl): day "yyyy-MM-dd" and its lessons.
 */
public class ClassBean {

    private String day;
    private List<LessonsBean> lessons;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonsBean> lessons) {
        this.lessons = lessons;
    }
}
