/*
 * Stand-in for xUtils 2's BitmapUtils, with the members the app calls: display fetches the image
 * at an http(s) URL with HttpURLConnection on a background thread, decodes it, and hands the
 * bitmap to the callback on the main thread (the app's callbacks set it on the view), or reports
 * the failure. No cache is kept: each call loads the image again.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final int TIMEOUT_MS = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (conn.getResponseCode() < 300) {
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null) {
                    callBack.onLoadCompleted(container, uri, loaded, displayConfig, BitmapLoadFrom.URI);
                } else {
                    callBack.onLoadFailed(container, uri, null);
                }
            });
        });
    }
}
