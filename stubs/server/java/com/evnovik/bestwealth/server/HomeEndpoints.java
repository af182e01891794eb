// Stand-in backend: the endpoints of the home area's jobs (seed data of its own in standin-home.json): product detail and
// search, favourites, documents, appointments (clients, orders), sale reminders, promotions, the oversea page and orders.
package com.evnovik.bestwealth.server;

import static com.evnovik.bestwealth.server.StandInServer.envelope;
import static com.evnovik.bestwealth.server.StandInServer.ok;
import static com.evnovik.bestwealth.server.StartEndpoints.find;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves one group of request paths: register binds each path to a handler on the given server,
 * and every handler reads the call's parameters, looks records up by id in the shared State's JSON
 * lists, and answers with ok or envelope, except questionnaireCount, which builds a flat object,
 * and overseaPage, which returns an HTML string. The handlers that write (sendAttachments,
 * saleReminder, saveOrder, saveOverseasOrder) append records to lists in state.data, and saveOrder
 * also lowers the product's stored preSurplus, so a later productDetail call reports the smaller
 * quota. The list helper adds an empty array to a record that lacks the named field, so even
 * read-only calls can change the state. Amounts are kept in 万 and productDetail multiplies them by
 * 10000 into yuan, so "100万" becomes "1000000".
 */
