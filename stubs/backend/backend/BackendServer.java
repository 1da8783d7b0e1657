/*
 * Stand-in for the app's backend HTTP API (the host the app finds at run time and its
 * Services/Public.svc/ methods and api/... paths), which can't be had here. A plain JDK server on
 * 127.0.0.1 and a free port; state is kept in memory (BackendState) and every answer is computed
 * from what the app sends. Cities, tariffs and addresses come from stubs/backend/backend-data.json.
 * Start it with BackendServer.start(), read url(), stop it with stop(); BackendHook points the app at it.
 * The app's main socket (MainSocket) starts and stops with it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The probe method the app asks for under Services/Public.svc/ (ServiceSuffixes.publicSvc). */
    public static final String PUBLIC_SVC = "GetHost";

    private static final String SVC = "Services/Public.svc/";
    private static BackendServer running;

    private final HttpServer server;
    private final BackendState state;
    private final Gson gson = new Gson();
    private MainSocket socket;

    private BackendServer(HttpServer server, BackendState state) {
        this.server = server;
        this.state = state;
    }

    /** Starts the server once (later calls return the running one). */
    public static synchronized BackendServer start() throws IOException {
        if (running != null) {
            return running;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BackendServer backend = new BackendServer(http, new BackendState(BackendState.loadData()));
        http.createContext("/", backend::handle);
        backend.socket = new MainSocket(backend.state);
        for (String path : new String[]{"/", "/" + SVC}) http.createContext(path + MainSocket.PATH, backend.socket::redirect);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        running = backend;
        return backend;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.socket.stop();
            running = null;
        }
    }

    /** The host the app is pointed at, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The sign-in code last issued for this phone (what the SMS would carry), or null. */
    public String codeFor(String phone) {
        return state.codeFor(phone);
    }

    /** Apps older than this version are offered an update (GetAppUpdate). */
    public void setMinVersion(String version) {
        state.setMinVersion(version);
    }

    /** Whether the update offer may be skipped (GetAppUpdate's canSkip). */
    public void setCanSkip(boolean canSkip) {
        state.setCanSkip(canSkip);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String answer;
        try {
            Call call = read(ex);
            Object result = route(call);
            if (result instanceof Status) {
                code = ((Status) result).code;
                result = ((Status) result).body;
            }
            if (result instanceof byte[]) {
                // An image (the driver's photo), sent as it is
                byte[] image = (byte[]) result;
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(code, image.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(image);
                }
                return;
            }
            answer = result instanceof String ? (String) result : gson.toJson(result == null ? JsonNull.INSTANCE : result);
        } catch (Throwable t) {
            code = 500;
            JsonObject error = new JsonObject();
            error.addProperty("Success", false);
            error.addProperty("Message", String.valueOf(t));
            answer = gson.toJson(error);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request as the app sent it: method, the path below the host, query, headers and body. */
    static final class Call {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        String rawBody = "";
        String base;
        String remote;

        /** A value the app sent under any of these names, in the query, the JSON body or the headers. */
        String arg(String... names) {
            for (String name : names) {
                for (Map.Entry<String, String> e : query.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
                }
                JsonElement v = Json.find(body, name);
                if (v != null && !v.isJsonNull()) return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
                }
            }
            return null;
        }

        long argLong(long fallback, String... names) {
            String v = arg(names);
            try {
                return v == null ? fallback : (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An answer with an HTTP code other than 200. */
    static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private Call read(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        call.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        call.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        call.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                call.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
            call.rawBody = buf.toString(StandardCharsets.UTF_8);
        }
        String text = call.rawBody.trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                call.body = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                call.body = JsonNull.INSTANCE;
            }
        } else if (text.startsWith("<")) {
            call.body = Json.fromXml(text);
        } else if (!text.isEmpty()) {
            JsonObject form = new JsonObject();
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                form.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            call.body = form;
        }
        return call;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Object route(Call c) {
        // The app asks for <host>Services/Public.svc/<method> and for <host>[Services/Public.svc/]api/...
        String rest = c.path;
        int svc = rest.indexOf(SVC);
        if (svc >= 0) rest = rest.substring(svc + SVC.length());
        rest = rest.replaceFirst("/+$", "");
        String[] s = rest.split("/");
        if (rest.isEmpty() || rest.equalsIgnoreCase(PUBLIC_SVC)) {
            return state.host(c.base);
        }
        if (s[0].equals("ip")) {
            // IP echo for the network diagnostics (in place of the public-IP sites): the caller's address
            return c.remote;
        }
        if (rest.endsWith("api/v1/host/detect")) {
            // Host detect (Services/Driver.svc/api/v1/host/detect): the host this request came to
            return state.host(c.base);
        }
        if (s[0].equals("api")) {
            return state.api(c, s);
        }
        String type = c.headers.getOrDefault("Content-type", "");
        if (c.method.equals("POST") && type.startsWith("application/octet-stream")) {
            // A photo the app uploads to its file address (PhotoUploadSource)
            return state.storeFile(c.base + rest, c.rawBody);
        }
        if (s.length == 1) {
            return state.method(c, s[0]);
        }
        return new Status(404, Json.error("Unknown path " + rest));
    }
}
