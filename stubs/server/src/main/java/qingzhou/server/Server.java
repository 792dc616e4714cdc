package qingzhou.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

/**
 * Stand-in for the QingZhou backend, which can't be had. Serves, from state kept in memory:
 * the API under https://www.qingzhou.example:4730/qingzhou/ (and the chat send URL there),
 * the uploads of the COS / VOD stand-ins (PUT /cos/&lt;bucket&gt;/&lt;key&gt; with the session token of
 * temporary keys from op 2010 in x-cos-security-token, PUT /vod/&lt;name&gt;),
 * the stored and shipped files (GET /&lt;key&gt; on ports 4730, 80 and 443, any host name) and the
 * legacy socket protocol on port 3999, and the film list, search and episode pages of the
 * third-party video hosts the film screens call, with a small page for each episode (Api.film, Api.episode,
 * films from data/films.json).
 * Run from stubs/server (see start.sh).
 */
public class Server {
    static final Path FILES = Paths.get("target/files"), STATIC = Paths.get("data/static");
    static Api api;

    public static void main(String[] args) throws Exception {
        api = new Api(JSON.parseObject(Files.readString(Paths.get("data/config.json"))),
                JSON.parseObject(Files.readString(Paths.get("data/seed.json"))));
        api.films = JSON.parseArray(Files.readString(Paths.get("data/films.json")), JSONObject.class);
        // TLS with target/tls.jks (made by start.sh)
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Paths.get("target/tls.jks"))) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        listen(https(4730, ssl));
        try {
            listen(HttpServer.create(new InetSocketAddress(80), 64));
        } catch (Exception e) {
            log("file hosting on port 80 not started: " + e);
        }
        try {
            listen(https(443, ssl));
        } catch (Exception e) {
            log("file hosting on port 443 not started: " + e);
        }
        ServerSocket legacy = new ServerSocket(3999);
        new Thread(() -> { while (true) try { Socket s = legacy.accept(); new Thread(() -> legacy(s)).start(); } catch (Exception e) { log("3999: " + e); } }).start();
        log("QingZhou server stand-in ready: 4730 (API, uploads, files), 80/443 (files), 3999 (legacy socket)");
    }

    static void log(String s) {
        System.out.println(new java.sql.Timestamp(System.currentTimeMillis()) + " " + s);
        System.out.flush();
    }

    static HttpsServer https(int port, SSLContext ssl) throws Exception {
        HttpsServer s = HttpsServer.create(new InetSocketAddress(port), 64);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return s;
    }

    static void listen(HttpServer s) {
        s.createContext("/", Server::handle);
        s.setExecutor(Executors.newFixedThreadPool(8));
        s.start();
    }

    static void handle(HttpExchange x) {
        try (x) {
            String path = x.getRequestURI().getPath(), m = x.getRequestMethod();
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.startsWith("/qingzhou/")) {
                JSONObject p = params(new String(body, StandardCharsets.UTF_8), x.getRequestURI().getRawQuery());
                String out = api.call(path.substring(10), p);
                log(m + " " + path + " " + p + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
                send(x, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (m.equals("PUT") && (path.startsWith("/cos/") || path.startsWith("/vod/"))) {
                boolean vod = path.startsWith("/vod/");
                String rest = path.substring(5);
                int sl = rest.indexOf('/');
                String bucket = vod ? "" : sl > 0 ? rest.substring(0, sl) : "", key = vod ? "vod/" + rest : sl > 0 ? rest.substring(sl + 1) : "";
                Path f = file(FILES, key);
                if (f == null || key.endsWith("/") || !vod && bucket.isEmpty()) { send(x, 400, "text/plain", "bad key".getBytes()); return; }
                // Only the x-cos-security-token header is checked here. The real COS service also
                // requires a signed Authorization header on each upload and rejects requests
                // without a valid signature, but this stub never reads that header.
                if (!vod && !api.cosToken(x.getRequestHeaders().getFirst("x-cos-security-token"))) { send(x, 403, "text/plain", "no valid session token".getBytes()); return; }
                Files.createDirectories(f.getParent());
                Files.write(f, body);
                String md5 = Api.md5(body), url = api.saveSite() + key;
                JSONObject r = new JSONObject();
                if (vod) { r.put("videoId", md5); r.put("videoURL", url); }
                else { r.put("bucket", bucket); r.put("key", key); r.put("eTag", md5); r.put("url", url); }
                log("stored " + key + " (" + body.length + " bytes)");
                send(x, 200, "application/json", r.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (m.equals("GET") && (path.startsWith("/film/") || path.startsWith("/h5/main/videoList/album/"))) {
                String out = api.film(path, params("", x.getRequestURI().getRawQuery()));
                send(x, 200, "application/javascript; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (m.equals("GET") && path.startsWith("/v_")) {
                String page = api.episode(path);
                if (page == null) send(x, 404, "text/plain", "not found".getBytes());
                else send(x, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (m.equals("GET") || m.equals("HEAD")) {
                String key = path.substring(1);
                Path f = file(FILES, key);
                if (f == null || !Files.isRegularFile(f)) f = file(STATIC, key);
                if (f == null || !Files.isRegularFile(f)) { send(x, 404, "text/plain", "not found".getBytes()); return; }
                byte[] b = Files.readAllBytes(f);
                send(x, 200, type(key), m.equals("HEAD") ? new byte[0] : b);
            } else send(x, 405, "text/plain", "method not allowed".getBytes());
        } catch (Exception e) {
            log("error " + x.getRequestURI() + ": " + e);
        }
    }

    /** A stored file under base, or null when the key leaves it. */
    static Path file(Path base, String key) {
        if (key.isEmpty()) return null;
        Path f = base.resolve(key).normalize();
        return f.startsWith(base) ? f : null;
    }

    static String type(String k) {
        String e = k.substring(k.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "aac": return "audio/aac";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    /** Request params: a JSON object body (the app's form), else a form body, plus the query. */
    static JSONObject params(String body, String query) {
        JSONObject p = new JSONObject();
        String b = body.trim();
        if (b.startsWith("{")) p.putAll(JSON.parseObject(b));
        else form(p, b);
        if (query != null) form(p, query);
        return p;
    }

    static void form(JSONObject p, String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Legacy socket: the client writes its request and waits for the reply until the socket closes. */
    static void legacy(Socket s) {
        try (s) {
            s.setSoTimeout(300);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                try {
                    int n = in.read(buf);
                    if (n < 0) break;
                    got.write(buf, 0, n);
                    if (complete(got.toString(StandardCharsets.UTF_8))) break;
                } catch (SocketTimeoutException t) {
                    if (got.size() > 0) break;
                }
            }
            String req = got.toString(StandardCharsets.UTF_8).trim(), out = api.legacy(req);
            log("3999 " + req + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
            s.getOutputStream().write(out.getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        } catch (Exception e) {
            log("3999 error: " + e);
        }
    }

    static boolean complete(String s) {
        String j = s.startsWith("10000&") ? s.substring(6) : s;
        if (!j.startsWith("{")) return false;
        try { JSON.parseObject(j); return true; } catch (Exception e) { return false; }
    }
}
