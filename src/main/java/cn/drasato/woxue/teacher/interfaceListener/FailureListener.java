/*
 * Callback that receives the exception when a request fails.
 */
package cn.drasato.woxue.teacher.interfaceListener;

/**
 * 请求失败回调
 */
public interface FailureListener {
    void failureListener(Exception e);
}
