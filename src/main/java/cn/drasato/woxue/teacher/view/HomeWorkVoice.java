/*
 * Shows one recorded voice message as a bar whose width and mm:ss label come from its duration in
 * seconds, with play/stop, resend and delete actions. init switches the audio mode to in-call,
 * inflates the layout and routes taps on the bar through the handler as message 1. The handler
 * toggles between playing through the shared ZuoyePlayUtils singleton and stopping. When no local
 * copy exists, it first downloads the file from httpUrl to voiceUrl. The frame animation on
 * voiceImg runs while playing, and voiceStop switches back to the still image. Owner notifications
 * go through HomeWorkVoiceCallBack, and init must precede the other methods.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.ZuoyePlayUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

public class HomeWorkVoice extends LinearLayout {
	private ImageView voiceImgStop;
	private ImageView voiceImg;
	/**
	 * Frame animation taken from voiceImg's drawable, so the layout must give voiceImg an
	 * AnimationDrawable or the cast in init fails. Whether it is running is how the handler
	 * decides between play and stop.
	 */
	private AnimationDrawable ad;
	/**
	 * Local file path. The clip plays directly from it when the file exists; otherwise it is the
	 * download target.
	 */
	private String voiceUrl = "";
	/**
	 * Remote address downloaded into voiceUrl when the local file is missing; upLoadSuccessed
	 * replaces it.
	 */
	private String httpUrl = "";
	private String timeId = "";
	/**
	 * Duration in whole seconds, held as text; a blank value counts as 0.
	 */
	private String voiceLong = "";
	private LinearLayout voiceParent;
	private TextView voiceTime;
	private ImageView sendErrorImg;
	private HomeWorkVoiceCallBack callBack;
	private Context context;
	private boolean isSuccess = true;
	private boolean isShowDelete = true;

	private AudioManager audioManager = null;

	public HomeWorkVoice(Context context) {
		super(context);
		this.context = context;
	}

	public HomeWorkVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HomeWorkVoice(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public HomeWorkVoice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}

	/**
	 * Stores the arguments and builds the view. It must run before setIsShowDelete, voiceStop or
	 * upLoadSuccessed, which use the views created here.
	 */
	public void init(String voiceUrlt, String httpUrlt, String voiceLongt, String timeIdt, boolean isShowDeletet, boolean isSuccesst, HomeWorkVoiceCallBack callBackt) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// AudioManager.setMode changes the audio mode for the whole device, not only this view,
		// and it is set again on every init.
		audioManager.setMode(AudioManager.MODE_IN_CALL);


		voiceUrl = voiceUrlt;
		httpUrl = httpUrlt;
		callBack = callBackt;
		timeId = timeIdt;
		isSuccess = isSuccesst;
		voiceLong = voiceLongt;

		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_homeworkvoice, null);
		voiceImg = (ImageView) ll.findViewById(R.id.voiceImg);
		voiceImgStop = (ImageView) ll.findViewById(R.id.voiceImgStop);
		voiceTime = (TextView) ll.findViewById(R.id.voiceTime);
		sendErrorImg = (ImageView) ll.findViewById(R.id.sendErrorImg);
		ad = (AnimationDrawable) voiceImg.getDrawable();
		voiceParent = (LinearLayout) ll.findViewById(R.id.voiceParent);
		voiceParent.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				VdsAgent.onClick(this, arg0);
				// The tap is not handled inline; it is posted to the handler as message 1.
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		if (!isSuccess) {
			sendErrorImg.setVisibility(View.VISIBLE);
			sendErrorImg.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View arg0) {
					NBSEventTraceEngine.onClickEventEnter(arg0, this);
					VdsAgent.onClick(this, arg0);
					callBack.afterReSend(timeId, voiceUrl, voiceLong);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			sendErrorImg.setVisibility(View.GONE);
		}
		setIsShowDelete(isShowDeletet);

		// Only the emptiness check trims, so a value with surrounding spaces, or any non-integer
		// text, makes Integer.valueOf throw NumberFormatException.
		int timeLong = 0;
		if (!voiceLong.trim().equals("")) {
			timeLong = Integer.valueOf(voiceLong);
		}
		// Seconds are padded to two digits and the minutes get a leading 0. For example, 75 s
		// gives "01:15''" and 8 s gives "00:08''".
		String voiceLongStr = "0"
				+ String.valueOf(timeLong / 60) + ":";
		if (timeLong % 60 >= 10) {
			voiceLongStr += String.valueOf(timeLong % 60) + "''";
		} else {
			voiceLongStr += "0" + String.valueOf(timeLong % 60)
					+ "''";
		}
		voiceTime.setText(voiceLongStr);
		// The bar grows by 1 dp per second from a 50 dp base, so a 30 s clip is 80 dp wide and 40
		// dp tall.
		int uiLong = 50 + timeLong;

		LayoutParams llayoutParams = new LayoutParams(dip2px(uiLong), dip2px(40));
		voiceParent.setLayoutParams(llayoutParams);
		addView(ll);
		// Overrides any layout params the parent assigned: wrap content with an 8 dp top margin.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, dip2px(8), 0, 0);
		setLayoutParams(layoutParams);
	}
	
	public boolean getIsShowDelete() {
		return isShowDelete;
	}
	/**
	 * Works like HomeWorkTextView's version, but the listener sits on the voice bar and uses a
	 * fixed offset.
	 */
	public void setIsShowDelete(boolean isShowDeletet) {
		isShowDelete = isShowDeletet;
		if (isShowDeletet) {
			voiceParent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view)
				{
					TextView deleteView = new TextView(context);
					deleteView.setText("删除");
					LayoutParams dellp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					deleteView.setLayoutParams(dellp);
					deleteView.setTextColor(context.getResources().getColor(R.color.white));
					deleteView.setBackgroundResource(R.mipmap.ic_homework_deletebg);
					deleteView.setTextSize(15);
					deleteView.setPadding(dip2px(19), dip2px(10), dip2px(19), dip2px(11));
					deleteView.setGravity(Gravity.CENTER);

					final PopupWindow popupWindow = new PopupWindow(deleteView,
							WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);

					deleteView.setOnClickListener(new OnClickListener()
					{
						@Override
						@Instrumented
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							VdsAgent.onClick(this, v);
							// The owner is told of the delete first. stopPlay takes no argument,
							// so it is not tied to this particular clip.
							popupWindow.dismiss();
							callBack.afterClickDelete();
							ZuoyePlayUtils.getInstance().stopPlay();
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					// 设置背景
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 使其获取焦点
					popupWindow.setFocusable(true);
					// 设置允许在外点击消失
					popupWindow.setOutsideTouchable(true);
					// A fixed upward shift, unlike the line-count based offset in
					// HomeWorkTextView, since the bar height is fixed at 40 dp.
					int yOffset = -dip2px(85);//删除按钮相对语音条的纵向偏移
					VdsAgent.showAsDropDown(popupWindow, view, 0, yOffset);
					// Returning true marks the long press consumed, so lifting the finger does not
					// also fire the bar's click listener and start playback.
					return true;
				}
			});
		}else {
			voiceParent.setOnLongClickListener(null);
		}
		
	}
	/**
	 * Called once the upload completes: hides the resend icon and points later downloads at the
	 * new remote address.
	 */
	public void upLoadSuccessed(String httpUrlt) {
		sendErrorImg.setVisibility(View.GONE);
		httpUrl = httpUrlt;
	}

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeIdt) {
		timeId = timeIdt;
	}

	/**
	 * Resets only the UI; callers stop the player separately where needed. It runs from the player
	 * status callback, from a failed download and from the stop branch.
	 */
	public void voiceStop(){
		ad.stop();
		voiceImgStop.setVisibility(View.VISIBLE);
		voiceImg.setVisibility(View.GONE);
	}
	/**
	 * Rounds to the nearest pixel, e.g. 19 dp at density 1.5 gives 28.5 + 0.5, truncated to 29 px.
	 */
	private int dip2px(float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Created with the no-argument constructor, so it runs messages on the looper of the thread
	 * that built this view. The visibility and animation changes below rely on that.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// The animation state serves as the playing flag: stopped means start
					// playback, running means stop it.
					if (!ad.isRunning()) {
						voiceImgStop.setVisibility(View.GONE);
						voiceImg.setVisibility(View.VISIBLE);
						ad.start();
						File f = new File(voiceUrl);
						// Any status the player reports, whatever its value, resets this view's
						// UI.
						ZuoyePlayUtils.getInstance().setiPlayStatus(new ZuoyePlayUtils.IPlayStatus() {
							@Override
							public void playRecordStatus(int status) {
								voiceStop();
							}
						});

						// An existing local file plays at once. Otherwise the clip is downloaded
						// from httpUrl into voiceUrl and played on success, while a failure only
						// resets the UI.
						if (f.exists()) {
							ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
						} else {
							HttpUtils http = new HttpUtils();
							http.download(httpUrl, voiceUrl, true, false, new RequestCallBack<File>() {
								@Override
								public void onStart() {
								}

								@Override
								public void onLoading(long total, long current,
													  boolean isUploading) {
								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
								}

								@Override
								public void onFailure(HttpException error,
													  String msg) {
									voiceStop();
								}
							});
						}
					} else {
						voiceStop();
						ZuoyePlayUtils.getInstance().stopPlay();
					}
					// The owner is notified after both start and stop taps.
					if (callBack != null) {
						callBack.afterClickVoice(timeId);
					}
					break;
			}
		}
	};

	/**
	 * afterClickVoice receives the id on every tap, whether playback was started or stopped.
	 */
	public interface HomeWorkVoiceCallBack {
		void afterReSend(String timeId, String voiceUrl, String voiceLong);
		void afterClickDelete();
		void afterClickVoice(String timeId);
	}
}
