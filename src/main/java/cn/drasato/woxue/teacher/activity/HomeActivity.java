/*
 * Hosts the teacher app's home screen: a bottom bar of three tabs (lessons, classroom, me) swaps
 * fragments into one frame and restyles the buttons and title to match. initializeData, when a
 * network is present, starts push, re-logs in with stored credentials if the app is not yet logged
 * in, then reads the cached login record into loginBean and uses it to fetch the avatar, the daily
 * red-dot counters, the push login log and the teacher info. All requests go through one lazily
 * built Volley queue and write their results to shared preferences. Later taps on the share icon
 * and the red dot read those stored values back, and the queue is stopped when the activity is
 * destroyed.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.login.LoginActivity;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.ShowDotBean;
import cn.drasato.woxue.teacher.fragment.BaseFragmentActivity;
import cn.drasato.woxue.teacher.fragment.ClassCalendarFragment;
import cn.drasato.woxue.teacher.fragment.ClassFragment;
import cn.drasato.woxue.teacher.fragment.ClassRoomFragment;
import cn.drasato.woxue.teacher.fragment.MyFragment;
import cn.drasato.woxue.teacher.interfaceListener.OnClassActivityCallback;
import cn.drasato.woxue.teacher.interfaceListener.OnClassCalendarActivityCallback;
import cn.drasato.woxue.teacher.utils.AESX3;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SSOBase64;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView tv_main_title;

	private TextView tv_continue;

	private Button btn_class, btn_classroom;

	private RelativeLayout btn_my_layout;

	private Button btn_my;
	private TextView tv_my_imageview;

	/**
	 * Tab ids passed to isButtonPress to pick which of the three buttons is drawn as selected.
	 */
	private final int BTN_CLASS = 1;
	private final int BTN_CLASSROOM = 2;
	private final int BTN_MY = 3;

	private ClassFragment classFragment;
	private ClassRoomFragment classroomFragment;
	private MyFragment myFragment;

	/**
	 * Set when the instance is constructed, so listeners and preference calls can use it before
	 * onCreate runs.
	 */
	private Context context = this;
	/**
	 * Assigned only in initializeData's network branch; uploadLoginLog reads it while building its
	 * request parameters.
	 */
	public PushAgent mPushAgent;
	private LoadingDialog mLoadingDialog;
	/**
	 * Loaded from preferences in initializeData; it is the prefix of the per-user preference keys
	 * (TEACHERINFO, TIME, SHOW_CONTINUE), so an empty name shares keys across accounts.
	 */
	private String USER_NAME = "";
	private RequestQueue mRequestQueue;

	/**
	 * Lazily creates one Volley queue that every request in this activity reuses; onDestroy stops
	 * it.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
		return mRequestQueue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "me" fragment is built up front and receives the launching intent's extras as its
		// arguments, so the me tab sees what the previous screen passed in.
		myFragment = new MyFragment();
		Bundle bundle = getIntent().getExtras();
		myFragment.setArguments(bundle);
		// Update checks run on any network, not only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_class);
	}

	@Override
	protected void initializeView() {
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		btn_class = (Button) findViewById(R.id.btn_class);
		btn_class.setOnClickListener(this);
		btn_my = (Button) findViewById(R.id.btn_my);
		btn_my.setOnClickListener(this);
		btn_classroom = (Button) findViewById(R.id.btn_classroom);
		btn_classroom.setOnClickListener(this);
		tv_my_imageview = (TextView) findViewById(R.id.tv_my_imageview);

		tv_continue = (TextView) findViewById(R.id.tv_continue);
		tv_continue.setOnClickListener(this);
		btn_my_layout = (RelativeLayout) findViewById(R.id.btn_my_layout);
		btn_my_layout.setOnClickListener(this);
		// Opens on the lessons fragment; isButtonPress is not called here, so the title and button
		// styling come from the layout until the first tab tap.
		changeClassFragment();
	}

	@Override
	protected void initializeData() {
		if (NetWorkUtil.checkNetworkState(context)) {
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();

			// u2login runs asynchronously; the steps below read the USERINFO already stored, not
			// the value this login will write when its response arrives.
			if (!WoXueApplication.ISLOGIN) {
				mLoadingDialog = new LoadingDialog(context);
				mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
				u2login();
			}

			// Each step depends on loginBean; any exception, for example from a missing or
			// unparsable record, skips every later step in this block.
			try {
				USER_NAME = SharedPreferencesUtils.getPrefString(this,
						"USER_NAME", "");
				String Userinfo = SharedPreferencesUtils.getPrefString(this,
						"USERINFO", "");
				loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
				getPhotoBitmap();
				showContinueChange();
				// The login log is sent only when push is enabled, because it uploads the push
				// registration id.
				if (mPushAgent.isEnabled()) {
					uploadLoginLog();
				}

				getData();
			} catch (Exception e) {
				Trace.d("initializeData" + e.toString());
			}
		} else {
			Toast.makeText(context,
					getResources().getString(R.string.net_work),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 重新登录
	 */
	private void u2login() {
		// Posts the stored user name and decrypted password; on Status "1" the Data field replaces
		// the cached USERINFO, otherwise the login screen opens. The success listener dismisses
		// mLoadingDialog without a null check, which holds because initializeData creates the
		// dialog just before calling this.
		RequestQueue mQueue = getRequestQueue();
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.USERURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("1".equals(json.getString("Status"))) {
								SharedPreferencesUtils.setPrefString(context,
										"USERINFO",
										json.getString("Data"));
							} else {
								Intent intent = new Intent(context,
										LoginActivity.class);
								startActivity(intent);
								Toast.makeText(context, "登录失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Trace.d("u2login" + e.toString());
						}
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e("u2login" + error.toString());
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}
				}) {
			@Override
			protected HashMap<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					String method = "CheckLoginV3App";
					String appid = Constant.U2AppId;
					String password = SharedPreferencesUtils.getPrefString(context,
							"PASSWORD", "");
					password = AESX3.aesDecode(password, Constant.U2AESKey);
					String guid = UUID.randomUUID().toString();
					// The sign is an MD5 of method, appid, a fresh random guid, user name, plain
					// password and app key joined and lower-cased, e.g. the text begins
					// "checkloginv3app" followed by the appid; the new guid makes each sign
					// different.
					String signText = (method + appid + guid + USER_NAME
							+ password + Constant.U2AppKey).toLowerCase();
					String sign = Utils.MD5(signText);
					String encodeUser = AESX3.Encode(USER_NAME,
							Constant.U2AESKey);
					String encodePwd = AESX3.Encode(password,
							Constant.U2AESKey);
					map.put("method", method);
					map.put("appid", appid);
					map.put("encodeUser", encodeUser);
					map.put("encodePwd", encodePwd);
					map.put("guid", guid);
					map.put("accessTokenOption", "1");
					map.put("sign", sign);
				} catch (Exception e) {
					Trace.e("u2login" + e.toString());
				}
				return map;
			}
		};
		mQueue.add(mStringRequest);
	}

	/**
	 * 获取教师头像
	 */
	private void getPhotoBitmap() {
		// Two avatar sources: addresses containing the domain checked here use a path derived from
		// a salted MD5 of the mailbox name, and every other user goes through the avatar API,
		// which returns the image URL.
		String email = loginBean.getEmail();
		if (email.length() > 0 && email.contains("@school.example")) {
			String emailName = email.substring(0, email.lastIndexOf("@"))
					.toLowerCase();
			String md5 = Utils.MD5(emailName + "SALT_PLACEHOLDER");
			// The last two hex characters of the hash pick the first folder and the two before
			// them the second; a hash ending in "3fa9" gives /Photo/a9/3f/<hash>_129129.jpg.
			String firstDir = md5.substring(md5.length() - 2, md5.length());
			String secondDir = md5.substring(md5.length() - 4, md5.length() - 2);
			RequestQueue mQueue = getRequestQueue();
			String url = Constant.SERVER + "/Photo/" + firstDir + "/"
					+ secondDir + "/" + md5 + "_129129.jpg";
			// Max width and height of 0 leave the bitmap unscaled, and RGB_565 decodes it without
			// alpha; the image is stored as a string under PHOTO, while any failure stores an
			// empty string.
			ImageRequest imageRequest = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							SharedPreferencesUtils.setPrefString(context,
									"PHOTO",
									Utils.convertIconToString(bitmap));
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							SharedPreferencesUtils.setPrefString(context,
									"PHOTO", "");
						}
					});
			mQueue.add(imageRequest);

		} else {
			getImageUrlVolley(Constant.SERVER + "/API_User/avatar?userId="
					+ loginBean.getUserId() + "&size=big");

		}
	}

	/**
	 * 从服务器获取头像url
	 * 
	 * @param url
	 */
	private void getImageUrlVolley(String url) {
		RequestQueue queue = getRequestQueue();
		// The first response body is taken as the image URL and fetched by a second request; a
		// failure at either stage clears PHOTO.
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						if (response != null) {
							RequestQueue mQueue = getRequestQueue();
							ImageRequest imageRequest = new ImageRequest(
									response.toString(),
									new Response.Listener<Bitmap>() {
										@Override
										public void onResponse(Bitmap bitmap) {
											SharedPreferencesUtils
													.setPrefString(
															context,
															"PHOTO",
															Utils.convertIconToString(bitmap));
										}
									}, 0, 0, Bitmap.Config.RGB_565,
									new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											SharedPreferencesUtils
													.setPrefString(context,
															"PHOTO",
															"");
										}
									});
							mQueue.add(imageRequest);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SharedPreferencesUtils.setPrefString(context,
								"PHOTO", "");
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * 上传用户登录记录
	 */
	private void uploadLoginLog() {
		RequestQueue mQueue = getRequestQueue();
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.AppLoginLogUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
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
			@Override
			protected HashMap<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// The access token is read through Utils.getLoginBean, not from the loginBean
					// field; deviceType is fixed to "1".
					map.put("accessToken", Utils.getLoginBean(HomeActivity.this)
							.getAccessToken());
					map.put("deviceType", "1");
					map.put("deviceToken", mPushAgent.getRegistrationId());
				} catch (Exception e) {
					Trace.e("uploadLoginLog" + e.toString());
				}
				return map;
			}
		};
		mQueue.add(mStringRequest);
	}

	/**
	 * 获取课堂教师信息
	 */
	private void getData() {
		RequestQueue mQueue = getRequestQueue();

		// Query string built by plain concatenation of user id, app id and device id.
		String ContinueUrl = Constant.ClassRoomTeacherInfoUrl + "userId="
				+ loginBean.getUserId() + "&appID=" + Constant.AppId
				+ "&deviceId=" + Utils.getDeviceId(HomeActivity.this);
		Trace.d(ContinueUrl);
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,
				ContinueUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// The raw response is cached per user; the share action in onClick
							// parses it as JSON later, so it does nothing until this request has
							// succeeded.
							SharedPreferencesUtils.setPrefString(context, USER_NAME + "TEACHERINFO", response);
						} catch (Exception e) {
							Trace.d(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							Trace.e(error.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		mQueue.add(mStringRequest);
	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		// Builds the share payload from the cached teacher info: title, image and content are
		// URL-encoded, the url comes already encoded from getShareUrl. Missing or non-JSON teacher
		// info throws, the exception is caught, and no share sheet opens.
		case R.id.tv_continue:

			try {
				MobclickAgent.onEvent(this, UmengUtil.CLASSSHARE);

				JSONObject jsonObject = new JSONObject(
						SharedPreferencesUtils.getPrefString(context, USER_NAME + "TEACHERINFO", ""));
				JSONObject jSONObject = new JSONObject();

				jSONObject.put(
						"title",
						URLEncoder.encode(
								jsonObject.getString("teacherName")
										+ "老师的星火课堂", "UTF-8"));
				jSONObject.put("image",
						URLEncoder.encode(Constant.ShareImageUrl, "UTF-8"));
				jSONObject.put("url", getShareUrl());
				jSONObject.put(
						"content",
						URLEncoder.encode(getContent(jsonObject), "UTF-8"));
				SharePlatformUtils.initUmeng(jSONObject, context);
				mController.openShare(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_class:
			isButtonPress(BTN_CLASS, btn_class, btn_classroom, btn_my);
			changeClassFragment();
			break;

		case R.id.btn_my_layout:
		case R.id.btn_my:
			MobclickAgent.onEvent(this, UmengUtil.ME);
			isButtonPress(BTN_MY, btn_class, btn_classroom, btn_my);
			if (myFragment == null) {
				myFragment = new MyFragment();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.framelayout, myFragment).commit();
			break;
		case R.id.btn_classroom:
			MobclickAgent.onEvent(this, UmengUtil.KETANG);
			isButtonPress(BTN_CLASSROOM, btn_class, btn_classroom, btn_my);
			// The existing classroom fragment is always discarded, so each tap builds a new
			// ClassRoomFragment.
			if (classroomFragment != null) {
				classroomFragment = null;
			}
			if (classroomFragment == null) {
				classroomFragment = new ClassRoomFragment();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.framelayout, classroomFragment).commit();

			break;
		default:
			break;
		}

	}

	/**
	 * 获取加密的分享url
	 * 
	 * @return
	 */
	private String getShareUrl() {
		// u is the URL-encoded SSOBase64 form of "userId|email|nickName"; s is ShareMD5 of the
		// same three values joined with no separator plus the share key. Returns null if encoding
		// throws.
		String shareurl = null;
		try {
			shareurl = Constant.TeacherBaseUrl
					+ "/Mobile_Teacher_Classroom?u="
					+ URLEncoder.encode(SSOBase64
							.encodeToUri(getSSOBase64Parameter().getBytes()),
							"UTF-8") + "&s=" + Utils.ShareMD5(getMD5Parameter());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shareurl;

	}

	/**
	 * 获取base64的加密参数
	 * 
	 * @return
	 */
	private String getSSOBase64Parameter() {
		return loginBean.getUserId() + "|" + loginBean.getEmail() + "|"
				+ loginBean.getNickName();
	}

	/**
	 * 获取MD5的加密参数
	 * 
	 * @return
	 */
	private String getMD5Parameter() {
		return loginBean.getUserId() + loginBean.getEmail()
				+ loginBean.getNickName() + Constant.U2AppShareKey;
	}

	/**
	 * 获取分享内容
	 * 
	 * @param jsonObject
	 * @return
	 */
	private String getContent(JSONObject jsonObject) {
		// With both teacherName and courses non-empty the first template is used; otherwise the
		// second, which needs teacherName and throws if it is missing, leaving content as "".
		String content = "";
		try {
			if (ishasdata(jsonObject, "teacherName")
					&& ishasdata(jsonObject, "courses")) {
				content = "我是星火"
						+ jsonObject.getString("teacherName")
						+ jsonObject.getString("courses")
						+ "老师，全能培育，全面收获。我能我行，play our play。";
			} else {
				content = jsonObject.getString("teacherName")
						+ "老师的课程好棒，赶快报名吧~！";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 判断json是否有数据
	 * 
	 * @param jsonresult
	 * @param key
	 * @return
	 */
	private boolean ishasdata(JSONObject jsonresult, String key) {
		// True only when the key exists and its string value is non-empty; a JSON null or a
		// missing key gives false.
		boolean result = false;

		try {
			if (jsonresult.has(key)) {
				if (!TextUtils.isEmpty(jsonresult.getString(key))) {
					result = true;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The button parameters shadow the fields with the same names. Any value other than BTN_CLASS
	 * or BTN_MY falls to the classroom branch, the only one that shows the share icon and rebinds
	 * its click listener.
	 */
	private void isButtonPress(int isPress, Button btn_class,
			Button btn_classroom, Button btn_my) {

		if (isPress == BTN_CLASS) {
			tv_continue.setVisibility(View.INVISIBLE);
			tv_main_title.setText(getResources().getString(R.string.btn_class));
			// The selected tab gets the highlight colour and the pressed icon; btn_normal resets
			// the other two to the grey text colour.
			btn_class.setTextColor(Color.rgb(9, 179, 148));
			btn_normal(btn_my, btn_classroom);

			btn_class.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_class_p),
					null,
					null);
			btn_my.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_my_n),
					null,
					null);
			btn_classroom.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_class_room_n),
					null,
					null);

		} else if (isPress == BTN_MY) {
			tv_continue.setVisibility(View.INVISIBLE);
			tv_main_title.setText(getResources().getString(R.string.btn_my));
			btn_my.setTextColor(Color.rgb(9, 179, 148));
			btn_normal(btn_class, btn_classroom);
			btn_class.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_class_n),
					null,
					null);
			btn_my.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_my_p),
					null,
					null);

			btn_classroom.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_class_room_n),
					null,
					null);

		} else {
			tv_continue.setVisibility(View.VISIBLE);
			tv_continue.setBackgroundResource(R.drawable.ic_share);
			tv_continue.setOnClickListener(this);
			tv_main_title.setText(getResources().getString(
					R.string.btn_classroom_me));
			btn_classroom.setTextColor(Color.rgb(9, 179, 148));
			btn_normal(btn_class, btn_my);
			btn_class.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_class_n),
					null,
					null);
			btn_my.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.btn_my_n),
					null,
					null);
			btn_classroom
					.setCompoundDrawablesWithIntrinsicBounds(						
							null,
							getResources().getDrawable(R.drawable.btn_class_room_p),
							null,
							null);

		}

	}

	/**
	 * Sets both given buttons to the unselected grey text.
	 */
	private void btn_normal(Button btn_none, Button btn_notwo) {
		btn_none.setTextColor(Color.rgb(138, 151, 159));
		btn_notwo.setTextColor(Color.rgb(138, 151, 159));

	}

	/**
	 * The lessons fragment is created once and reused; its calendar callback swaps in a calendar
	 * fragment, whose own callback comes back here, so the two views alternate in the same frame.
	 */
	private void changeClassFragment() {
		try {
			if (classFragment == null) {
				classFragment = new ClassFragment();
				// The calendar button swaps the tab to the calendar.
				classFragment.setOnClassCalendarActivityCallback(new OnClassCalendarActivityCallback() {
					@Override
					public void replace() {
						changeClassCalendarFragment();
					}
				});
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.framelayout, classFragment).commit();
		} catch (Exception e) {
			// A failed transaction is only logged, leaving the current fragment in place.
			Trace.d("changeClassFragment" + e.toString());
		}
	}

	/**
	 * A new calendar fragment is built on every switch, so it keeps no state between visits.
	 */
	private void changeClassCalendarFragment() {
		ClassCalendarFragment classCalendarFragment = new ClassCalendarFragment();
		// The calendar's switch-back swaps the lesson list in again.
		classCalendarFragment.setOnClassActivityCallback(new OnClassActivityCallback() {
			@Override
			public void replace() {
				changeClassFragment();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout, classCalendarFragment).commit();
	}

	/**
	 * Parsed from the cached USERINFO in initializeData; the avatar, share, teacher-info and
	 * red-dot requests all read it.
	 */
	LoginBean loginBean;
	ArrayList<ClassBean> classBeans;

	private void showContinueChange() {
		// Runs at most once per calendar day per user: the formatted date is compared with the
		// date stored under the upper-cased user name plus TIME. endsWith("") holds for any
		// string, so the date comparison alone decides.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_YEAR);
		String timeString = SharedPreferencesUtils
				.getPrefString(context, USER_NAME.toUpperCase() + "TIME", "");
		if (timeString.endsWith("") && !timeString.equals(label)) {

			// The date is stored before the request is sent, so a failed request is not retried
			// until the next day.
			SharedPreferencesUtils.setPrefString(context, USER_NAME.toUpperCase() + "TIME", label);

			String accessToken = loginBean.getAccessToken();
			String userId = loginBean.getUserId();
			String ContinueUrl = Constant.showContinueChange + "accessToken="
					+ accessToken
					+ "&appId="
					+ Constant.AppId
					+ "&userId=" + userId;

			RequestQueue queue = getRequestQueue();

			StringRequest stringRequest = new StringRequest(ContinueUrl,
					new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							Trace.d("showContinueChange result: "
									+ response.toString());
							// Stores the counters response and refreshes the red dot at once,
							// rather than waiting for the next onResume.
							SharedPreferencesUtils.setPrefString(context,
									USER_NAME.toUpperCase() + "SHOW_CONTINUE",
									response.toString());

							isShowRed();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Trace.d("response.toString() : " + error.toString());
						}
					});
			queue.add(stringRequest);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the share library's SSO handler for this request code so third-party
		// sign-in during sharing can complete.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * com.umeng.socialize
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and never closes the activity by the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always show the prompt.
	 */
	private long exitTime = 0;

	public void ExitApp() {
		try {
			// A second press within 2000 ms exits: prompt at t, press at t+1500 exits, press at
			// t+2500 prompts again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				WoXueApplication.exit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Shows the dot on the me tab when the four counters sum above zero and hides it at zero; when
	 * no counters are cached the dot keeps its current state.
	 */
	private void isShowRed() {
		ShowDotBean showDotBean = Utils.getShowContinue(HomeActivity.this);
		if (showDotBean == null || "".equals(showDotBean)) {

		} else {
			int sum = showDotBean.getClassStart()
					+ showDotBean.getClassNotStart()
					+ showDotBean.getClassEnd()
					+ showDotBean.getContinueRateRanking();
			if (sum > 0) {
				tv_my_imageview.setVisibility(View.VISIBLE);
			} else {
				tv_my_imageview.setVisibility(View.INVISIBLE);

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		 // Refreshes the dot each time the screen returns, using whatever counters are cached.
		 isShowRed();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue means requests still pending will not deliver their callbacks after
		// the activity is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
}
