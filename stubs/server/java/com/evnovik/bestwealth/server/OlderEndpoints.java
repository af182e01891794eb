// Stand-in backend: the older version's API (net/UrlStrings: DOMAIN plus a path), seed data in standin-older.json.
package com.evnovik.bestwealth.server;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.Endpoint;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Replies are {"body": ...}, the shape the older beans parse. Every request but the token one must carry the headers
 * NetWorkConnector signs: a token this server issued (10331 /token/), and authen = SHA-256 hex of transID + AppAgent
 * + "186"; otherwise the reply is a refusal, HTTP 401.
 */
final class OlderEndpoints {
    /** The context path of net/UrlStrings.DOMAIN (-Dolder.domain=http://127.0.0.1:8089/APP_Interface_YANSHI). */
    static final String BASE = "/APP_Interface_YANSHI";
    static final int ROWS = 10;

    private OlderEndpoints() {
    }

    static void register(StandInServer server) {
        server.add(BASE + "/token", OlderEndpoints::token);
        serve(server, "/banner/", (state, call) -> body(state.list("olderBanners").deepCopy()));
        serve(server, "/productClassIfys/", (state, call) -> body(state.list("olderProductClasses").deepCopy()));
        serve(server, "/products", OlderEndpoints::products);
        serve(server, "/informationClass/", (state, call) -> {
            JsonObject info = new JsonObject();
            info.add("informationHeaderList", state.list("olderInformationClasses").deepCopy());
            return body(info);
        });
        serve(server, "/information/", OlderEndpoints::information);
        serve(server, "/communicationsClass/", (state, call) -> body(state.list("olderCommunicationClasses").deepCopy()));
        serve(server, "/communications/", (state, call) ->
                body(page(StartEndpoints.filter(state.list("olderCommunications"), "type", call.get("type")), call)));
    }

    /**
     * Registers a signed endpoint. A path ending in "/" also takes the parameters NetWorkConnector appends to it
     * ("/x/k=v&k2=v2", "/x/value" as the parameter ""), and is served without the "/" too (no parameters: the app
     * drops the last character).
     */
    static void serve(StandInServer server, String path, Endpoint endpoint) {
        Endpoint signed = (state, call) -> {
            if (!signed(state, call)) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("message", "鉴权失败");
                return new StandInServer.Status(HttpURLConnection.HTTP_UNAUTHORIZED, refusal);
            }
            String prefix = BASE + path;
            if (path.endsWith("/") && call.path.startsWith(prefix) && call.path.length() > prefix.length()) {
                String rest = call.path.substring(prefix.length());
                if (!rest.contains("=")) {
                    call.params.put("", rest);
                }
                for (String pair : rest.contains("=") ? rest.split("&") : new String[0]) {
                    int eq = pair.indexOf('=');
                    call.params.putIfAbsent(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
            return endpoint.reply(state, call);
        };
        server.add(BASE + path, signed);
        if (path.endsWith("/")) {
            server.add(BASE + path.substring(0, path.length() - 1), signed);
        }
    }

    /** The server's side of NetWorkConnector's headers: a token it issued and the digest of transID and AppAgent. */
    static boolean signed(State state, Call call) {
        String token = call.headers.get("token");
        String transID = call.headers.get("transid");
        String agent = call.headers.get("appagent");
        String authen = call.headers.get("authen");
        if (token == null || transID == null || agent == null || authen == null) {
            return false;
        }
        boolean issued = false;
        for (JsonElement t : state.list("olderTokens")) {
            issued |= t.getAsString().equals(token);
        }
        return issued && sha256(transID + agent + "186").equals(authen);
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject body(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply;
    }

    /** 10331: a new token for the calls that follow. */
    private static Object token(State state, Call call) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.list("olderTokens").add(token);
        JsonObject reply = new JsonObject();
        reply.addProperty("body", token);
        return reply;
    }

    /** Page curPage (from 1), ROWS long. */
    static JsonArray page(JsonArray all, Call call) {
        int page = Math.max(1, call.getInt("curPage", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * ROWS; i < Math.min(all.size(), page * ROWS); i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    /** 1002: the products of a category (searchType) on sale in one of the sellStatus values, a page of them. */
    private static Object products(State state, Call call) {
        List<String> statuses = Arrays.asList(call.get("sellStatus").split(","));
        JsonArray matching = new JsonArray();
        for (JsonElement e : StartEndpoints.filter(state.list("olderProducts"), "classIfyID", call.get("searchType"))) {
            if (statuses.contains(e.getAsJsonObject().get("sellStatus").getAsString())) {
                matching.add(e);
            }
        }
        JsonObject info = new JsonObject();
        info.add("dataList", page(matching, call));
        info.addProperty("pageCount", String.valueOf((matching.size() + ROWS - 1) / ROWS));
        return body(info);
    }

    /** 1004: the news of a column (type) whose title holds the keyword, a page of them. */
    private static Object information(State state, Call call) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : StartEndpoints.filter(state.list("olderInformation"), "type", call.get("type"))) {
            if (e.getAsJsonObject().get("title").getAsString().contains(call.get("keyword"))) {
                matching.add(e);
            }
        }
        JsonObject info = new JsonObject();
        info.add("informationList", page(matching, call));
        return body(info);
    }
}
