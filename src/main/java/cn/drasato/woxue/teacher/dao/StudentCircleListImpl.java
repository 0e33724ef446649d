/*
 * Fetches the student circle list with a POST and reports through an IResultListener. Form fields
 * are the access token and app type from ReqParams1, plus shared parameters added by
 * StatisticsUtil. A successful response goes to onSuccess. A network failure calls onFailure and
 * shows a toast chosen by whether the device has connectivity.
 */
package cn.drasato.woxue.teacher.dao;

import android.content.Context;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ReqParams1;
import cn.drasato.woxue.teacher.interfaceListener.IResultListener;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.StatisticsUtil;
import cn.drasato.woxue.teacher.utils.Trace;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 学员圈
 */
public class StudentCircleListImpl {

    private static RequestQueue sQueue;

    /**
     * Lazily creates one queue for this class, guarded by synchronized and tied to the application
     * context rather than the calling activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /**
     * 接口--获取学员圈列表
     *
     * @param iResultListener
     * @param context
     * @param reqParams
     */
    public static void getStudentCircleList(final IResultListener iResultListener, final Context context, final ReqParams1 reqParams) {
        // One shared queue is reused across calls, with Volley's default retry policy.
        RequestQueue mQueue = getQueue(context);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.StudentCircleList, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try{
                    // The listener's own processing runs inside the try, so an exception it throws
                    // is reported back through onException tagged "result" instead of reaching
                    // Volley.
                    iResultListener.onSuccess(s);
                }catch (Exception e){
                    e.printStackTrace();
                    iResultListener.onException(e,"result");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // onFailure is called first. The toast then shows the generic failure text when a
                // network is available and the no-network text when it is not.
                iResultListener.onFailure();
                if (NetWorkUtil.checkNetworkState(context)) {
                    Toast toast = Toast.makeText(context, context.getString(R.string.tv_My_Feed_Back_failed), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    Toast toast = Toast.makeText(context, context.getString(R.string.net_work), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                try {
                    params.put("accessToken", reqParams.getAccessToken());
                    params.put("appType", reqParams.getAppType());
                    params = StatisticsUtil.addCommentParam(context, params);
                } catch (Exception e) {
                    Trace.e(e.toString());
                    // On an exception the listener hears about it with the tag "param", yet the
                    // request still goes out with whatever fields were added before the failure.
                    iResultListener.onException(e,"param");
                }
                return params;
            }
        };
        mQueue.add(mStringRequest);
    }
}
