// Stand-in backend: the endpoints of the older version's content jobs (home, products, booking, consultation, customisation,
// news, subscriptions, exchange), seed data in standin-older-content.json beside the lists of standin-older.json.
package com.evnovik.bestwealth.server;

import static com.evnovik.bestwealth.server.OlderEndpoints.ROWS;
import static com.evnovik.bestwealth.server.OlderEndpoints.body;
import static com.evnovik.bestwealth.server.OlderEndpoints.page;
import static com.evnovik.bestwealth.server.OlderEndpoints.serve;
import static com.evnovik.bestwealth.server.StartEndpoints.find;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.Endpoint;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Replies are {"body": ...} as the older beans parse them; every call but the RSS feeds must carry NetWorkConnector's
 * signed headers (OlderEndpoints.signed), else HTTP 401. A member is named by the "account" parameter.
 */
final class OlderContentEndpoints {
    private static final String BASE = OlderEndpoints.BASE;

    private OlderContentEndpoints() {
    }

    static void register(StandInServer server) {
        // home
        serve(server, "/configInfo/", (state, call) -> body(new JsonPrimitive(
                state.data.getAsJsonObject("olderConfig").has(call.get("key"))
                        ? state.data.getAsJsonObject("olderConfig").get(call.get("key")).getAsString() : "")));
        serve(server, "/pushIndexProduct/", OlderContentEndpoints::pushIndexProduct);
        serve(server, "/myEventsNew/", (state, call) -> body(state.list("olderEvents").deepCopy()));
        // products (1002 here is a superset of OlderEndpoints' own: it adds sort, keyword and filters)
        serve(server, "/products", OlderContentEndpoints::products);
        serve(server, "/productsDetail/", OlderContentEndpoints::productDetail);
        serve(server, "/productDeadlines/", (state, call) -> body(state.list("olderDeadlines").deepCopy()));
        serve(server, "/productInvestCategorys/", (state, call) -> body(state.list("olderInvestCategories").deepCopy()));
        serve(server, "/productWithInterests/", (state, call) -> body(state.list("olderWithInterests").deepCopy()));
        serve(server, "/preProducts/", OlderContentEndpoints::preProducts);
        serve(server, "/attachments/", OlderContentEndpoints::attachments);
        serve(server, "/productCommissions/", OlderContentEndpoints::commission);
        // consultation: one hotline for all products (1012 names none), the questions of a product (1013, 1014)
        serve(server, "/productPhones/", (state, call) -> {
            JsonObject info = new JsonObject();
            info.add("productPhone", state.data.get("olderProductPhone").deepCopy());
            return body(info);
        });
        serve(server, "/productQuestions/", OlderContentEndpoints::questions);
        // 1008 POSTs a booking to /orders/, whose other methods OlderAccountEndpoints serves (registered before this)
        Endpoint orders = server.endpoint(BASE + "/orders/");
        serve(server, "/orders/", (state, call) -> call.method.equals("POST") || orders == null ? book(state, call)
                : orders.reply(state, call));
        // customised products
        serve(server, "/customProductConditions/", (state, call) -> body(state.data.get("olderCustomConditions").deepCopy()));
        serve(server, "/customProducts/", OlderContentEndpoints::customProducts);
        serve(server, "/customProductsReminder/", OlderContentEndpoints::remind);
        // news and exchange
        serve(server, "/informationDetail/", OlderContentEndpoints::informationDetail);
        serve(server, "/comments/", OlderContentEndpoints::comments);
        serve(server, "/infoComments/", (state, call) -> {
            JsonObject talk = talkOf(state, call.get(""));
            JsonObject reply = new JsonObject();
            reply.add("body", talk == null ? null : talkDetail(state, talk));
            return reply;
        });
        serve(server, "/communications/", OlderContentEndpoints::communications);
        serve(server, "/communicationsDetail/", (state, call) -> {
            JsonObject talk = talkById(state, call.get(""));
            if (talk == null) {
                return body(null);
            }
            talk.addProperty("pageView", String.valueOf(Integer.parseInt(header(state, talk, "pageView", "0")) + 1));
            return body(talkDetail(state, talk));
        });
        serve(server, "/praises/", OlderContentEndpoints::praise);
        // subscriptions: the list, and each feed as RSS (plain GET, as a feed reader fetches it)
        serve(server, "/subscriptions/", OlderContentEndpoints::subscriptions);
        server.add(BASE + "/rss/", OlderContentEndpoints::rss);
    }

