/*
 * Callback that receives the raw response string of a successful request.
 */
package cn.drasato.woxue.teacher.interfaceListener;

/**
 * 请求成功回调
 */
public interface SuccessListener {
    void success(String response);
}
