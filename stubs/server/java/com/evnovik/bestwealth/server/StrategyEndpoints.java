// Stand-in backend: the endpoints of the strategy (articles) and audio-visual tabs' jobs: details, related products, likes,
// comments, favourites (all four types), read marks and the search over articles and audio-visual items. Seed data of its own
// in standin-strategy.json (more articles, a live item, likes, comments, read marks, the invitation activity).
package com.evnovik.bestwealth.server;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

final class StrategyEndpoints {
    private StrategyEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("/information/informationDetail", (state, call) -> detail(state, call, "articles", "informationID", 2));
        server.add("/roadShow/roadShowDetail", (state, call) -> detail(state, call, "roadshows", "roadShowID", 3));
        server.add("/financial_detail", (state, call) -> detail(state, call, "financials", "financialID", 4));
        server.add("/information/getProductListByInfo", (state, call) -> relatedProducts(state, call, "articles"));
        server.add("/roadShow/getProductListByRoadshow", (state, call) -> relatedProducts(state, call, "roadshows"));
        server.add("/get_product_list_by_financial", (state, call) -> relatedProducts(state, call, "financials"));
        server.add("/bbs/recommend", StrategyEndpoints::recommend);
        server.add("/bbs/isRecommend", (state, call) ->
                StandInServer.envelope(liked(state, "informationID", call.get("informationID"), liker(call)) ? 1 : 0, "", null));
        server.add("/bbs/replyList", StrategyEndpoints::replyList);
        server.add("/bbs/saveReply", StrategyEndpoints::saveReply);
        server.add("/addFavorites", (state, call) -> favorite(state, call, true));
        server.add("/delFavorites", (state, call) -> favorite(state, call, false));
        server.add("/information/getInfoContainRoadShow", StrategyEndpoints::search);
    }

    /** Where each like and comment target lives, by the parameter that names it. */
    private static String listOf(String target) {
        return "informationID".equals(target) ? "articles" : "roadShowID".equals(target) ? "roadshows" : "financials";
    }

    static JsonObject find(State state, String list, String id) {
        for (JsonElement e : state.list(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Who likes or reads: "m:<member id>" when a member id is given, else "d:<device code>", else "". */
    private static String liker(Call call) {
        if (!call.get("memberID").isEmpty()) {
            return "m:" + call.get("memberID");
        }
        return call.get("deviceCode").isEmpty() ? "" : "d:" + call.get("deviceCode");
    }

    private static boolean liked(State state, String target, String id, String liker) {
        for (JsonElement e : state.list("likes")) {
            JsonObject like = e.getAsJsonObject();
            if (like.get("target").getAsString().equals(target) && like.get("id").getAsString().equals(id)
                    && like.get("liker").getAsString().equals(liker)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One page of a class of articles, each marked read (isRead 1) if the member of the request's token opened it. */
    static Object infoList(State state, Call call) {
        JsonObject member = StartEndpoints.memberByToken(state, call.headers.getOrDefault("token", ""));
        JsonArray out = new JsonArray();
        for (JsonElement e : StartEndpoints.filter(state.list("articles"), "type", call.get("type"))) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("isRead", member != null && isRead(state, "m:" + member.get("id").getAsString(), item) ? 1 : 0);
            out.add(item);
        }
        return StandInServer.ok(StandInServer.page(out, call));
    }

    private static boolean isRead(State state, String reader, JsonObject item) {
        for (JsonElement e : state.list("reads")) {
            JsonObject read = e.getAsJsonObject();
            if (read.get("reader").getAsString().equals(reader) && read.get("id").getAsString().equals(item.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An article, roadshow or financial/radio/live item: counts the view, marks it read for the reader, and tells whether the
     * reader liked it (isClick) and whether the member collected it (isExistFavorites, only for a member).
     */
    private static Object detail(State state, Call call, String list, String target, int favoriteType) {
        JsonObject item = find(state, list, call.get("id"));
        if (item == null) {
            return StandInServer.envelope(2, "内容不存在或已下线", null);
        }
        item.addProperty("checkNum", String.valueOf((int) StartEndpoints.number(item.get("checkNum")) + 1));
        String reader = liker(call);
        if (!reader.isEmpty() && !isRead(state, reader, item)) {
            JsonObject read = new JsonObject();
            read.addProperty("reader", reader);
            read.addProperty("id", item.get("id").getAsString());
            state.list("reads").add(read);
        }
        JsonObject jsonData = item.deepCopy();
        jsonData.addProperty("id", item.get("id").getAsString());
        JsonObject reply = StandInServer.ok(jsonData);
        JsonObject dataBody = reply.getAsJsonObject("dataBody");
        dataBody.addProperty("isClick", liked(state, target, item.get("id").getAsString(), reader) ? "1" : "0");
        if (StartEndpoints.memberById(state, call.get("memberID")) != null) {
            boolean collected = StartEndpoints.isFavorite(state, call.get("memberID"), favoriteType, item.get("id").getAsString());
            dataBody.addProperty("isExistFavorites", collected ? "1" : "0");
        }
        return reply;
    }

    /** The products an article, roadshow or financial item recommends, as the related-products rows. */
    private static Object relatedProducts(State state, Call call, String list) {
        JsonObject item = find(state, list, call.get("id"));
        JsonArray out = new JsonArray();
        if (item != null && item.has("productIDs")) {
            for (JsonElement id : item.getAsJsonArray("productIDs")) {
                JsonObject product = find(state, "products", id.getAsString());
                if (product != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("productID", product.get("id").getAsLong());
                    row.addProperty("productShortName", product.get("shortName").getAsString());
                    row.addProperty("productName", product.get("name").getAsString());
                    row.addProperty("productClassIfyID", product.get("productClassIfyID").getAsInt());
                    row.addProperty("providerID", product.get("providerID").getAsLong());
                    out.add(row);
                }
            }
        }
        return StandInServer.ok(out);
    }

    /** A like by a member or a device: flag 1 counted, 3 already liked by the same one, 2 refused. */
    private static Object recommend(State state, Call call) {
        String target = call.params.containsKey("informationID") ? "informationID"
                : call.params.containsKey("roadShowID") ? "roadShowID" : "financialID";
        String liker = liker(call);
        if (liker.isEmpty() || (liker.startsWith("m:") && StartEndpoints.memberById(state, call.get("memberID")) == null)) {
            return StandInServer.envelope(2, "无法识别点赞用户", null);
        }
        JsonObject item = find(state, listOf(target), call.get(target));
        if (item == null) {
            return StandInServer.envelope(2, "内容不存在或已下线", null);
        }
        if (liked(state, target, call.get(target), liker)) {
            return StandInServer.envelope(3, "您已经点过赞了", null);
        }
        JsonObject like = new JsonObject();
        like.addProperty("target", target);
        like.addProperty("id", call.get(target));
        like.addProperty("liker", liker);
        state.list("likes").add(like);
        if (item.has("recommendCount")) {
            item.addProperty("recommendCount", String.valueOf((int) StartEndpoints.number(item.get("recommendCount")) + 1));
        }
        return StandInServer.envelope(1, "点赞成功", null);
    }

    /** The comments on a roadshow or financial item, newest first, each with its author's phone. */
    private static Object replyList(State state, Call call) {
        String target = call.params.containsKey("roadShowID") ? "roadShowID" : "financialID";
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("target").getAsString().equals(target) && c.get("id").getAsString().equals(call.get(target))) {
                JsonObject member = StartEndpoints.memberById(state, c.get("memberID").getAsString());
                JsonObject author = new JsonObject();
                author.addProperty("mobilePhone", member == null ? "" : member.get("mobilePhone").getAsString());
                author.addProperty("nickName", member == null ? "" : member.get("nickName").getAsString());
                author.addProperty("portrait", member == null ? "" : member.get("portrait").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("content", c.get("content").getAsString());
                row.addProperty("createTime", c.get("createTime").getAsString());
                row.add("member", author);
                out.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newestFirst.add(out.get(i));
        }
        return StandInServer.ok(newestFirst);
    }

    /** A member's comment: kept and answered with its time (flag 1), or refused (flag 2). */
    private static Object saveReply(State state, Call call) {
        String target = call.params.containsKey("roadShowID") ? "roadShowID" : "financialID";
        if (StartEndpoints.memberById(state, call.get("memberID")) == null) {
            return StandInServer.envelope(2, "请先登录", null);
        }
        if (call.get("content").trim().isEmpty() || call.get("content").length() > 200) {
            return StandInServer.envelope(2, "评论内容须为1到200字", null);
        }
        if (find(state, listOf(target), call.get(target)) == null) {
            return StandInServer.envelope(2, "内容不存在或已下线", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("target", target);
        comment.addProperty("id", call.get(target));
        comment.addProperty("memberID", call.get("memberID"));
        comment.addProperty("content", call.get("content"));
        comment.addProperty("createTime", now());
        state.list("comments").add(comment);
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("createTime", comment.get("createTime").getAsString());
        return StandInServer.envelope(1, "评论成功", jsonData);
    }

    /** Adds or removes a member's favourite: type 1 product, 2 article, 3 roadshow, 4 financial/radio item. */
    private static Object favorite(State state, Call call, boolean add) {
        if (StartEndpoints.memberById(state, call.get("memberID")) == null) {
            return StandInServer.envelope(2, "请先登录", null);
        }
        int type = call.getInt("type", 0);
        String[] lists = {null, "products", "articles", "roadshows", "financials"};
        if (type < 1 || type > 4 || find(state, lists[type], call.get("id")) == null) {
            return StandInServer.envelope(2, "收藏对象不存在", null);
        }
        boolean exists = StartEndpoints.isFavorite(state, call.get("memberID"), type, call.get("id"));
        if (add) {
            if (exists) {
                return StandInServer.envelope(2, "已经收藏过了", null);
            }
            JsonObject f = new JsonObject();
            f.addProperty("memberID", call.get("memberID"));
            f.addProperty("type", type);
            f.addProperty("id", call.get("id"));
            f.addProperty("favoritesTime", now());
            state.list("favorites").add(f);
            return StandInServer.envelope(1, "收藏成功", null);
        }
        for (Iterator<JsonElement> it = state.list("favorites").iterator(); it.hasNext(); ) {
            JsonObject f = it.next().getAsJsonObject();
            if (f.get("memberID").getAsString().equals(call.get("memberID")) && f.get("type").getAsInt() == type
                    && f.get("id").getAsString().equals(call.get("id"))) {
                it.remove();
                return StandInServer.envelope(1, "取消收藏成功", null);
            }
        }
        return StandInServer.envelope(2, "尚未收藏", null);
    }

    /**
     * The header search of the strategy tab (types 1: articles, typed "22"/"23") and of the audio-visual tab (types 2:
     * roadshows "-1", financial items "1", radio "2", live "3"), whose title holds the asked words.
     */
    private static Object search(State state, Call call) {
        JsonArray out = new JsonArray();
        if ("1".equals(call.get("types"))) {
            for (JsonElement e : state.list("articles")) {
                addHit(out, e.getAsJsonObject(), "title", e.getAsJsonObject().get("type").getAsString(), call.get("title"));
            }
        } else if ("2".equals(call.get("types"))) {
            for (JsonElement e : state.list("roadshows")) {
                addHit(out, e.getAsJsonObject(), "name", "-1", call.get("title"));
            }
            for (JsonElement e : state.list("financials")) {
                addHit(out, e.getAsJsonObject(), "name", e.getAsJsonObject().get("type").getAsString(), call.get("title"));
            }
        }
        return StandInServer.ok(out);
    }

    private static void addHit(JsonArray out, JsonObject item, String titleField, String type, String words) {
        String title = item.get(titleField).getAsString();
        if (title.contains(words)) {
            JsonObject hit = new JsonObject();
            hit.addProperty("id", item.get("id").getAsLong());
            hit.addProperty("type", type);
            hit.addProperty("title", title);
            out.add(hit);
        }
    }

    /** The running activity of a type (2: the invitation page), with its share image, title, text and page. */
}
