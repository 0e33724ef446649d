/*
 * Wraps an Android MediaPlayer to play audio from a URL, optionally through an
 * HttpProxyCacheServer so the stream is cached in a folder. setVoiceUrl resets the player and
 * starts asynchronous preparation; onPrepared then starts playback at once, notifies the
 * VoicePlayerCallback and marks the player prepared. With the three-argument constructor, a Timer
 * fires every second and, through a Handler, moves the SeekBar and time text to match the playback
 * position. stop and release free the MediaPlayer, set it to null and cancel the timer, ending the
 * instance's use.
 */
package top.allone.app.lib.avideoview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音播放器，可通过进度条和时间文本显示播放进度
 */
public class VoicePlayer implements OnBufferingUpdateListener,
		OnPreparedListener {
	/**
	 * Set to null by stop and release; play, setVoiceUrl and setOnCompletionListener assume it is
	 * non-null, so call them only before either.
	 */
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView currentTime;
	private boolean isAutoPlay;
	/**
	 * Created with every instance but scheduled only by the three-argument constructor; a
	 * cancelled java.util.Timer cannot be scheduled again.
	 */
	private Timer mTimer = new Timer();
	private AnimationDrawable animationDrawable;
	private ImageView imageView;
	private Context mContext;
	/**
	 * Once set by setCacheInfo, setVoiceUrl loads the proxy's local URL instead of the remote one,
	 * so setCacheInfo must come first.
	 */
	private HttpProxyCacheServer proxy;

	private SeekBar seekBar;

	public VoicePlayer(Context context) {
		try {
			this.mContext = context;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer
					.setOnCompletionListener(mOnCompletionListener);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}
	
	public VoicePlayer(Context context, SeekBar skbProgress, TextView currentTime) {
		this.mContext = context;
		this.skbProgress = skbProgress;
		this.currentTime = currentTime;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(mOnCompletionListener);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		// Runs at once and then every 1000 ms on the timer's own thread, which is why it posts to
		// handleProgress instead of touching views.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * 播放 mediaPlayer 准备ok就会播放的
	 * 
	 * 缺点： 必须先setVoiceUrl
	 */
	public void play() {
		// onPrepared already starts playback, so this matters mainly to resume after pause.
		mediaPlayer.start();
	}

	public void setVoiceUrl(String videoUrl) {
		try {
			// reset returns the player to idle so a new data source can be set; isPrepare stays
			// false until onPrepared runs.
			mediaPlayer.reset();
			isPrepare = false;
			if (proxy != null) {
				String proxyUrl = proxy.getProxyUrl(videoUrl);
				mediaPlayer.setDataSource(proxyUrl);
			} else {
				mediaPlayer.setDataSource(videoUrl);
			}
			// Returns immediately; any exception here is only printed and the player stays
			// unprepared.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	// 通过定时器和Handler来更新进度条
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer == null)
				return;
			// Skips updates while the user is pressing the SeekBar, so a drag is not overwritten.
			if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
				handleProgress.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * A Handler built without a Looper uses the constructing thread's looper, so views are updated
	 * on that thread.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null)
				return;
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();

			// Guards against division by zero when the duration is not yet known.
			if (duration > 0) {
				// Computed in long to avoid int overflow; with max 100, position 90000 and
				// duration 180000 this gives 50.
				long pos = (long) skbProgress.getMax() * position / duration;
				skbProgress.setProgress((int) pos);
				if (currentTime != null) {
					// 显示时间
					currentTime.setText(getStringMS(position));
				}
			}
		};
	};

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts regardless of isAutoPlay.
		mp.start();

		if (videoViewCallback != null) {
			videoViewCallback.onPrepared();
		}
		
		// Set after the callback, so isPrepare() still returns false inside
		// VoicePlayerCallback.onPrepared.
		isPrepare = true;
		
		Log.e("mediaPlayer", "voice player onPrepared");
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null)
			mediaPlayer.seekTo(msec);
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mTimer.cancel();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (skbProgress != null) {
			// percent (0–100) is used as is, matching the primary progress scale only when the
			// SeekBar max is 100; the computed play position below goes only to the log.
			skbProgress.setSecondaryProgress(percent);
			int duration = mediaPlayer.getDuration();
			int currentProgress = duration > 0 ? skbProgress.getMax()
					* mediaPlayer.getCurrentPosition() / duration : 0;
			Log.e(currentProgress + "% play", percent + "% buffer");
		}

	}

	/**
	 * 设置为00:00格式
	 * 
	 * @param milliseconds 毫秒数
	 * @return 分:秒 格式的字符串
	 */
	public static String getStringMS(long milliseconds) {
		// Minutes are not wrapped into hours: 125000 ms gives "02:05", 3725000 ms gives "62:05".
		String minString = (milliseconds / 1000 / 60 < 10) ? "0"
				+ (milliseconds / 1000 / 60) : ""
				+ (milliseconds / 1000 / 60);
		String secone = ((milliseconds / 1000) % 60 < 10) ? "0"
				+ ((milliseconds / 1000) % 60) : ""
				+ ((milliseconds / 1000) % 60);

		return minString + ":" + secone;
	}

	public HttpProxyCacheServer setCacheInfo(File cacheFolder) {
		proxy = new HttpProxyCacheServer.Builder(mContext)
				.cacheDirectory(cacheFolder).build();
		return proxy;
	}
	
	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		// The constructors register this field while it is still null, so no completion listener
		// is active until this is called.
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		this.mOnCompletionListener = onCompletionListener;
	}

	private OnCompletionListener mOnCompletionListener;

	private OnPreparedListener mOnPreparedListener;
	
	
	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.isAutoPlay = autoPlay;
	}
	

	
	public void looping() {
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(true);
		}
	}
	
	

	public AnimationDrawable getAnimationDrawable() {
		return animationDrawable;
	}

	public void setAnimationDrawable(AnimationDrawable animationDrawable) {
		this.animationDrawable = animationDrawable;
	}

	public ImageView getV() {
		return imageView;
	}

	public void setV(ImageView imageView) {
		this.imageView = imageView;
	}

	public int getDuration() {
		int duration = 0;
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
		}
		return duration;
	}
	
	private VoicePlayerCallback videoViewCallback;
	
	public void setVoicePlayerCallback(VoicePlayerCallback callback) {
		videoViewCallback = callback;
	}

	public boolean isPrepare() {
		return isPrepare;
	}

	public void setPrepare(boolean isPrepare) {
		this.isPrepare = isPrepare;
	}

	/**
	 * False from each setVoiceUrl until onPrepared runs; setPrepare can override it.
	 */
	private boolean isPrepare;
	
	public SeekBar getSeekBar() {
		return seekBar;
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	/**
	 * Called from onPrepared after playback has already started.
	 */
	public interface VoicePlayerCallback {
		public void onPrepared();
	}
}
