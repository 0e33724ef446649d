/*
 * A single no-argument replace hook that the implementing screen runs on demand.
 */
package cn.drasato.woxue.teacher.interfaceListener;

/**
 *
 * 通知ClassActivity动态刷新
 */
public interface OnClassActivityCallback {
    void replace();
}
