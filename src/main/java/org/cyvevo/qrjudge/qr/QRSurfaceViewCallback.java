/*
 * Connects a camera to a preview surface and, when asked, hands one preview frame to a background
 * CamerasTask. That task's results are passed on to ICResult. When the surface is created, the
 * camera is opened through SpecialCamera. When the surface changes, the preview restarts with this
 * class as the frame callback, and the first successful autofocus applies the parameters in
 * initCamera. When the surface is destroyed, the camera stops. setContext must supply an Activity
 * beforehand, because the orientation calls cast it. setUploadJudgeCard(true) arms the capture of
 * one frame. handleFocus turns a screen tap into a camera focus area.
 */
package org.cyvevo.qrjudge.qr;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cyvevo.qrjudge.QrConfig;
import org.cyvevo.qrjudge.utils.QBitmapUtils;

/**
 * 管理SurfaceView
 */
public class QRSurfaceViewCallback implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private  final String TAG = "qrjudge";

    private Context context;
    private CamerasTask camerasTask;
    private Camera mCamera;
    private int flag = 0;
    private SpecialCamera specialCamera = new SpecialCamera();
    private boolean isUploadJudgeCard = false;//上传判卷数据 true-等待一个下一帧 false-等待下一次上传请求
    /**
     * This is shared by initCamera and setsTurnOnFlash; each reloads it from the camera before
     * changing it.
     */
    Camera.Parameters parameters;
    private ICResult icResult;

    public QRSurfaceViewCallback(ICResult icr) {
        icResult = icr;

    }

    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * 扫描成绩单
     */
    public void setUploadJudgeCard(boolean isUpload) {
        isUploadJudgeCard = isUpload;
    }

    public void setContext(Context mContext) {
        context = mContext;
    }

    @Override
    public void surfaceCreated(SurfaceHolder visitSurfaceHolder) {
        try {
            mCamera = specialCamera.initCamera();

            mCamera.setPreviewCallback(this);
            specialCamera.setCamera(mCamera);


            specialCamera.setCameraDisplayOrientations((Activity) context, specialCamera.getCurrentCamIndex(), mCamera);

        } catch (Exception e) {//camera no permission
            Log.e("judge", "camera init fail.maybe not have permission");
            e.printStackTrace();
            Log.e("qrjudge", getClass().getSimpleName() + " , Camera failed to open: " + e.getLocalizedMessage());
            if (icResult != null) {
                // The messages are compared exactly. A camera service failure gives code 11, a
                // failed initialization gives 12, and anything else gives 10.
                if ("Fail to connect to camera service".equals(e.getMessage())) {
                    icResult.onErrorCamera(11, "无法打开相机，请检查是否已经开启权限");
                } else if ("Camera initialization failed".equals(e.getMessage())) {
                    icResult.onErrorCamera(12, "相机初始化失败，请退出重新启动");
                } else {
                    icResult.onErrorCamera(10, "相机发生未知错误，请退出重新启动");
                }
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder visitSurfaceHolder, int format, int width,
                               int height) {
        try {
            // A running preview is stopped before it is pointed at the new surface.
            if (specialCamera.getPreviewing()) {
                mCamera.stopPreview();
                Log.i("qrjudge", getClass().getSimpleName() + ",stopPreview");

            }
            mCamera.setPreviewDisplay(visitSurfaceHolder);
            mCamera.startPreview();

            // Re-registering makes sure frames reach onPreviewFrame after the restart.
            mCamera.setPreviewCallback(this);


            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.i("qrjudge", getClass().getSimpleName() + " ,on AutoFocus is " + success);
                    // Only a successful focus leads to initCamera; a failed one leaves the
                    // parameters unchanged.
                    if (success) {
                        camera.cancelAutoFocus();
                        initCamera();

                    }
                }
            });

            Log.i("qrjudge", getClass().getSimpleName() + "start Preview");
            specialCamera.setCameraDisplayOrientations((Activity) context, specialCamera.getCurrentCamIndex(), mCamera);


        } catch (Exception e) {
            e.printStackTrace();
            if (icResult != null) {
                icResult.onErrorCamera(10, "相机发生未知错误，请退出重新启动");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder visitSurfaceHolder) {
        specialCamera.stopCamera(mCamera);
    }

    /**
     * 接受每帧数据
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        //只允许一次提交一个任务 其它的丢弃
        if (null != camerasTask) {
            // RUNNING drops the frame before the flag is checked, so a pending request stays armed
            // until the task ends. PENDING cancels the old task so it can be replaced, and
            // FINISHED falls through.
            switch (camerasTask.getStatus()) {
                case RUNNING:
                    return;
                case PENDING:
                    Log.i("ayingo", "have last task execution,will cancel.");
                    camerasTask.cancel(false);
                    break;
            }
        }
        if (isUploadJudgeCard) {
            // The flag is cleared here, so later frames start no task until
            // setUploadJudgeCard(true) is called again.
            isUploadJudgeCard = !isUploadJudgeCard;
            camerasTask = new CamerasTask(data, camera, new ICameraResult() {
                @Override
                public void judgeCardFinishForByteArray(byte[] buff, String filepath) {
                    if (null != icResult) {
                        icResult.onFinishForByteArray(buff, filepath);
                    }
                }

                @Override
                public void judgeCardFinish(String filepath) {
                    if (null != icResult) {
                        icResult.onFinish(filepath);
                    }
                }


                @Override
                public void judgeCardFail(String e) {
                    if (null != icResult) {
                        icResult.onFail(e);
                    }
                }
            });
            Object[][] taskParams = new Object[][]{{null, null, null}};
            if (!(camerasTask instanceof AsyncTask)) {
                camerasTask.execute(taskParams);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) camerasTask, taskParams);
            }
            Log.i("qrjudge", "[01]" + getClass().getSimpleName() + " , onPreviewFrame: start Task.............." + System.currentTimeMillis());
        }
    }


    public void initCamera() {
        Log.i("qrjudge", "initCamera[1].surfaceViewWidth:" + QrConfig.surfaceViewWidth + " , surfaceViewHeight:" + QrConfig.surfaceViewHeight);
        // Sets JPEG pictures and continuous-picture focus. It rotates the display only when
        // QBitmapUtils.orientation is 1, then applies the parameters and restarts the preview.
        parameters = mCamera.getParameters(); // 获取各项参数
        parameters.setPictureFormat(PixelFormat.JPEG); // 设置图片格式

        // This string is the value of Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.
        parameters.setFocusMode("continuous-picture");

        if (QBitmapUtils.orientation == 1) {
            setDispaly(parameters, mCamera);
        }
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        mCamera.cancelAutoFocus();

    }

    //打开闪光灯
    public void setsTurnOnFlash(boolean isTurnOn) {
        try {
            if (null != mCamera) {
                parameters = mCamera.getParameters();
                parameters.setFlashMode(isTurnOn ? Camera.Parameters.FLASH_MODE_TORCH
                        : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        // Build.VERSION.SDK holds the API level as a string. From level 8 the preview display is
        // rotated; below it only the picture rotation is set.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            setDisplayOrientation(camera, 90);
        } else {
            parameters.setRotation(90);
        }
    }

    private void setDisplayOrientation(Camera camera, int angle) {
        Method method;
        try {
            // getMethod throws rather than returning null when the method is missing. The catch
            // then logs it, and the orientation stays unchanged.
            method = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});

            if (method != null) {
                method.invoke(camera, angle);
            }
        } catch (Exception e) {
            Log.e("qrjudge", "Camera Exception...");
        }
    }

    /**
     * Maps a point to the camera's -1000..1000 area grid. Example: x=540 in a width of 1080 gives
     * centerX 0, so the area spans -150..150. At x=0, centerX is -1000, so left clamps to -1000
     * and right is -850.
     */
    private static Rect calculateTapArea(float x, float y, float coefficient, int width, int height) {
        float focusAreaSize = 300;
        // intValue truncates; with a coefficient of 1, areaSize is 300.
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int halfAreaSize = areaSize / 2;
        RectF rectF = new RectF(clamp(centerX - halfAreaSize, -1000, 1000), clamp(centerY - halfAreaSize, -1000, 1000), clamp(centerX + halfAreaSize, -1000, 1000), clamp(centerY + halfAreaSize, -1000, 1000));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Keeps a value inside min..max; the area corners use this so they stay within the camera's
     * grid.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max)
            return max;
        if (x < min)
            return min;
        return x;
    }

    public void handleFocus(MotionEvent event, final Camera camera) {

        // Sizes come from the display metrics, not the view, so the tap maps exactly only when the
        // preview fills the screen.
        int viewWidth = getWidthAndHeight(1);
        int viewHeight = getWidthAndHeight(2);
        // In portrait initCamera turns the display 90 degrees, so the tap is turned back into the
        // sensor's landscape axes: the view's y runs along the sensor's x, the view's x against its y.
        final Rect focusRect = QBitmapUtils.orientation == QBitmapUtils.orientation_portrait
                ? QRSurfaceViewCallback.calculateTapArea(event.getY(), viewWidth - event.getX(), 1f, viewHeight, viewWidth)
                : QRSurfaceViewCallback.calculateTapArea(event.getX(), event.getY(), 1f, viewWidth, viewHeight);
        camera.cancelAutoFocus();
        Camera.Parameters params = camera.getParameters();
        // The area is set only where the camera supports focus areas. 800 is its weight within the
        // allowed 1–1000.
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            focusAreas.add(new Camera.Area(focusRect, 800));

            params.setFocusAreas(focusAreas);
        } else {
            Log.i("ayingo", "focus areas not supported");
        }
        // The current mode is kept so the callback can restore it after the macro focus run.
        final String currentFocusMode = params.getFocusMode();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);

        camera.setParameters(params);

        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(currentFocusMode);
                camera.setParameters(params);

                Log.i("qrjudge", "onAutoFocus:" + success);
                if (null != icResult) {
                    icResult.onAutoFouceStatus(success);
                }
            }
        });

    }

    /**
     * A flag of 1 returns the width; any other value returns the height. setContext must have been
     * called first.
     */
    public int getWidthAndHeight(int flag) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return flag==1?dm.widthPixels:dm.heightPixels;
    }

    public interface ICResult {
        void onAutoFouceStatus(boolean isSuccess);

        void onErrorCamera(int code, String msg);

        void onFail(String e);

        void onFinish(String filepath);

        void onFinishForByteArray(byte[] buff, String filepath);
    }

}
