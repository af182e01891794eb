// Stand-in for the app's backend HTTP API, which does not exist here: plain Java (the JDK's HTTP server and gson), state in
// memory seeded from standin-data.json, every reply computed from that state and the request. Test code, not part of the app.
package com.evnovik.bestwealth.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The port is a setting: -Dstandin.port=N; the app's R.string.website_host_name points at the default. */
    public static final int PORT = Integer.getInteger("standin.port", 8089);

    /** One request: its method, path, and the query and form parameters together. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new HashMap<>();
        /** The path as sent, before decoding, for the endpoints that split it into encoded values. */
        public String rawPath = "";
        /** The raw body and its Content-Type, for the endpoints that read a multipart upload. */
        public byte[] body = new byte[0];
        public String contentType = "";

        Call(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A reply with an HTTP status other than 200 (a refused call). */
    public static final class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** An endpoint: computes the reply (a JSON value, a String or byte[] sent as it is, or a Status) from the state and the call. */
    public interface Endpoint {
        Object reply(State state, Call call);
    }

    private static StandInServer instance;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private volatile State state = State.seed();
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        StartEndpoints.register(this);
        HomeEndpoints.register(this);
        StrategyEndpoints.register(this);
        MineEndpoints.register(this);
        OrderEndpoints.register(this);
        LoginEndpoints.register(this);
        OlderEndpoints.register(this);
        OlderAccountEndpoints.register(this);
        OlderContentEndpoints.register(this);
    }

    /** Starts the server once per process, or gives the running one back with its state seeded anew. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer(PORT);
            instance.http.start();
        } else {
            instance.state = State.seed();
        }
        return instance;
    }

    /** Stops the server, so that the app meets a refused connection; start() brings it back. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public State state() {
        return state;
    }

    /** The endpoint registered for a path, or null (an area may serve other methods of a path another area has). */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(exchange.getRequestMethod(), path, params);
        call.body = body;
        call.rawPath = exchange.getRequestURI().getRawPath();
        call.contentType = type == null ? "" : type;
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        Endpoint endpoint = endpoints.get(path);
        // a path that carries its parameters ("/x/123", "/x/k=v&k2=v2") goes to the endpoint registered as "/x/"
        for (String p = path; endpoint == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            endpoint = endpoints.get(p + "/");
        }
        int code = HttpURLConnection.HTTP_OK;
        String reply;
        Object result = null;
        if (endpoint == null) {
            code = HttpURLConnection.HTTP_NOT_FOUND;
            reply = "{\"status\":0,\"message\":\"no such endpoint\"}";
        } else {
            synchronized (this) {
                result = endpoint.reply(state, call);
            }
            if (result instanceof Status) {
                code = ((Status) result).code;
                result = ((Status) result).body;
            }
            reply = result instanceof String ? (String) result : gson.toJson(result);
        }
        byte[] bytes = result instanceof byte[] ? (byte[]) result : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The envelope the app's models parse: status, dataBody with flag, message, token and jsonData. */
    public static JsonObject envelope(int flag, String message, JsonElement jsonData) {
        JsonObject dataBody = new JsonObject();
        dataBody.addProperty("flag", flag);
        dataBody.addProperty("message", message);
        dataBody.addProperty("token", "");
        if (jsonData != null) {
            dataBody.add("jsonData", jsonData);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("dataBody", dataBody);
        return reply;
    }

    public static JsonObject ok(JsonElement jsonData) {
        return envelope(1, "", jsonData);
    }

    /** An endpoint that needs a member: a request whose token header is missing, unknown or expired gets status 127/125/126. */
    public static Endpoint forMember(Endpoint endpoint) {
        return (state, call) -> {
            int status = StartEndpoints.tokenStatus(state, call.headers.get("token"));
            if (status == 0) {
                return endpoint.reply(state, call);
            }
            JsonObject reply = envelope(0, "登录已失效，请重新登录", null);
            reply.addProperty("status", status);
            return reply;
        };
    }

    /** Page N (from 1) of a list, `rows` long. */
    public static JsonArray page(JsonArray all, Call call) {
        int page = Math.max(1, call.getInt("page", 1));
        int rows = Math.max(1, call.getInt("rows", 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }

    /** The server's state: the seed data, changed by the calls. */
    public static final class State {
        private static final String[] AREAS = {"home", "strategy", "mine", "order", "login", "older", "older-content", "older-account"};

        public final JsonObject data;

        private State(JsonObject data) {
            this.data = data;
        }

        /** The shared seed, then each area's own seed file, whose lists add to the shared ones of the same name. */
        static State seed() {
            JsonObject data = read("/standin-data.json");
            for (String area : AREAS) {
                JsonObject more = read("/standin-" + area + ".json");
                if (more == null) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                    JsonElement mine = data.get(e.getKey());
                    if (mine != null && mine.isJsonArray() && e.getValue().isJsonArray()) {
                        mine.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                    } else {
                        data.add(e.getKey(), e.getValue());
                    }
                }
            }
            return new State(data);
        }

        private static JsonObject read(String resource) {
            InputStream in = StandInServer.class.getResourceAsStream(resource);
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public JsonArray list(String name) {
            return data.getAsJsonArray(name);
        }

        public JsonObject settings() {
            return data.getAsJsonObject("settings");
        }
    }
}
