/*
 * Singleton that listens to the device's default light sensor and forwards each lux reading to an
 * IHLLightSensorChanged callback. startLightListener stores the callback and calls start, which
 * registers a listener at SENSOR_DELAY_NORMAL; stop unregisters it. The mHasStarted flag allows
 * one registration at a time: start throws while it is set, and stop clears it.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 光照传感器
 */
public class HLLightSensorManager {

    private static HLLightSensorManager instance;

    private HLLightSensorManager() {
    }

    /**
     * Created lazily on first call, without locking.
     */
    public static HLLightSensorManager getInstance() {
        if (instance == null) {
            instance = new HLLightSensorManager();
        }
        return instance;
    }

    private SensorManager mSensorManager;
    private LightSensorListener mLightSensorListener;
    private static final String TAG = "HLLightSensor";
    private boolean mHasStarted = false;

    /**
     * The callback is stored before start, so the first readings reach it; exceptions from start
     * pass to the caller.
     */
    public void startLightListener(Context context, IHLLightSensorChanged hlLightSensorChanged) throws Exception {
        this.ihlLightSensorChanged = hlLightSensorChanged;
        start(context);
    }

    private IHLLightSensorChanged ihlLightSensorChanged;

    /**
     * 启动监听
     *
     * @param context
     * @throws Exception
     */
    public void start(Context context) throws Exception {
        if (mHasStarted) {
            throw new Exception("Light sensors are in use.-2");
        }
        mHasStarted = true;

        mSensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // A device with no light sensor throws here before any listener is registered.
        if (sensor == null) {
            throw new Exception("Light sensors not found.-1");
        }
        mLightSensorListener = new LightSensorListener();
        mSensorManager.registerListener(mLightSensorListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * 停止
     */
    public void stop() {
        // Does nothing unless started. The callback is kept, so a later start delivers to it
        // again.
        if (mHasStarted) {
            if (mSensorManager != null) {
                mHasStarted = false;
                mSensorManager.unregisterListener(mLightSensorListener);
            }
        }
    }

    /**
     * 传感器状态改变监听
     */
    private class LightSensorListener implements SensorEventListener {
        private float lux;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // values[0] of a light event is the ambient illuminance in lux.
                lux = event.values[0];
                if (ihlLightSensorChanged != null) {
                    ihlLightSensorChanged.onSensorChanged(this.lux);
                }
            }
        }
    }

    /**
     * 传感器状态监听接口
     */
    public interface IHLLightSensorChanged {
        public void onSensorChanged(float lux);
    }

}
