/*
 * Performs HTTP requests in two ways. loadData runs a blocking GET or POST with a fresh Apache
 * HttpClient and returns the body bytes. getData queues an asynchronous Volley GET and reports the
 * string body or the error through the caller's listeners. Volley requests share one lazily
 * created queue held in a static field, so every getData call after the first reuses it.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.drasato.woxue.teacher.interfaceListener.FailureListener;
import cn.drasato.woxue.teacher.interfaceListener.SuccessListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private static RequestQueue sQueue;

	/**
	 * Synchronized so that concurrent first calls create only one queue. The application context
	 * is used so the queue can outlive any Activity passed in.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}

	/**
	 * post和get请求的方法
	 * 
	 * @param url
	 *            请求路径
	 * @param method
	 *            请求方式(post get)
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public static byte[] loadData(String url, String method)
			throws ClientProtocolException, IOException {
		// Stays null unless the URL is non-empty and the server answers 200, so callers must
		// handle a null result.
		byte[] data = null;
		// 创建客户端对象
		HttpClient client = new DefaultHttpClient();
		// 请求对象
		HttpUriRequest request = null;
		try {
		if (!TextUtils.isEmpty(url)) {

			// Method names must match exactly and in lower case, so "GET" matches neither branch.
			if ("get".equals(method)) {
				// get
				request = new HttpGet(url);
			} else if ("post".equals(method)) {
				// post
				request = new HttpPost(url);
			}

			// 执行请求
			HttpResponse response;
			if (!(client instanceof HttpClient)) {
				response = client.execute(request);
			} else {
				response = NBSInstrumentation
						.execute(client, request);
			}

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 服务器返回状态是200
				// 拿到返回的数据
				HttpEntity entity = response.getEntity();
				data = EntityUtils.toByteArray(entity);
			}

		}
		} finally {
			// Runs on every path, including after an exception, so each call's connections are
			// released and the client is not reused.
			client.getConnectionManager().shutdown();
		}
		return data;
	}

	/**
	 * Uses one shared Volley queue for all calls. Both listeners are called without a null check, so
	 * callers must supply them.
	 */
	public static void getData(Context mContext, String url, final SuccessListener successListener, final FailureListener failureListener) {
		RequestQueue mQueue = getQueue(mContext);
		// 创建一个get请求
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				successListener.success(response);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Logs the error before handing it on, so failures show in the log even if the
				// listener ignores them.
				Trace.e("getClassData" + error.toString());
				failureListener.failureListener(error);
			}
		});
		mQueue.add(mStringRequest);
	}

}
