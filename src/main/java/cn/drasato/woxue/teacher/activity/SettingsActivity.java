/*
 * Builds the settings screen and keeps push delivery in step with a per-user preference.
 * initializeView wires the rows and the push switch, sets the switch and the push agent from the
 * saved flag, and registers a receiver for "callback_receiver_action". When that broadcast
 * arrives, uploadLoginLog posts the access token and push registration id to the login-log URL.
 * The version row starts an update check whose status codes become toasts. The quit row opens a
 * popup whose confirm button clears the stored USERINFO and opens LoginActivity. onDestroy
 * unregisters the receiver and stops the request queue if one was made.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.login.LoginActivity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.widget.AlertPopupWindow;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置页面
 * 
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title_back;

	private LinearLayout lila_message;// 消息推送
	private LinearLayout lila_new_version;// 版本更新
	private LinearLayout lila_quit;// 退出登录
	private TextView tv_version;// 版本号

	private ToggleButton mWidgetRowAction;
	private PushAgent mPushAgent;

	/**
	 * A new popup is stored here on each quit tap, and itemsOnClick dismisses it, so it relies on
	 * onClick having set it first.
	 */
	private AlertPopupWindow menuWindow; // 弹出框

	/**
	 * Registered in initializeView and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private CallbackReceiver callbackReceiver;

	private RequestQueue mQueue;

	/** 友盟统计 */
	private final String mPageName = "SettingsActivity";

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is closed first, so it closes for any button, including ids that fall
			// through to default.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_OnClick:
				// USERINFO is overwritten with an empty string before LoginActivity starts; this
				// activity is not finished here.
				SharedPreferencesUtils.setPrefString(SettingsActivity.this,
						"USERINFO", "");
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only status codes 1, 2 and 3 produce a toast; any other code shows nothing.
	 */
	final UmengUpdateListener listener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 1:
				Toast.makeText(SettingsActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(SettingsActivity.this, "没有wifi", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(SettingsActivity.this, "超时", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_settings);
	}

	@Override
	protected void initializeView() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);

		lila_message = (LinearLayout) findViewById(R.id.lila_message);
		lila_message.setOnClickListener(this);
		lila_new_version = (LinearLayout) findViewById(R.id.lila_new_version);
		lila_new_version.setOnClickListener(this);
		lila_quit = (LinearLayout) findViewById(R.id.lila_quit);
		lila_quit.setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_version);

		// The push agent must be fetched before the toggle listener and the restore step below,
		// because both of them call it.
		mPushAgent = PushAgent.getInstance(this);
		// The preference key is the upper-cased name followed by "TOGGLE", so the name "abc" gives
		// "ABCTOGGLE" and each user keeps a separate setting.
		final String userName = SharedPreferencesUtils.getPrefString(this,
				"USER_NAME", "");

		mWidgetRowAction = ((ToggleButton) findViewById(R.id.mWidgetRowAction));
		// The switch is flipped before any listener is attached, so this flip reaches no callback;
		// the saved flag below sets the real position.
		mWidgetRowAction.toggle();
		mWidgetRowAction.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {// 开关为打开
					// The stored flag is the inverse of the switch: on stores false and off stores
					// true, which matches the read below, where true means push is off.
					SharedPreferencesUtils.setPrefBoolean(SettingsActivity.this,
							userName.toUpperCase() + "TOGGLE", false);
					mPushAgent.enable(WoXueApplication.mRegisterCallback);
					Trace.d("开关为打开" + on);
				} else {// 开关为关闭
					SharedPreferencesUtils.setPrefBoolean(SettingsActivity.this,
							userName.toUpperCase() + "TOGGLE", true);
					mPushAgent.disable(WoXueApplication.mUnregisterCallback);
					Trace.d("开关为关闭" + on);
				}
			}

		});

		// 保存的值为true表示推送已关闭
		if (SharedPreferencesUtils.getPrefBoolean(this,
				userName.toUpperCase() + "TOGGLE", false) == true) {
			// A saved true turns both the switch and the push agent off. With no saved value, the
			// default false leads to the else branch and push is enabled.
			mWidgetRowAction.setToggleOff();
			mPushAgent.disable(WoXueApplication.mUnregisterCallback);
		} else {
			mWidgetRowAction.setToggleOn();
			mPushAgent.enable(WoXueApplication.mRegisterCallback);
		}

		callbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("callback_receiver_action");
		// The action must match the string checked in CallbackReceiver.onReceive, or the upload
		// never runs.
		registerReceiver(callbackReceiver, filter);
	}

	@Override
	protected void initializeData() {
		tv_title_back.setText(getResources().getString(
				R.string.tv_My_Settings));

		tv_version.setText(getResources().getString(R.string.app_name) + "\t"
				+ Utils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lila_new_version:
			MobclickAgent.onEvent(this, UmengUtil.BANBENGENGXIN);
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.forceUpdate(this);
			UmengUpdateAgent.setUpdateListener(listener);
			break;
		case R.id.lila_quit:
			MobclickAgent.onEvent(this, UmengUtil.TUICHUDENGLU);

			// A fresh popup is built on each tap, and its button clicks go to itemsOnClick.
			menuWindow = new AlertPopupWindow(SettingsActivity.this,
					itemsOnClick, getString(R.string.tv_My_Settings_quit),
					getResources().getColor(R.color.text_grey),
					getString(R.string.tv_My_Settings_quit), getResources()
							.getColor(R.color.red), getResources().getColor(
							R.color.bule));
			menuWindow.showAtLocation(findViewById(R.id.activity_settings),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 给服务器上传手机登录的信息
	 */
	private void uploadLoginLog() {
		// The queue is made on the first upload and reused for later ones. It stays null until
		// then.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getApplicationContext());
		}
		@SuppressWarnings("deprecation")
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.AppLoginLogUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// 仅检查返回内容是否为JSON
							new JSONObject(response);

							// Reached only when the body parses as JSON; any other body goes to
							// the catch and is logged at debug level.
							Trace.e("uploadLoginLog" + response);

						} catch (Exception e) {
							Trace.d("uploadLoginLog" + e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e("uploadLoginLog" + error.toString());
					}
				}) {

			// Volley calls this when it builds the POST body, so the token and registration id are
			// read at send time, not when the request is queued.
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				// If reading the token throws, the error is logged and the entries already added
				// are still sent. accessToken is the first put, so a failure there sends an empty
				// map.
				try {

					map.put("accessToken", Utils
							.getLoginBean(SettingsActivity.this)
							.getAccessToken());
					map.put("deviceType", "1");
					map.put("deviceToken", mPushAgent.getRegistrationId());

				} catch (Exception e) {
					Trace.e("uploadLoginLog"+e.toString());
				}

				return map;
			}

		};
		mQueue.add(mStringRequest);

	}

	/*
	 * 注销广播接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(callbackReceiver);
		// The null check covers a screen closed before any broadcast arrived, when no queue was
		// ever made.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	/**
	 * An inner, non-static class, so it can call uploadLoginLog on the enclosing activity.
	 */
	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("callback_receiver_action")) {
				uploadLoginLog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name started here is ended with the same name in onPause, so analytics sees one
		// page visit per resume.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	public Handler handler = new Handler();

}
