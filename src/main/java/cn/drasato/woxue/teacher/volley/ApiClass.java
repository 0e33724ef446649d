/*
 * Declares integer request-method codes GET, POST, PUT and DELETE, numbered 0 to 3, next to a
 * getData entry point that takes a method, URL, parameter map and success and failure listeners.
 */
package cn.drasato.woxue.teacher.volley;

import cn.drasato.woxue.teacher.interfaceListener.FailureListener;
import cn.drasato.woxue.teacher.interfaceListener.SuccessListener;

import java.util.Map;

public class ApiClass {
    //定义请求方法
    public interface Method{
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }
    //获取服务器返回的数据
    public void getData(Method method,String url, Map<String, String> parameters, SuccessListener successListener, FailureListener failureListener) {

    }

}
