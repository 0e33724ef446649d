/*
 * Runs a background sync loop inside an Android Service and pauses or resumes syncing by battery
 * state. onCreate builds the worker thread, then posts a message so the main-thread Handler starts
 * it. While an activity is visible the thread queues sync files every 15 seconds; otherwise it
 * waits on its own monitor until statChanged posts a wake-up message. A battery receiver updates
 * the static low-power and charging flags and steers the sync manager. onDestroy sets isDestroy
 * and interrupts the thread so the loop ends.
 */
package com.velvovik.library.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.net.SyncManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class SyncService extends Service implements CustomApplication.GKApplicationStatusListener {

    static final String LOG_TAG = "SyncService";
    static final int POWER_LIMIT = 30;//当电量小于该值时不自动同步文件
    /**
     * Written by the battery receiver; public static so other code can read the last battery
     * result.
     */
    public static boolean IS_LOW_POWDER;//当前是否在低电量状态
    public static boolean IS_CHARGING;//当前手机是否在充电
    private static final int MSG_START_TO_SYNC = 1;
    private static final int MSG_WAKE_UP_TO_SYNC = 2;
    /**
     * Milliseconds the worker sleeps between passes while an activity is visible, so passes start
     * about every 15 s plus each pass's own run time.
     */
    private int SYNC_PEROID_TIME = 15000;//同步时间
    /**
     * True while the worker is parked on wait() because no activity was visible; statChanged posts
     * a wake-up only when this is set.
     */
    private boolean IS_SYNCED_LONG_TIME = false;
    private Thread mSyncThread;
    /**
     * Set once by onDestroy; the worker checks it at the top of each pass, so it exits once the
     * current sleep or wait ends.
     */
    private boolean isDestroy;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TO_SYNC:
                    // Starting only in state NEW keeps a repeated start message from throwing
                    // IllegalThreadStateException on an already started thread.
                    if (mSyncThread != null && mSyncThread.getState() == Thread.State.NEW) {
                        mSyncThread.start();
                    }
                    break;
                case MSG_WAKE_UP_TO_SYNC:
                    // Only a thread in WAITING is notified; a sleeping (TIMED_WAITING) or running
                    // thread ignores the message, and its next pass re-checks visibility anyway.
                    if (mSyncThread != null && mSyncThread.getState() == Thread.State.WAITING) {
                        DebugFlag.logInfo(LOG_TAG, "sync wake up");
                        // Locks the same object the worker waits on: inside run, this is the
                        // anonymous Thread that mSyncThread refers to, so notify reaches that
                        // wait.
                        synchronized (mSyncThread) {
                            mSyncThread.notify();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients can't bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugFlag.logInfo(LOG_TAG, "onCreate");
        // statChanged wakes the parked thread when the UI comes back.
        CustomApplication.getInstance().setStatusListener(this);
        createThread();
        // Posted after createThread so the Handler finds the thread in state NEW.
        mHandler.sendEmptyMessage(MSG_START_TO_SYNC);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and sets the low-power flag at startup.
        registerReceiver(mBatInfoReceiver, batteryFilter);
    }

    public void createThread() {
        mSyncThread = new Thread() {
            @Override
            public void run() {

                while (!isDestroy) {

                    // Each pass samples visibility: visible means queue sync files and then sleep,
                    // hidden means park until woken.
                    if (CustomApplication.getInstance().isActivityVisible()) {
                        SyncManager.addSyncFileToDB();
                        IS_SYNCED_LONG_TIME = false;
                    } else {
                        IS_SYNCED_LONG_TIME = true;
                    }

                    try {
                        if (IS_SYNCED_LONG_TIME) {
                            // 界面不可见时挂起，等待 statChanged 唤醒
                            synchronized (this) {
                                try {
                                    DebugFlag.logInfo(LOG_TAG, "sync wait");
                                    // A notify from the Handler or an interrupt from onDestroy
                                    // both lead back to the loop test; an interrupt caught here
                                    // relies on isDestroy already being set.
                                    this.wait();
                                } catch (InterruptedException e) {
                                }
                            }
                        } else {
                            // If onDestroy interrupts the sleep, it throws to the outer catch, and
                            // the loop then sees isDestroy.
                            Thread.sleep(SYNC_PEROID_TIME);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the interrupt, so the woken worker leaves the loop instead of starting
        // another pass.
        isDestroy = true;
        unregisterReceiver(mBatInfoReceiver);
        // Ends a thread that sleeps or waits for the UI, so it sees isDestroy.
        mSyncThread.interrupt();

        if (mHandler != null) {
            // Drops pending start and wake messages so none reach the thread after teardown.
            mHandler.removeMessages(MSG_START_TO_SYNC);
            mHandler.removeMessages(MSG_WAKE_UP_TO_SYNC);
        }
        DebugFlag.logService(LOG_TAG, "onDestroy");
    }

    @Override
    public void statChanged(boolean isVisible) {
        if (mHandler == null || mSyncThread == null) return;
        // Acts only when the UI becomes visible while the worker is parked; removing any pending
        // wake first leaves at most one queued, posted 500 ms later.
        if (isVisible && IS_SYNCED_LONG_TIME) {
            mHandler.removeMessages(MSG_WAKE_UP_TO_SYNC);
            mHandler.sendEmptyMessageDelayed(MSG_WAKE_UP_TO_SYNC, 500);
        }
    }

    /**
     * 获取电池信息，当到达指定电量时进行截断提示
     **/
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(arg1.getAction())) {
                // Percent comes from level and scale. For example, level 25 of scale 100 gives 25,
                // below 30, so low; level 60 of scale 200 gives 30, not below 30. Missing extras
                // default to level 0 and scale 100, which counts as low.
                int level = arg1.getIntExtra("level", 0);
                int scale = arg1.getIntExtra("scale", 100);
                IS_LOW_POWDER = ((level * 100) / scale) < POWER_LIMIT;

                if (IS_LOW_POWDER) {
                    // Shown on every battery-changed broadcast while low, not just once.
                    UtilDialog.showNormalToast(R.string.tip_is_low_power);
                }
            }

            if (Intent.ACTION_POWER_CONNECTED.equals(arg1.getAction())) {
                int status = arg1.getIntExtra("status", -1);

                // Updated only for the power-connected action, so IS_CHARGING keeps its last value
                // across battery-changed broadcasts.
                IS_CHARGING = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
            }

            // With this setting off, the receiver only updates the flags and never touches the
            // sync manager.
            if (!Config.getSyncMountCheck(arg0, "SynLowPowerFlag")) {
                return;
            }
            // Acts only when the battery is low, the phone is not charging and sync is enabled;
            // the SyncWifi setting then picks between the pause branch and the resume branch.
            if (IS_LOW_POWDER && !IS_CHARGING && Config.getSyncStatus(arg0)) {
                if (Config.getSyncMountCheck(arg0, "SyncWifi")) {
                    if (CustomApplication.getInstance().syncIsPause())
                        CustomApplication.getInstance().pauseSyncManager();
                } else {
                    if (((Util.isNetworkWifi(arg0) || !Config.getSyncMountCheck(arg0, "SyncWifi")))
                            && CustomApplication.getInstance().syncIsPause()) {
                        CustomApplication.getInstance().resumeSyncManager();
                    }
                }
            }
        }
    };

}
