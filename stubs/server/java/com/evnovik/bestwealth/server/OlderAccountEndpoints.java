// Stand-in backend: the endpoints of the older version's account jobs (seed data of their own in standin-older-account.json).
package com.evnovik.bestwealth.server;

import static com.evnovik.bestwealth.server.OlderEndpoints.ROWS;
import static com.evnovik.bestwealth.server.OlderEndpoints.page;
import static com.evnovik.bestwealth.server.StartEndpoints.find;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.Endpoint;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Sign-in, registration, password, contract registration, orders, proofs, assets, addresses, bank accounts, messages and
 * feedback of the older version. Replies are {"body": ...} as the older beans parse; every call but 5012 must carry the
 * headers NetWorkConnector signs (OlderEndpoints.signed). Accounts are "olderAccounts" with their passwords; the codes
 * sent by SMS are "olderCodes" (the test reads the last one).
 */
final class OlderAccountEndpoints {
    private static final String BASE = OlderEndpoints.BASE;

    private OlderAccountEndpoints() {
    }

    static void register(StandInServer server) {
        serve(server, "/users/", OlderAccountEndpoints::users);
        serve(server, "/codes/", OlderAccountEndpoints::codes);
        serve(server, "/checkAccountExist/", (s, c) -> body(account(s, c.get("")) == null));
        serve(server, "/password/losing1/", OlderAccountEndpoints::losing1);
        serve(server, "/password/losing2/", OlderAccountEndpoints::losing2);
        serve(server, "/password", OlderAccountEndpoints::password);
        for (String upload : new String[] {"/licenceFiles/", "/bankCard/", "/proofFiles/"}) {
            serve(server, upload, OlderAccountEndpoints::upload);
        }
        serve(server, "/teamOrg/", OlderAccountEndpoints::teamOrg);
        serve(server, "/identification/", (s, c) -> status(memberInfo(s, c.get("")) != null));
        serve(server, "/memberInfo/", OlderAccountEndpoints::memberInfoCall);
        serve(server, "/accounts/", OlderAccountEndpoints::bankAccounts);
        serve(server, "/defaultAccount", (s, c) -> makeDefault(s.list("olderBankAccounts"), "accountID", c));
        serve(server, "/address/", OlderAccountEndpoints::addresses);
        serve(server, "/defaultAddress", (s, c) -> makeDefault(s.list("olderAddresses"), "addressID", c));
        serve(server, "/orders/", OlderAccountEndpoints::orders);
        serve(server, "/ordersDetail/", OlderAccountEndpoints::orderDetail);
        serve(server, "/proofs/", OlderAccountEndpoints::proofs);
        serve(server, "/assets/", OlderAccountEndpoints::assets);
        serve(server, "/messages/", OlderAccountEndpoints::messages);
        serve(server, "/suggestion", OlderAccountEndpoints::suggestion);
    }

