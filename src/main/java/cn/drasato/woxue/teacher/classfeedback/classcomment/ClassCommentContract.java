/*
 * Pairs a View and a Presenter interface, neither of which declares any methods.
 */
package cn.drasato.woxue.teacher.classfeedback.classcomment;

public interface ClassCommentContract {
    interface View {

    }

    interface Presenter {

    }
}
