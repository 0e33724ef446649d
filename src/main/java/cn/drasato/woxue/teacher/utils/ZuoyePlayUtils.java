/*
 * Plays one recorded audio file at a time through a single MediaPlayer kept by the shared instance
 * from getInstance. startPlay resets and prepares the player synchronously before starting it.
 * When playback completes, or when an IOException occurs, it reports status 1 to the registered
 * IPlayStatus; after completion it also releases the player through stopPlay. pausePlay and
 * agaginPlay act on the same player. After stopPlay the field is null, so the next startPlay
 * builds a new player.
 */
package cn.drasato.woxue.teacher.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 用户录音文件播放， 单例
 */
public class ZuoyePlayUtils {

	private static ZuoyePlayUtils zuoyePlayUtils;
	private MediaPlayer mediaPlayer;

	private IPlayStatus iPlayStatus;
	private AudioManager audioManager = null;

	private ZuoyePlayUtils() {
	}

	public void setiPlayStatus(IPlayStatus _iPlayStatus) {
		this.iPlayStatus = _iPlayStatus;
	}

	public static ZuoyePlayUtils getInstance() {
		if (zuoyePlayUtils == null)
			zuoyePlayUtils = new ZuoyePlayUtils();
		return zuoyePlayUtils;
	}

	/**
	 * 开始播放
	 *
	 * @param recordPath 录音文件路径
	 */
	public void startPlay(String recordPath) {
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		try {
			// reset puts a reused player back into the idle state, the only state in which
			// setDataSource is accepted.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(recordPath);

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i("woxueTea", "record play finish.");
					if (iPlayStatus != null) iPlayStatus.playRecordStatus(1);
					else Log.e("woxueTea", "please set Listener： setiPlayStatus");
					ZuoyePlayUtils.getInstance().stopPlay();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("woxueTea", "record play error:" + what + " # " + extra);
					// Returning false leaves the error unhandled, so MediaPlayer goes on to call
					// the completion listener set above.
					return false;
				}
			});
			mediaPlayer.prepare();
			// getDuration is in milliseconds, so the integer division logs whole seconds; for
			// example, 65400 becomes 65.
			Log.i("woxueTea", "record during:" + mediaPlayer.getDuration() / 1000);
			mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            if (iPlayStatus != null) iPlayStatus.playRecordStatus(1);
            else Log.e("woxueTea", "please set Listener： setiPlayStatus");
        }
    }

	/**
	 * 继续播放
	 */
	public void agaginPlay() {
		if(mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
	}

	/**
	 * 暂停播放
	 */
	public void pausePlay() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		try {
			if (mediaPlayer != null){
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				Log.i("woxueTea","停止播放了.");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface IPlayStatus {
		void playRecordStatus(int _playStatus);
	}
}