    /**
     * Registers a signed endpoint under BASE + path (and, for a path ending in "/", without it). The parameters
     * NetWorkConnector puts in the path after it are read: "k=v&k2=v2" (types 0 and 5), "k/v/k2/v2" (type 3, key ""
     * giving "//v") and "value" (types 2 and 6: the parameter "").
     */
    private static void serve(StandInServer server, String path, Endpoint endpoint) {
        Endpoint signed = (state, call) -> {
            boolean unsignedDelete = call.method.equals("DELETE") && path.equals("/messages/");
            if (!unsignedDelete && !OlderEndpoints.signed(state, call)) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("message", "鉴权失败");
                return new StandInServer.Status(HttpURLConnection.HTTP_UNAUTHORIZED, refusal);
            }
            String prefix = BASE + path;
            String rest = call.rawPath.length() > prefix.length() && call.rawPath.startsWith(prefix)
                    ? call.rawPath.substring(prefix.length()) : "";
            if (rest.contains("=")) {
                for (String pair : rest.split("&")) {
                    int eq = pair.indexOf('=');
                    call.params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
                }
            } else if (rest.contains("/")) {
                String[] parts = rest.split("/", -1);
                for (int i = 0; i + 1 < parts.length; i += 2) {
                    call.params.putIfAbsent(decode(parts[i]), decode(parts[i + 1]));
                }
            } else if (!rest.isEmpty()) {
                call.params.put("", decode(rest));
            }
            return endpoint.reply(state, call);
        };
        server.add(BASE + path, signed);
        if (path.endsWith("/")) {
            server.add(BASE + path.substring(0, path.length() - 1), signed);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject body(Object body) {
        JsonObject reply = new JsonObject();
        if (body instanceof JsonElement) {
            reply.add("body", (JsonElement) body);
        } else if (body instanceof Boolean) {
            reply.addProperty("body", (Boolean) body);
        } else {
            reply.addProperty("body", String.valueOf(body));
        }
        return reply;
    }

    /** {"body":{"commandStatus":"1"|"0"}}, the reply MsgBean and the JSON readers parse. */
    private static JsonObject status(boolean ok) {
        JsonObject info = new JsonObject();
        info.addProperty("commandStatus", ok ? "1" : "0");
        return body(info);
    }

    private static JsonArray mine(JsonArray list, String account) {
        return StartEndpoints.filter(list, "account", account);
    }

    private static JsonObject account(State state, String account) {
        return account.isEmpty() ? null : find(state.list("olderAccounts"), "account", account);
    }

    private static JsonObject memberInfo(State state, String account) {
        return find(state.list("olderMemberInfo"), "account", account);
    }

    private static String newId(JsonArray list, String field) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get(field).getAsString()));
        }
        return String.valueOf(max + 1);
    }

    private static JsonArray copy(JsonArray all, String... without) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String field : without) {
                o.remove(field);
            }
            out.add(o);
        }
        return out;
    }

    private static boolean filled(Call call, String... names) {
        for (String name : names) {
            if (call.get(name).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** A code sent now (by SMS) to the phone for this purpose; the last one issued is the one that counts. */
    private static void issueCode(State state, String phone, String msgType) {
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("msgType", msgType);
        code.addProperty("code", String.format("%06d", (int) (Math.random() * 1_000_000)));
        state.list("olderCodes").add(code);
    }

    private static boolean codeMatches(State state, String phone, String msgType, String code) {
        String last = null;
        for (JsonElement e : state.list("olderCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("phone").getAsString().equals(phone) && c.get("msgType").getAsString().equals(msgType)) {
                last = c.get("code").getAsString();
            }
        }
        return last != null && last.equals(code);
    }

    /** 10181 GET: log in with account and password; 10161 POST: register (the code of msgType 3 must match). */
    private static Object users(State state, Call call) {
        if (call.method.equals("POST")) {
            String phone = call.get("account");
            if (!codeMatches(state, phone, "3", call.get("checkCode"))) {
                JsonObject info = new JsonObject();
                info.addProperty("commandStatus", "0");
                info.addProperty("messages", "验证码输入错误或验证码已超时");
                return body(info);
            }
            if (account(state, phone) != null || !filled(call, "account", "name", "password")) {
                JsonObject info = new JsonObject();
                info.addProperty("commandStatus", "2");
                info.addProperty("messages", "注册失败");
                return body(info);
            }
            JsonObject member = new JsonObject();
            member.addProperty("account", phone);
            member.addProperty("password", call.get("password"));
            member.addProperty("name", call.get("name"));
            member.addProperty("accountType", "1");
            member.addProperty("mobilePhone", phone);
            member.addProperty("isVIP", "1");
            member.addProperty("referrerAccount", call.get("referrerAccount"));
            state.list("olderAccounts").add(member);
            JsonObject info = new JsonObject();
            info.addProperty("commandStatus", "1");
            info.addProperty("messages", "注册成功");
            return body(info);
        }
        JsonObject member = account(state, call.get("account"));
        boolean ok = member != null && member.get("password").getAsString().equals(call.get("password"));
        JsonObject info = new JsonObject();
        info.addProperty("isLoginOK", String.valueOf(ok));
        info.addProperty("loginOK", String.valueOf(ok));
        info.addProperty("message", ok ? "登录成功" : member == null ? "账号不存在" : "账号或密码错误");
        for (String field : new String[] {"account", "accountType", "name", "mobilePhone", "isVIP"}) {
            info.addProperty(field, ok ? member.get(field).getAsString() : "");
        }
        return body(info);
    }

    /** 10151: sends a code to the phone ("" the phone, msgType 1 password / 3 registration); status false: no such account. */
    private static Object codes(State state, Call call) {
        String phone = call.get("");
        String type = call.get("msgType");
        boolean ok = !phone.isEmpty() && (type.equals("3") ? account(state, phone) == null : account(state, phone) != null);
        if (ok) {
            issueCode(state, phone, type);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ok);
        return reply;
    }

    /** 10341: the code of msgType 1 for the account; the reply carries the account and its phone. */
    private static Object losing1(State state, Call call) {
        JsonObject member = account(state, call.get("account"));
        boolean ok = member != null && codeMatches(state, call.get("account"), "1", call.get("checkCode"));
        JsonObject info = new JsonObject();
        info.addProperty("commandStatus", ok ? "1" : "0");
        info.addProperty("account", ok ? member.get("account").getAsString() : "");
        info.addProperty("mobilePhone", ok ? member.get("mobilePhone").getAsString() : "");
        return body(info);
    }

    /** 10191: a new password for the account, the code checked again. */
    private static Object losing2(State state, Call call) {
        JsonObject member = account(state, call.get("account"));
        boolean ok = member != null && codeMatches(state, call.get("mobilePhone"), "1", call.get("checkCode"))
                && !call.get("newPassword").isEmpty();
        if (ok) {
            member.addProperty("password", call.get("newPassword"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("commandStatus", ok ? "1" : "0");
        info.addProperty("returnMessage", ok ? "修改成功" : "验证码错误或账号不存在");
        return body(info);
    }

    /** 5019 PUT: the current password must match. */
    private static Object password(State state, Call call) {
        JsonObject member = account(state, call.get("account"));
        boolean ok = member != null && member.get("password").getAsString().equals(call.get("password"))
                && !call.get("newPassword").isEmpty();
        if (ok) {
            member.addProperty("password", call.get("newPassword"));
        }
        return status(ok);
    }

    /** 10211, 10381, 10231: a multipart upload of "files"; the reply is the stored file's URL. */
    private static Object upload(State state, Call call) {
        String type = call.contentType;
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        boolean ok = type.startsWith("multipart/form-data") && text.contains("name=\"files\"") && text.contains("filename=");
        JsonObject info = new JsonObject();
        String url = ok ? "/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg" : "";
        if (ok) {
            JsonObject file = new JsonObject();
            file.addProperty("fileUrl", url);
            file.addProperty("path", call.path.substring(BASE.length()));
            state.list("olderFiles").add(file);
        }
        info.addProperty("fileUrl", url);
        return body(info);
    }

    private static boolean uploaded(State state, String url) {
        return find(state.list("olderFiles"), "fileUrl", url) != null;
    }

    /** 10251: the organisation's licence, an uploaded file, for a known account. */
    private static Object teamOrg(State state, Call call) {
        boolean ok = account(state, call.get("account")) != null && uploaded(state, call.get("licenceImage"));
        if (ok) {
            JsonObject org = new JsonObject();
            org.addProperty("account", call.get("account"));
            org.addProperty("licenceImage", call.get("licenceImage"));
            state.list("olderTeamOrgs").add(org);
        }
        return status(ok);
    }

    /** 5020 GET: the identity on file; 10101 and 5017 POST: file name, ID number and card images. */
    private static Object memberInfoCall(State state, Call call) {
        if (call.method.equals("GET")) {
            JsonArray list = new JsonArray();
            JsonObject info = memberInfo(state, call.get(""));
            if (info != null) {
                list.add(info.deepCopy());
            }
            JsonObject b = new JsonObject();
            b.add("memberInfo", list);
            return body(b);
        }
        boolean ok = account(state, call.get("account")) != null && filled(call, "name", "idCard");
        if (ok) {
            JsonObject info = memberInfo(state, call.get("account"));
            if (info == null) {
                info = new JsonObject();
                state.list("olderMemberInfo").add(info);
            }
            info.addProperty("account", call.get("account"));
            info.addProperty("name", call.get("name"));
            info.addProperty("idCard", call.get("idCard"));
            info.addProperty("isChecked", "0");
            info.addProperty("showCardImage", call.get("cardImage"));
            info.addProperty("showCardBackImage", call.get("cardBackImage"));
        }
        return status(ok);
    }

    /** 10131 and 5003 GET: the account's bank accounts; 10111 POST: a new one, type 1 (bank, number) or 2 (card photo). */
    private static Object bankAccounts(State state, Call call) {
        JsonArray all = state.list("olderBankAccounts");
        if (call.method.equals("GET")) {
            return body(copy(mine(all, call.get("")), "account"));
        }
        boolean ok = account(state, call.get("account")) != null && filled(call, "accountName")
                && (call.get("type").equals("1") ? filled(call, "bankName", "bankNumber")
                        : call.get("type").equals("2") && uploaded(state, call.get("bankCardUrl")));
        if (ok) {
            JsonObject a = new JsonObject();
            a.addProperty("accountID", newId(all, "accountID"));
            a.addProperty("account", call.get("account"));
            a.addProperty("accountName", call.get("accountName"));
            a.addProperty("bankName", call.get("bankName"));
            a.addProperty("bankNumber", call.get("bankNumber"));
            a.addProperty("bankCardUrl", call.get("bankCardUrl"));
            a.addProperty("isDefault", mine(all, call.get("account")).size() == 0 ? "1" : "0");
            all.add(a);
        }
        return status(ok);
    }

    /** 5004 / 5007 PUT: the account's default address / bank account (the others lose the mark). */
    private static Object makeDefault(JsonArray all, String idField, Call call) {
        JsonArray own = mine(all, call.get("account"));
        JsonObject chosen = find(own, idField, call.get(idField));
        if (chosen != null) {
            for (JsonElement e : own) {
                e.getAsJsonObject().addProperty("isDefault", e == chosen ? "1" : "0");
            }
        }
        return status(chosen != null);
    }

    /** 5001 / 10121 GET, 5002 / 10121 POST, 5006 PUT, 5005 DELETE of the account's mailing addresses. */
    private static Object addresses(State state, Call call) {
        JsonArray all = state.list("olderAddresses");
        switch (call.method) {
            case "GET":
                JsonArray own = copy(mine(all, call.get("")), "account");
                for (JsonElement e : own) {
                    e.getAsJsonObject().addProperty("id", e.getAsJsonObject().get("addressID").getAsString());
                }
                return body(own);
            case "POST": {
                boolean ok = account(state, call.get("account")) != null && filled(call, "name", "address", "phone");
                if (ok) {
                    JsonObject a = new JsonObject();
                    a.addProperty("addressID", newId(all, "addressID"));
                    a.addProperty("account", call.get("account"));
                    a.addProperty("name", call.get("name"));
                    a.addProperty("address", call.get("address"));
                    a.addProperty("phone", call.get("phone"));
                    a.addProperty("isDefault", mine(all, call.get("account")).size() == 0 ? "1" : "0");
                    all.add(a);
                }
                return status(ok);
            }
            case "PUT": {
                JsonObject a = find(mine(all, call.get("account")), "addressID", call.get("addressID"));
                boolean ok = a != null && filled(call, "name", "address", "phone");
                if (ok) {
                    for (String f : new String[] {"name", "address", "phone"}) {
                        a.addProperty(f, call.get(f));
                    }
                }
                return status(ok);
            }
            default: {
                JsonObject a = find(mine(all, call.get("account")), "addressID", call.get("addressID"));
                if (a != null) {
                    all.remove(a);
                }
                return status(a != null);
            }
        }
    }

    private static JsonObject order(State state, String account, String id) {
        return find(mine(state.list("olderOrders"), account), "id", id);
    }

    /** 10061 GET: a page of the account's orders of a query type (1 in transit, 2 successful, 3 failed);
     *  10221 / 10271 PUT: amount or client changed, or the contract applied for (mailing address and bank account);
     *  10261 DELETE: the order cancelled (it becomes a failed one). */
    private static Object orders(State state, Call call) {
        switch (call.method) {
            case "GET": {
                JsonArray matching = StartEndpoints.filter(mine(state.list("olderOrders"), call.get("account")),
                        "orderQueryType", call.get("orderQueryType"));
                JsonArray rows = page(matching, call);
                JsonObject info = new JsonObject();
                info.add("orderList", rows);
                JsonObject reply = body(info);
                reply.addProperty("pageCount", (matching.size() + ROWS - 1) / ROWS);
                return reply;
            }
            case "PUT": {
                JsonObject o = order(state, call.get("account"), call.get("orderID"));
                if (o == null) {
                    return status(false);
                }
                if (!call.get("accountID").isEmpty()) {
                    // the contract goes to the receiver sent (the chosen address) and the chosen bank account
                    JsonObject bank = find(mine(state.list("olderBankAccounts"), call.get("account")), "accountID", call.get("accountID"));
                    if (bank == null || !filled(call, "receiverName", "receiverAddress", "receiverPhone")
                            || !o.get("allowApplyContract").getAsString().equals("1")) {
                        return status(false);
                    }
                    o.addProperty("docAddress", call.get("receiverAddress"));
                    o.addProperty("docContact", call.get("receiverName"));
                    o.addProperty("docPhoneDisplay", call.get("receiverPhone"));
                    o.addProperty("accountInfo", bank.get("accountName").getAsString() + " " + bank.get("bankName").getAsString()
                            + " " + bank.get("bankNumber").getAsString());
                    o.addProperty("allowApplyContract", "0");
                    o.addProperty("tradeStatusName", "合同已申请");
                    return status(true);
                }
                // the amount comes in units of 10,000 yuan and must be a multiple of the order's step
                long amount;
                try {
                    amount = Long.parseLong(call.get("amount").trim());
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                long step = Long.parseLong(o.get("incrementalShare").getAsString());
                if (amount <= 0 || amount % step != 0) {
                    JsonObject refusal = status(false);
                    refusal.addProperty("status", false);
                    JsonArray messages = new JsonArray();
                    messages.add("预约金额必须是递增金额的整数倍");
                    refusal.add("messages", messages);
                    return refusal;
                }
                o.addProperty("investAmount", String.valueOf(amount * 10000));
                o.addProperty("investAmountDisplay", amount + "万");
                if (!call.get("clientName").isEmpty()) {
                    o.addProperty("clientName", call.get("clientName"));
                    o.addProperty("clientNameDisplay", call.get("clientName"));
                }
                JsonObject reply = status(true);
                reply.addProperty("status", true);
                reply.add("messages", new JsonArray());
                return reply;
            }
            case "DELETE": {
                JsonObject o = order(state, call.get("account"), call.get("orderId"));
                boolean ok = o != null && o.get("allowCancelOrder").getAsString().equals("1");
                if (ok) {
                    o.addProperty("orderQueryType", "3");
                    o.addProperty("tradeStatusName", "已取消");
                    for (String f : new String[] {"allowCancelOrder", "allowModifyAmount", "allowModifyCustomer", "allowApplyContract",
                            "allowUploadProof", "allowModifyProof"}) {
                        o.addProperty(f, "0");
                    }
                }
                return status(ok);
            }
            default:
                return status(false);
        }
    }

    /** 10062: one order with its proofs (a signed-in account's own orders only). */
    private static Object orderDetail(State state, Call call) {
        JsonObject o = find(state.list("olderOrders"), "id", call.get(""));
        if (o == null) {
            return body(new JsonObject());
        }
        JsonObject detail = o.deepCopy();
        detail.add("proofList", copy(StartEndpoints.filter(state.list("olderProofs"), "orderId", o.get("id").getAsString())));
        detail.addProperty("AllowModifyAmount", o.get("allowModifyAmount").getAsString());
        detail.addProperty("AllowModifyCustomer", o.get("allowModifyCustomer").getAsString());
        detail.addProperty("shareDisplay", o.get("share").getAsString());
        detail.addProperty("payAmountDisplay", o.get("payAmount").getAsString());
        return body(detail);
    }

    /**
     * 5018 GET: the proofs of an order number, each row's "orderId" being the proof's own id (the key 10321 deletes by);
     * 10241 POST: a new proof of an uploaded file; 10321 DELETE: one proof.
     */
    private static Object proofs(State state, Call call) {
        JsonArray all = state.list("olderProofs");
        switch (call.method) {
            case "GET": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : StartEndpoints.filter(all, "orderNumber", call.get(""))) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("orderNumber", p.get("orderNumber").getAsString());
                    row.addProperty("showProofFileUrl", p.get("showProofFileUrl").getAsString());
                    row.addProperty("proofAmount", p.get("proofAmount").getAsString());
                    row.addProperty("proofTime", p.get("proofTime").getAsString());
                    row.addProperty("orderId", p.get("proofID").getAsString());
                    rows.add(row);
                }
                JsonObject info = new JsonObject();
                info.add("orderProofList", rows);
                return body(info);
            }
            case "POST": {
                JsonObject o = order(state, call.get("account"), call.get("orderId"));
                boolean ok = o != null && o.get("orderNumber").getAsString().equals(call.get("orderNumber"))
                        && uploaded(state, call.get("proofFileUrl")) && filled(call, "proofAmount", "proofTime");
                if (ok) {
                    JsonObject p = new JsonObject();
                    p.addProperty("proofID", newId(all, "proofID"));
                    p.addProperty("orderId", call.get("orderId"));
                    p.addProperty("orderNumber", call.get("orderNumber"));
                    p.addProperty("proofAmount", call.get("proofAmount"));
                    p.addProperty("proofTime", call.get("proofTime"));
                    p.addProperty("proofStatus", "0");
                    p.addProperty("proofRemark", "");
                    p.addProperty("proofFileUrl", call.get("proofFileUrl"));
                    p.addProperty("showProofFileUrl", "http://127.0.0.1:" + StandInServer.PORT + call.get("proofFileUrl"));
                    all.add(p);
                }
                return status(ok);
            }
            default: {
                JsonObject p = find(all, "proofID", call.get(""));
                if (p != null) {
                    all.remove(p);
                }
                return status(p != null);
            }
        }
    }

    /** 5010: the account's commissions (from its successful orders), awards, U-money and vouchers. */
    private static Object assets(State state, Call call) {
        JsonObject member = account(state, call.get("account"));
        if (member == null) {
            return body(new JsonObject());
        }
        double payed = 0;
        double notPayed = 0;
        for (JsonElement e : mine(state.list("olderOrders"), call.get("account"))) {
            JsonObject o = e.getAsJsonObject();
            double commission = StartEndpoints.number(o.get("investAmount")) * StartEndpoints.number(o.get("commissionRatio")) / 100;
            if (o.get("orderQueryType").getAsString().equals("2")) {
                payed += commission;
            } else if (o.get("orderQueryType").getAsString().equals("1")) {
                notPayed += commission;
            }
        }
        JsonObject assets = member.getAsJsonObject("assets");
        JsonObject info = new JsonObject();
        info.addProperty("payedCommissionDisplay", String.format("%.2f元", payed));
        info.addProperty("notPayedCommissionDisplay", String.format("%.2f元", notPayed));
        for (String f : new String[] {"notIssueAwardAmount", "issuedAwardAmount", "umoney", "usedUMoney", "vouchers", "usedVouchers"}) {
            info.addProperty(f + "Display", assets == null ? "0" : assets.get(f).getAsString());
        }
        return body(info);
    }

    /** 5011 GET: a page of the account's messages; 5013 PUT: one marked read; 5012 DELETE /messages/{msgId}. */
    private static Object messages(State state, Call call) {
        JsonArray all = state.list("olderMessages");
        switch (call.method) {
            case "GET": {
                JsonArray own = mine(all, call.get("account"));
                JsonArray rows = page(own, call);
                for (JsonElement m : rows) {
                    m.getAsJsonObject().remove("account");
                }
                JsonObject info = new JsonObject();
                info.add("messageList", rows);
                info.addProperty("pageCount", (own.size() + ROWS - 1) / ROWS);
                return body(info);
            }
            case "PUT": {
                JsonObject m = find(all, "msgId", call.get("msgId"));
                if (m != null) {
                    m.addProperty("isReaded", "1");
                }
                return status(m != null);
            }
            default: {
                JsonObject m = find(all, "msgId", call.get(""));
                if (m != null) {
                    all.remove(m);
                }
                return status(m != null);
            }
        }
    }

    /** 5014: feedback from a known account. */
    private static Object suggestion(State state, Call call) {
        boolean ok = account(state, call.get("account")) != null && filled(call, "content");
        if (ok) {
            JsonObject s = new JsonObject();
            s.addProperty("account", call.get("account"));
            s.addProperty("content", call.get("content"));
            state.list("olderSuggestions").add(s);
        }
        return status(ok);
    }
}
