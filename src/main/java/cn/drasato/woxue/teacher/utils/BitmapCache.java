package cn.drasato.woxue.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures for grids off the main thread and keeps them softly in memory.
 */
public class BitmapCache {

    /**
     * Longest side, in pixels, of a picture decoded from the original file.
     */
    private static final int MAX_SIZE = 256;

    private static BitmapCache instance;

    private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface ImageCallback {
        /**
         * params[0] is the source path the picture was asked for.
         */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Shows the thumbnail of the picture, or the picture itself scaled down when there is no
     * thumbnail file. The callback gets the bitmap on the main thread.
     */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        Bitmap cached = getCached(key);
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    try {
                        bitmap = Bimp.revitionImageSize(sourcePath, MAX_SIZE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap == null) {
                    return;
                }
                put(key, bitmap);
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private synchronized Bitmap getCached(String key) {
        SoftReference<Bitmap> reference = imageCache.get(key);
        return reference == null ? null : reference.get();
    }

    private synchronized void put(String key, Bitmap bitmap) {
        imageCache.put(key, new SoftReference<Bitmap>(bitmap));
    }
}
