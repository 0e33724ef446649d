/*
 * Serializable snapshot of a scan paper for one class lesson. It holds IDs for the configuration,
 * school, class and paper, the paper's name, links and scoring totals, and three student lists.
 * Scalars start at 0 or an empty string and lists start as empty ArrayLists, so a fresh instance
 * can be read and iterated without null checks. Accessors store and return references directly, so
 * a list from a getter is the live list inside the bean.
 */
package cn.drasato.woxue.teacher.bean.scan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanStudentsDetailBean implements Serializable {
    private int scanConfigId = 0;
    private String vId = "";
    private String virtualClassCode = "";
    private int schoolId = 0;
    private String classCode = "";
    private String className = "";
    private int lessonNo = 0;
    private String paperId = "";
    private String scanTestType = "";
    /**
     * recordedNum, totalScore, paperSubjectCount and studentCount are separate ints; nothing here
     * keeps studentCount equal to the size of any list.
     */
    private int recordedNum = 0;
    private String paperName = "";
    /**
     * The paper and preview links are plain strings with their own setters; neither is checked or
     * built from paperId.
     */
    private String paperLink = "";
    private String previewLink = "";
    private int totalScore = 0;
    private int paperSubjectCount = 0;
    private int studentCount = 0;
    /**
     * Submitted students use SubmitStudentBean, while both the unsubmitted list and studentList
     * use UnSubmitStudentBean. One element type therefore serves two lists that are set and read
     * independently.
     */
    private List<SubmitStudentBean> submitStudent = new ArrayList<SubmitStudentBean>();
    private List<UnSubmitStudentBean> unSubmitStudent = new ArrayList<UnSubmitStudentBean>();
    private List<UnSubmitStudentBean> studentList = new ArrayList<UnSubmitStudentBean>();

    public void setScanConfigId(int scanConfigId) {
        this.scanConfigId = scanConfigId;
    }

    public int getScanConfigId() {
        return scanConfigId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getVId() {
        return vId;
    }

    public void setVirtualClassCode(String virtualClassCode) {
        this.virtualClassCode = virtualClassCode;
    }

    public String getVirtualClassCode() {
        return virtualClassCode;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public int getLessonNo() {
        return lessonNo;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setScanTestType(String scanTestType) {
        this.scanTestType = scanTestType;
    }

    public String getScanTestType() {
        return scanTestType;
    }

    public void setRecordedNum(int recordedNum) {
        this.recordedNum = recordedNum;
    }

    public int getRecordedNum() {
        return recordedNum;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getPaperLink() {
        return paperLink;
    }

    public String getPreviewLink() {
        return previewLink;
    }

    public void setPreviewLink(String previewLink) {
        this.previewLink = previewLink;
    }

    public void setPaperLink(String paperLink) {
        this.paperLink = paperLink;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setPaperSubjectCount(int paperSubjectCount) {
        this.paperSubjectCount = paperSubjectCount;
    }

    public int getPaperSubjectCount() {
        return paperSubjectCount;
    }


    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    /**
     * List setters replace the reference rather than copying it. Later changes the caller makes to
     * the passed list show up in this bean, and passing null makes the matching getter return
     * null.
     */
    public void setSubmitStudent(List<SubmitStudentBean> submitStudent) {
        this.submitStudent = submitStudent;
    }

    public List<SubmitStudentBean> getSubmitStudent() {
        return submitStudent;
    }

    public void setUnSubmitStudent(List<UnSubmitStudentBean> unSubmitStudent) {
        this.unSubmitStudent = unSubmitStudent;
    }

    public List<UnSubmitStudentBean> getUnSubmitStudent() {
        return unSubmitStudent;
    }

    /**
     * Returning the internal list lets a caller add or remove entries in place, and serializing
     * the bean then carries those changes.
     */
    public List<UnSubmitStudentBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<UnSubmitStudentBean> studentList) {
        this.studentList = studentList;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
