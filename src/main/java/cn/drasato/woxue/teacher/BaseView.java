package cn.drasato.woxue.teacher;

/**
 * Marker of the views of the MVP contracts; T is the contract's presenter.
 */
public interface BaseView<T> {
}
