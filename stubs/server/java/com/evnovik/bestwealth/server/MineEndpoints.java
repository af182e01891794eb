// Stand-in backend: the endpoints of the mine area's jobs (seed data of its own in standin-mine.json): the member's centre,
// certification, invitation, account, feedback, favourites lists, customers and their intentions, account records.
package com.evnovik.bestwealth.server;

import static com.evnovik.bestwealth.server.StartEndpoints.memberByAccount;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("/center", MineEndpoints::center);
        server.add("/myPerformance", MineEndpoints::performance);
        server.add("/intent/my_statis_num", MineEndpoints::newIntentionCount);
        server.add("/get_invite_info", MineEndpoints::inviteInfo);
        server.add("/update_invite_info", MineEndpoints::updateInviteInfo);
        server.add("/activityStatus", MineEndpoints::activity);
        server.add("/identifyAuth", MineEndpoints::identifyAuth);
        server.add("/getCertAuthInfo", MineEndpoints::certAuthInfo);
        server.add("/uploadAuthImage", MineEndpoints::uploadAuthImage);
        server.add("/updateMemberNick", MineEndpoints::updateNickname);
        server.add("/isTurePassword", MineEndpoints::checkPassword);
        server.add("/updatePassWord", MineEndpoints::updatePassword);
        server.add("/question/saveQuestion", MineEndpoints::saveQuestion);
        server.add("/favorites", MineEndpoints::favorites);
        server.add("/clients", MineEndpoints::clients);
        server.add("/clientIntentions", MineEndpoints::clientIntentions);
        server.add("/intent/order_list", MineEndpoints::intentions);
        server.add("/intent/update_status", MineEndpoints::updateIntention);
        server.add("/get_client_config", (state, call) -> StandInServer.ok(clientConfig(state)));
        server.add("/get_client_detail", MineEndpoints::clientDetail);
        server.add("/query_asso_products", MineEndpoints::queryProducts);
        server.add("/get_inst_product", MineEndpoints::instProduct);
        server.add("/del_inst_product", MineEndpoints::deleteInstProduct);
        server.add("/save_client", (state, call) -> saveClient(state, call, null));
        server.add("/update_client", (state, call) -> saveClient(state, call, call.get("id")));
        server.add("/getVirtualDetail", MineEndpoints::accountRecords);
    }

    // ---- the centre: certification labels, totals, pie, badges ----

    /** Job certification: passed if either item passed, else pending, else refused, else "3" (none yet). */
    private static String certificateFlag(JsonObject m) {
        String card = s(m, "cardStatus"), cert = s(m, "certStatus");
        if ("1".equals(card) || "1".equals(cert)) {
            return "1";
        }
        if ("0".equals(card) || "0".equals(cert)) {
            return "0";
        }
        return "2".equals(card) || "2".equals(cert) ? "2" : "3";
    }

    /** An item may be (re)certified while it has no picture or was refused. */
    private static String ifAuth(String status) {
        return "-1".equals(status) || "2".equals(status) || status.isEmpty() ? "0" : "1";
    }

    private static JsonObject certInfo(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("cardIfAuth", ifAuth(s(m, "cardStatus")));
        o.addProperty("certIfAuth", ifAuth(s(m, "certStatus")));
        o.addProperty("cardStatus", s(m, "cardStatus"));
        o.addProperty("certStatus", s(m, "certStatus"));
        o.addProperty("cardPath", s(m, "cardPath"));
        o.addProperty("certPath", s(m, "certPath"));
        return o;
    }

    /** The member's overview; totalClientCount counts the intentional customers that came after lastTime. */
    private static Object center(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("memberID"));
        if (m == null) {
            return StandInServer.envelope(2, "用户不存在", null);
        }
        JsonObject data = certInfo(m);
        data.addProperty("memberID", call.get("memberID"));
        data.addProperty("certificateFlag", certificateFlag(m));
        data.addProperty("realNameStatus", s(m, "realNameStatus"));
        int count = 0;
        for (JsonObject ci : mine(state, "clientIntentions", call.get("memberID"))) {
            if (s(ci, "createTime").compareTo(call.get("lastTime")) > 0) {
                count++;
            }
        }
        data.addProperty("totalClientCount", count);
        double total = 0;
        for (JsonObject d : mine(state, "deals", call.get("memberID"))) {
            total += StartEndpoints.number(d.get("payAmount"));
        }
        data.addProperty("totalPayAmount", total);
        data.addProperty("lastTime", now());
        return StandInServer.ok(data);
    }

    /** The member's deals summed by product category. */
    private static Object performance(State state, Call call) {
        Map<String, Long> sums = new LinkedHashMap<>();
        for (JsonObject d : mine(state, "deals", call.get("memberID"))) {
            JsonObject p = product(state, s(d, "productID"));
            String category = p == null ? "其他" : s(p, "categoryName");
            sums.merge(category, d.get("payAmount").getAsLong(), Long::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Long> e : sums.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("classflyName", e.getKey());
            o.addProperty("payAmount", e.getValue());
            o.addProperty("memberID", call.get("memberID"));
            out.add(o);
        }
        return StandInServer.ok(out);
    }

    /** Customer intentions not yet looked at; the reply has jsonData at its top level. */
    private static Object newIntentionCount(State state, Call call) {
        int n = 0;
        for (JsonObject i : mine(state, "intentions", call.get("memberID"))) {
            if ("1".equals(s(i, "intentStatus"))) {
                n++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("intentNum", n);
        JsonObject reply = new JsonObject();
        reply.add("jsonData", data);
        return reply;
    }

    // ---- invitation ----

    /** Only a member certified both by real name and by job has an invite code; flag and jsonData at the top level. */
    private static Object inviteInfo(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("memberID"));
        JsonObject reply = new JsonObject();
        if (m == null || !"1".equals(s(m, "realNameStatus")) || !"1".equals(certificateFlag(m))) {
            reply.addProperty("flag", 2);
            reply.addProperty("message", "完成实名认证和职业认证后可获得邀请码");
            return reply;
        }
        JsonObject app = state.data.getAsJsonObject("inviteApp");
        JsonObject data = new JsonObject();
        data.addProperty("id", s(m, "id"));
        data.addProperty("memberID", s(m, "id"));
        data.addProperty("inviteCode", s(m, "inviteCode"));
        data.addProperty("inviteDesc", s(m, "inviteDesc"));
        data.addProperty("android_path", s(app, "androidPath"));
        data.addProperty("ios_path", s(app, "iosPath"));
        data.addProperty("down_address", s(app, "downAddress"));
        reply.addProperty("flag", 1);
        reply.add("jsonData", data);
        return reply;
    }

    /** The description comes Base64-encoded; the reply is a bare dataBody (flag, message). */
    private static Object updateInviteInfo(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("memberID"));
        String desc = decode(call.get("inviteDesc")).trim();
        JsonObject reply = new JsonObject();
        int flag = 1;
        String message = "保存成功";
        if (m == null) {
            flag = 2;
            message = "用户不存在";
        } else if (desc.isEmpty()) {
            flag = 2;
            message = "邀请描述不能为空";
        } else if (desc.length() > 200) {
            flag = 2;
            message = "邀请描述不能超过200字";
        } else {
            m.addProperty("inviteDesc", desc);
        }
        reply.addProperty("flag", flag);
        reply.addProperty("message", message);
        return reply;
    }

    /** A promotion activity by type (1 registration, 2 recruiting, 3 invitation share). */
    private static Object activity(State state, Call call) {
        for (JsonElement e : state.list("activities")) {
            if (s(e.getAsJsonObject(), "activityType").equals(call.get("activityType"))) {
                return StandInServer.ok(e.deepCopy());
            }
        }
        return StandInServer.envelope(2, "活动不存在", null);
    }

    // ---- certification ----

    /** Real-name check of the Base64 name and ID number against the identity register. */
    private static Object identifyAuth(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("memberId"));
        String name = decode(call.get("idName")).trim();
        String idCard = decode(call.get("idCard")).trim().toUpperCase(Locale.ROOT);
        String msg = null;
        JsonObject person = null;
        for (JsonElement e : state.list("identities")) {
            if (s(e.getAsJsonObject(), "idCard").equals(idCard)) {
                person = e.getAsJsonObject();
            }
        }
        if (m == null) {
            msg = "用户不存在";
        } else if ("1".equals(s(m, "realNameStatus"))) {
            msg = "您已完成实名认证";
        } else if (person == null) {
            msg = "身份证号不存在";
        } else if (!s(person, "name").equals(name)) {
            msg = "姓名与身份证号不一致";
        } else {
            for (JsonElement e : state.list("members")) {
                if (idCard.equals(s(e.getAsJsonObject(), "iDCard"))) {
                    msg = "该身份证号已被其他账号认证";
                }
            }
        }
        JsonObject reply = new JsonObject();
        if (msg == null) {
            m.addProperty("realNameStatus", "1");
            m.addProperty("name", name);
            m.addProperty("iDCard", idCard);
            reply.addProperty("status", "SUCCESS");
            reply.addProperty("msg", "认证成功");
        } else {
            reply.addProperty("status", "FAIL");
            reply.addProperty("msg", msg);
        }
        return reply;
    }

    private static Object certAuthInfo(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("memberId"));
        JsonObject reply = new JsonObject();
        if (m == null) {
            reply.addProperty("status", "FAIL");
            reply.addProperty("msg", "用户不存在");
        } else {
            reply.addProperty("status", "SUCCESS");
            reply.add("data", certInfo(m));
        }
        return reply;
    }

    /** Multipart: memberId, type ("3" business card, "4" AFP/CFP) and the picture authFile; the item goes to review. */
    private static Object uploadAuthImage(State state, Call call) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fields = multipart(call, files);
        JsonObject m = StartEndpoints.memberById(state, fields.get("memberId"));
        String item = "3".equals(fields.get("type")) ? "card" : "4".equals(fields.get("type")) ? "cert" : null;
        byte[] picture = files.get("authFile");
        String msg = null;
        if (m == null) {
            msg = "用户不存在";
        } else if (!"1".equals(s(m, "realNameStatus"))) {
            msg = "请先完成实名认证";
        } else if (item == null) {
            msg = "认证类型不正确";
        } else if (!"0".equals(ifAuth(s(m, item + "Status")))) {
            msg = "认证审核中或已通过，无需重复上传";
        } else if (picture == null || picture.length == 0) {
            msg = "请选择要上传的图片";
        } else if (!isImage(picture)) {
            msg = "图片格式不正确";
        }
        JsonObject reply = new JsonObject();
        if (msg == null) {
            m.addProperty(item + "Status", "0");
            m.addProperty(item + "Path", "/upload/auth/" + s(m, "id") + "-" + item + "-" + picture.length + ".png");
            reply.addProperty("status", "SUCCESS");
            reply.addProperty("msg", "上传成功");
        } else {
            reply.addProperty("status", "FAIL");
            reply.addProperty("msg", msg);
        }
        return reply;
    }

    private static boolean isImage(byte[] b) {
        return b.length > 4 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
    }

    /** Text parts of a multipart/form-data body (or the url-encoded params), file parts into `files`. */
    static Map<String, String> multipart(Call call, Map<String, byte[]> files) {
        Map<String, String> fields = new LinkedHashMap<>(call.params);
        int at = call.contentType.indexOf("boundary=");
        if (!call.contentType.startsWith("multipart/form-data") || at < 0) {
            return fields;
        }
        byte[] body = call.body;
        byte[] delimiter = ("--" + call.contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                if (head.contains("filename=\"")) {
                    files.put(name, value);
                } else {
                    fields.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- account ----

    /** flag 1 saved, 2 the nickname is someone else's, 3 empty. */
    private static Object updateNickname(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("id"));
        String nick = call.get("nickName").trim();
        if (m == null) {
            return StandInServer.envelope(4, "用户不存在", null);
        }
        if (nick.isEmpty()) {
            return StandInServer.envelope(3, "昵称不能为空", null);
        }
        for (JsonElement e : state.list("members")) {
            if (e != m && nick.equals(s(e.getAsJsonObject(), "nickName"))) {
                return StandInServer.envelope(2, "昵称已经存在", null);
            }
        }
        m.addProperty("nickName", nick);
        return StandInServer.ok(null);
    }

    private static Object checkPassword(State state, Call call) {
        JsonObject m = memberByAccount(state, call.get("account"));
        boolean right = m != null && s(m, "password").equals(call.get("password"));
        return right ? StandInServer.ok(null) : StandInServer.envelope(2, "当前密码不正确", null);
    }

    /** The old password must be right, the new one 6-18 characters and different. */
    private static Object updatePassword(State state, Call call) {
        JsonObject m = StartEndpoints.memberById(state, call.get("Id"));
        String next = call.get("newPassword");
        if (m == null || !s(m, "password").equals(call.get("password"))) {
            return StandInServer.envelope(2, "原密码不正确", null);
        }
        if (next.length() < 6 || next.length() > 18 || next.equals(call.get("password"))) {
            return StandInServer.envelope(3, "新密码不符合要求", null);
        }
        m.addProperty("password", next);
        return StandInServer.ok(null);
    }

    private static Object saveQuestion(State state, Call call) {
        String question = call.get("question").trim();
        if (StartEndpoints.memberById(state, call.get("memberID")) == null) {
            return StandInServer.envelope(2, "用户不存在", null);
        }
        if (question.isEmpty()) {
            return StandInServer.envelope(2, "意见内容不能为空", null);
        }
        if (question.length() > 500) {
            return StandInServer.envelope(2, "意见内容不能超过500字", null);
        }
        JsonObject q = new JsonObject();
        q.addProperty("memberID", call.get("memberID"));
        q.addProperty("question", question);
        q.addProperty("questionSource", call.get("questionSource"));
        q.addProperty("createTime", now());
        state.list("feedback").add(q);
        return StandInServer.ok(null);
    }

    // ---- favourites ----

    /** The member's favourites of a kind, newest first: 1 products, 2 articles, 3 videos (roadshows 3 and financials 4). */
    private static Object favorites(State state, Call call) {
        String kind = call.get("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : mine(state, "favorites", call.get("memberID"))) {
            int type = f.get("type").getAsInt();
            String id = s(f, "id");
            String time = f.has("favoritesTime") ? s(f, "favoritesTime") : s(f, "createTime");
            JsonObject row = new JsonObject();
            row.addProperty("memberID", call.get("memberID"));
            row.addProperty("favoritesTime", time);
            JsonObject item;
            if ("1".equals(kind) && type == 1 && (item = product(state, id)) != null) {
                row.addProperty("productID", item.get("id").getAsLong());
                row.addProperty("classIfyID", item.get("productClassIfyID").getAsInt());
                row.addProperty("providerID", item.get("providerID").getAsLong());
                row.addProperty("title", s(item, "name"));
                row.addProperty("classIfyName", s(item, "categoryName"));
                row.addProperty("sellStatus", item.get("sellStatus").getAsLong());
            } else if ("2".equals(kind) && type == 2 && (item = byId(state.list("articles"), id)) != null) {
                row.addProperty("informationID", item.get("id").getAsLong());
                row.addProperty("title", s(item, "title"));
                row.addProperty("appListImage", s(item, "appTitleImage"));
                row.addProperty("type", item.get("type").getAsInt());
                row.addProperty("checkNum", StartEndpoints.number(item.get("checkNum")));
            } else if ("3".equals(kind) && (type == 3 || type == 4)
                    && (item = byId(state.list(type == 3 ? "roadshows" : "financials"), id)) != null) {
                row.addProperty("productRoadshowID", item.get("id").getAsLong());
                row.addProperty("title", s(item, "name"));
                row.addProperty("mobileRoadshowImage", s(item, "mobileRoadshowImage"));
                row.addProperty("type", type == 3 ? -1 : 1);
            } else {
                continue;
            }
            rows.add(row);
        }
        rows.sort((a, b) -> s(b, "favoritesTime").compareTo(s(a, "favoritesTime")));
        return StandInServer.ok(pageOf(rows, call));
    }

    // ---- customers and intentions ----

    private static String configName(State state, String list, String id) {
        JsonObject config = clientConfig(state);
        for (JsonElement e : config.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), "cID").equals(id)) {
                return s(e.getAsJsonObject(), "cName");
            }
        }
        return "";
    }

    private static JsonObject clientConfig(State state) {
        JsonObject config = state.data.getAsJsonObject("clientConfig").deepCopy();
        config.remove("levelSystem");
        return config;
    }

    private static String hideId(String id) {
        return id.length() <= 8 ? id : id.substring(0, 4) + "**********".substring(0, Math.min(10, id.length() - 8))
                + id.substring(id.length() - 4);
    }

    /** The member's customers, newest first, optionally by name (1), phone (2) or ID number (3). */
    private static Object clients(State state, Call call) {
        String field = "1".equals(call.get("searchType")) ? "name" : "2".equals(call.get("searchType")) ? "mobilePhone"
                : "3".equals(call.get("searchType")) ? "iDCard" : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : mine(state, "clients", call.get("memberID"))) {
            if (field != null && !s(c, field).contains(call.get("searchValue"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", c.get("id").getAsLong());
            row.addProperty("name", s(c, "name"));
            row.addProperty("mobilePhone", s(c, "mobilePhone"));
            row.addProperty("realNameStatus", s(c, "realNameStatus"));
            row.addProperty("iDCardNew", hideId(s(c, "iDCard")));
            row.addProperty("iDCardTypeName", configName(state, "cert", s(c, "iDCardType")));
            row.addProperty("typeName", configName(state, "ctype", s(c, "type")));
            row.addProperty("createTime", s(c, "createTime"));
            rows.add(row);
        }
        rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        return customerPage(rows, call);
    }

    /** People who showed an interest in a product through the member, newest first. */
    private static Object clientIntentions(State state, Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ci : mine(state, "clientIntentions", call.get("memberID"))) {
            JsonObject p = product(state, s(ci, "productID"));
            JsonObject row = new JsonObject();
            row.addProperty("id", ci.get("id").getAsLong());
            row.addProperty("clientName", s(ci, "clientName"));
            row.addProperty("clientPhone", s(ci, "clientPhone"));
            row.addProperty("productID", ci.get("productID").getAsLong());
            row.addProperty("productShortName", p == null ? "" : s(p, "shortName"));
            row.addProperty("createTime", s(ci, "createTime"));
            rows.add(row);
        }
        rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        return customerPage(rows, call);
    }

    private static JsonObject customerPage(List<JsonObject> rows, Call call) {
        JsonObject reply = StandInServer.ok(pageOf(rows, call));
        reply.addProperty("flag", 1);
        reply.getAsJsonObject("dataBody").addProperty("checkTime", now());
        return reply;
    }

    /** Intentions of the member's customers to book a product, newest first; jsonData at the top level. */
    private static Object intentions(State state, Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : mine(state, "intentions", call.get("memberID"))) {
            JsonObject c = byId(state.list("clients"), s(i, "clientID"));
            JsonObject p = product(state, s(i, "productID"));
            if (c == null || p == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("intentID", i.get("intentID").getAsLong());
            row.addProperty("clientName", s(c, "name"));
            row.addProperty("mobilePhone", s(c, "mobilePhone"));
            row.addProperty("iDCard", s(c, "iDCard"));
            row.addProperty("viewIDCard", hideId(s(c, "iDCard")));
            row.addProperty("clientInfo", configName(state, "ctype", s(c, "type")) + " " + configName(state, "cert", s(c, "iDCardType")));
            row.addProperty("shortName", s(p, "shortName"));
            row.addProperty("productClassIfyID", p.get("productClassIfyID").getAsLong());
            row.addProperty("producID", p.get("id").getAsLong());
            row.addProperty("providerID", p.get("providerID").getAsLong());
            row.addProperty("IntentStatus", s(i, "intentStatus"));
            row.addProperty("intentDate", s(i, "intentDate"));
            row.addProperty("intentAmount", s(i, "intentAmount"));
            row.addProperty("deadline", s(i, "deadline"));
            JsonObject client = new JsonObject();
            client.addProperty("id", s(c, "id"));
            client.addProperty("clientType", s(c, "type"));
            client.addProperty("clientName", s(c, "name"));
            JsonArray clients = new JsonArray();
            clients.add(client);
            row.add("clients", clients);
            rows.add(row);
        }
        rows.sort((a, b) -> s(b, "intentDate").compareTo(s(a, "intentDate")));
        JsonObject reply = new JsonObject();
        reply.add("jsonData", StandInServer.page(array(rows), call));
        return reply;
    }

    /** Marks an intention as looked at ("2"); a booked one ("3") stays booked. */
    private static Object updateIntention(State state, Call call) {
        for (JsonElement e : state.list("intentions")) {
            JsonObject i = e.getAsJsonObject();
            if (s(i, "intentID").equals(call.get("intentID"))) {
                if (!"3".equals(s(i, "intentStatus"))) {
                    i.addProperty("intentStatus", call.get("intentStatus"));
                }
                return StandInServer.ok(null);
            }
        }
        return StandInServer.envelope(2, "意向不存在", null);
    }

    private static JsonObject memberClient(State state, String memberId, String id) {
        JsonObject c = byId(state.list("clients"), id);
        return c != null && s(c, "memberID").equals(memberId) ? c : null;
    }

    private static Object clientDetail(State state, Call call) {
        JsonObject c = memberClient(state, call.get("memberID"), call.get("id"));
        if (c == null) {
            return StandInServer.envelope(2, "客户不存在", null);
        }
        JsonObject client = c.deepCopy();
        client.remove("products");
        client.addProperty("editStr", s(c, "editable"));
        client.addProperty("realNameStatus", c.get("realNameStatus").getAsInt());
        String level = s(c, "importance");
        client.addProperty("importanceName", "4".equals(level) || "5".equals(level)
                ? configNameIn(state.data.getAsJsonObject("clientConfig").getAsJsonArray("levelSystem"), level)
                : configName(state, "level", level));
        JsonArray products = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("products")) {
            JsonObject p = product(state, s(e.getAsJsonObject(), "productID"));
            if (p != null) {
                products.add(productInfo(p, s(e.getAsJsonObject(), "source")));
            }
        }
        JsonObject dataBody = new JsonObject();
        dataBody.addProperty("flag", 1);
        dataBody.add("client", client);
        dataBody.add("productlist", products);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("dataBody", dataBody);
        return reply;
    }

    private static String configNameIn(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), "cID").equals(id)) {
                return s(e.getAsJsonObject(), "cName");
            }
        }
        return "";
    }

    /** A product as the customer form lists it; source "2" (added by the member) may be removed. */
    private static JsonObject productInfo(JsonObject p, String source) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("productId", s(p, "id"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("productShortName", s(p, "shortName"));
        o.addProperty("classIfyId", s(p, "productClassIfyID"));
        o.addProperty("productClassIfyID", s(p, "productClassIfyID"));
        o.addProperty("providerID", p.get("providerID").getAsInt());
        o.addProperty("providerId", p.get("providerID").getAsInt());
        o.addProperty("productTermInf", s(p, "minDeadline") + "-" + s(p, "maxDeadline") + "个月");
        o.addProperty("profitRatioInf", s(p, "maxProfitRatio") + "%");
        o.addProperty("unitNetValue", s(p, "unitNetValue"));
        o.addProperty("fundManagerName", "48".equals(s(p, "productClassIfyID")) ? "基金经理" : "");
        o.addProperty("beginningShare", s(p, "beginningShare") + "万");
        o.addProperty("categoryName", s(p, "categoryName"));
        o.addProperty("appSellStatusName", "1".equals(s(p, "sellStatus")) ? "在售" : "售罄");
        o.addProperty("isSelf", s(p, "isSelf"));
        o.addProperty("source", source);
        return o;
    }

    /** Products by name for the customer form, less those the customer already has. */
    private static Object queryProducts(State state, Call call) {
        JsonObject c = byId(state.list("clients"), call.get("clientid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "name").contains(call.get("name")) && (c == null || !hasProduct(c, s(p, "id")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.get("id").getAsLong());
                o.addProperty("name", s(p, "name"));
                out.add(o);
            }
        }
        return StandInServer.ok(out);
    }

    private static boolean hasProduct(JsonObject client, String productId) {
        for (JsonElement e : client.getAsJsonArray("products")) {
            if (s(e.getAsJsonObject(), "productID").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** A product for the customer form; with a clientid it is tied to that customer at once. */
    private static Object instProduct(State state, Call call) {
        JsonObject p = product(state, call.get("id"));
        if (p == null) {
            return StandInServer.envelope(2, "产品不存在", null);
        }
        if (!call.get("clientid").isEmpty()) {
            JsonObject c = memberClient(state, call.get("memberID"), call.get("clientid"));
            if (c == null) {
                return StandInServer.envelope(2, "客户不存在", null);
            }
            if (!hasProduct(c, s(p, "id"))) {
                JsonObject tie = new JsonObject();
                tie.addProperty("productID", p.get("id").getAsLong());
                tie.addProperty("source", "2");
                c.getAsJsonArray("products").add(tie);
            }
        }
        return StandInServer.ok(productInfo(p, "2"));
    }

    private static Object deleteInstProduct(State state, Call call) {
        JsonObject c = byId(state.list("clients"), call.get("clientID"));
        if (c != null) {
            JsonArray products = c.getAsJsonArray("products");
            for (int i = 0; i < products.size(); i++) {
                JsonObject tie = products.get(i).getAsJsonObject();
                if (s(tie, "productID").equals(call.get("productID"))) {
                    if (!"2".equals(s(tie, "source"))) {
                        return StandInServer.envelope(2, "该产品不可删除", null);
                    }
                    products.remove(i);
                    return StandInServer.ok(null);
                }
            }
        }
        return StandInServer.envelope(2, "产品不存在", null);
    }

    /** Adds (id null) or edits a customer; area ids are kept with their names from the areas list. */
    private static Object saveClient(State state, Call call, String id) {
        String memberId = call.get("memberID");
        String phone = call.get("mobilePhone");
        String name = call.get("name").trim();
        JsonObject c = id == null ? new JsonObject() : memberClient(state, memberId, id);
        if (StartEndpoints.memberById(state, memberId) == null || c == null) {
            return StandInServer.envelope(2, "客户不存在", null);
        }
        if (id != null && !"1".equals(s(c, "editable"))) {
            return StandInServer.envelope(2, "该客户不可编辑", null);
        }
        if (name.length() < 2 || !phone.matches("1\\d{10}")) {
            return StandInServer.envelope(2, "客户姓名或手机号不正确", null);
        }
        if ("1".equals(call.get("iDCardType")) && !call.get("iDCard").isEmpty() && call.get("iDCard").length() != 18) {
            return StandInServer.envelope(2, "身份证号码格式不正确", null);
        }
        for (JsonObject other : mine(state, "clients", memberId)) {
            if (other != c && s(other, "mobilePhone").equals(phone)) {
                return StandInServer.envelope(2, "该手机号的客户已存在", null);
            }
        }
        if (id == null) {
            int next = 3001;
            for (JsonElement e : state.list("clients")) {
                next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
            }
            c.addProperty("id", String.valueOf(next));
            c.addProperty("memberID", memberId);
            c.addProperty("realNameStatus", "0");
            c.addProperty("editable", "1");
            c.addProperty("createTime", now());
            JsonArray products = new JsonArray();
            for (String pid : call.get("pIdsJson").split(",")) {
                if (product(state, pid.trim()) != null) {
                    JsonObject tie = new JsonObject();
                    tie.addProperty("productID", Long.parseLong(pid.trim()));
                    tie.addProperty("source", "2");
                    products.add(tie);
                }
            }
            c.add("products", products);
            state.list("clients").add(c);
        }
        if (!"1".equals(s(c, "realNameStatus"))) {
            c.addProperty("name", name);
            c.addProperty("mobilePhone", phone);
            c.addProperty("iDCard", call.get("iDCard"));
            c.addProperty("iDCardType", call.get("iDCardType"));
            c.addProperty("type", call.get("type"));
        }
        for (String key : new String[]{"sex", "minMoney", "maxMoney", "memo", "contactAddress", "email"}) {
            c.addProperty(key, call.get(key));
        }
        if (!"4".equals(s(c, "importance")) && !"5".equals(s(c, "importance"))) {
            c.addProperty("importance", call.get("importance"));
        }
        for (String key : new String[]{"province", "city"}) {
            if (!call.get(key).equals(s(c, key))) {
                c.addProperty(key + "Name", areaName(state, call.get(key)));
            }
            c.addProperty(key, call.get(key));
        }
        return StandInServer.ok(null);
    }

    private static String areaName(State state, String id) {
        JsonArray areas = state.data.getAsJsonArray("areas");
        JsonObject area = areas == null || id.isEmpty() ? null : byId(areas, id);
        return area == null ? "" : area.has("name") ? s(area, "name") : s(area, "label");
    }

    /** Account records, newest first; recordType 1 gives the incomes (1, 4), 2 the spendings (2, 3). */
    private static Object accountRecords(State state, Call call) {
        String tab = call.get("recordType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : mine(state, "accountRecords", call.get("memberID"))) {
            int type = r.get("recordType").getAsInt();
            boolean income = type == 1 || type == 4;
            if (tab.isEmpty() || "1".equals(tab) && income || "2".equals(tab) && !income) {
                rows.add(r);
            }
        }
        rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        return StandInServer.ok(StandInServer.page(array(rows), call));
    }

    // ---- helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> mine(State state, String list, String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list(list)) {
            if (s(e.getAsJsonObject(), "memberID").equals(memberId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject product(State state, String id) {
        return byId(state.list("products"), id);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return all;
    }

    /** A page of rows as the list models read it: {dataList, totalRows, totalPages}. */
    private static JsonObject pageOf(List<JsonObject> rows, Call call) {
        int size = Math.max(1, call.getInt("rows", 20));
        JsonObject out = new JsonObject();
        out.add("dataList", StandInServer.page(array(rows), call));
        out.addProperty("totalRows", rows.size());
        out.addProperty("totalPages", (rows.size() + size - 1) / size);
        return out;
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
