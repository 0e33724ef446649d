/*
 * Serializable summary of one book's reading results: the book as a HuibenDetailEntity, three
 * totals, and the students split into SubmittedListEntity and UnSubmittedListEntity lists. Values
 * go in and out only through setters and getters, and no method derives one field from another.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;
import java.util.List;

public class PopReaderListEntity implements Serializable{

    /**
     * submitTotal : 2
     * studentTotal : 3
     * stageTotal : 3
     */

    private HuibenDetailEntity huibenDetail;
    /**
     * The totals are stored apart from the lists, so submitTotal need not equal the size of
     * submittedList, nor stageTotal the number of chapters in huibenDetail; nothing here
     * reconciles them.
     */
    private int submitTotal;
    private int studentTotal;
    private int stageTotal;
    /**
     * Both lists are null until set, and each setter stores the given list itself rather than a
     * copy.
     */
    private List<SubmittedListEntity> submittedList;
    private List<UnSubmittedListEntity> unSubmittedList;

    public void setHuibenDetail(HuibenDetailEntity huibenDetail) {
        this.huibenDetail = huibenDetail;
    }

    public HuibenDetailEntity getHuibenDetail() {
        return huibenDetail;
    }

    public void setSubmitTotal(int submitTotal) {
        this.submitTotal = submitTotal;
    }

    public int getSubmitTotal() {
        return submitTotal;
    }

    public void setStudentTotal(int studentTotal) {
        this.studentTotal = studentTotal;
    }

    public int getStudentTotal() {
        return studentTotal;
    }

    public void setStageTotal(int stageTotal) {
        this.stageTotal = stageTotal;
    }

    public int getStageTotal() {
        return stageTotal;
    }

    public void setSubmittedList(List<SubmittedListEntity> submittedList) {
        this.submittedList = submittedList;
    }

    public List<SubmittedListEntity> getSubmittedList() {
        return submittedList;
    }

    public void setUnSubmittedList(List<UnSubmittedListEntity> unSubmittedList) {
        this.unSubmittedList = unSubmittedList;
    }

    public List<UnSubmittedListEntity> getUnSubmittedList() {
        return unSubmittedList;
    }

}
