/*
 * Sends a POST that removes an entry from the student circle list and reports the outcome through
 * IRemoveStuCircleListItem. The form fields come from a ReqParams3 when Volley asks for the body.
 * Success passes the raw response through. A network failure calls the failure callback and then
 * shows a toast chosen by whether the device has connectivity.
 */
package cn.drasato.woxue.teacher.dao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ReqParams3;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.Trace;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;

/**
 * 删除学员圈列表成员
 */
public class RemoveStuCircleListItemImpl {

    private static RequestQueue sQueue;

    /**
     * Creates the class-wide queue lazily on first use; synchronized so two first calls cannot
     * build two queues. The application context keeps the queue from holding an activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /**
     * 接口--删除学员圈列表成员
     * @param iRemoveStuCircleListItem
     * @param context
     * @param reqParams
     */
    public static void removeStuCircleListItem(final IRemoveStuCircleListItem iRemoveStuCircleListItem, final Context context, final ReqParams3 reqParams) {
        final RequestQueue mQueue = getQueue(context);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.RemoveMessage3, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response string is passed on unparsed; deciding whether the server accepted
                // the removal is left to the listener.
                iRemoveStuCircleListItem.onSuccessStuCircleListItem(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is told before the toast appears. If a network is available the
                // generic failure text is shown, otherwise the no-network text.
                iRemoveStuCircleListItem.onFailStuCircleListItem(error.toString());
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
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                try {
                    params.put("accessToken", reqParams.getAccessToken());
                    params.put("appType",reqParams.getAppType());
                    params.put("msgTypeCode", reqParams.getMsgTypeCode());
                    params.put("schoolId", reqParams.getSchoolId());
                    params.put("classCode", reqParams.getClasscode());
                    // The regex stops at ',' or '}' because it works on HashMap.toString output,
                    // such as {accessToken=x, appType=y}.
                    Log.i("wxt", "r-params:" + params.toString().replaceAll("accessToken=[^,}]*", "accessToken=***"));
                } catch (Exception e) {
                    Trace.e(e.toString());
                    iRemoveStuCircleListItem.onExceptionStuCircleListItem(e, "param");
                }
                return params;
            }
        };
        //设置超时
        DefaultRetryPolicy policy = new DefaultRetryPolicy(50000, 1, 1.0f);
        // The first attempt waits 50 seconds. The one retry grows its timeout by 50,000 × 1.0 to
        // 100 seconds, so a dead connection can take about 150 seconds to reach onErrorResponse.
        mStringRequest.setRetryPolicy(policy);
        mQueue.add(mStringRequest);
    }

    /**
     * 接口--删除学员圈列表成员
     */
    public interface IRemoveStuCircleListItem {
        void onSuccessStuCircleListItem(String result);
        void onFailStuCircleListItem(String err);
        void onExceptionStuCircleListItem(Exception e, String error);
    }
}
