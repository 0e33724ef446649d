/*
 * Sends one HTTP request per call and folds the outcome into a Bundle. sendRequest builds the
 * parameter string with encodeParams, then either appends it to the URL or writes it as the
 * request body. It then reads the status and reads the body through readAll. An IOException
 * anywhere is logged and never thrown, so callers always get a Bundle and must check the code.
 * Each call opens and disconnects its own connection, so no state is shared between calls.
 */
package com.velvovik.library.net;

import android.os.Bundle;

import com.velvovik.library.util.DebugFlag;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP(S) requests. The result is always a Bundle: ARGUMENT_CODE holds the HTTP status (0 when
 * no response arrived) and ARGUMENT_RESPONSE the body text ("" when there was none).
 */
public class NetConnection {
    private static final String LOG_TAG = "NetConnection";

    public static final String ARGUMENT_CODE = "code";
    public static final String ARGUMENT_RESPONSE = "response";

    public static final int HTTPSTATUS_OK = 200;
    public static final int HTTPSTATUS_BAD_REQUEST = 400;
    public static final int HTTPSTATUS_UNAUTHORIZED = 401;

    /**
     * Milliseconds, applied separately as the connect timeout and the read timeout, so a request
     * can wait up to about 30 s in total.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * GET sends the parameters in the query string, POST sends them form-urlencoded in the body.
     * headers may be null.
     */
    public static Bundle sendRequest(String url, String method, List<NameValuePair> params, Map<String, String> headers) {
        // These defaults are what the Bundle carries when an IOException occurs before a status is
        // read: code 0 and an empty body.
        Bundle bundle = new Bundle();
        int code = 0;
        String response = "";
        HttpURLConnection connection = null;
        try {
            String query = encodeParams(params);
            // Any method other than POST, compared case-insensitively, is sent as GET; for
            // example, "put" becomes a GET request with a query string.
            boolean isPost = "POST".equalsIgnoreCase(method);
            String requestUrl = url;
            if (!isPost && query.length() > 0) {
                requestUrl = url + (url.contains("?") ? "&" : "?") + query;
            }
            DebugFlag.logNet(LOG_TAG, method + " " + requestUrl);
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(isPost ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (isPost) {
                // The body is encoded first so that fixed-length streaming gets the exact byte
                // count. That mode must be set before getOutputStream.
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Once this line has run, the status is kept even if reading the body later fails; the
            // Bundle then has the real code and an empty body.
            code = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream for error statuses, so error bodies
            // come from getErrorStream. getErrorStream can be null when the server sent no body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                response = readAll(in);
            }
        } catch (IOException e) {
            DebugFlag.logException(LOG_TAG, "sendRequest " + url + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        bundle.putInt(ARGUMENT_CODE, code);
        bundle.putString(ARGUMENT_RESPONSE, response);
        return bundle;
    }

    /**
     * Joins the pairs as name=value with '&', each part UTF-8 form-encoded. For example, [("q","a
     * b"),("n",null)] gives "q=a+b&n=". A null list gives "".
     */
    private static String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(java.net.URLEncoder.encode(pair.getName(), "UTF-8"));
                builder.append('=');
                builder.append(java.net.URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // The whole body is decoded at the end, so a multi-byte UTF-8 character split across
            // two buffers still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
