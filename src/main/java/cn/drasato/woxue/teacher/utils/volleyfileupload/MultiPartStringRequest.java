/*
 * Collects text fields and files in two maps through the add methods. When Volley asks for the
 * body, it writes every entry into one in-memory multipart/form-data byte array, split by a
 * boundary that getBodyContentType also announces. Text parts come first, then file parts, then
 * the closing boundary. The reply bytes are decoded to a String with the charset from its headers
 * and handed to the listener on delivery.
 */
package cn.drasato.woxue.teacher.utils.volleyfileupload;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request sent as multipart/form-data: the text fields of getStringUploads() and the
 * files of getFileUploads() make the body. The reply is delivered as a String.
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

    private static final String LINE_END = "\r\n";
    private static final String CHARSET = "UTF-8";

    private final Response.Listener<String> mListener;
    /**
     * HashMaps keyed by part name: adding the same name twice keeps only the last value, and parts
     * leave in hash order, not in the order they were added.
     */
    private final Map<String, String> mStringUploads = new HashMap<String, String>();
    private final Map<String, File> mFileUploads = new HashMap<String, File>();
    /**
     * Fixed once per request so the header from getBodyContentType and the separators written by
     * getBody match; the time suffix only varies it between requests.
     */
    private final String mBoundary = "----WoXueVolleyBoundary" + System.currentTimeMillis();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return mStringUploads;
    }

    @Override
    public Map<String, File> getFileUploads() {
        return mFileUploads;
    }

    @Override
    public void addStringUpload(String param, String content) {
        mStringUploads.put(param, content);
    }

    @Override
    public void addFileUpload(String param, File f) {
        mFileUploads.put(param, f);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A fresh buffer on each call that holds every file in full, so the body's size in memory
        // is the sum of all parts.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> strings = getStringUploads();
            if (strings != null) {
                for (Map.Entry<String, String> entry : strings.entrySet()) {
                    write(body, "--" + mBoundary + LINE_END);
                    write(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(body, "Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                    write(body, LINE_END);
                    // A null value is sent as an empty field; the CRLF ends the part before the
                    // next boundary.
                    write(body, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            Map<String, File> files = getFileUploads();
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // Guessed from the file name's extension alone; names it cannot place get
                    // application/octet-stream below.
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    write(body, "--" + mBoundary + LINE_END);
                    write(body, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                    write(body, "Content-Type: " + (contentType == null ? "application/octet-stream" : contentType) + LINE_END);
                    write(body, "Content-Transfer-Encoding: binary" + LINE_END);
                    write(body, LINE_END);
                    // A missing or unreadable file throws IOException here, which ends the whole
                    // body as an AuthFailureError below; the finally closes the stream even if a
                    // read fails.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    write(body, LINE_END);
                }
            }
            // The closing delimiter is the boundary followed by two dashes, written even when
            // there are no parts at all.
            write(body, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            throw new AuthFailureError("Could not build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream body, String text) throws IOException {
        // Every header line, field name and file name is encoded as UTF-8.
        body.write(text.getBytes(CHARSET));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response's Content-Type, or Volley's default when none
            // is named; a name the platform does not know falls back to its default charset below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With no listener the parsed reply is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
