// Stand-in backend: the endpoints of the order area's jobs (seed data of its own in standin-order.json): orders by status,
// order detail, cancelling, remittance proofs with their pictures, contract (mailing) addresses, areas, holding reports.
// An order is a record of the shared list "orders": {id, memberID, productID, clientName, investAmount, orderTime} is
// enough (a booking adds one so); the rest defaults to a new order waiting for confirmation (orderStatus "1", tradeStatus 1).
package com.evnovik.bestwealth.server;

import com.evnovik.bestwealth.server.StandInServer.Call;
import com.evnovik.bestwealth.server.StandInServer.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class OrderEndpoints {
    /** Trade statuses: 1 waiting for confirmation, 2 waiting for the remittance, ... 6 overdue, 8 cancelled. */
    private static final String[] TRADE = {"", "待确认", "待汇款", "汇款审核中", "已到账", "交易成功", "已逾期", "已成立", "已取消"};
    /** Progress step reached for each trade status (overdue and cancelled keep the steps they had). */
    private static final int[] PROGRESS = {1, 1, 2, 3, 4, 5, 0, 6, 0};
    private static final String[] STEPS = {"提交预约", "预约确认", "汇款", "到账确认", "产品成立", "份额确认"};
    /** Contract status texts for documentFlag -1..4. */
    private static final String[] DOCUMENT = {"无需签署合同", "", "已申请合同寄送", "未申请合同寄送", "合同已寄出", "合同已签收"};
    /** Shown for a seeded proof that has no uploaded picture. */
    private static final String PLACEHOLDER_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAADklEQVR4nGM4gwQYcHIAL60csTNOmkgAAAAASUVORK5CYII=";

    private OrderEndpoints() {
    }

    static void register(StandInServer server) {
        server.add("/order/orderList", OrderEndpoints::orderList);
        server.add("/order/orderDetail", OrderEndpoints::orderDetail);
        server.add("/order/cancelOrder", OrderEndpoints::cancelOrder);
        server.add("/order/uploadProofs", OrderEndpoints::uploadProofs);
        server.add("/order/deleteProofs", OrderEndpoints::deleteProofs);
        server.add("/order/proofFile", OrderEndpoints::proofFile);
        server.add("/order/bindContractInfo", OrderEndpoints::bindContract);
        server.add("/order/editOrder", OrderEndpoints::editOrder);
        server.add("/contactInformation/getList", OrderEndpoints::addressList);
        server.add("/contactInformation/save", (state, call) -> saveAddress(state, call, null));
        server.add("/contactInformation/edit", (state, call) -> saveAddress(state, call, call.get("id")));
        server.add("/contactInformation/delete", OrderEndpoints::deleteAddress);
        server.add("/area/getAreaByParentID", (state, call) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : StartEndpoints.filter(state.list("areas"), "parentId", call.get("parentId"))) {
                JsonObject area = e.getAsJsonObject().deepCopy();
                area.remove("parentId");
                out.add(area);
            }
            return StandInServer.ok(out);
        });
        server.add("/sendHoldingReportMail", OrderEndpoints::sendReport);
        server.add("/report/file", OrderEndpoints::reportFile);
        server.add("/report/page", (state, call) -> {
            JsonObject report = byId(state.list("holdingReports"), call.get("id"));
            return report == null ? "" : "<html><body><h3>" + str(report, "title") + "</h3><p>上传日期：" + str(report, "uploadTime")
                    + "</p></body></html>";
        });
    }

    // ---- orders ----

    private static Object orderList(State state, Call call) {
        String memberId = call.get("memberID");
        int[] counts = new int[4];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "memberID").equals(memberId)) {
                continue;
            }
            int status = Math.max(1, Math.min(3, parseInt(orderStatus(o), 1)));
            counts[status]++;
            if (String.valueOf(status).equals(call.get("orderStatus"))) {
                rows.add(o);
            }
        }
        rows.sort((a, b) -> str(b, "orderTime").compareTo(str(a, "orderTime")));
        JsonArray all = new JsonArray();
        for (JsonObject o : rows) {
            all.add(row(state, o));
        }
        JsonObject reply = StandInServer.ok(StandInServer.page(all, call));
        JsonObject body = reply.getAsJsonObject("dataBody");
        body.addProperty("continueCount", counts[1]);
        body.addProperty("successCount", counts[2]);
        body.addProperty("failCount", counts[3]);
        return reply;
    }

    private static JsonObject row(State state, JsonObject o) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"id", "orderNumber", "productID", "clientName", "investAmount", "share", "payAmount", "orderTime",
                "documentStatus"}) {
            r.addProperty(key, key.equals("orderNumber") ? orderNumber(o) : str(o, key));
        }
        JsonObject product = byId(state.list("products"), str(o, "productID"));
        int trade = trade(o);
        boolean open = "1".equals(orderStatus(o));
        r.addProperty("productShortName", product == null ? "" : str(product, "shortName"));
        r.addProperty("tradeStatus", trade);
        r.addProperty("orderFlagMsg", TRADE[trade]);
        r.addProperty("remittanceMsg", remittanceMsg(state, o));
        r.addProperty("isRemittance", String.valueOf(integer(o, "isRemittance", 0)));
        r.addProperty("documentFlag", documentFlag(o));
        r.addProperty("documentStatusMsg", DOCUMENT[documentFlag(o) + 1]);
        r.addProperty("cancelButton", open && trade <= 2 ? "取消订单" : "");
        r.addProperty("proofButton", open && trade == 2 ? "上传凭证" : "");
        if ("2".equals(orderStatus(o))) {
            r.add("holdingReports", reports(state, str(o, "productID")));
        }
        return r;
    }

    private static Object orderDetail(State state, Call call) {
        JsonObject o = order(state, call.get("id"), call.get("memberID"));
        if (o == null) {
            return StandInServer.envelope(0, "订单不存在", null);
        }
        JsonObject d = row(state, o);
        d.remove("holdingReports");
        JsonObject product = byId(state.list("products"), str(o, "productID"));
        JsonObject extra = find(state.list("orderProducts"), "productID", str(o, "productID"));
        if (extra == null) {
            extra = new JsonObject();
        }
        for (String key : new String[]{"productStatusMsg", "raiseFinishTime", "foundDate", "consultantFeeRadio", "raiseBankAccountName",
                "raiseBankName", "raiseBankAccount"}) {
            d.addProperty(key, str(extra, key));
        }
        for (String key : new String[]{"productClassIfyID", "providerID"}) {
            d.addProperty(key, product == null ? "" : str(product, key));
        }
        for (String key : new String[]{"refundStatus", "contactInformationName", "contactInformationAddress",
                "checContactInformationPhonekNum"}) {
            d.addProperty(key, str(o, key));
        }
        int trade = trade(o);
        d.addProperty("orderStatus", orderStatus(o));
        d.addProperty("isRemittance", integer(o, "isRemittance", 0));
        d.addProperty("prompt", trade == 2 ? "请在" + str(extra, "raiseFinishTime") + "前完成汇款，并上传汇款凭证"
                : trade == 6 ? "该订单已超过汇款期限，预约额度已释放" : "");
        d.addProperty("commissionShow", "预计咨询费");
        if (!str(extra, "consultantFeeRadio").isEmpty() && !str(o, "investAmount").isEmpty()) {
            BigDecimal fee = new BigDecimal(str(o, "investAmount")).multiply(new BigDecimal(10000))
                    .multiply(new BigDecimal(str(extra, "consultantFeeRadio")));
            d.addProperty("commissionShowRight", fee.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元");
        }
        JsonArray times = o.has("progressTimes") ? o.getAsJsonArray("progressTimes") : new JsonArray();
        for (int i = 0; i < STEPS.length; i++) {
            d.addProperty("progress" + (i + 1), STEPS[i]);
            d.addProperty("progressTime" + (i + 1), i < times.size() ? times.get(i).getAsString() : "");
        }
        d.addProperty("orderProgress", PROGRESS[trade] > 0 ? PROGRESS[trade] : Math.max(1, times.size()));
        if (extra.has("docConfig")) {
            d.add("productDocConfig", extra.get("docConfig"));
        }
        JsonObject address = byId(state.list("addresses"), str(o, "addressID"));
        if (address != null) {
            d.add("contractInformation", address);
        }
        JsonArray proofs = new JsonArray();
        for (JsonObject p : proofs(state, str(o, "id"))) {
            JsonObject proof = p.deepCopy();
            proof.remove("orderID");
            proof.addProperty("proofFileUrl", "/order/proofFile?id=" + str(p, "id"));
            proofs.add(proof);
        }
        d.add("orderProofList", proofs);
        return StandInServer.ok(d);
    }

    /** Only an order still in progress, not yet paid, can be cancelled; it moves to the failed orders. */
    private static Object cancelOrder(State state, Call call) {
        JsonObject o = order(state, call.get("id"), call.get("memberID"));
        if (o == null || !"1".equals(orderStatus(o)) || trade(o) > 2) {
            return StandInServer.envelope(0, "该订单当前不能取消", null);
        }
        o.addProperty("orderStatus", "3");
        o.addProperty("tradeStatus", 8);
        return StandInServer.envelope(1, "订单已取消", null);
    }

    // ---- remittance proofs ----

    /** Adds a proof (a picture is required) or, with an id, changes one not yet verified (a new picture is optional). */
    private static Object uploadProofs(State state, Call call) {
        byte[] file = readMultipart(call);
        JsonObject o = null;
        for (JsonElement e : StartEndpoints.filter(state.list("orders"), "memberID", call.get("memberID"))) {
            if (orderNumber(e.getAsJsonObject()).equals(call.get("orderNumber"))) {
                o = e.getAsJsonObject();
            }
        }
        String time = call.params.containsKey("proofTime ") ? call.get("proofTime ").trim() : call.get("proofTime").trim();
        JsonObject proof = call.get("id").isEmpty() ? null : byId(state.list("proofs"), call.get("id"));
        if (o == null) {
            return StandInServer.envelope(0, "订单不存在", null);
        } else if (trade(o) != 2 || !"1".equals(orderStatus(o))) {
            return StandInServer.envelope(0, "当前订单状态不能上传汇款凭证", null);
        } else if (!call.get("proofAmount").trim().matches("\\d+(\\.\\d+)?") || Double.parseDouble(call.get("proofAmount").trim()) <= 0) {
            return StandInServer.envelope(0, "请输入正确的汇款金额", null);
        } else if (!time.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return StandInServer.envelope(0, "请选择汇款日期", null);
        } else if (!call.get("id").isEmpty() && (proof == null || !str(proof, "orderID").equals(str(o, "id")))) {
            return StandInServer.envelope(0, "凭证不存在", null);
        } else if (proof != null && "1".equals(str(proof, "comfirm"))) {
            return StandInServer.envelope(0, "凭证已审核通过，不能修改", null);
        } else if (proof == null && file == null) {
            return StandInServer.envelope(0, "请选择凭证图片", null);
        }
        if (proof == null) {
            proof = new JsonObject();
            proof.addProperty("id", nextId(state.list("proofs"), 701));
            proof.addProperty("orderID", str(o, "id"));
            state.list("proofs").add(proof);
        }
        proof.addProperty("proofAmount", call.get("proofAmount").trim());
        proof.addProperty("proofTime", time);
        proof.addProperty("comfirm", "");
        if (file != null) {
            state.data.getAsJsonObject("proofFiles").addProperty(str(proof, "id"), Base64.getEncoder().encodeToString(file));
        }
        o.addProperty("isRemittance", 1);
        return StandInServer.envelope(1, "上传成功", null);
    }

    /** A proof of the signed-in member's order that is not yet verified. */
    private static Object deleteProofs(State state, Call call) {
        JsonObject proof = byId(state.list("proofs"), call.get("id"));
        JsonObject member = StartEndpoints.memberByToken(state, call.headers.getOrDefault("token", ""));
        JsonObject o = proof == null || member == null ? null : order(state, str(proof, "orderID"), str(member, "id"));
        if (o == null) {
            return StandInServer.envelope(0, "凭证不存在", null);
        } else if ("1".equals(str(proof, "comfirm"))) {
            return StandInServer.envelope(0, "凭证已审核通过，不能删除", null);
        }
        state.list("proofs").remove(proof);
        state.data.getAsJsonObject("proofFiles").remove(str(proof, "id"));
        if (proofs(state, str(o, "id")).isEmpty()) {
            o.addProperty("isRemittance", 0);
        }
        return StandInServer.envelope(1, "删除成功", null);
    }

    private static Object proofFile(State state, Call call) {
        JsonElement file = state.data.getAsJsonObject("proofFiles").get(call.get("id"));
        return Base64.getDecoder().decode(file == null ? PLACEHOLDER_PNG : file.getAsString());
    }

    /** The file part of a multipart body (null if none); its text parts are added to the call's parameters. */
    static byte[] readMultipart(Call call) {
        String type = call.headers.getOrDefault("content-type", "");
        if (!type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                file = bytes.length > 0 ? bytes : file;
            } else {
                call.params.put(head.substring(name + 6, head.indexOf('"', name + 6)), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    // ---- contract (mailing) addresses ----

    /** The contract is mailed to the chosen address: only while the contract is not yet sent (documentFlag 1 or 2). */
    private static Object bindContract(State state, Call call) {
        JsonObject address = address(state, call.get("id"), call.get("memberID"));
        JsonObject o = order(state, call.get("orderID"), call.get("memberID"));
        if (address == null || o == null) {
            return StandInServer.envelope(0, "地址或订单不存在", null);
        } else if (documentFlag(o) != 1 && documentFlag(o) != 2) {
            return StandInServer.envelope(0, "合同已寄出，不能修改寄送地址", null);
        }
        o.addProperty("addressID", str(address, "id"));
        o.addProperty("contactInformationName", str(address, "name"));
        o.addProperty("checContactInformationPhonekNum", str(address, "phone"));
        o.addProperty("contactInformationAddress", str(address, "province") + str(address, "city") + str(address, "district")
                + str(address, "address"));
        o.addProperty("documentFlag", 1);
        return StandInServer.envelope(1, "设置成功", null);
    }

    /** Changes the contact the contract of the signed-in member's order goes to, while it can still change. */
    private static Object editOrder(State state, Call call) {
        JsonObject member = StartEndpoints.memberByToken(state, call.headers.getOrDefault("token", ""));
        JsonObject o = member == null ? null : order(state, call.get("id"), str(member, "id"));
        String name = call.get("contactInformationName").trim();
        String phone = call.get("checContactInformationPhonekNum").trim();
        String address = call.get("contactInformationAddress").trim();
        if (o == null) {
            return StandInServer.envelope(0, "订单不存在", null);
        } else if (documentFlag(o) != 1) {
            return StandInServer.envelope(0, "合同已寄出，不能修改寄送信息", null);
        } else if (name.isEmpty() || address.isEmpty() || !phone.matches("\\d{11}")) {
            return StandInServer.envelope(0, "请填写完整的收件信息", null);
        }
        o.addProperty("contactInformationName", name);
        o.addProperty("checContactInformationPhonekNum", phone);
        o.addProperty("contactInformationAddress", address);
        return StandInServer.envelope(1, "保存成功", null);
    }

    private static Object addressList(State state, Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StartEndpoints.filter(state.list("addresses"), "memberID", call.get("memberID"))) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("memberID");
            if (a.get("isDefault").getAsInt() == 1) {
                JsonArray first = new JsonArray();
                first.add(a);
                first.addAll(out);
                out = first;
            } else {
                out.add(a);
            }
        }
        return StandInServer.ok(out);
    }

    private static final String[] ADDRESS_FIELDS = {"name", "phone", "address", "province", "provinceCode", "city", "cityCode",
            "district", "districtCode"};

    /** New (id null) or changed address of the member; on a change, an empty field keeps what it was. */
    private static Object saveAddress(State state, Call call, String id) {
        String memberId = call.get("memberID");
        JsonObject a = id == null ? new JsonObject() : address(state, id, memberId);
        if (StartEndpoints.memberById(state, memberId) == null || a == null) {
            return StandInServer.envelope(0, "地址不存在", null);
        }
        for (String key : ADDRESS_FIELDS) {
            if (!call.get(key).trim().isEmpty()) {
                a.addProperty(key, call.get(key).trim());
            }
        }
        if (str(a, "name").isEmpty() || str(a, "name").length() > 10) {
            return StandInServer.envelope(0, "请输入收件人姓名（不超过10个字）", null);
        } else if (!str(a, "phone").matches("1\\d{10}")) {
            return StandInServer.envelope(0, "请输入正确的手机号码", null);
        } else if (str(a, "province").isEmpty()) {
            return StandInServer.envelope(0, "请选择所在地区", null);
        } else if (str(a, "address").isEmpty()) {
            return StandInServer.envelope(0, "请输入详细地址", null);
        }
        JsonArray mine = StartEndpoints.filter(state.list("addresses"), "memberID", memberId);
        boolean makeDefault = "1".equals(call.get("isDefault")) || mine.size() == 0;
        if (id == null) {
            a.addProperty("id", nextId(state.list("addresses"), 601));
            a.addProperty("memberID", memberId);
            a.addProperty("telphone", "");
            a.addProperty("street", "");
            a.addProperty("streetCode", "");
            a.addProperty("isDefault", 0);
            state.list("addresses").add(a);
        }
        if (makeDefault) {
            for (JsonElement e : mine) {
                e.getAsJsonObject().addProperty("isDefault", 0);
            }
            a.addProperty("isDefault", 1);
        }
        return StandInServer.envelope(1, "保存成功", null);
    }

    private static Object deleteAddress(State state, Call call) {
        JsonObject a = address(state, call.get("id"), call.get("memberID"));
        if (a == null) {
            return StandInServer.envelope(0, "地址不存在", null);
        }
        state.list("addresses").remove(a);
        JsonArray rest = StartEndpoints.filter(state.list("addresses"), "memberID", call.get("memberID"));
        if (a.get("isDefault").getAsInt() == 1 && rest.size() > 0) {
            rest.get(0).getAsJsonObject().addProperty("isDefault", 1);
        }
        return StandInServer.envelope(1, "删除成功", null);
    }

    // ---- holding reports ----

    private static JsonArray reports(State state, String productId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StartEndpoints.filter(state.list("holdingReports"), "productID", productId)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("fileUrl", "/report/file?id=" + str(r, "id"));
            r.addProperty("htmlUrl", "http://127.0.0.1:" + StandInServer.PORT + "/report/page?id=" + str(r, "id"));
            out.add(r);
        }
        return out;
    }

    /** Mails a report of a product the member holds (an order that succeeded). Parsed by the app without the dataBody level. */
    private static Object sendReport(State state, Call call) {
        JsonObject report = byId(state.list("holdingReports"), call.get("reportID"));
        boolean holds = false;
        for (JsonElement e : StartEndpoints.filter(state.list("orders"), "memberID", call.get("memberID"))) {
            holds |= report != null && "2".equals(orderStatus(e.getAsJsonObject()))
                    && str(e.getAsJsonObject(), "productID").equals(str(report, "productID"));
        }
        JsonObject reply;
        if (!holds) {
            reply = StandInServer.envelope(0, "报告不存在", null);
        } else if (!call.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            reply = StandInServer.envelope(0, "邮箱格式不正确", null);
        } else {
            JsonObject mail = new JsonObject();
            mail.addProperty("memberID", call.get("memberID"));
            mail.addProperty("email", call.get("email"));
            mail.addProperty("reportID", call.get("reportID"));
            state.list("reportMails").add(mail);
            reply = StandInServer.envelope(1, "报告已发送至" + call.get("email"), null);
        }
        reply.add("flag", reply.getAsJsonObject("dataBody").get("flag"));
        reply.add("message", reply.getAsJsonObject("dataBody").get("message"));
        return reply;
    }

    /** A one-page PDF naming the report. */
    private static Object reportFile(State state, Call call) {
        JsonObject report = byId(state.list("holdingReports"), call.get("id"));
        if (report == null) {
            return "";
        }
        String text = "BT /F1 16 Tf 24 80 Td (Holding report " + str(report, "id") + ", " + str(report, "uploadTime") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 160] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int integer(JsonObject o, String key, int fallback) {
        return parseInt(str(o, key), fallback);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int trade(JsonObject o) {
        return Math.max(1, Math.min(8, integer(o, "tradeStatus", 1)));
    }

    private static int documentFlag(JsonObject o) {
        return Math.max(-1, Math.min(4, integer(o, "documentFlag", 0)));
    }

    private static String orderStatus(JsonObject o) {
        return str(o, "orderStatus").isEmpty() ? "1" : str(o, "orderStatus");
    }

    private static String orderNumber(JsonObject o) {
        return str(o, "orderNumber").isEmpty() ? "DD" + str(o, "id") : str(o, "orderNumber");
    }

    private static JsonObject byId(JsonArray list, String id) {
        return find(list, "id", id);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (!value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject order(State state, String id, String memberId) {
        JsonObject o = byId(state.list("orders"), id);
        return o != null && str(o, "memberID").equals(memberId) ? o : null;
    }

    private static JsonObject address(State state, String id, String memberId) {
        JsonObject a = byId(state.list("addresses"), id);
        return a != null && str(a, "memberID").equals(memberId) ? a : null;
    }

    private static List<JsonObject> proofs(State state, String orderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StartEndpoints.filter(state.list("proofs"), "orderID", orderId)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String remittanceMsg(State state, JsonObject o) {
        List<JsonObject> proofs = proofs(state, str(o, "id"));
        BigDecimal confirmed = BigDecimal.ZERO;
        boolean pending = false;
        boolean rejected = false;
        for (JsonObject p : proofs) {
            if ("1".equals(str(p, "comfirm"))) {
                confirmed = confirmed.add(new BigDecimal(str(p, "proofAmount")));
            }
            pending |= str(p, "comfirm").isEmpty();
            rejected |= "0".equals(str(p, "comfirm"));
        }
        if (proofs.isEmpty()) {
            return "未汇款";
        } else if (!str(o, "investAmount").isEmpty() && confirmed.compareTo(new BigDecimal(str(o, "investAmount"))) >= 0) {
            return "已汇款";
        }
        return pending ? "凭证审核中" : rejected ? "凭证未通过" : "部分汇款";
    }

    private static String nextId(JsonArray list, int first) {
        int max = first - 1;
        for (JsonElement e : list) {
            max = Math.max(max, parseInt(str(e.getAsJsonObject(), "id"), 0));
        }
        return String.valueOf(max + 1);
    }
}
