/*
 * Result callback with success, single-item success, failure, and exception-with-location paths.
 */
package cn.drasato.woxue.teacher.interfaceListener;

public interface IResultListener {
    void onSuccess(String msg);

    void onSuccessForSingle(String msg);

    void onFailure();

    void onException(Exception e, String ErrorPlace);
}
