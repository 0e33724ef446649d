/*
 * Keeps one lazily created VolleyManager whose RequestQueue is built from the application context,
 * so the queue does not hold on to whichever activity asked first. The builders only construct
 * StringRequests; nothing is sent until the caller adds one to getRequestQueue().
 */
package cn.drasato.woxue.teacher.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * One Volley request queue for the app, and builders of string requests. The caller adds the
 * built request to the queue.
 */
public class VolleyManager {

    private static VolleyManager instance;
    private final RequestQueue mRequestQueue;

    private VolleyManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls cannot build two queues; the context passed on any
     * later call is ignored.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public StringRequest getStringRequestGet(String url, Response.Listener<String> listener,
                                             Response.ErrorListener errorListener) {
        return new StringRequest(Request.Method.GET, url, listener, errorListener);
    }

    /**
     * A form POST (x-www-form-urlencoded) of the params.
     */
    public StringRequest getStringRequestPost(final HashMap<String, String> params, String url,
                                              Response.Listener<String> listener,
                                              Response.ErrorListener errorListener) {
        // Volley calls getParams when it builds the request body, so the map is sent as it stands
        // at that moment, not as it was at this call.
        return new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
    }
}
