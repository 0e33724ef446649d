/*
 * Splits students into a sent list and an unsent list of CommentStudent. Both are null until set.
 * Setters keep the caller's list, so later changes to that list show up through the getters.
 */
package cn.drasato.woxue.teacher.bean.classfeedback;

import java.io.Serializable;
import java.util.List;

public class CommentStudentResult implements Serializable {

    private List<CommentStudent> sendList;

    private List<CommentStudent> unsendList;

    public void setSendList(List<CommentStudent> sendList) {
        this.sendList = sendList;
    }

    public List<CommentStudent> getSendList() {
        return sendList;
    }

    public void setUnsendList(List<CommentStudent> unsendList) {
        this.unsendList = unsendList;
    }

    public List<CommentStudent> getUnsendList() {
        return unsendList;
    }

}
