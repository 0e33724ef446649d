/*
 * Fetches one image over HTTP on a worker thread, decodes it, caches a decoded bitmap in
 * ImageLruCache and hands the result to the listener on the UI thread. doInBackground does the
 * download and caching, and onPostExecute only forwards its return value, so the listener sees
 * null whenever download or decoding fails.
 */
package cn.drasato.woxue.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one picture and puts it into ImageLruCache. execute(url, filehash): the cache key is
 * filehash when it is not empty, otherwise url. The listener gets the bitmap, or null on failure.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface onGetImageListener {
        void onGetImageResult(Bitmap imageResult);
    }

    private final onGetImageListener listener;

    public LoadImageTask(onGetImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        // The second execute argument is optional; with only a url the cache key falls back to the
        // url.
        String filehash = params.length > 1 ? params[1] : null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap;
            try {
                // decodeStream yields null for data that is not an image, and the finally closes
                // the stream even if decoding throws.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // Only real bitmaps are cached, so a failed decode leaves the cache untouched.
            if (bitmap != null) {
                ImageLruCache.getInstance().putLruCache(TextUtils.isEmpty(filehash) ? url : filehash, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.onGetImageResult(bitmap);
        }
    }
}
