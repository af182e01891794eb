// Stand-in backend: the endpoints the app's start and its four tabs call when first shown.
package com.evnovik.bestwealth.server;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("/versionInfo", StartEndpoints::versionInfo);
        server.add("/getAPPSetting", (state, call) -> StandInServer.ok(state.settings().get("app").deepCopy()));
        server.add("/login", StartEndpoints::login);
        server.add("/analytics", (state, call) -> "{}");
        server.add("/position/positionList", (state, call) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.list("positions")) {
                if (call.get("code").equals(e.getAsJsonObject().get("code").getAsString())) {
                    out.add(e);
                }
            }
            return StandInServer.ok(out);
        });
        server.add("/product/productList", StartEndpoints::productList);
        server.add("/information/getInfoList", StrategyEndpoints::infoList);
        server.add("/roadShow/getRoadShowList", (state, call) ->
                StandInServer.ok(StandInServer.page(state.list("roadshows"), call)));
        server.add("/get_financial_list", StartEndpoints::financialList);
    }

    /** Compares the client's version with the newest and the oldest still allowed: "0" none, "1" optional, "2" forced. */
    private static Object versionInfo(State state, Call call) {
        JsonObject android = state.settings().getAsJsonObject("android");
        String client = call.get("clientVersion");
        String update = "0";
        if (compareVersions(client, android.get("minVersion").getAsString()) < 0) {
            update = "2";
        } else if (compareVersions(client, android.get("version").getAsString()) < 0) {
            update = "1";
        }
        JsonObject andver = new JsonObject();
        andver.addProperty("update", update);
        andver.addProperty("version", android.get("version").getAsString());
        andver.addProperty("url", android.get("url").getAsString());
        andver.addProperty("mark", android.get("mark").getAsString());
        JsonObject jsonData = new JsonObject();
        jsonData.add("andver", andver);
        return StandInServer.ok(jsonData);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A token refresh (appToken: flag 2 when the token is unknown or expired) or a sign-in with account and password:
     * 10 not registered, 7 a closed account, 6 a wrong password; flag 1 issues a new token.
     */
    private static Object login(State state, Call call) {
        JsonObject member;
        if (!call.get("appToken").isEmpty()) {
            member = memberByToken(state, call.get("appToken"));
            if (member == null) {
                return StandInServer.envelope(2, "登录已失效，请重新登录", null);
            }
        } else {
            member = memberByAccount(state, call.get("account"));
            if (member == null) {
                boolean closed = LoginEndpoints.isClosed(state, call.get("account"));
                return StandInServer.envelope(closed ? 7 : 10, closed ? "该账户已注销" : "此用户未注册", null);
            }
            // the password comes in a POST's form body, never in the address
            if (!call.method.equals("POST") || !member.get("password").getAsString().equals(call.get("password"))) {
                return StandInServer.envelope(6, "手机号或密码错误", null);
            }
        }
        return signIn(state, member, call.get("deviceToken"));
    }

    /** Issues a token that expires after settings.tokenLifeMillis, notes the member's push device, replies with the member. */
    static JsonObject signIn(State state, JsonObject member, String deviceToken) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("memberID", member.get("id").getAsString());
        session.addProperty("expires", System.currentTimeMillis() + state.settings().get("tokenLifeMillis").getAsLong());
        state.list("sessions").add(session);
        if (!deviceToken.isEmpty()) {
            member.addProperty("deviceToken", deviceToken);
        }
        JsonObject reply = StandInServer.ok(publicMember(member));
        reply.getAsJsonObject("dataBody").addProperty("token", token);
        return reply;
    }

    /** 0 when the token belongs to a live session; else the status the app treats as a lapsed login: 127 none, 126 expired, 125 unknown. */
    static int tokenStatus(State state, String token) {
        if (token == null || token.isEmpty()) {
            return 127;
        }
        for (JsonElement e : state.list("sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("token").getAsString().equals(token)) {
                return s.get("expires").getAsLong() > System.currentTimeMillis() ? 0 : 126;
            }
        }
        return 125;
    }

    static JsonObject memberByAccount(State state, String account) {
        for (JsonElement e : state.list("members")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject memberByToken(State state, String token) {
        for (JsonElement e : state.list("sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("token").getAsString().equals(token) && s.get("expires").getAsLong() > System.currentTimeMillis()) {
                return memberById(state, s.get("memberID").getAsString());
            }
        }
        return null;
    }

    static JsonObject memberById(State state, String id) {
        for (JsonElement e : state.list("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member as the app sees it: everything but the password. */
    static JsonObject publicMember(JsonObject member) {
        JsonObject out = member.deepCopy();
        out.remove("password");
        return out;
    }

    /** The first record whose field has this value, or null. */
    static JsonObject find(JsonArray all, String field, String value) {
        JsonArray found = filter(all, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    static JsonArray filter(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Products of a class (-1: all), sorted by the asked property, one page. */
    private static Object productList(State state, Call call) {
        String classId = call.get("productClassIfy.id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (classId.isEmpty() || classId.equals("-1") || p.get("productClassIfyID").getAsString().equals(classId)) {
                rows.add(p);
            }
        }
        String property = call.get("propertyForOrder");
        if (!property.isEmpty()) {
            Comparator<JsonObject> order = Comparator.comparingDouble(p -> number(p.get(property)));
            rows.sort("desc".equals(call.get("ascOrDesc")) ? order.reversed() : order);
        }
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return StandInServer.ok(StandInServer.page(all, call));
    }

    static double number(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Financial (type 1) or radio (type 2) items, optionally by name, with the member's favourite mark. */
    private static Object financialList(State state, Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(state.list("financials"), "type", call.get("type"))) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!item.get("name").getAsString().contains(call.get("name"))) {
                continue;
            }
            item.addProperty("isMemberFavorite", isFavorite(state, call.get("memberID"), 4, item.get("id").getAsString()) ? 1 : 0);
            out.add(item);
        }
        return StandInServer.ok(StandInServer.page(out, call));
    }

    static boolean isFavorite(State state, String memberId, int type, String id) {
        for (JsonElement e : state.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("memberID").getAsString().equals(memberId) && f.get("type").getAsInt() == type
                    && f.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
