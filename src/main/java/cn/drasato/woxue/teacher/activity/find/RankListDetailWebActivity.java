/*
 * Shows a ranking detail page in a WebView, built from the ranking parameters in the launching
 * Intent. initializeData reads those extras, registers a JavaScript bridge named JsBridgeXdf and
 * then loads the page URL with a date stamp and an access-token cookie. Bridge callbacks from the
 * page change the title bar, store a share payload or a page function name, call page functions,
 * or open other screens. The title-bar click handler later uses those stored values, so its
 * buttons act on whatever the page posted last. Bridge methods are called off the UI thread, so
 * view changes are posted through runOnUiThread.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.HomeActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.me.TeacherInfoActivity;
import cn.drasato.woxue.teacher.interfaceListener.JsBridgeXdf;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.PostH5Util;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.CustomWebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

@NBSInstrumented
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class RankListDetailWebActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

	private CustomWebView webView;
	private TextView tv_title_back, tv_title_rigth;
	private ImageButton btn_back;
	private ImageView iv_title_rigth;
	// Bound to the activity at construction, so the bridge callbacks and utilities can use it as a
	// Context.
	private final Context context = this;
	// Both stay empty until the page calls postShareData or showText; onClick reads whichever was
	// stored last.
	private String postShareData = "", showText = "";

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	// Overwritten in initializeData by the Intent extra, and becomes null if that extra is absent.
	private String teacherName = "teacherName";
	// Filled from Intent extras; teacherId and continueRate are read but not put into the URL, and
	// resetGet keeps the last refresh function name the page sent.
	private String teacherId,schoolId,departmentId,rankTime,resetGet,continueRate,rateName,rateRuleCode;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_continue_rank_detail);
	}

	@Override
	protected void initializeView() {
		webView = (CustomWebView) findViewById(R.id.webview);
		webView.initView(context);

		tv_title_back=(TextView) findViewById(R.id.tv_title_back);
		tv_title_rigth=(TextView)findViewById(R.id.tv_title_rigth);
		iv_title_rigth=(ImageView)findViewById(R.id.iv_title_rigth);
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		btn_back.setOnClickListener(this);
		iv_title_rigth.setOnClickListener(this);
		tv_title_rigth.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initializeData() {
		// If the Intent has no extras, b is null and the resulting exception is swallowed, so
		// every field stays null and the URL below carries the text null for each parameter.
		Bundle b = getIntent().getExtras();
		try{
			teacherId=b.getString("teacherId");
			schoolId=b.getString("schoolId");
			departmentId=b.getString("deptId");
			rankTime=b.getString("rateDate");
			teacherName=b.getString("teacherName");
			continueRate=b.getString("continueRate");
			rateName=b.getString("rateName");
			rateRuleCode=b.getString("rateRuleCode");

			// The title falls back to a fixed label when the caller passed no rateName.
			if(rateName!=null){
				tv_title_back.setText(rateName);
			}else{
				tv_title_back.setText("续班排行榜");
			}

		}catch (Exception e){

		}

		// 页面调用的原生接口
		webView.addJavascriptInterface(
				new JsBridgeXdf() {

					@JavascriptInterface
					@Override
					// 分享
					public void share(final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SharePlatformUtils.initUmeng(data, context);
								mController.openShare(RankListDetailWebActivity.this, false);
							}
						});
					}

					@JavascriptInterface
					@Override
					public void postShareData(final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The share icon and the text button are exclusive: this call
								// shows the icon and hides the text, and showText does the
								// reverse.
								iv_title_rigth.setVisibility(View.VISIBLE);
								tv_title_rigth.setVisibility(View.GONE);
								postShareData = data;
							}
						});

					}

					// 选择动态 回调方法
					@JavascriptInterface
					@Override
					public void dynamic() {}

					// 页面显示
					@JavascriptInterface
					@Override
					public void showText(final String data, final String textName) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 在这里更新label，通常就是UI线程要处理的事情。
								tv_title_rigth.setVisibility(View.VISIBLE);
								iv_title_rigth.setVisibility(View.GONE);
								tv_title_rigth.setText(textName);
								RankListDetailWebActivity.this.showText = data;
							}
						});
					}

					// 调用h5页面指定方法，只需传入方法名
					@JavascriptInterface
					@Override
					public void cover(final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Calls the page function named by data with no arguments; for
								// example, data "reload" loads javascript:reload().
								webView.loadUrl("javascript:" + data + "()");
							}
						});
					}

					@JavascriptInterface
					@Override
					// 关闭Webview
					public void closeWebview() {

						// Marks a first close for this user: with USER_NAME "abc", it checks the
						// key "ABC", and if that key is unset it stores the name and opens
						// HomeActivity; the page is finished either way.
						String mUserName = SharedPreferencesUtils.getPrefString(context, "USER_NAME", "");
						if (SharedPreferencesUtils.getPrefString(context, mUserName.toUpperCase(), "").equals("")) {
							SharedPreferencesUtils.setPrefString(context, mUserName.toUpperCase(), mUserName);
							Intent intent = new Intent(context, HomeActivity.class);
							VdsAgent.startActivity(RankListDetailWebActivity.this, intent);
						}
						finish();
					}

					@JavascriptInterface
					@Override
					// 查看老师详情
					public void goTeacherDetail(String data) {
						Trace.d("StoryActivity data " + data);
						Intent mIntent = new Intent(context, TeacherInfoActivity.class);
						// The page supplies the id that TeacherInfoActivity receives as userId.
						mIntent.putExtra("userId", data);
						VdsAgent.startActivity(context, mIntent);
					}

					@JavascriptInterface
					@Override
					// 打开新页面
					public void newWebview(String data) {
						Trace.d("StoryActivity newWebview data " + data);
						Intent mIntent = new Intent(context, WVBasicActivity.class);
						// The page supplies the address that WVBasicActivity receives under the
						// url key.
						mIntent.putExtra("url", data);
						VdsAgent.startActivity(context, mIntent);
					}

					@JavascriptInterface
					@Override
					public void changeTitle(final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Trace.d(" changeTitle data " + data);
								tv_title_back.setText(data);
							}
						});

					}

					// 页面刷新
					@JavascriptInterface
					@Override
					public void resetGet(String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								resetGet = data;
								webView.loadUrl("javascript:" + data + "()");
							}
						});

					}

					// 把老师信息传给页面的指定方法
					@JavascriptInterface
					@Override
					public void getUserInfo(final String data) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Calls the page function named by data, passing the teacher info
								// string as its single argument, as in cb(info).
								webView.loadUrl("javascript:"+data+"("+PostH5Util.getInstance().postH5TeacherInfo(context)+")");

							}
						});

					};



				}, "JsBridgeXdf");

		// The userId comes from the logged-in account rather than the teacherId extra, and
		// rankTime is sent as rateDate.
		String url = Constant.ContinueRankUrl + "?userId=" + Utils.getLoginBean(context).getUserId() + "&schoolId=" + schoolId + "&deptId=" + departmentId + "&rateDate=" + rankTime +"&rateRuleCode="+rateRuleCode;
		TimeUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
		String timestamp;
		if ("PROD".equals("TEST") || "PROD".equals("DEV")) {
			timestamp = "" + System.currentTimeMillis();
		} else {
			// A yyyyMMdd stamp changes only once a day, so the t parameter stays the same for
			// every load within a day.
			timestamp = TimeUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
		}

		// A t parameter is added only if none is present, joined with & when the URL already has a
		// query (literal or encoded ?) and with ? otherwise.
		if (url.contains("?") || url.contains("%3F")) {

			if (!url.contains("t=")) {
				url = url + "&t=" + timestamp;
			}
		} else {
			if (!url.contains("t=")) {
				url = url + "?t=" + timestamp;
			}
		}
		// The token cookie is set for this URL before loadUrl so the first request carries it; if
		// this fails, the error is printed and the page loads without the cookie.
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			StringBuffer sbCookie = new StringBuffer();

			sbCookie.append("U2AT=" + Utils.getLoginBean(this).getAccessToken());
			cookieManager.setCookie(url, sbCookie.toString());
			cookieManager.setAcceptCookie(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.loadUrl(url);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The tracing hooks wrap the whole handler: enter runs before the switch and exit runs
		// after it.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_back: // 关闭页面
			// Back steps through the WebView's history first and closes the screen only when there
			// is no earlier page.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.tv_title_rigth:
			// Runs the page function whose name showText stored most recently.
			webView.loadUrl("javascript:" + showText + "()");
			break;
		case R.id.iv_title_rigth: // 分享
			try {
				MobclickAgent.onEvent(context, UmengUtil.CLASSSHARE);
				// Uses the same share flow as the bridge's share method, but with the payload
				// stored by postShareData, and records a share event first.
				SharePlatformUtils.initUmeng(postShareData, context);
				mController.openShare(RankListDetailWebActivity.this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle override reports the event under the class's simple name before calling
		// super.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
