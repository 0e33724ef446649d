package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * One request to the stand-in server: its parameters (query string, url-encoded or multipart
 * form, uploaded files) and the reply written to it.
 */
public class Call {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange exchange;
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form = new LinkedHashMap<>();
    /** Uploaded files by form field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** The request body as received (e.g. the raw bytes of a cloud-drive upload). */
    public final byte[] body;
    int status;
    String reply = "";
    /** Run just before the reply goes out (the server logs the request there). */
    Consumer<Call> beforeReply;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        body = readAll(exchange.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
    }

    /** A parameter from the query string, else from the form; null when absent. */
    public String param(String name) {
        String value = query.get(name);
        return value != null ? value : form.get(name);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** "https://host:port" or "http://host:port" as the client reached this server. */
    public String baseUrl() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + exchange.getLocalAddress().getPort();
        }
        return (exchange instanceof HttpsExchange ? "https://" : "http://") + host;
    }

    // ---- replies --------------------------------------------------------------------------

    public void json(Object body) throws IOException {
        json(200, body);
    }

    public void json(int status, Object body) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    public void text(int status, String contentType, String body) throws IOException {
        send(status, contentType, body);
    }

    private void send(int status, String contentType, String body) throws IOException {
        reply = body;
        bytes(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(int status, String contentType, byte[] body) throws IOException {
        this.status = status;
        if (beforeReply != null) {
            beforeReply.accept(this);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- parsing ----------------------------------------------------------------------------

    /**
     * Splits "a=1&b=2" into a map. The app appends parameters to URLs that may already end with
     * "?", so a leading "?" on a name is dropped; a name without "=" gets an empty value.
     */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty() || pair.equals("?")) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            while (name.startsWith("?")) {
                name = name.substring(1);
            }
            map.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        // ISO-8859-1 maps each byte to one char, so indexes in the string are byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = all.indexOf(delimiter);
        while (start >= 0) {
            int headerStart = start + delimiter.length();
            if (all.startsWith("--", headerStart)) {
                break;
            }
            int headerEnd = all.indexOf("\r\n\r\n", headerStart);
            int next = all.indexOf("\r\n" + delimiter, headerEnd < 0 ? headerStart : headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = all.substring(headerStart, headerEnd);
            byte[] content = new byte[next - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String part : headers.split(";|\r\n")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String value = part.substring(key.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
