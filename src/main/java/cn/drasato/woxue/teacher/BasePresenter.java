package cn.drasato.woxue.teacher;

/**
 * Marker of the presenters of the MVP contracts.
 */
public interface BasePresenter {
}
