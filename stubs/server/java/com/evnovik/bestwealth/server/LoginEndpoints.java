// Stand-in backend: the endpoints of the login area's jobs (registration, verification codes, password reset, the user
// agreement, promotions, push read receipts); seed data in standin-login.json.
package com.evnovik.bestwealth.server;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

final class LoginEndpoints {
    private static final String PHONE = "[1][34578]\\d{9}";
    private static final String PASSWORD = "[\\x21-\\x7E]{6,18}";
    private static final Random RANDOM = new Random();

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("/creatCode", LoginEndpoints::creatCode);
        server.add("/validCode", LoginEndpoints::validCode);
        server.add("/industry", LoginEndpoints::industry);
        server.add("/register", LoginEndpoints::register);
        server.add("/recharge", StandInServer.forMember(LoginEndpoints::recharge));
        server.add("/rgAgreement", (state, call) -> {
            JsonElement agreement = find(state, "agreements", "type", call.get("type"));
            return StandInServer.ok(agreement == null ? null : agreement.deepCopy());
        });
        server.add("/forgetPassword", LoginEndpoints::forgetPassword);
        server.add("/update_sd", LoginEndpoints::updateSd);
    }

    static boolean isClosed(State state, String account) {
        return state.list("closedAccounts").contains(new JsonPrimitive(account));
    }

    private static JsonObject find(State state, String list, String field, String value) {
        return StartEndpoints.find(state.list(list), field, value);
    }

    /** Issues a 6-digit code for the phone and purpose (flag 3 register, 1 reset), replacing an earlier one; 0 = not sent. */
    private static Object creatCode(State state, Call call) {
        String account = call.get("account");
        if (!account.matches(PHONE)) {
            return StandInServer.envelope(0, "手机号码有误", new JsonPrimitive(""));
        }
        dropCode(state, account, call.get("flag"));
        JsonObject code = new JsonObject();
        code.addProperty("account", account);
        code.addProperty("flag", call.get("flag"));
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("expires", System.currentTimeMillis() + state.data.get("codeLifeMillis").getAsLong());
        state.list("codes").add(code);
        return StandInServer.ok(new JsonPrimitive("验证码已发送"));
    }

    /** 1 when the code issued for this phone and purpose matches; 0 none issued, 7 expired, 8 wrong. */
    private static int checkCode(State state, String account, String flag, String code) {
        for (JsonElement e : state.list("codes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("account").getAsString().equals(account) && c.get("flag").getAsString().equals(flag)) {
                if (c.get("expires").getAsLong() < System.currentTimeMillis()) {
                    return 7;
                }
                return c.get("code").getAsString().equals(code) ? 1 : 8;
            }
        }
        return 0;
    }

    private static void dropCode(State state, String account, String flag) {
        for (Iterator<JsonElement> it = state.list("codes").iterator(); it.hasNext(); ) {
            JsonObject c = it.next().getAsJsonObject();
            if (c.get("account").getAsString().equals(account) && c.get("flag").getAsString().equals(flag)) {
                it.remove();
            }
        }
    }

    /** Checks a code (kept for the step that uses it); with checkAccount=1 also the phone: 11 closed, 10 registered. */
    private static Object validCode(State state, Call call) {
        String account = call.get("account");
        int flag = checkCode(state, account, call.get("flag"), call.get("code"));
        if (flag == 1 && isClosed(state, account)) {
            flag = 11;
        } else if (flag == 1 && "1".equals(call.get("checkAccount")) && StartEndpoints.memberByAccount(state, account) != null) {
            flag = 10;
        }
        String[] messages = {"验证码错误", "验证通过", "", "", "", "", "", "验证码已过期", "验证码有误", "", "该号码已注册", "该账户已注销"};
        return StandInServer.envelope(flag, messages[flag], new JsonPrimitive(""));
    }

    /** All industries with their sub-industries, or the sub-industries of parentID. */
    private static Object industry(State state, Call call) {
        if (call.get("parentID").isEmpty()) {
            return StandInServer.ok(state.list("industries").deepCopy());
        }
        JsonObject parent = find(state, "industries", "id", call.get("parentID"));
        return StandInServer.ok(parent == null ? new JsonArray() : parent.get("subIndustry").deepCopy());
    }

    private static boolean isSubIndustry(State state, String id) {
        for (JsonElement e : state.list("industries")) {
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subIndustry")) {
                if (sub.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A new member from a checked code: 10 bad phone, 11 closed, 8 registered, 9 code not valid; flag 1 signs it in. */
    private static Object register(State state, Call call) {
        String account = call.get("account");
        int flag = !account.matches(PHONE) ? 10 : isClosed(state, account) ? 11
                : StartEndpoints.memberByAccount(state, account) != null ? 8
                : checkCode(state, account, "3", call.get("code")) != 1 ? 9
                : !call.get("password").matches(PASSWORD) || !isSubIndustry(state, call.get("industry")) ? 0 : 1;
        if (flag != 1) {
            return StandInServer.envelope(flag, "注册失败", null);
        }
        dropCode(state, account, "3");
        int id = 0;
        for (JsonElement e : state.list("members")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", String.valueOf(id + 1));
        member.addProperty("teamID", "");
        member.addProperty("account", account);
        member.addProperty("password", call.get("password"));
        for (String empty : new String[]{"name", "nickName", "portrait", "iDCard", "email"}) {
            member.addProperty(empty, "");
        }
        member.addProperty("mobilePhone", account);
        member.addProperty("status", "1");
        member.addProperty("realNameStatus", "0");
        member.add("certificateFlag", JsonNull.INSTANCE);
        member.addProperty("questionnaireStatus", "0");
        member.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        member.addProperty("industry", call.get("industry"));
        member.addProperty("referrerPhone", call.get("referrerPhone"));
        member.addProperty("regSource", call.get("regSource"));
        state.list("members").add(member);
        return StartEndpoints.signIn(state, member, call.get("deviceToken"));
    }

    /** The promotion running for an activity type (1 registration, 2 invite, 3 share); none: no jsonData. */

    /** The signed-in member joins a running promotion once: flag 1 with its reward, 2 already joined, 0 refused. */
    private static Object recharge(State state, Call call) {
        JsonObject activity = find(state, "activities", "id", call.get("activityId"));
        JsonObject member = StartEndpoints.memberById(state, call.get("clientId"));
        if (activity == null || activity.get("status").getAsInt() != 1) {
            return StandInServer.envelope(0, "活动已结束", null);
        }
        if (member == null || !member.get("mobilePhone").getAsString().equals(call.get("phoneNumber"))) {
            return StandInServer.envelope(0, "参与失败，请核对手机号码", null);
        }
        for (JsonElement e : state.list("recharges")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("memberID").getAsString().equals(call.get("clientId")) && r.get("activityId").getAsString().equals(call.get("activityId"))) {
                return StandInServer.envelope(2, "您已参与过本活动", null);
            }
        }
        JsonObject recharge = new JsonObject();
        recharge.addProperty("memberID", call.get("clientId"));
        recharge.addProperty("phoneNumber", call.get("phoneNumber"));
        recharge.addProperty("activityId", call.get("activityId"));
        state.list("recharges").add(recharge);
        return StandInServer.envelope(1, activity.get("reward").getAsString(), null);
    }

    /** A new password with a reset code: 6 not registered, 9 code not valid, 0 passwords unequal or malformed; flag 1 ends the member's sessions. */
    private static Object forgetPassword(State state, Call call) {
        String account = call.get("account");
        JsonObject member = StartEndpoints.memberByAccount(state, account);
        String password = call.get("password");
        int flag = member == null ? 6 : checkCode(state, account, "1", call.get("mobileCheckCode")) != 1 ? 9
                : !password.equals(call.get("repassword")) || !password.matches(PASSWORD) ? 0 : 1;
        if (flag != 1) {
            return StandInServer.envelope(flag, "密码修改失败", null);
        }
        dropCode(state, account, "1");
        member.addProperty("password", password);
        for (Iterator<JsonElement> it = state.list("sessions").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("memberID").getAsString().equals(member.get("id").getAsString())) {
                it.remove();
            }
        }
        return StandInServer.envelope(1, "修改成功", null);
    }

    /** A push or link message read (type 1) or its page opened (type 2, with the member). */
    private static Object updateSd(State state, Call call) {
        JsonObject read = new JsonObject();
        read.addProperty("batchNo", call.get("batchNo"));
        read.addProperty("type", call.get("type"));
        read.addProperty("memberID", call.get("memberID"));
        state.list("messageReads").add(read);
        return StandInServer.ok(null);
    }
}
