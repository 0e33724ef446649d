/*
 * Mutable process-wide settings for the judging client. They hold a version string, the server
 * address and port, a working folder under external storage, an output image quality, and the
 * preview surface size.
 */
package org.cyvevo.qrjudge;

import android.os.Environment;

public class QrConfig {
    /**
     * 二维码版本
     */
    public static final String QR_VERSION_1_0_0 = "1.0.0";
    public static final String QR_VERSION_1_0_1 = "1.0.1";
    public static final String QR_VERSION_1_0_2 = "1.0.2";
    public static final String QR_VERSION = QR_VERSION_1_0_2;

    /**
     * These are plain static fields, so any caller can change them before a connection is made.
     */
    public static String SCAN_IP = "10.202.80.202";
    public static int SCAN_PORT = 38088;
    public static String SCAN_PATH = Environment.getExternalStorageDirectory().getPath() + "/ayingo/judge/";

    /**
     * 输出图像质量
     */
    public static int quality = 100;

    /**
     * Both sizes stay 0 until other code assigns them; initCamera only logs them.
     */
    public static int surfaceViewWidth = 0;
    public static int surfaceViewHeight = 0;
}
