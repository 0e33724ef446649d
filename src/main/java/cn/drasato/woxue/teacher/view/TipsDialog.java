/*
 * Shows a one-line tip in a dialog and doubles as a one-minute recording clock. startTimer
 * schedules a TimerTask that fires every second on a background thread. The task only posts a
 * message; the handler then advances mProgress and reports to IZuoYeRecordNotif on the thread that
 * created the dialog. Once mProgress reaches mMaxProgress, the handler reports completion and
 * stops the timer, which also resets the count.
 */
package cn.drasato.woxue.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

import java.util.Timer;
import java.util.TimerTask;

public class TipsDialog extends Dialog {

    /**
     * Holds the last background set through setTipsTextBackground, which getResId reports.
     */
    private int resId = R.drawable.record_rect_round_corner_press_black;
    public int status_cancel_orange = R.drawable.record_rect_round_corner_press_orange;

    private IZuoYeRecordNotif iZuoYeRecordNotif;

    //计时定时器
    private Timer timer;
    private TimerTask timerTask;
    //分钟，
    private int recordMinute = 1;
    //最大进度。
    private int mMaxProgress = recordMinute * 60;
    //当前进度。
    private int mProgress = 0;

    private TextView tvCenterTip;

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.tips_dialog);
        tvCenterTip = (TextView) findViewById(R.id.tvCenterTip);
    }

    public void setiZuoYeRecordNotif(IZuoYeRecordNotif iZuoYeRecordNotif) {
        this.iZuoYeRecordNotif = iZuoYeRecordNotif;
    }

    //初始化定时器
    public void initTimer() {

        if (timer == null) {
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once. stopTimer and clearTimer drop it, so the next
        // start builds a fresh one.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
    }

    public void startTimer() {
        initTimer();
        if (timer != null && timerTask != null) {
            // The first tick comes after 100 ms, then one every 1000 ms.
            timer.schedule(timerTask, 100, 1000);
        }
    }

    /**
     * Runs on the handler's thread; the first tick reports progress 1.
     */
    private void keepTimer() {
        mProgress ++ ;
        if (iZuoYeRecordNotif != null) {
            iZuoYeRecordNotif.recordFinish(2, mProgress);
        }
        Log.i("wxt", getClass().getSimpleName() + "录音中......record mProgress:" + mProgress + " >> " + setTimeTextDisplay(mProgress));
    }

    //停止定时器。
    public void stopTimer() {
        // The count resets even when no timer is running.
        mProgress = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
            Log.i("woxue", "停止计时器了.");
        }
    }

    /**
     * Like stopTimer, with its own log message.
     */
    public void clearTimer() {
        mProgress = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
            Log.i("woxue", "清除计时器了.");
        }
    }

    //每秒计时一次，达到最大进度时结束录音。
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Ticks one to sixty report flag 2 with progress 1 to 60. The sixty-first
                    // tick, about 60.1 s after start, finds 60, reports flag 1 with 60, and
                    // stopTimer then zeroes the count.
                    if (mProgress < mMaxProgress) {
                        keepTimer();
                    } else {
                        tvCenterTip.setText("语音最多可录制1分钟");
                        Log.i("wxt", "录音" + recordMinute + "分钟完成");
                        if (iZuoYeRecordNotif != null) {
                            iZuoYeRecordNotif.recordFinish(1, mProgress);
                        }
                        stopTimer();
                    }
                    break;
            }
        }
    };

    public TextView getTipsText(){
        return tvCenterTip;
    }

    /**
     * Also shows the dialog, so updating the text doubles as the show call.
     */
    public void setTipsText(String text){
        tvCenterTip.setText(text);
        show();
    }

    public void setTipsTextBackground(int resId){
        tvCenterTip.setBackgroundResource(resId);
        this.resId = resId;
    }

    public int getResId(){
        return resId;
    }

    @Override
    public void dismiss() {
        Log.i("wxt","TipsDialog is dismiss.");
        super.dismiss();
    }

    /**
     * Gives the seconds part within a minute as two digits. For example, 75 becomes 15 and gives
     * "15", and 5 gives "05".
     */
    public String setTimeTextDisplay(int length) {
        String time = "";
        int ms = 0;
        try {
            if ( length >= 60 ) {
                ms = length - ( length/60 )*60;
            } else {
                ms = length;
            }
            if ( ms < 10 ) {
                time = "0" + ms;
            } else {
                time = "" + ms;
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = "00";
            return time;
        }
        return time;
    }

    public interface IZuoYeRecordNotif {
        /**
         * 录音进度回调。int_flg:1,录制完成,2录制中；
         * @param progress 已录制的秒数
         */
        void recordFinish(int int_flg, int progress);
    }
}
