/*
 * A single no-argument replace hook; the caller decides when the implementer refreshes.
 */
package cn.drasato.woxue.teacher.interfaceListener;

/**
 *
 * 通知flash刷新状态
 */
public interface OnClassCalendarActivityCallback {
    void replace();
}
