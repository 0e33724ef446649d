/*
 * Implements the contract's Presenter interface and adds no fields or methods of its own.
 */
package cn.drasato.woxue.teacher.classfeedback.classcomment;

public class ClassCommentPresenter implements ClassCommentContract.Presenter {
}
