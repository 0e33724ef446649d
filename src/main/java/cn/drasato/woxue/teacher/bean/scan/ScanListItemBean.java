package cn.drasato.woxue.teacher.bean.scan;

/**
 * A scanned answer card: the student and the score ("" until entered).
 */
public class ScanListItemBean {

    private String studentName = "";
    private String score = "";

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
