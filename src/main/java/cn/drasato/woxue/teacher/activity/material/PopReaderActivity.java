/*
 * Hosts a reader page in a WebView, lets its script drive a microphone recording, and hands the
 * finished recording back to the page. The intent extras decide the mode: stages 1 and 5 hide the
 * close button and load the URL as is, while every other stage encrypts a book and user payload
 * and replays matching page requests as multipart POSTs carrying it. The script bridge starts and
 * stops the recorder, and stopping posts a message to the main-thread handler, which
 * base64-encodes the MP3 file and pushes it back to the page. Recording state lives in
 * isRecording, shared by the bridge, the handler and onDestroy.
 */
package cn.drasato.woxue.teacher.activity.material;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.utils.PopReaderAES;
import cn.drasato.woxue.teacher.utils.Utils;

import com.audiorecorder.Mp3Recorder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

@NBSInstrumented
public class PopReaderActivity extends BaseActivity implements TraceFieldInterface {
	private WebView webView;
	private ImageView closeBtn;
	private String url = "";
	/**
	 * Orientation request from the intent: 1 forces landscape, 2 forces portrait, any other value
	 * keeps the current orientation.
	 */
	private int isLandscape = 0;//默认不做操作
	private String isFinished = "0";
	private String isFinishedFromOutSide = "0";
	private String encrypt = "";
	private String params = "";
	private Mp3Recorder recorder;
	private boolean isRecording = false;
	/**
	 * Every recording goes to this one fixed path, so each new recording overwrites the previous
	 * one.
	 */
	private String recordFilePath = WoXueApplication.ROOT_DIR + File.separator + "PopReader" + File.separator;
	private String recordFileName = recordFilePath + "popreader.mp3";


	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_popreader);
	}

	@Override
	protected void initializeView() {
		webView = (WebView) findViewById(R.id.webView);
		closeBtn = (ImageView) findViewById(R.id.closeBtn);
		this.isFinishedFromOutSide = getIntent().getStringExtra("IsFinished");
		isLandscape = getIntent().getIntExtra("IsLandscape", 0);
		if (isLandscape == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (isLandscape == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Stages 1 and 5 get no close button, so only the back key or the page's exit call leaves
		// the screen; every other stage can close with a tap.
		if (getIntent().getStringExtra("Stage").equals("1") || getIntent().getStringExtra("Stage").equals("5")) {
			closeBtn.setVisibility(View.GONE);
		} else {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					VdsAgent.onClick(this, view);
					finish();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		recorder = new Mp3Recorder();
	}

	@Override
	protected void initializeData() {
		initWebView();
	}

	private void initWebView() {
		CookieSyncManager.createInstance(getApplicationContext());
		// Clears every cookie in the WebView cookie store before the os=android cookie is set
		// below, so that cookie is the only one present when the page loads.
		CookieManager.getInstance().removeAllCookie();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Tapas(), "tapas");
		WebView view = webView;
		WebChromeClient client = new WebChromeClient() {
			@SuppressLint("NewApi")
			@Override
			public void onPermissionRequest(PermissionRequest request) {
				if (isSameOrigin(request.getOrigin(), PopReaderActivity.this.url)) {
					request.grant(request.getResources());//注意需要允许权限
				} else {
					request.deny();
				}
			}
		};
		if (view instanceof WebView) {
			VdsAgent.setWebChromeClient(view, client);
		} else {
			view.setWebChromeClient(client);
		}
		url = getIntent().getStringExtra("Url");
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieString = "os=android";
		cookieManager.setCookie(url, cookieString);
		CookieSyncManager.getInstance().sync();

		if (getIntent().getStringExtra("Stage").equals("1")
				|| getIntent().getStringExtra("Stage").equals("5")) {
			WebView view1 = webView;
			String extra = url;
			if (view1 instanceof WebView) {
				VdsAgent.loadUrl(view1, extra);
			} else {
				view1.loadUrl(extra);
			}
		} else {
			// Sent only on the initial load, so the webview client below re-adds the same header
			// to the requests it replays.
			HashMap<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("X-Associated-App", "POP-IN-HANDS");
			final String step = "step" + getIntent().getStringExtra("Stage");
			try {
				//生成加密参数
				JSONObject object = new JSONObject();
				object.put("bid", getIntent().getStringExtra("BookId"));
				object.put("user_id", Utils.getUUID(PopReaderActivity.this));
				object.put("access_key", "null");
				String result = !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object);
				PopReaderAES aes = new PopReaderAES();
				encrypt = aes.encrypt(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				this.params = "cipher_text=" + URLEncoder.encode(encrypt, "utf-8")
						+ "&step=" + URLEncoder.encode(step, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
					// This runs off the UI thread and replaces a matching GET with a synchronous
					// POST. params acts only as a gate here: the body is built from encrypt and
					// the stage directly.
					if (!TextUtils.isEmpty(PopReaderActivity.this.params) && url.contains("https://viewer.popreader.cn/book/")) {
						// 拼接参数
						String BOUNDARY = UUID.randomUUID().toString();
						HttpURLConnection con = null;
						try {
							URL mUrl = new URL(url);
							con = (HttpURLConnection) NBSInstrumentation.openConnection(mUrl.openConnection());
							con.setDoInput(true);//允许输入流
							con.setDoOutput(true);
							con.setUseCaches(false);//不允许使用缓存
							con.setRequestMethod("POST");//请求方式
							// The declared boundary is "----" plus the UUID; the multipart
							// delimiter adds the standard "--" prefix, which gives the "------"
							// lines below and the "--" suffix on the closing one.
							con.setRequestProperty("Content-Type", "multipart/form-data; boundary=----" + BOUNDARY);
							con.setRequestProperty("Cache-Control", "no-cache");//设置请求头信息
							con.setRequestProperty("X-Associated-App", "POP-IN-HANDS");

							DataOutputStream dos = new DataOutputStream(con.getOutputStream());

							StringBuffer buffer = new StringBuffer();
							// These two lines come before the first delimiter, so a multipart
							// parser treats them as preamble rather than as headers.
							buffer.append("X-Associated-App: POP-IN-HANDS").append(LINE_END);
							buffer.append("Content-Type: multipart/form-data; boundary=----" + BOUNDARY).append(LINE_END).append(LINE_END);

							buffer.append("------" + BOUNDARY).append(LINE_END);
							buffer.append("Content-Disposition: form-data; name=\"cipher_text\"").append(LINE_END).append(LINE_END);
							buffer.append(encrypt).append(LINE_END);

							buffer.append("------" + BOUNDARY).append(LINE_END);
							buffer.append("Content-Disposition: form-data; name=\"step\"").append(LINE_END).append(LINE_END);
							buffer.append("step" + getIntent().getStringExtra("Stage")).append(LINE_END);

							buffer.append("------" + BOUNDARY).append("--");

							dos.writeBytes(buffer.toString());
							dos.flush();
							dos.close();

							InputStream data = con.getInputStream();
							// The server response is returned to the WebView as UTF-8 HTML,
							// whatever content type the server actually sent.
							WebResourceResponse resp = new WebResourceResponse("text/html", "utf-8", data);
							return resp;
						} catch (Exception e) {
							e.printStackTrace();
							// On any failure the connection is dropped and the request falls
							// through to the WebView's normal loading.
							if (con != null) {
								con.disconnect();
							}
						}
					}
					return super.shouldInterceptRequest(view, url);
				}
			});
			webView.loadUrl(url, extraHeaders);
		}
	}

	/**
	 * Registered under the name "tapas", so page script calls tapas.exit(...) and so on; WebView
	 * invokes these methods on a background thread, not the UI thread.
	 */
	final class Tapas {
		@JavascriptInterface
		public void exit(String IsFinished) {
			if (IsFinished.equals("1")) {
				isFinished = IsFinished;
			} else {
				finish();
			}
		}

		@JavascriptInterface
		public void record(String IsFinished) {
			if (IsFinished.equals("1")) {
				isFinished = IsFinished;
			} else {
				finish();
			}
		}

		@JavascriptInterface
		public void acapture(String IsRecording) {
			// Only "1" starts a recording; any other value stops one, and stopRecord does nothing
			// if none is running.
			if (IsRecording.equals("1")) {
				startRecord();
			} else {
				stopRecord();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		// Stops a recording the page never ended. isRecording is left unchanged because the
		// activity is going away.
		if (recorder != null && isRecording) {
			try {
				recorder.stopRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 开始录音
	 */
	private boolean startRecord() {
		boolean bool = true;
		// Returns false only when a recording is already running. If starting fails, the flag is
		// cleared so a later call can try again.
		if (!isRecording) {
			isRecording = true;
			File file = new File(recordFilePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				recorder.startRecording(recordFilePath, "popreader.mp3");
			} catch (Exception e) {
				e.printStackTrace();
				isRecording = false;
			}
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * 停止录音
	 */
	public void stopRecord() {
		if (!isRecording) {
			return;
		}
		isRecording = false;
		try {
			recorder.stopRecording();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hands off to the handler because this can be called from the script bridge thread, while
		// the WebView must be driven from the thread that owns it.
		Message m = new Message();
		m.what = 1;
		handler.sendMessage(m);
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity, which is the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					String audioSource = "data:audio/mpeg;base64,";
					// Reads the file stopRecord just finished writing and makes a data URI, for
					// example "data:audio/mpeg;base64,SUQz...", which is passed into the page's
					// player.
					audioSource += fileToBase64(new File(recordFileName));
					WebView view = webView;
					String script = "javascript:SpeakUpPlayer.setAudioSource('" + audioSource + "');";
					if (view instanceof WebView) {
						VdsAgent.loadUrl(view, script);
					} else {
						view.loadUrl(script);
					}
					break;
			}
		}
	};

	/**
	 * 将文件转成base64 字符串
	 *
	 * @param file ----文件
	 */
	public String fileToBase64(File file) {
		String base64 = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Sizes the buffer from available() and reads it in one call. Returns null if the file
			// is missing or a read fails; an empty file gives an empty string.
			byte[] bytes = new byte[in.available()];
			int length = in.read(bytes);
			base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

	/**
	 * CRLF is the line separator that multipart/form-data bodies require.
	 */
	private static final String LINE_END = "\r\n";

	private static boolean isSameOrigin(Uri origin, String pageUrl) {
		// Treats a missing origin or an empty page URL as no match, so the permission request is
		// denied.
		if (origin == null || TextUtils.isEmpty(pageUrl)) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		String scheme = origin.getScheme();
		String host = origin.getHost();
		// Scheme and host are compared without regard to case, and ports after defaults are filled
		// in, so an https origin with no port matches an https page URL that states port 443.
		return scheme != null && scheme.equalsIgnoreCase(page.getScheme())
				&& host != null && host.equalsIgnoreCase(page.getHost())
				&& effectivePort(origin) == effectivePort(page);
	}

	private static int effectivePort(Uri uri) {
		int port = uri.getPort();
		// Only http and https get default ports. Other schemes without a port keep -1, so two such
		// URIs compare as equal.
		if (port == -1) {
			if ("https".equalsIgnoreCase(uri.getScheme())) {
				return 443;
			}
			if ("http".equalsIgnoreCase(uri.getScheme())) {
				return 80;
			}
		}
		return port;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override below reports the event to the monitoring engine, naming this
		// class by its simple name, before or after calling the base implementation.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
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
