package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the teacher app talks to, which can't be had: a small HTTP server on
 * this machine that answers the app's endpoints from a seeded data file (standin/data.json on the
 * class path) and keeps what requests change in memory.
 *
 * <p>Served: the teacher API under /teacher/NAME (NAME = the Constant member the app builds the
 * URL from, see {@link TeacherApi}), web pages under /web/... (a small HTML page showing the path
 * and query; images (.png/.jpg/.gif) anywhere get a small PNG), and the cloud-drive API
 * ({@link CloudApi}: /oauth2/, /1/, /2/ and its file links under /cloud/). The cloud-drive code
 * only speaks https, so {@link #serveCloud} also serves everything over TLS on a second port, with
 * the self-signed certificate for localhost and 127.0.0.1 in standin/cloud-tls.p12 (PKCS12,
 * password "standin"); a client trusts it with -Djavax.net.ssl.trustStore=that file. More handler
 * families can be added under their own path with {@link #mount}.
 *
 * <p>Tests: {@code StandInServer s = StandInServer.start(0); s.baseUrl(); s.requests();
 * s.state(); s.serveCloud("localhost:8766"); s.stop();}. By hand: {@code java standin.StandInServer
 * [port]} (or -Dstandin.port=...; default 8765; the TLS port comes from -Dvelvovik.server, default
 * localhost:8766), then run the app with -Dwoxue.server=<the printed URL> and
 * -Dvelvovik.server=<the printed host:port>.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA = "standin/data.json";
    public static final String DEFAULT_CLOUD = "localhost:8766";
    /** Key store (PKCS12) with the TLS key and self-signed certificate; also the clients' trust store. */
    public static final String TLS_KEY_STORE = "standin/cloud-tls.p12";
    public static final String TLS_PASSWORD = "standin";
    private static final int LOG_SIZE = 1000;

    /** A family of endpoints mounted under one path prefix. */
    public interface Api {
        /** Answers the call for the endpoint named by the rest of the path; false if unknown. */
        boolean handle(String name, Call call) throws IOException;
    }

    /** One logged request. */
    public static class Request {
        public final String method;
        public final String path;
        /** Query and form parameters together (form values win on a clash). */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> fileNames;
        public final int status;
        public final String reply;

        Request(Call call) {
            method = call.method;
            path = call.path;
            params.putAll(call.query);
            params.putAll(call.form);
            fileNames = new LinkedHashMap<>(call.fileNames);
            status = call.status;
            reply = call.reply;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + " -> " + status;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final StandInState state;
    private final Map<String, Api> mounts = new LinkedHashMap<>();
    private final List<Request> log = new ArrayList<>();
    private final CloudApi cloud;
    private HttpsServer tlsServer;

    private StandInServer(int port, String data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort();
        state = new StandInState(StandInState.readData(data), baseUrl, LocalDate.now());
        TeacherApi teacher = new TeacherApi(state);
        mount("/teacher/", teacher);
        // The app's store list and avatar look-up use paths of their own.
        mount("/mapp/index.php/Growth/", teacher);
        mount("/API_User/", teacher);
        cloud = new CloudApi(state);
        for (String prefix : CloudApi.PREFIXES) {
            mount("/" + prefix, (name, call) -> cloud.handle(prefix + name, call));
        }
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on the given port (0 = any free port) with the default data file. */
    public static StandInServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    /** Starts with a data file given as a class-path resource or a file path. */
    public static StandInServer start(int port, String data) throws IOException {
        return new StandInServer(port, data);
    }

    /** Adds a handler family: requests whose path starts with prefix go to api. */
    public void mount(String prefix, Api api) {
        synchronized (mounts) {
            mounts.put(prefix, api);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Also serves over TLS on the port of hostPort ("localhost:8766"), the address the cloud-drive
     * code reads from its setting velvovik.server. Returns the https base URL; a second call returns
     * the same one.
     */
    public synchronized String serveCloud(String hostPort) throws IOException {
        if (tlsServer == null) {
            int port = Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1));
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            tlsServer.createContext("/", this::serve);
            tlsServer.setExecutor(executor);
            tlsServer.start();
        }
        return "https://localhost:" + tlsServer.getAddress().getPort();
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(TLS_KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, TLS_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load " + TLS_KEY_STORE, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public StandInState state() {
        return state;
    }

    /** The cloud-drive API (e.g. to put its seeded files back between tests). */
    public CloudApi cloud() {
        return cloud;
    }

    /** The most recent requests (up to 1000), oldest first. */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Requests whose path ends with the given text (e.g. "/teacher/ClassUrl"), oldest first. */
    public List<Request> requests(String pathEnd) {
        List<Request> result = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.endsWith(pathEnd)) {
                result.add(r);
            }
        }
        return result;
    }

    public void stop() {
        server.stop(0);
        synchronized (this) {
            if (tlsServer != null) {
                tlsServer.stop(0);
            }
        }
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = null;
        try {
            call = new Call(exchange);
            call.beforeReply = this::record;
            boolean handled = false;
            String prefix = null;
            Api api = null;
            synchronized (mounts) {
                for (Map.Entry<String, Api> m : mounts.entrySet()) {
                    if (call.path.startsWith(m.getKey()) && (prefix == null || m.getKey().length() > prefix.length())) {
                        prefix = m.getKey();
                        api = m.getValue();
                    }
                }
            }
            if (api != null) {
                synchronized (state) {
                    handled = api.handle(call.path.substring(prefix.length()), call);
                }
            } else if (isImage(call.path)) {
                image(call);
                handled = true;
            } else if (call.path.startsWith("/web/")) {
                page(call);
                handled = true;
            }
            if (!handled) {
                call.text(404, "text/plain; charset=utf-8", "no such endpoint: " + call.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (call != null && call.status == 0) {
                call.text(500, "text/plain; charset=utf-8", String.valueOf(e));
            }
        } finally {
            exchange.close();
        }
    }

    private void record(Call call) {
        synchronized (log) {
            log.add(new Request(call));
            if (log.size() > LOG_SIZE) {
                log.remove(0);
            }
        }
    }

    private static boolean isImage(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
    }

    /** A small plain page naming what was asked for. */
    private void page(Call call) throws IOException {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(call.path)).append("</title></head><body><h1>")
                .append(escape(call.path)).append("</h1><ul>");
        for (Map.Entry<String, String> p : call.query.entrySet()) {
            html.append("<li>").append(escape(p.getKey())).append(" = ").append(escape(p.getValue())).append("</li>");
        }
        html.append("</ul></body></html>");
        call.text(200, "text/html; charset=utf-8", html.toString());
    }

    /** An uploaded ranking cover (/web/cover/USERID.png) or a small one-colour PNG. */
    private void image(Call call) throws IOException {
        if (call.path.startsWith("/web/cover/")) {
            String userId = call.path.substring("/web/cover/".length()).replaceAll("\\.[a-z]+$", "");
            byte[] cover = state.cover(userId);
            if (cover != null) {
                call.bytes(200, "image/png", cover);
                return;
            }
        }
        call.bytes(200, "image/png", png(32, 32, call.path.hashCode() & 0xFFFFFF));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Encodes a width x height PNG of one RGB colour. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] b, int at, int value) {
        b[at] = (byte) (value >>> 24);
        b[at + 1] = (byte) (value >>> 16);
        b[at + 2] = (byte) (value >>> 8);
        b[at + 3] = (byte) value;
    }

    /** Starts the server by hand: port from the first argument, else -Dstandin.port, else 8765. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("standin.port", DEFAULT_PORT);
        StandInServer s = start(port, System.getProperty("standin.data", DEFAULT_DATA));
        String cloud = System.getProperty("velvovik.server", DEFAULT_CLOUD);
        s.serveCloud(cloud);
        System.out.println("Stand-in server at " + s.baseUrl() + " (run the app with -Dwoxue.server=" + s.baseUrl()
                + " -Dvelvovik.server=" + cloud + " -Djavax.net.ssl.trustStore=<" + TLS_KEY_STORE + ">"
                + " -Djavax.net.ssl.trustStorePassword=" + TLS_PASSWORD + ")");
    }
}
