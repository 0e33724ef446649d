/*
 * Carries one student whose scan report is made, as a name, a score and a report link, and is
 * Serializable with a fixed version.
 */
package cn.drasato.woxue.teacher.bean.scan;

import java.io.Serializable;

/**
 * A student whose scan report has been made.
 */
public class SubmitStudentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String studentName;
    /**
     * score is text as received. Unlike ScanListItemBean it has no "" default, so it is null until
     * set.
     */
    private String score;
    private String reportLink;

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

    public String getReportLink() {
        return reportLink;
    }

    public void setReportLink(String reportLink) {
        this.reportLink = reportLink;
    }
}
