/*
 * Builds a multipart/form-data POST body directly on an open HTTP connection: the constructor
 * opens the connection and its output stream, each add call writes one part at once, and finish
 * writes the closing boundary and reads the reply. Calls must come in that order, and after finish
 * the stream is closed, so no further part can be added. All text, headers included, is encoded
 * with the given charset, which also decodes the reply.
 */
package cn.drasato.woxue.teacher.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Posts a multipart/form-data request: form fields and file parts are written as they are added,
 * finish() ends the body and returns the server's reply.
 */
public class MsMultiPartFormData {

    /**
     * Multipart framing needs CRLF line ends, not a bare newline.
     */
    private static final String LINE_END = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MsMultiPartFormData(String requestUrl, String charset) throws IOException {
        this.charset = charset;
        // The timestamp makes it unlikely that the boundary text occurs inside the part data.
        boundary = "----WoXueBoundary" + System.currentTimeMillis();
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write("Content-Type: text/plain; charset=" + charset + LINE_END);
        // The empty line separates the part headers from the value.
        write(LINE_END);
        write(value + LINE_END);
    }

    /**
     * Copies the stream as a file part named fieldName; the stream is not closed.
     */
    public void addFilePart(String fieldName, InputStream stream, String fileName) throws IOException {
        // Guessed from the extension, e.g. "a.png" gives image/png; an unknown extension gives
        // null and so application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_END);
        write("Content-Type: " + (contentType == null ? "application/octet-stream" : contentType) + LINE_END);
        write("Content-Transfer-Encoding: binary" + LINE_END);
        write(LINE_END);
        byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Ends the file data so the next boundary starts on its own line.
        write(LINE_END);
    }

    /**
     * Ends the body and reads the reply. Throws IOException unless the server answers 200.
     */
    public String finish() throws IOException {
        // The boundary followed by "--" marks the end of the whole body.
        write("--" + boundary + "--" + LINE_END);
        out.flush();
        out.close();
        // Blocks until the server answers the request.
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned status " + status);
        }
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n', so the reply's own line ends become '\n' and a
                // trailing line end is dropped.
                if (response.length() > 0) {
                    response.append('\n');
                }
                response.append(line);
            }
        } finally {
            reader.close();
            connection.disconnect();
        }
        return response.toString();
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }
}
