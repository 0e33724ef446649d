/*
 * Plays one voice recording and shows its play state, stopping it when tapped again. play stops
 * any current playback, then either queues a stop (same path while animating) or queues start and
 * show messages. The handler runs them in order: start plays the file at voiceUrl, or downloads
 * httpUrl first, while the animation runs. Playback status, a failed download or a tap on
 * voiceParent all end in voiceStop plus hiding the view. init must be called once the child views
 * exist and before play, because play and the handler use the views and animation it looks up.
 */
package cn.drasato.woxue.teacher.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class VoicePlayView extends LinearLayout {
    private Context context;
    private ImageView voiceImg;
    private ImageView voiceImgStop;
    private AnimationDrawable ad;
    private LinearLayout voiceParent;
    private CallBackInterface callBack;

    /**
     * Local file path of the current recording; play compares the new path with it to tell a
     * repeat tap from a new recording.
     */
    private String voiceUrl = "";
    private String httpUrl = "";

    public VoicePlayView(Context context) {
        super(context);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks up children by id, so the layout must already be inflated; the voiceImg drawable must
     * be an AnimationDrawable or the cast throws.
     */
    public void init(Context context, CallBackInterface callBack){
        this.context = context;
        this.callBack = callBack;

        voiceImg = (ImageView) findViewById(R.id.voiceImg);// 录音动画对象
        voiceImgStop = (ImageView) findViewById(R.id.voiceImgStop);
        ad = (AnimationDrawable) voiceImg.getDrawable();
        voiceParent = (LinearLayout) findViewById(R.id.voiceParent);
        voiceParent.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Playback is stopped at once, and the view update is queued as message 2.
                ZuoyePlayUtils.getInstance().stopPlay();

                Message m = new Message();
                m.what = 2;
                handler.sendMessage(m);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Created during construction, so it runs messages on the looper of the thread that built the
     * view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // 隐藏停止播放
                    voiceImgStop.setVisibility(View.GONE);
                    voiceImg.setVisibility(View.VISIBLE);
                    ad.start();

                    // A local copy at voiceUrl is played directly. Otherwise httpUrl is downloaded
                    // to a temporary path, moved to voiceUrl and played when the download succeeds.
                    final File f = new File(voiceUrl);
                    // Any status reported by the player, whatever its value, stops the animation
                    // and hides the view; the listener is registered before playback starts.
                    ZuoyePlayUtils.getInstance().setiPlayStatus(
                            new ZuoyePlayUtils.IPlayStatus() {

                                @Override
                                public void playRecordStatus(int status) {
                                    voiceStop();
                                    setVisibility(GONE);
                                }
                            });
                    if (f.exists()) {
                        ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
                    } else {
                        HttpUtils http = new HttpUtils();
                        // With resume set to true, a partly downloaded file at the temporary path
                        // is continued rather than restarted.
                        http.download(httpUrl, voiceUrl + ".tmp", true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onLoading(long total,
                                                          long current, boolean isUploading) {
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        voiceStop();
                                        setVisibility(GONE);
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<File> responseInfo) {
                                        // Moving the finished download to the final path lets the
                                        // next play find it locally and skip the download.
                                        new File(voiceUrl + ".tmp").renameTo(f);
                                        ZuoyePlayUtils.getInstance().startPlay(
                                                voiceUrl);
                                    }
                                });
                    }
                    // Fires as soon as playback or the download has been started, not when it
                    // ends.
                    if(callBack!=null){
                        callBack.afterClickVoice();
                    }
                    break;

                case 2:
                    // Shows the stop image and hides the view.
                    voiceStop();
                    setVisibility(GONE);
                    break;
                case 3:
                    // Shows the view; play queues this right after message 1, so the view appears
                    // after playback has been started.
                    setVisibility(VISIBLE);
                    break;
            }
        }
    };

    public void play(String httpUrl,String voiceUrl){
        // Stops any playback first, whichever recording it belongs to.
        ZuoyePlayUtils.getInstance().stopPlay();

        // A second tap on the same path while the animation runs toggles playback off; a new path,
        // or the same path when idle, starts it again.
        if (voiceUrl.equals(this.voiceUrl)
                && ad.isRunning()) {
            Message m = new Message();
            m.what = 2;
            handler.sendMessage(m);
        } else {
            this.httpUrl = httpUrl;
            // Stored before message 1 is queued, because the handler reads both fields when it
            // runs.
            this.voiceUrl = voiceUrl;

            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);

            Message m1 = new Message();
            m1.what = 3;
            handler.sendMessage(m1);
        }
    }

    /**
     * Switches from the animated image to the stop image; any exception is printed and swallowed,
     * for example when init has not yet run and ad is null.
     */
    public void voiceStop() {
        try {
            ad.stop();
            voiceImg.setVisibility(View.GONE);
            voiceImgStop.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface CallBackInterface {
        void onShow();

        /**
         * afterClickVoice is called each time playback or a download starts.
         */
        void afterClickVoice();
    }
}
