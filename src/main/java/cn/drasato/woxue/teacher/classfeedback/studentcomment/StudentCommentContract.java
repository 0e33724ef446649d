/*
 * Declares the pair of roles for the student-comment screen. The Presenter loads students and
 * class data, and the View displays class info, report sections and the loaded student result.
 */
package cn.drasato.woxue.teacher.classfeedback.studentcomment;

import cn.drasato.woxue.teacher.BasePresenter;
import cn.drasato.woxue.teacher.BaseView;
import cn.drasato.woxue.teacher.bean.classfeedback.CommentStudentResult;

/**
 * StudentComment课程详情契约
 */
public interface StudentCommentContract {
    interface Presenter extends BasePresenter {
        void getStudents();
        void setClassInfos();
        void setUnsendReportData();
        void setSendReportData();
    }

    interface View extends BaseView<Presenter> {
        void showClassInfos();
        void showUnsendReportData();
        void showSendReportData();
        /**
         * Receives the parsed server result holding both the sent and the unsent student lists.
         */
        void showStudentData(CommentStudentResult result);
    }
}