    private static JsonObject command(boolean done, String msg) {
        JsonObject info = new JsonObject();
        info.addProperty("commandStatus", done ? "1" : "0");
        info.addProperty("msg", msg);
        return body(info);
    }

    private static String str(JsonObject o, String field, String fallback) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : fallback;
    }

    /** A leading number of a text ("7.5%" 7.5, "12个月" 12); none is -1. */
    private static double leading(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\d+(\\.\\d+)?").matcher(text.trim());
        return m.find() ? Double.parseDouble(m.group()) : -1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** An older member: the older account of that number (OlderAccountEndpoints' list) or else the member; null if none. */
    private static JsonObject member(State state, String account) {
        JsonObject older = account.isEmpty() || state.list("olderAccounts") == null ? null : find(state.list("olderAccounts"), "account", account);
        return older != null ? older : StartEndpoints.memberByAccount(state, account);
    }

    // ---- home

    /** 1022: the product the home page pushes, "providerId/id": the first hot-selling product on sale. */
    private static Object pushIndexProduct(State state, Call call) {
        JsonObject info = new JsonObject();
        for (JsonElement e : state.list("olderProducts")) {
            JsonObject p = e.getAsJsonObject();
            if ("1".equals(str(p, "hotSaleSort", "")) && "1".equals(str(p, "sellStatus", ""))) {
                info.addProperty("url", str(p, "providerID", "") + "/" + str(p, "id", ""));
                break;
            }
        }
        return body(info);
    }

    // ---- products

    /** 1002: a category's products on sale, by keyword, deadline, invest category and interest way, sorted, a page. */
    private static Object products(State state, Call call) {
        List<String> statuses = Arrays.asList(call.get("sellStatus").split(","));
        String deadline = call.get("deadline");
        String category = call.get("investCategoryID");
        JsonObject interest = find(state.list("olderWithInterests"), "id", call.get("withInterestID"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : StartEndpoints.filter(state.list("olderProducts"), "classIfyID", call.get("searchType"))) {
            JsonObject p = e.getAsJsonObject();
            if (statuses.contains(str(p, "sellStatus", ""))
                    && str(p, "shortName", "").contains(call.get("productName"))
                    && (deadline.isEmpty() || deadline.equals("0") || leading(str(p, "deadLine", "")) == leading(deadline))
                    && (category.isEmpty() || category.equals("0") || category.equals(str(p, "investCategoryID", "")))
                    && (interest == null || str(interest, "id", "").equals("0")
                        || str(interest, "withInterestName", "").equals(str(p, "withInterest", "")))) {
                matching.add(p);
            }
        }
        // sort: "+x" ascending ("+" reads as a space in a query), "-x" descending; x by profit ratio or commission
        String sort = call.get("sort").trim();
        if (!sort.isEmpty()) {
            String field = sort.endsWith("isOrderByCommission") ? "commission" : "profitRatio";
            Comparator<JsonObject> by = Comparator.comparingDouble(p -> leading(str(p, field, "")));
            matching.sort(sort.startsWith("-") ? by.reversed() : by);
        }
        JsonArray all = new JsonArray();
        matching.forEach(all::add);
        JsonObject info = new JsonObject();
        info.add("dataList", page(all, call));
        info.addProperty("pageCount", String.valueOf((all.size() + ROWS - 1) / ROWS));
        return body(info);
    }

    /** The detail of a product: its own entry of olderProductDetails, or one sub-amount made from the list entry. */
    private static JsonObject detailOf(State state, String id) {
        JsonObject product = find(state.list("olderProducts"), "id", id);
        if (product == null) {
            return null;
        }
        JsonObject d = find(state.list("olderProductDetails"), "id", id);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("isTotalShare", "1");
            d.addProperty("incrementalShare", "10");
            d.addProperty("incrementalShareDisplay", "10万");
            d.addProperty("accountContent", "户名：" + str(product, "shortName", ""));
            JsonObject sub = new JsonObject();
            sub.addProperty("id", id + "1");
            sub.addProperty("type", "标准份额");
            sub.addProperty("beginningShare", "100");
            sub.addProperty("maxTotalShare", "-1");
            JsonArray subs = new JsonArray();
            subs.add(sub);
            d.add("subAmounts", subs);
            JsonObject tier = new JsonObject();
            tier.addProperty("subProductID", id + "1");
            tier.addProperty("minShareThreshold", "100");
            tier.addProperty("profitRatio", str(product, "profitRatio", ""));
            tier.addProperty("commission", str(product, "commission", ""));
            JsonArray tiers = new JsonArray();
            tiers.add(tier);
            d.add("tiers", tiers);
            d.add("attachments", new JsonArray());
            d.add("additional", new JsonArray());
        }
        JsonObject detail = product.deepCopy();
        for (String k : d.keySet()) {
            detail.add(k, d.get(k).deepCopy());
        }
        return detail;
    }

    private static String wan(String amount) {
        return amount.equals("-1") ? "不限" : amount + "万";
    }

    /** 1003 /productsDetail/{providerId}/{id}/: the CpxqBean body. */
    private static Object productDetail(State state, Call call) {
        String[] parts = call.get("").split("/");
        JsonObject d = parts.length < 2 ? null : detailOf(state, parts[1]);
        if (d == null || !parts[0].equals(str(d, "providerID", ""))) {
            return body(null);
        }
        JsonObject info = d.deepCopy();
        info.addProperty("name", str(d, "shortName", ""));
        JsonObject product = find(state.list("olderProductClasses"), "id", str(d, "classIfyID", ""));
        info.addProperty("classIfyName", str(product, "name", ""));
        double ordered = 0;
        JsonArray subs = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("subAmounts")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            double sOrdered = 0;
            for (JsonElement o : StartEndpoints.filter(state.list("olderOrders"), "subProductID", str(s, "id", ""))) {
                sOrdered += leading(str(o.getAsJsonObject(), "investAmount", "0")) / 10000;
            }
            double orderAmount = leading(str(s, "orderAmount", "0")) + sOrdered;
            ordered += orderAmount;
            double max = leading(str(s, "maxTotalShare", "-1")) * 10000;
            s.addProperty("productID", str(d, "id", ""));
            s.addProperty("beginningShareDisplay", wan(str(s, "beginningShare", "")));
            s.addProperty("maxTotalShareDisplay", max < 0 ? "不限" : wan(String.valueOf((long) max)));
            s.addProperty("orderAmountDisplay", wan(String.valueOf((long) orderAmount)));
            s.addProperty("amountDisplay", wan(str(s, "amount", "0")));
            s.addProperty("preProgress", max <= 0 ? "不限" : (int) Math.min(100, orderAmount * 100 / max) + "%");
            s.addProperty("progress", max <= 0 ? "不限" : (int) Math.min(100, leading(str(s, "amount", "0")) * 100 / max) + "%");
            subs.add(s);
        }
        String total = str(d, "maxTotalShare", "-1");
        info.addProperty("maxTotalShareDisplay", wan(total));
        info.addProperty("investAmountDisplay", wan(String.valueOf((long) ordered)));
        info.addProperty("preProgress", str(d, "progress", "不限"));
        info.addProperty("payAmountDisplay", wan(String.valueOf((long) ordered)));
        JsonArray productInfo = new JsonArray();
        productInfo.add(info);
        JsonObject account = new JsonObject();
        account.addProperty("accountContent", str(d, "accountContent", ""));
        JsonObject out = new JsonObject();
        out.add("productInfoList", productInfo);
        out.add("subAmountList", subs);
        out.add("subProductInfoList", d.get("tiers"));
        out.add("attachmentList", d.get("attachments"));
        out.add("additionalList", d.get("additional"));
        out.add("productAccount", account);
        out.add("productAgreement", new JsonObject());
        for (String k : Arrays.asList("subAmounts", "tiers", "attachments", "additional", "accountContent")) {
            info.remove(k);
        }
        return body(out);
    }

    /** 1010: products announced for later, a page. */
    private static Object preProducts(State state, Call call) {
        JsonObject info = new JsonObject();
        JsonArray all = state.list("olderPreProducts");
        info.add("productList", page(all, call));
        info.addProperty("pageCount", String.valueOf((all.size() + ROWS - 1) / ROWS));
        return body(info);
    }

    /** 1017: mails a product's documents to the given address, or to the member's own one on file. */
    private static Object attachments(State state, Call call) {
        JsonObject reply = new JsonObject();
        JsonArray messages = new JsonArray();
        JsonObject member = member(state, call.get("account"));
        JsonObject product = detailOf(state, call.get("productID"));
        String email = call.params.containsKey("memberEmail") ? call.get("memberEmail")
                : str(StartEndpoints.memberByAccount(state, call.get("account")), "email", "");
        if (member == null) {
            messages.add("请先登录");
        } else if (product == null || product.getAsJsonArray("attachments").size() == 0) {
            messages.add("该产品暂无资料");
        } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            messages.add(call.params.containsKey("memberEmail") ? "邮箱格式不正确" : "您尚未设置邮箱，请填写邮箱");
        } else {
            JsonObject mail = new JsonObject();
            mail.addProperty("account", call.get("account"));
            mail.addProperty("productID", call.get("productID"));
            mail.addProperty("email", email);
            state.list("olderAttachmentMails").add(mail);
        }
        reply.addProperty("status", messages.size() == 0);
        reply.add("messages", messages);
        return reply;
    }

    /** The commission tier of a sub-product for an amount in 万, or null. */
    private static JsonObject tier(JsonObject detail, String subProductId, double wan) {
        for (JsonElement e : StartEndpoints.filter(detail.getAsJsonArray("tiers"), "subProductID", subProductId)) {
            JsonObject t = e.getAsJsonObject();
            double max = leading(str(t, "maxShareThreshold", "-1"));
            if (wan >= leading(str(t, "minShareThreshold", "0")) && (max < 0 || wan < max)) {
                return t;
            }
        }
        return null;
    }

    /** 1009: the expected fee of an amount (in 元) of a sub-product: amount × the commission of its tier. */
    private static Object commission(State state, Call call) {
        // isOrderQuery "1": productID holds an order's id, whose product is meant
        JsonObject order = "1".equals(call.get("isOrderQuery")) ? find(state.list("olderOrders"), "id", call.get("productID")) : null;
        JsonObject detail = detailOf(state, order != null ? str(order, "productID", "") : call.get("productID"));
        double yuan = leading(call.get("amount"));
        JsonObject t = detail == null || yuan < 0 ? null : tier(detail, call.get("subProductID"), yuan / 10000);
        double ratio = t == null ? 0 : leading(str(t, "commission", "0"));
        JsonObject info = new JsonObject();
        info.addProperty("commissionRatio", t == null ? "0%" : str(t, "commission", ""));
        info.addProperty("amountCommission", String.format(Locale.US, "%.2f", yuan * ratio / 100));
        info.addProperty("amountCommissionDisplay", String.format(Locale.US, "%.2f元", yuan * ratio / 100));
        return body(info);
    }

    /** 1008 POST /orders/: books an amount (万) of a sub-product for a client, if the member and the amount pass. */
    private static Object book(State state, Call call) {
        JsonObject reply = new JsonObject();
        JsonObject detail = detailOf(state, call.get("productId"));
        JsonObject sub = detail == null ? null : find(detail.getAsJsonArray("subAmounts"), "id", call.get("subProductId"));
        double amount = leading(call.get("amount"));
        boolean ok = member(state, call.get("account")) != null && sub != null
                && !call.get("clientName").isEmpty() && amount >= leading(str(sub, "beginningShare", "0"))
                && "1".equals(str(detail, "sellStatus", ""));
        reply.addProperty("status", ok);
        if (ok) {
            // an order as the older order list (OlderAccountEndpoints) keeps it: amounts in 元, "in transit"
            JsonObject order = new JsonObject();
            String id = String.valueOf(7001 + state.list("olderOrders").size());
            order.addProperty("id", id);
            order.addProperty("orderNumber", "DD" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
            order.addProperty("account", call.get("account"));
            order.addProperty("productShortName", str(detail, "shortName", ""));
            order.addProperty("productID", call.get("productId"));
            order.addProperty("subProductID", call.get("subProductId"));
            order.addProperty("providerID", str(detail, "providerID", ""));
            order.addProperty("investAmount", String.valueOf((long) (amount * 10000)));
            order.addProperty("investAmountDisplay", wan(call.get("amount")));
            order.addProperty("clientName", call.get("clientName"));
            order.addProperty("clientNameDisplay", call.get("clientName"));
            order.addProperty("accountType", call.get("clientType"));
            order.addProperty("deviceNumber", call.get("deviceNumber"));
            order.addProperty("orderTime", now());
            order.addProperty("payAmount", "0");
            order.addProperty("incrementalShare", str(detail, "incrementalShare", ""));
            for (String[] kv : new String[][] {{"tradeStatus", "1"}, {"tradeStatusName", "预约中"}, {"orderQueryType", "1"},
                    {"progressStatus", "1"}, {"isRemittance", "0"}, {"orderOprAllow", "1"}, {"allowModifyAmount", "1"},
                    {"allowModifyCustomer", "1"}, {"allowModifyProof", "0"}, {"allowUploadProof", "0"},
                    {"allowApplyContract", "1"}, {"allowCancelOrder", "1"}}) {
                order.addProperty(kv[0], kv[1]);
            }
            state.list("olderOrders").add(order);
            JsonObject info = new JsonObject();
            info.addProperty("orderID", id);
            info.addProperty("commandStatus", "1");
            reply.add("body", info);
        }
        return reply;
    }

    /** 1013 GET: a product's questions, newest first, a page; 1014 POST: a member asks one. */
    private static Object questions(State state, Call call) {
        JsonArray all = state.list("olderProductQuestions");
        if (call.method.equals("GET")) {
            JsonArray asked = new JsonArray();
            JsonArray those = StartEndpoints.filter(all, "productID", call.get("productID"));
            for (int i = those.size() - 1; i >= 0; i--) {
                asked.add(those.get(i));
            }
            JsonArray rows = page(asked, call);
            for (JsonElement q : rows) {
                q.getAsJsonObject().remove("account");
            }
            JsonObject info = new JsonObject();
            info.add("productQuestion", rows);
            info.addProperty("pageCount", String.valueOf((asked.size() + ROWS - 1) / ROWS));
            return body(info);
        }
        String account = call.get("account");
        JsonObject member = member(state, account);
        if (member == null || find(state.list("olderProducts"), "id", call.get("productID")) == null
                || call.get("question").trim().isEmpty()) {
            return command(false, member == null ? "请先登录" : "咨询失败");
        }
        JsonObject q = new JsonObject();
        q.addProperty("questionID", String.valueOf(4001 + all.size()));
        q.addProperty("productID", call.get("productID"));
        q.addProperty("account", account);
        q.addProperty("accountDIS", account.length() < 8 ? account : account.substring(0, 3) + "****" + account.substring(7));
        q.addProperty("name", str(member, "name", account));
        q.addProperty("portrait", "");
        q.addProperty("question", call.get("question"));
        q.addProperty("askTime", now());
        for (String k : Arrays.asList("replyID", "reply", "replyTime")) {
            q.addProperty(k, "");
        }
        all.add(q);
        return command(true, "发送成功");
    }

    // ---- customised products

    private static String itemName(State state, String list, String value) {
        JsonObject item = find(state.data.getAsJsonObject("olderCustomConditions").getAsJsonArray(list), "itemValue", value);
        return str(item, "itemName", "");
    }

    /** 1011 GET a member's requests (a page), 1016 POST a new one, 1024 PUT changes one of the member's own. */
    private static Object customProducts(State state, Call call) {
        JsonArray all = state.list("olderCustomProducts");
        if (call.method.equals("GET")) {
            JsonObject reply = new JsonObject();
            if (member(state, call.get("account")) == null) {
                reply.addProperty("status", false);
                JsonArray messages = new JsonArray();
                messages.add("请先登录");
                reply.add("messages", messages);
                return reply;
            }
            JsonArray mine = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (str(c, "account", "").equals(call.get("account"))) {
                    JsonObject row = c.deepCopy();
                    row.addProperty("profitPreferenceName", itemName(state, "profitPreference", str(c, "profitPreference", "")));
                    row.addProperty("capitalInvestmentName", itemName(state, "capitalInvestment", str(c, "capitalInvestment", "")));
                    row.addProperty("expiresName", itemName(state, "expires", str(c, "expires", "")));
                    mine.add(row);
                }
            }
            reply.addProperty("status", true);
            reply.add("body", page(mine, call));
            return reply;
        }
        JsonObject target;
        if (call.method.equals("PUT")) {
            target = find(all, "id", call.get("id"));
            if (target == null || !str(target, "account", "").equals(call.get("account"))) {
                return command(false, "定制不存在");
            }
        } else {
            target = new JsonObject();
            target.addProperty("id", String.valueOf(3001 + all.size()));
            target.addProperty("advice", "");
            target.addProperty("reminded", "0");
        }
        if (member(state, call.get("account")) == null || leading(call.get("amount")) <= 0
                || itemName(state, "classIfy", call.get("classIfyID")).isEmpty()) {
            return command(false, "定制信息不完整");
        }
        for (String k : Arrays.asList("account", "status", "amount", "classIfyID", "classIfyName", "profitPreference",
                "capitalInvestment", "expires", "payableTime", "profitRatio", "remarks")) {
            target.addProperty(k, call.get(k));
        }
        if (call.method.equals("POST")) {
            all.add(target);
        }
        return command(true, "");
    }

    /** 1025: reminds the staff of a request not yet handled, once. */
    private static Object remind(State state, Call call) {
        JsonObject c = find(state.list("olderCustomProducts"), "id", call.get("ID"));
        if (c == null || !"0".equals(str(c, "status", "")) || "1".equals(str(c, "reminded", ""))) {
            return command(false, "");
        }
        c.addProperty("reminded", "1");
        return command(true, "");
    }

    // ---- news and exchange

    /** 10031: an article (the information entry, its content made from the summary where none is given). */
    private static Object informationDetail(State state, Call call) {
        JsonObject info = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject article = find(state.list("olderInformation"), "informationID", call.get(""));
        if (article != null) {
            JsonObject a = article.deepCopy();
            if (!a.has("content")) {
                a.addProperty("content", "&lt;p&gt;" + str(a, "summary", "") + "&lt;/p&gt;");
            }
            list.add(a);
        }
        info.add("informationList", list);
        return body(info);
    }

    /** A talk with its discussion; every talk the exchange list shows has one, begun by its first comment. */
    private static JsonObject talkById(State state, String talkID) {
        return find(state.list("olderTalks"), "talkID", talkID);
    }

    private static JsonObject talkOf(State state, String informationID) {
        return find(state.list("olderTalks"), "informationID", informationID);
    }

    /** A field of a talk, from the talk itself or its entry in the exchange list. */
    private static String header(State state, JsonObject talk, String field, String fallback) {
        if (talk.has(field)) {
            return str(talk, field, fallback);
        }
        return str(find(state.list("olderCommunications"), "talkID", str(talk, "talkID", "")), field, fallback);
    }

    private static JsonArray responses(JsonObject talk) {
        JsonArray out = new JsonArray();
        for (JsonElement e : talk.getAsJsonArray("responses")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("praiseNumber", String.valueOf(r.getAsJsonArray("praisedBy").size()));
            r.addProperty("cardImage", "");
            r.remove("praisedBy");
            r.remove("account");
            out.add(r);
        }
        return out;
    }

    /** The ExJLPLBean body of a talk. */
    private static JsonObject talkDetail(State state, JsonObject talk) {
        JsonObject d = new JsonObject();
        for (String k : Arrays.asList("type", "title", "createTime", "uper", "pageView")) {
            d.addProperty(k, header(state, talk, k, ""));
        }
        d.addProperty("talkID", str(talk, "talkID", ""));
        d.addProperty("content", header(state, talk, "content", ""));
        d.addProperty("isClose", str(talk, "isClose", "0"));
        d.addProperty("responseNumber", String.valueOf(talk.getAsJsonArray("responses").size()));
        d.add("resultlist", responses(talk));
        return d;
    }

    /** Adds a member's comment to a talk (closed talks take none); keeps the exchange list's count in step. */
    private static boolean respond(State state, JsonObject talk, String account, String comment) {
        JsonObject member = member(state, account);
        if (member == null || talk == null || comment.trim().isEmpty() || "1".equals(str(talk, "isClose", "0"))) {
            return false;
        }
        JsonArray responses = talk.getAsJsonArray("responses");
        JsonObject r = new JsonObject();
        r.addProperty("responseID", str(talk, "talkID", "") + String.format("%02d", responses.size() + 1));
        r.addProperty("account", account);
        r.addProperty("name", str(member, "name", account));
        r.addProperty("comment", comment);
        r.addProperty("responseTime", now());
        r.add("praisedBy", new JsonArray());
        responses.add(r);
        JsonObject listed = find(state.list("olderCommunications"), "talkID", str(talk, "talkID", ""));
        if (listed != null) {
            listed.addProperty("responseNumber", String.valueOf(responses.size()));
        }
        return true;
    }

    /** 10311 GET /comments/{informationID}: an article's comments; 10301 POST: the first comment opens its talk. */
    private static Object comments(State state, Call call) {
        if (call.method.equals("GET")) {
            JsonObject talk = talkOf(state, call.get(""));
            JsonObject reply = new JsonObject();
            reply.add("body", talk == null ? new JsonArray() : responses(talk));
            return reply;
        }
        String informationID = call.get("informationID");
        JsonObject talk = talkOf(state, informationID);
        JsonObject article = find(state.list("olderInformation"), "informationID", informationID);
        if (talk == null && article != null && member(state, call.get("account")) != null) {
            talk = new JsonObject();
            talk.addProperty("talkID", String.valueOf(900 + state.list("olderTalks").size() + 1));
            talk.addProperty("informationID", informationID);
            String code = call.get("code");
            talk.addProperty("type", code.equals("hot") ? "1" : code.equals("policy") ? "2" : "3");
            talk.addProperty("title", str(article, "title", ""));
            talk.addProperty("uper", str(article, "source", ""));
            talk.addProperty("createTime", now());
            talk.addProperty("pageView", "0");
            talk.addProperty("content", str(article, "summary", ""));
            talk.addProperty("isClose", "0");
            talk.add("responses", new JsonArray());
            state.list("olderTalks").add(talk);
        }
        if (!respond(state, talk, call.get("account"), call.get("comment"))) {
            return body(null);
        }
        return body(talkDetail(state, talk));
    }

    /** 10041 GET: the talks of a type, a page (as OlderEndpoints serves it); 10091 POST: a reply to a talk. */
    private static Object communications(State state, Call call) {
        if (call.method.equals("GET")) {
            return body(page(StartEndpoints.filter(state.list("olderCommunications"), "type", call.get("type")), call));
        }
        boolean done = respond(state, talkById(state, call.get("talkID")), call.get("account"), call.get("comment"));
        return command(done, done ? "评论成功" : "评论失败");
    }

    /** 10081: a member likes a comment, once. */
    private static Object praise(State state, Call call) {
        String account = call.get("account");
        if (member(state, account) == null) {
            return command(false, "请先登录");
        }
        for (JsonElement t : state.list("olderTalks")) {
            JsonObject r = find(t.getAsJsonObject().getAsJsonArray("responses"), "responseID", call.get("responseID"));
            if (r != null) {
                JsonArray by = r.getAsJsonArray("praisedBy");
                if (by.contains(new JsonPrimitive(account))) {
                    return command(false, "您已经赞过了");
                }
                by.add(account);
                return command(true, "点赞成功");
            }
        }
        return command(false, "评论不存在");
    }

    // ---- subscriptions

    /** 1019: the feeds one can subscribe to, each with the address of its RSS. */
    private static Object subscriptions(State state, Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("olderSubscriptions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String k : Arrays.asList("id", "title", "imgUrl")) {
                row.addProperty(k, str(s, k, ""));
            }
            row.addProperty("url", "http://127.0.0.1:" + StandInServer.PORT + BASE + "/rss/" + str(s, "id", ""));
            out.add(row);
        }
        return body(out);
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** GET /rss/{id}: a feed's items as RSS 2.0. */
    private static Object rss(State state, Call call) {
        JsonObject feed = find(state.list("olderSubscriptions"), "id", call.path.substring((BASE + "/rss/").length()));
        if (feed == null) {
            return new StandInServer.Status(HttpURLConnection.HTTP_NOT_FOUND, "");
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(xml(str(feed, "title", ""))).append("</title>");
        for (JsonElement e : feed.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            out.append("<item><title>").append(xml(str(item, "title", ""))).append("</title><link>")
                    .append(xml(str(item, "link", ""))).append("</link><pubDate>").append(xml(str(item, "pubDate", "")))
                    .append("</pubDate></item>");
        }
        return out.append("</channel></rss>").toString();
    }
}
