/*
 * Holds one shared Volley RequestQueue behind a lazily created singleton.
 */
package cn.drasato.woxue.teacher.utils.volleyHttp;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求工具类
 *
 */
public class VolleyHttpGetOrPost {
    private static VolleyHttpGetOrPost instance=null;

    public static VolleyHttpGetOrPost getInstance(){
        if(instance==null){
            instance=new VolleyHttpGetOrPost();
        }
        return instance;
    }
    //Volley 请求队列
    private RequestQueue mRequeue;
    /**
     * The queue is built from the first Context passed in; later calls return that queue and
     * ignore their argument.
     */
    public RequestQueue getRequeue(Context context){
        if(mRequeue ==null){
            mRequeue= Volley.newRequestQueue(context);
        }
        return mRequeue;
    }
}
