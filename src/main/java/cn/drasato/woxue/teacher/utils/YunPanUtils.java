/*
 * Requests a share link for a cloud file through YKHttpEngine and shows a loading dialog tied to
 * the returned task. When the response arrives, it builds a title, description and icon from the
 * returned file data, configures the share through SharePlatformUtils, and opens the share panel.
 * It then sends an analytics event named for whichever platform SocializeConfig reports as
 * selected. The task, the share controller and the share action are static, so they are shared by
 * every call.
 */
package cn.drasato.woxue.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import cn.drasato.woxue.teacher.R;

import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class YunPanUtils {
	
	/**
	 * Holds the latest request task so the loading dialog can cancel or track it. Each call
	 * overwrites it.
	 */
	private static AsyncTask mGetLinkTask;
	private static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Never reassigned, so 0 is always the share action passed to getFileLink.
	 */
	private static int mShareAction = 0;
	
	/**
	 * 获得资源的分享链接
	 */
	public static void getShareLink(FileData fileData,final Context context) {
		mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
			@Override
			public void onReceivedData(int requestType, Object object, int responseCode) {
				// Responses to other request types are ignored in both branches. Only the
				// file-link request closes the loading dialog.
				if (responseCode == HttpEngine.ERRORID_NETDISCONNECT) {
					if (requestType == YKHttpEngine.API_ID_FILE_LINK) {
						UtilDialog.dismissLoadingDialog(context);
						UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
					}
				} else {
					if (requestType == YKHttpEngine.API_ID_FILE_LINK) {
						UtilDialog.dismissLoadingDialog(context);
						if (object != null) {
							ShareLinkData shareLinkData = (ShareLinkData) object;
							int code = shareLinkData.getCode();
							// Only code 200 builds a share; any other code shows the server's own
							// error message.
							if (code == 200) {
								try {
									String link = shareLinkData.getLink();
									FileData shareFileData = shareLinkData.getFileData();
									String filename = shareFileData.getFilename();
									long filesize = shareFileData.getFilesize();

									String des;
									String title = "";
									int iconRes = 0;
									// getDir() == 1 marks a folder, which gets the folder icon and
									// a description with only its name. Files get an
									// extension-based icon and the formatted size as well.
									if (shareFileData.getDir() == 1) {
										iconRes = R.drawable.ic_dir;
										title = context.getString(R.string.share_a_folder_with_wx);
										des = String.format(context.getString(R.string.format_share_a_folder_description), filename);
									} else {
										iconRes = UtilFile.getExtensionIcon(context, filename);
										title = context.getString(R.string.share_a_file_to_wx);
										des = String.format(context.getString(R.string.format_share_a_file_description), filename, Util.formatFileSize(context, filesize));
									}
									// The share content is set up first, then the panel is opened.
									// context must be an Activity, or the cast throws
									// ClassCastException, which is caught below and shown as a
									// connection-failure toast.
									SharePlatformUtils.initUmengShare(context,des,iconRes,link,title);
									
									mController.openShare((Activity) context, false);
									
									mController.getConfig();
									// The selected platform is read right after openShare returns.
									// A platform other than these four sends no event.
									if (SocializeConfig.getSelectedPlatfrom().equals(SHARE_MEDIA.SINA)) {
										MobclickAgent.onEvent(context, UmengUtil.FENXIANG_YUNPAN_WEIBO);
									}else{
										mController.getConfig();
										if (SocializeConfig.getSelectedPlatfrom().equals(SHARE_MEDIA.WEIXIN)) {
											MobclickAgent.onEvent(context, UmengUtil.FENXIANG_YUNPAN_WEIXIN);
										} else {
											mController.getConfig();
											if (SocializeConfig.getSelectedPlatfrom().equals(SHARE_MEDIA.QQ)) {
												MobclickAgent.onEvent(context, UmengUtil.FENXIANG_YUNPAN_QQ);
											} else {
												mController.getConfig();
												if (SocializeConfig.getSelectedPlatfrom().equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
													MobclickAgent.onEvent(context, UmengUtil.FENXIANG_YUNPAN_PENGYOUQUAN);
												}
											}
										}
									}
									
								} catch (Exception e) {
									// Any exception while building or opening the share is logged
									// and reported as a connection failure.
									Trace.d("getShareLink" + e);
									UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
								}
							} else {
								String msg = shareLinkData.getErrorMsg();
								UtilDialog.showNormalToast(msg);
								Trace.d("getShareLink" + msg);
							}
						} else {
							UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
						}
					}
				}
			}
		}, mShareAction, fileData, TimeUtils.getExpirDate(7), "110", "", "0", "7");
		// A null task shows no loading dialog, and then no request is in flight for the callback
		// to answer.
		if (mGetLinkTask != null) {
			UtilDialog.showDialogLoading(context, context.getString(R.string.tip_is_getting_link), mGetLinkTask);
		}
	}

}
