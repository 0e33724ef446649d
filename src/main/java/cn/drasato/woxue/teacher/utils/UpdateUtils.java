/*
 * Checks a remote version endpoint and, if the server's integer version is above the installed
 * one, shows an UpdateDialog that is forced or optional depending on versionShort. When the user
 * accepts, UpdateService is started with the install URL. A single shared instance comes from
 * getInstance, which also replaces the static context on every call. isFirstShow limits automatic
 * checks to one request per instance. isDownloading is set by startDownload and is cleared only
 * from outside, through setIsDownloading.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.drasato.woxue.teacher.service.UpdateService;
import cn.drasato.woxue.teacher.view.UpdateDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class UpdateUtils {

	/**
	 * Static and overwritten on every getInstance call and in the constructor. The HTTP callback
	 * reads it when the response arrives, so dialogs and toasts use the context passed most
	 * recently, not the one current when the request was sent.
	 */
	private static Context context;
	private static UpdateUtils thisEntity;
	/**
	 * Starts true and is set false once a request has been sent. A call with isCheckFirst true
	 * therefore issues at most one request per instance.
	 */
	private boolean isFirstShow = true;
	/**
	 * While this is true, every check and every click on the forced-update button only shows a
	 * toast.
	 */
	private boolean isDownloading = false;

	public interface CallBackInterface {
		public void afterGetVision();

		public void afterDownload();
	}

	public UpdateUtils(Context appContext) {
		context = appContext;
	}

	public static UpdateUtils getInstance(Context appContext) {
		if (thisEntity == null) {
			thisEntity = new UpdateUtils(appContext);
		}
		context = appContext;
		return thisEntity;
	}

	/**
	 * isCheckFirst true marks an automatic check: it runs only if no request has been sent yet,
	 * and it stays silent when already up to date or on a parse error. false marks a user request:
	 * it always runs and reports the result by toast. Example: the first automatic call sends a
	 * request, a second automatic call does nothing, and a manual call still checks.
	 */
	public void getNewVision(final boolean isCheckFirst) {
		if (!isCheckFirst || isFirstShow) {
			if(isDownloading){
				VdsAgent.showToast(Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT));
			}
			else{
				HttpUtils http = new HttpUtils();
				// The update id and the API token are both taken from Constant; the token is sent
				// as a query parameter.
				String url = Constant.GetLastedVision + Constant.UpdateId + "?api_token=" + Constant.UpdateAPIToken;
				http.send(HttpRequest.HttpMethod.GET, url,null, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseInfo.result);
							String vision = jsonObject.getString("versionShort");
							int versionValue = jsonObject.getInt("version");
							final String downloadUrl = jsonObject.getString("install_url");
							String messageStr = jsonObject.getString("changelog"); //得到新版本的更新信息

							// Compares the integer version field, not versionShort. Installed 12
							// with server 13 shows a dialog; 13 with 13 goes to the up-to-date
							// branch.
							if(Utils.getVersionCode(context) < versionValue ) //当前版本号小于新版本号
							{
								// indexOf returns 0 for a leading r, so only an r after the first
								// character marks a forced update. "2.1r" is forced; "r2.1" and
								// "2.1" are optional.
								if(vision.toLowerCase().indexOf("r")>0){//强制更新
									final UpdateDialog dialog = new UpdateDialog.Builder(context)
									.setMessage(messageStr)
									.setCanceledOnTouchOutside(false)
									.setCancelVisible(false)
									.setPositiveButton(new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(DialogInterface dialogInterface, int i) {
											VdsAgent.onClick(this, dialogInterface, i);
											if(isDownloading){//正在下载
												VdsAgent.showToast(Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT));
											}else{
												VdsAgent.showToast(Toast.makeText(context, "开始下载，稍后提示安装...", Toast.LENGTH_SHORT));
												startDownload(downloadUrl);
											}
										}
									}).create();
									// Together with the hidden cancel button and disabled
									// outside-touch cancel, this leaves the user no way to close
									// the dialog. The button keeps it open and starts the
									// download.
									dialog.setCancelable(false);//点返回键不退出dialog
									VdsAgent.showDialog(dialog);
								}else{//可选更新
									final UpdateDialog dialog = new UpdateDialog.Builder(context)
									.setMessage(messageStr)
									.setCanceledOnTouchOutside(false)
									.setPositiveButton(new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(DialogInterface dialogInterface, int i) {
											VdsAgent.onClick(this, dialogInterface, i);
											// The optional dialog closes before the download
											// service starts.
											dialogInterface.dismiss();
											startDownload(downloadUrl);
										}
									}).create();
									VdsAgent.showDialog(dialog);
								}
							}else{ //当前版本号不小于新版本号
								if(!isCheckFirst){
									VdsAgent.showToast(Toast.makeText(context, "目前已是最新版本。", Toast.LENGTH_SHORT));
								}
							}

						} catch (Exception e) {
							// Any JSON error, such as a missing key, lands here. Only manual
							// checks show the failure toast.
							e.printStackTrace();
							if(!isCheckFirst){
								VdsAgent.showToast(Toast.makeText(context, "检查更新失败，请稍后重试。", Toast.LENGTH_SHORT));
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Network failures are only logged; no toast is shown, even for manual
						// checks.
						Log.d("msg", s);
					}
				});
				// Set right after send, before any response, so the automatic check is used up
				// even if the request later fails.
				isFirstShow = false;
			}
		}
	}

	/**
	 * Marks the download as running, then hands the URL and an app name to UpdateService as
	 * extras.
	 */
	private void startDownload(String downloadUrl){
		isDownloading = true;
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("app_name", "我学");
		intent.putExtra("downurl", downloadUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intent);
	}

	public void setIsDownloading(boolean isDownloading){
		this.isDownloading = isDownloading;
	}

}
