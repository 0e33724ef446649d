/*
 * Lets a saved user through at once, or signs in with an encrypted and signed request.
 * initializeData checks the saved user name, password and user info. If all three exist, goOn runs
 * at once; otherwise the form stays and the application's other screens are closed. A successful
 * login saves the three values, sets WoXueApplication.ISLOGIN and calls goOn. goOn opens either
 * the guide page or the home page and finishes this activity. The queue is created on the first
 * login and stopped in onDestroy.
 */
package cn.drasato.woxue.teacher.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.StoryActivity;
import cn.drasato.woxue.teacher.utils.AESX3;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 登录页（启动页）
 * 已登录的用户直接进入；首次登录的用户先看引导页（StoryActivity webview=0），之后进入首页。
 * 未登录（如退出登录后）时关闭其余页面，登录页成为唯一的页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_username, et_password;
	private Button btn_login;
	/**
	 * Created by the first login call and reused for later tries on the same screen; onDestroy
	 * stops it only if it exists.
	 */
	private RequestQueue mQueue;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initializeView() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		String userName = SharedPreferencesUtils.getPrefString(this, "USER_NAME", "");
		et_username.setText(userName);
		// All three saved values must be non-empty. If any one is empty the user sees the form,
		// pre-filled with the saved name.
		if (!TextUtils.isEmpty(userName)
				&& !TextUtils.isEmpty(SharedPreferencesUtils.getPrefString(this, "PASSWORD", ""))
				&& !TextUtils.isEmpty(SharedPreferencesUtils.getPrefString(this, "USERINFO", ""))) {
			goOn();
		} else {
			// Signed out: no screen of the signed-out user stays beneath this one.
			WoXueApplication.exit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// The user name is trimmed but the password is not, so spaces typed in the password
			// are encrypted and signed as they are.
			String userName = et_username.getText().toString().trim();
			String password = et_password.getText().toString();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			} else if (!NetWorkUtil.checkNetworkState(this)) {
				Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
			} else {
				login(userName, password);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 登录，与首页的重新登录是同一个接口
	 */
	private void login(final String userName, final String password) {
		// Loading is shown before the request is queued. Both listeners hide it on every path.
		showLoading();
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.USERURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoding();
						try {
							JSONObject json = new JSONObject(response);
							if ("1".equals(json.getString("Status"))) {
								// The preferences are written before goOn, which reads USER_NAME
								// back to choose the next screen.
								SharedPreferencesUtils.setPrefString(LoginActivity.this, "USER_NAME", userName);
								// The password is kept AES-encoded with the same key the request
								// uses, not as typed.
								SharedPreferencesUtils.setPrefString(LoginActivity.this, "PASSWORD",
										AESX3.Encode(password, Constant.U2AESKey));
								SharedPreferencesUtils.setPrefString(LoginActivity.this, "USERINFO",
										json.getString("Data"));
								WoXueApplication.ISLOGIN = true;
								goOn();
							} else {
								// optString gives "" for a missing Error key, so the toast then
								// reads "登录失败：" with nothing after it.
								Toast.makeText(LoginActivity.this, "登录失败：" + json.optString("Error"),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Any parsing failure, such as a missing Status or Data key, ends here
							// with a generic failure toast and nothing saved.
							Trace.e("login" + e.toString());
							Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e("login" + error.toString());
						hideLoding();
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.net_work),
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected HashMap<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// The sign is the MD5 of the lower-cased join of method, appid, guid, raw user
					// name, raw password and the app key. A fresh random guid on each call means
					// the same credentials give a different sign every time.
					String method = "CheckLoginV3App";
					String appid = Constant.U2AppId;
					String guid = UUID.randomUUID().toString();
					String signText = (method + appid + guid + userName + password + Constant.U2AppKey).toLowerCase();
					map.put("method", method);
					map.put("appid", appid);
					map.put("encodeUser", AESX3.Encode(userName, Constant.U2AESKey));
					map.put("encodePwd", AESX3.Encode(password, Constant.U2AESKey));
					map.put("guid", guid);
					map.put("accessTokenOption", "1");
					map.put("sign", Utils.MD5(signText));
				} catch (Exception e) {
					// If encoding fails, the map keeps only the entries put before the failure and
					// is still sent.
					Trace.e("login" + e.toString());
				}
				return map;
			}
		};
		mQueue.add(mStringRequest);
	}

	/**
	 * 首次登录的用户先看引导页，否则进入首页
	 */
	private void goOn() {
		String userName = SharedPreferencesUtils.getPrefString(this, "USER_NAME", "");
		Intent intent;
		// The guide page opens while the preference keyed by the upper-cased user name is empty.
		// For example, user "abc" checks the key "ABC"; nothing in this class writes that key.
		if ("".equals(SharedPreferencesUtils.getPrefString(this, userName.toUpperCase(), ""))) {
			intent = new Intent(this, StoryActivity.class);
			intent.putExtra("webview", 0);
		} else {
			intent = new Intent(this, HomeActivity.class);
		}
		startActivity(intent);
		// Finishing removes the login page, so pressing back on the next screen does not return
		// here.
		finish();
	}
}
