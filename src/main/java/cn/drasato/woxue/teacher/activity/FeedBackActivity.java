/*
 * Collects free-text feedback and posts it to a suggestion endpoint. A click on the submit view
 * checks that the trimmed text is non-empty and that a network is available. It then shows a
 * loading dialog and queues a POST whose form fields are read when Volley builds the request body.
 * The reply's Status field decides between a success toast that closes the screen and a failure
 * toast, and every reply or error dismisses the dialog. Page analytics start in onResume and end
 * in onPause under one page name.
 */
package cn.drasato.woxue.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_feedback;
	/**
	 * The same name goes to onPageStart and onPageEnd so the two calls pair up.
	 */
	private final String mPageName = "FeedBackActivity";
	private LoadingDialog mLoadingDialog;
	private TextView tv_title_back;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initializeView() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		edit_feedback = (EditText) findViewById(R.id.edit_feedback);
	}

	@Override
	protected void initializeData() {
		tv_title_back.setText(getResources().getString(
				R.string.tv_My_Feed_Back));
	}

	@Override
	public void onClick(View v) {
		// Views with other ids fall through and do nothing.
		switch (v.getId()) {
		case R.id.btn_submit:
			MobclickAgent.onEvent(this, UmengUtil.TIJIAOYIJIAN);
			if (edit_feedback.getText().toString().trim().length() == 0) {
				Toast.makeText(FeedBackActivity.this,
						R.string.tv_My_Feed_Back_alter, Toast.LENGTH_LONG)
						.show();
			} else if (!NetWorkUtil
					.checkNetworkState(FeedBackActivity.this)) {
				Toast.makeText(FeedBackActivity.this,
						getResources().getString(R.string.net_work),
						Toast.LENGTH_SHORT).show();
			} else {
				// Each submit makes a fresh dialog and replaces the field, so the callbacks
				// dismiss whichever dialog was created last.
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
				submitFeedBack();
			}

			break;
		case R.id.btn_back:
			FeedBackActivity.this.finish();
			break;
		}
	}

	public void submitFeedBack() {
		// The queue is created on first submit and reused; onDestroy stops it and sets it back to
		// null.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.SuggestUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Trace.d("feedback" + response);
							JSONObject jsonObjFromString = new JSONObject(response);
							// getString throws if Status is absent, which lands in the catch and
							// shows the failure toast. It also turns a numeric 1 into text, so
							// both 1 and "1" count as success.
							String temp = jsonObjFromString.getString("Status");
							if ("1".equals(temp)) {
								Toast.makeText(FeedBackActivity.this,
										R.string.tv_My_Feed_Back_success,
										Toast.LENGTH_LONG).show();
								FeedBackActivity.this.finish();
							} else {
								Toast.makeText(FeedBackActivity.this,
										R.string.tv_My_Feed_Back_failed,
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Trace.d(e.toString());

							Toast.makeText(FeedBackActivity.this,
									R.string.tv_My_Feed_Back_failed,
									Toast.LENGTH_LONG).show();
						}
						// Runs after both the success and the failure branch, so the dialog closes
						// whatever the reply holds.
						mLoadingDialog.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mLoadingDialog.dismiss();
						Trace.e(volleyError.toString());
						Toast.makeText(FeedBackActivity.this,
								R.string.tv_My_Feed_Back_failed,
								Toast.LENGTH_LONG).show();
					}
				}) {
			// Volley calls this when it encodes the POST body, so the text sent is the field's
			// content at that moment, trimmed.
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {

				HashMap<String, String> map = new HashMap<String, String>();

				try {
					String Userinfo = SharedPreferencesUtils.getPrefString(
							FeedBackActivity.this, "USERINFO", "");
					LoginBean loginBean = JsonUtil.fromJson(Userinfo,
							LoginBean.class);
					map.put("accessToken", loginBean.getAccessToken());
					map.put("content", edit_feedback.getText().toString()
							.trim());
				} catch (Exception e) {
					// If the stored USERINFO cannot be read into a LoginBean, the map may be sent
					// with neither accessToken nor content.
					Trace.e(e.toString());
				}

				return map;
			}

		};
		mQueue.add(mStringRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stopping and nulling the queue means a later submitFeedBack would build a new one.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}
}
