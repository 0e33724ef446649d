/*
 * No-argument callback that fires when a class change must be handled.
 */
package cn.drasato.woxue.teacher.interfaceListener;

public interface OnClassChangeListener {
    void ClassChangeListener();
}
