/*
 * Hosts a WebView page for the signed-in teacher and gives that page a JavaScript bridge for
 * sharing and closing. The "webview" int extra picks the mode: 0 means full screen, which hides
 * the top bar, marks the user agent and the bridge as full screen and sends back-key exits to
 * HomeActivity. The BaseActivity hooks set the layout, bind the views, configure the WebView and
 * load Constant.StroyUrl with the login access token. Sharing goes through one Umeng service,
 * which the title button, the bridge and onActivityResult's SSO callback all use. Leaving the page
 * by back key or closeWebview writes a preference keyed by the upper-cased user name.
 */
package cn.drasato.woxue.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.widget.WVJBWebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class StoryActivity extends BaseActivity {
	private WebView webView;
	private ImageButton btn_back;
	private TextView tv_title_back, tv_title_rigth;	
	private int intUrl;
    /**
     * A single share controller: SharePlatformUtils.initUmeng fills it from page data, and
     * openShare displays it.
     */
    private final UMSocialService mController = UMServiceFactory  
            .getUMSocialService("com.umeng.share");  
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	private final String mPageName = "StoryActivity";
	Object mData = null;
	private WVJBWebViewClient webViewClient;
	/**
	 * Holds "true" or "false" as text, because it goes straight into the user agent and is
	 * compared with equals in onKeyDown.
	 */
	private String isFull = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_xllc);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initializeView() {
		webView = (WebView) findViewById(R.id.webview);
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_rigth = (TextView) findViewById(R.id.tv_title_rigth);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Extra 0, also the default when absent, is full-screen mode, so the top navigation bar is
		// hidden.
		int intAction1 = getIntent().getIntExtra("webview", 0);
		if (intAction1 == 0) {
			findViewById(R.id.top_nav_layout).setVisibility(View.GONE);
		}
		
		tv_title_rigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {					 
				// Opens the share panel with whatever content the page last sent through
				// postShareData or share.
				mController.openShare(StoryActivity.this, false);
			}
		});
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void initializeData() {
		tv_title_back.setText(getResources().getString(R.string.tv_My_Course));
		intUrl = getIntent().getIntExtra("webview", 0);
		// JavaScript, DOM storage and the database are enabled so the page can run its script and
		// keep local data.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDatabaseEnabled(true);
		if (getIntent().getIntExtra("webview", 0) == 0) {
			isFull = "true";
		} else {
			isFull = "false";
		}
		// With extra 0 and version code 12 the agent becomes the original string plus ";
		// XdfWoXueApp/12; XdfWoXueFullScreen/true; XdfWoXueTeacher/true", which lets the page
		// detect the app and its mode.
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(
				ua + "; XdfWoXueApp/" + Utils.getVersionCode(this) + "; XdfWoXueFullScreen/" + isFull + "; " + "XdfWoXueTeacher/true");
		webView.setWebChromeClient(new WebChromeClient());

		// Methods annotated with JavascriptInterface run on the WebView's bridge thread rather
		// than the main thread, so UI work has to be posted with runOnUiThread.
		class JsObject {
			@JavascriptInterface
			public String isWoXueApp() {
				return "true";
			}

			@JavascriptInterface
			public String isFull() {
				if(getIntent().getIntExtra("webview", 0) == 0) {
					return "true";
				} else {
					return "false";
				}
			}

			@JavascriptInterface
			public void postShareData(final String data) {
				   SharePlatformUtils.initUmeng(data, StoryActivity.this);
				Trace.d("postShareData " + data.toString());
			}
			@JavascriptInterface
			public void share(final String data) {
				Trace.d("share data " + data);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SharePlatformUtils.initUmeng(data, StoryActivity.this);
						mController.openShare(StoryActivity.this, false);
					}
				});
			}
			@JavascriptInterface
			public void closeWebview() {
				String PrefString = SharedPreferencesUtils.getPrefString(StoryActivity.this, "USER_NAME", "");
				if(getIntent().getIntExtra("webview", 0) != 0) {
					finish();
				} else if(SharedPreferencesUtils.getPrefString(StoryActivity.this, PrefString.toUpperCase(), "").equals("")) {
					SharedPreferencesUtils.setPrefString(StoryActivity.this, PrefString.toUpperCase(), PrefString);
					Intent intent = new Intent(StoryActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}				
			}
		}
		// The page reaches these methods as window.injectedObjectOfWoxue.
		webView.addJavascriptInterface(new JsObject(), "injectedObjectOfWoxue");
		// The access token goes into the query string, so the page authenticates from the URL
		// alone.
		webView.loadUrl(Constant.StroyUrl + "?accessToken=" + Utils.getLoginBean(this).getAccessToken());
		tv_title_rigth.setVisibility(View.VISIBLE);
		tv_title_rigth.setText(R.string.share);
	}	

	@Override
	protected void onDestroy() {
		// Cache, history and form data are cleared before destroy so nothing from this page stays
		// in the WebView's stores.
		super.onDestroy();
		webView.stopLoading();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.destroyDrawingCache();
		webView.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
		    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 返回键的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full-screen mode the back key opens HomeActivity first. In both modes it fills the
		// empty user-name preference the same way closeWebview does, then closes and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isFull.equals("true")) {
				Intent intent = new Intent(StoryActivity.this, HomeActivity.class);
				startActivity(intent);
			}
			String PrefString = SharedPreferencesUtils.getPrefString(StoryActivity.this, "USER_NAME", "");
			if(SharedPreferencesUtils.getPrefString(StoryActivity.this, PrefString.toUpperCase(), "").equals("")) {
				SharedPreferencesUtils.setPrefString(StoryActivity.this, PrefString.toUpperCase(), PrefString);
			} 
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reloading on pause means the page starts fresh each time the activity comes back to the
		// foreground.
		webView.reload();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

}