final class HomeEndpoints {
    private static final BigDecimal WAN = new BigDecimal(10000);

    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("/product/productDetail", HomeEndpoints::productDetail);
        server.add("/product/partProductList", HomeEndpoints::partProductList);
        server.add("/product/attchementList", (state, call) -> {
            JsonObject product = product(state, call.get("productID"));
            return product == null ? envelope(0, "产品不存在", null) : ok(list(product, "attachments").deepCopy());
        });
        server.add("/product/sendAttachments", HomeEndpoints::sendAttachments);
        server.add("/product/collectProduct", HomeEndpoints::saleReminder);
        server.add("/isExistFavorites", (state, call) -> envelope(StartEndpoints.isFavorite(state, call.get("memberID"),
                call.getInt("type", 0), call.get("id")) ? 1 : 0, "", null));
        server.add("/getQuestionnaireCount", HomeEndpoints::questionnaireCount);
        server.add("/query_asso_clients", HomeEndpoints::queryClients);
        server.add("/order/saveOrder", HomeEndpoints::saveOrder);
        server.add("/oversea/products", HomeEndpoints::overseaPage);
        server.add("/saveOverseasOrder", HomeEndpoints::saveOverseasOrder);
    }

    static JsonArray list(JsonObject holder, String name) {
        if (!holder.has(name)) {
            holder.add(name, new JsonArray());
        }
        return holder.getAsJsonArray(name);
    }

    static JsonObject product(State state, String id) {
        return find(state.list("products"), "id", id);
    }

    private static String str(JsonObject o, String field, String fallback) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    /** An amount in 万 ("1200", or "100万" as the lists show the starting amount) in yuan. */
    private static String yuan(String wan) {
        return wan.isEmpty() ? "" : new BigDecimal(wan.replace("万", "")).multiply(WAN).stripTrailingZeros().toPlainString();
    }

    /** One product as the detail screens read it: amounts in yuan, class and provider objects, sub-products (terms)
     *  whose available quota is what is not yet booked, related articles and roadshows picked by id. */
    private static Object productDetail(State state, Call call) {
        JsonObject p = product(state, call.get("id"));
        if (p == null || !str(p, "providerID", "").equals(call.get("providerID"))) {
            return envelope(0, "产品不存在", null);
        }
        JsonObject d = p.deepCopy();
        String classId = str(p, "productClassIfyID", "");
        JsonObject classify = new JsonObject();
        classify.addProperty("name", "47".equals(classId) ? "固定收益" : "48".equals(classId) ? "私募股权" : "私募证券");
        d.add("productClassIfy", classify);
        JsonObject category = new JsonObject();
        category.addProperty("name", str(p, "categoryName", ""));
        d.add("investCategory", category);
        d.add("provider", find(list(state.data, "providers"), "id", str(p, "providerID", "")));
        for (String amount : new String[] {"maxTotalShare", "preSurplus", "surplus"}) {
            d.addProperty(amount, yuan(str(p, amount, "")));
        }
        boolean closed = "4".equals(str(p, "sellStatusSort", "")) || "9".equals(str(p, "sellStatus", ""));
        JsonArray subs = new JsonArray();
        JsonArray given = p.has("subProducts") ? p.getAsJsonArray("subProducts") : null;
        for (int i = 0; i < (given == null ? 1 : given.size()); i++) {
            JsonObject sub = given == null ? new JsonObject() : given.get(i).getAsJsonObject().deepCopy();
            if (!sub.has("id")) {
                sub.addProperty("id", str(p, "id", "") + "1");
                sub.addProperty("deadline", Integer.parseInt(str(p, "maxDeadline", "-1")));
            }
            sub.addProperty("productID", str(p, "id", ""));
            sub.addProperty("beginningShare", yuan(str(p, "beginningShare", "")));
            sub.addProperty("maxTotalShare", yuan(str(p, "preSurplus", "")));
            sub.addProperty("isOrder", closed ? 0 : 1);
            sub.addProperty("isRemittance", 0);
            sub.addProperty("netValue", str(p, "unitNetValue", ""));
            if (!sub.has("profitCommissionRatioList")) {
                JsonObject tier = new JsonObject();
                tier.addProperty("ProfitRatio", str(p, "maxProfitRatio", "") + "%");
                tier.addProperty("MinShareThreshold", new BigDecimal(yuan(str(p, "beginningShare", "0"))).multiply(new BigDecimal(100)).toPlainString());
                tier.addProperty("MaxShareThreshold", "");
                String commission = str(p, "personalCommission", "");
                tier.addProperty("ServiceChargeCoefficient", commission.isEmpty() ? ""
                        : new BigDecimal(commission).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
                JsonArray tiers = new JsonArray();
                tiers.add(tier);
                sub.add("profitCommissionRatioList", tiers);
            }
            subs.add(sub);
        }
        d.remove("subProducts");
        d.add("subProductList", subs);
        d.add("productAttributeValueMap", list(p, "attributes").deepCopy());
        d.remove("attributes");
        d.add("infoList", pick(state.list("articles"), p, "infoIDs"));
        d.add("roadShowList", pick(state.list("roadshows"), p, "roadShowIDs"));
        return ok(d);
    }

    private static JsonArray pick(JsonArray all, JsonObject product, String ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : list(product, ids)) {
            JsonObject item = all == null ? null : find(all, "id", id.getAsString());
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    /** The search list: every product whose short name holds the given part (all for an empty one). */
    private static Object partProductList(State state, Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "shortName", "").contains(call.get("name"))) {
                JsonObject row = new JsonObject();
                for (String field : new String[] {"id", "name", "shortName", "productClassIfyID", "providerID"}) {
                    row.add(field, p.get(field));
                }
                out.add(row);
            }
        }
        return ok(out);
    }

    private static Object sendAttachments(State state, Call call) {
        JsonObject product = product(state, call.get("id"));
        if (StartEndpoints.memberById(state, call.get("memberID")) == null || product == null
                || list(product, "attachments").size() == 0) {
            return envelope(0, "没有可发送的资料", null);
        }
        if (!call.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return envelope(0, "邮箱格式不正确", null);
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("memberID", call.get("memberID"));
        mail.addProperty("productID", call.get("id"));
        mail.addProperty("email", call.get("email"));
        mail.add("files", list(product, "attachments").deepCopy());
        list(state.data, "sentMails").add(mail);
        return ok(null);
    }

    /** A reminder when a warm-up product starts selling: flag 1 set now, 3 already set. */
    private static Object saleReminder(State state, Call call) {
        JsonObject product = product(state, call.get("productID"));
        if (StartEndpoints.memberById(state, call.get("memberID")) == null || product == null) {
            return envelope(0, "产品不存在", null);
        }
        JsonArray reminders = list(state.data, "saleReminders");
        for (JsonElement e : StartEndpoints.filter(reminders, "memberID", call.get("memberID"))) {
            if (str(e.getAsJsonObject(), "productID", "").equals(call.get("productID"))) {
                return envelope(3, "已设置开售提醒", null);
            }
        }
        JsonObject reminder = new JsonObject();
        reminder.addProperty("memberID", call.get("memberID"));
        reminder.addProperty("productID", call.get("productID"));
        reminders.add(reminder);
        return ok(null);
    }


    /** Flat reply (the app parses a bare DataBody): how many risk questionnaires the member has done. */
    private static Object questionnaireCount(State state, Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", 1);
        reply.addProperty("message", "");
        reply.addProperty("count", StartEndpoints.filter(list(state.data, "questionnaires"), "memberID", call.get("memberID")).size());
        return reply;
    }


    /** The member's clients of a type: their count, and those whose name holds the typed part. */
    private static Object queryClients(State state, Call call) {
        JsonArray mine = StartEndpoints.filter(StartEndpoints.filter(list(state.data, "clients"), "memberID", call.get("memberID")),
                "type", call.get("type"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : mine) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "name", "").contains(call.get("name"))) {
                continue;
            }
            String card = str(c, "iDCard", "");
            JsonObject row = new JsonObject();
            row.addProperty("clientID", str(c, "id", ""));
            row.addProperty("clientName", str(c, "name", ""));
            row.addProperty("clientInfo", str(c, "name", "") + (card.length() > 8
                    ? " " + card.substring(0, 4) + "**********" + card.substring(card.length() - 4) : ""));
            row.addProperty("realNameStatus", c.get("realNameStatus").getAsInt());
            row.addProperty("viewMsg", "客户" + str(c, "name", "") + "的实名信息未完善，请先完善客户信息");
            rows.add(row);
        }
        JsonObject reply = envelope(1, rows.size() == 0 ? "未找到名为“" + call.get("name") + "”的客户" : "", rows);
        reply.getAsJsonObject("dataBody").addProperty("client_count", mine.size());
        return reply;
    }

    /** Books an amount (in 万) of a term for a client: checks member, product, term, client and quota, records the
     *  order and takes the amount off what the product has left to book. */
    private static Object saveOrder(State state, Call call) {
        JsonObject member = StartEndpoints.memberById(state, call.get("memberID"));
        JsonObject p = product(state, call.get("productID"));
        JsonObject client = find(list(state.data, "clients"), "id", call.get("clientID"));
        if (member == null || p == null) {
            return envelope(0, "产品不存在", null);
        }
        if (client == null || !str(client, "memberID", "").equals(call.get("memberID"))
                || !str(client, "type", "").equals(call.get("clientType"))) {
            return envelope(0, "客户信息有误", null);
        }
        if ("4".equals(str(p, "sellStatusSort", "")) || "9".equals(str(p, "sellStatus", ""))) {
            return envelope(0, "该产品已停止预约", null);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("investAmount"));
        } catch (NumberFormatException e) {
            return envelope(0, "预约金额有误", null);
        }
        BigDecimal left = new BigDecimal(str(p, "preSurplus", "0"));
        if (amount.compareTo(new BigDecimal(str(p, "beginningShare", "0").replace("万", ""))) < 0) {
            return envelope(0, "预约金额低于起购金额", null);
        }
        if (amount.compareTo(left) > 0) {
            return envelope(0, "剩余额度不足，当前可预约" + left.toPlainString() + "万", null);
        }
        p.addProperty("preSurplus", left.subtract(amount).toPlainString());
        JsonArray orders = list(state.data, "orders");
        JsonObject order = new JsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.addProperty("id", String.valueOf(9000 + orders.size() + 1));
        order.addProperty("orderNumber", "YY" + now.replaceAll("\\D", "") + orders.size());
        order.addProperty("memberID", call.get("memberID"));
        order.addProperty("productID", str(p, "id", ""));
        order.addProperty("subProductID", call.get("subProductID"));
        order.addProperty("productShortName", str(p, "shortName", ""));
        order.addProperty("productClassIfyID", str(p, "productClassIfyID", ""));
        order.addProperty("providerID", str(p, "providerID", ""));
        order.addProperty("clientID", call.get("clientID"));
        order.addProperty("clientType", call.get("clientType"));
        order.addProperty("clientName", call.get("clientName"));
        order.addProperty("investAmount", amount.toPlainString());
        order.addProperty("orderStatus", "1");
        order.addProperty("tradeStatus", 1);
        order.addProperty("orderTime", now);
        order.addProperty("source", call.get("source"));
        orders.add(order);
        return ok(null);
    }

    /** The oversea product list page (settings.app.overseasProductList): one link a product, its query being what
     *  the app's oversea screen hands to the appointment screen. */
    private static Object overseaPage(State state, Call call) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>海外专场</title></head><body><ul>");
        for (JsonElement e : list(state.data, "overseasProducts")) {
            JsonObject o = e.getAsJsonObject();
            String base = "http://127.0.0.1:" + StandInServer.PORT + "/oversea/product";
            String query = "id=" + enc(str(o, "id", "")) + "&isshare=" + enc(str(o, "isshare", "0")) + "&name=" + enc(str(o, "name", ""))
                    + "&content=" + enc(str(o, "content", "")) + "&shareImg=" + enc(str(o, "shareImg", ""))
                    + "&shareurl=" + enc(base + "?id=" + str(o, "id", ""));
            html.append("<li><a href=\"").append(base).append('?').append(query).append("\">").append(str(o, "name", ""))
                    .append("</a> ").append(str(o, "content", "")).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object saveOverseasOrder(State state, Call call) {
        if (StartEndpoints.memberById(state, call.get("memberID")) == null
                || find(list(state.data, "overseasProducts"), "id", call.get("overseasProductID")) == null) {
            return envelope(0, "产品不存在", null);
        }
        JsonObject order = new JsonObject();
        order.addProperty("memberID", call.get("memberID"));
        order.addProperty("overseasProductID", call.get("overseasProductID"));
        list(state.data, "overseasOrders").add(order);
        return ok(null);
    }
}
