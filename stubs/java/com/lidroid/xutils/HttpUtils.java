/*
 * Stand-in for xUtils 2's HttpUtils, with the members the app calls: send (a GET, or a POST of the
 * RequestParams as a form body, read back as text) and download (a GET saved to a file, resumed
 * with a Range request when asked and the file is already partly there; the HttpHandler it returns
 * cancels it). Each request runs with
 * HttpURLConnection on a background thread; its RequestCallBack is called on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    /** Connect and read timeout when none is given. */
    private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private final int timeoutMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(DEFAULT_TIMEOUT_MS);
    }

    /** @param connTimeout connect and read timeout in milliseconds */
    public HttpUtils(int connTimeout) {
        this.timeoutMs = connTimeout;
    }

    /** Sends the request; params (may be null) are posted as a form body when the method is POST. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = open(url);
                conn.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST && params != null) {
                    byte[] body = params.toFormBody().getBytes(StandardCharsets.UTF_8);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                if (failed(conn, callBack, null)) {
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(conn, 0, bytes, callBack, null);
                final String text = new String(bytes.toByteArray(), charsetOf(conn));
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<String>(text)));
            } catch (IOException | RuntimeException e) {
                fail(callBack, new HttpException(e), e.getMessage(), null);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Downloads url into the file target. With autoResume and a non-empty target, only the missing
     * bytes are asked for and appended (a server that ignores the range sends the whole file, which
     * replaces it). With autoRename, the file is renamed to the name in the Content-Disposition
     * header, if the response has one.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        post(handler, callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                File file = new File(target);
                long have = autoResume && file.isFile() ? file.length() : 0;
                conn = open(url);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                if (failed(conn, callBack, handler)) {
                    return;
                }
                boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create directory " + parent);
                }
                try (OutputStream out = new FileOutputStream(file, append)) {
                    copy(conn, append ? have : 0, out, callBack, handler);
                }
                if (autoRename) {
                    String name = fileNameOf(conn);
                    if (name != null) {
                        File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                        if (file.renameTo(renamed)) {
                            file = renamed;
                        }
                    }
                }
                final File result = file;
                post(handler, () -> callBack.onSuccess(new ResponseInfo<File>(result)));
            } catch (IOException | RuntimeException e) {
                fail(callBack, new HttpException(e), e.getMessage(), handler);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
        return handler;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        return conn;
    }

    /** Reports an HTTP status of 300 or more as a failure; returns whether it did. */
    private boolean failed(HttpURLConnection conn, RequestCallBack<?> callBack, HttpHandler<?> handler)
            throws IOException {
        int code = conn.getResponseCode();
        if (code < 300) {
            return false;
        }
        String reason = conn.getResponseMessage();
        fail(callBack, new HttpException("HTTP " + code + (reason != null ? " " + reason : "")), reason, handler);
        return true;
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg,
                      HttpHandler<?> handler) {
        post(handler, () -> callBack.onFailure(error, msg));
    }

    /** Runs the callback on the main thread, unless handler (may be null) was cancelled by then. */
    private void post(final HttpHandler<?> handler, final Runnable callback) {
        mainHandler.post(() -> {
            if (handler == null || !handler.isCancelled()) {
                callback.run();
            }
        });
    }

    /** Copies the response body to out, reporting progress (at most every 200 ms, and at the end). */
    private void copy(HttpURLConnection conn, long already, OutputStream out, final RequestCallBack<?> callBack,
                      HttpHandler<?> handler) throws IOException {
        long length = conn.getContentLengthLong();
        final long total = length < 0 ? -1 : already + length;
        long current = already;
        long lastReport = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = conn.getInputStream()) {
            for (int n; (n = in.read(buf)) != -1; ) {
                if (handler != null && handler.isCancelled()) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    final long done = current;
                    post(handler, () -> callBack.onLoading(total, done, false));
                }
            }
        }
        final long done = current;
        post(handler, () -> callBack.onLoading(total, done, false));
    }

    private static Charset charsetOf(HttpURLConnection conn) {
        String type = conn.getContentType();
        Matcher m = type == null ? null : Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE).matcher(type);
        if (m != null && m.find()) {
            try {
                return Charset.forName(m.group(1));
            } catch (IllegalArgumentException e) {
                // unknown charset name: fall back to UTF-8
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String fileNameOf(HttpURLConnection conn) {
        String disposition = conn.getHeaderField("Content-Disposition");
        Matcher m = disposition == null ? null : Pattern.compile("filename=\"?([^;\"]+)", Pattern.CASE_INSENSITIVE).matcher(disposition);
        if (m == null || !m.find()) {
            return null;
        }
        String name = new File(m.group(1).trim()).getName();
        return name.isEmpty() ? null : name;
    }
}
