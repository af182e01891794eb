/*
 * Tests the older product detail reached from the first row of the product tab, on a server reset
 * for each test. The sub-classes switch the shown range, yield and limits. The documents are
 * mailed either to a typed address or to the one on file, checked in
 * server.state().list("olderAttachmentMails"). Consultation dials the hotline and lists this
 * product's questions. Booking through Yuyue1Activity checks the amount against the chosen class
 * and shows a fee. A successful booking stores an order in olderOrders and passes its id to
 * SearchMsgActivity.
 */
package com.evnovik.bestwealth.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.htregist.SearchMsgActivity;
import com.evnovik.bestwealth.index.OlderApp;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older product detail (CPxqActivity), mailing its documents, and booking it (Yuyue1Activity). */
@RunWith(RobolectricTestRunner.class)
public class OlderProductDetailTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts from reset server data.
        server = OlderApp.reset();
    }

    /** From the older start, the product tab's first row: 鑫诚稳盈1号. */
    private static Activity firstProduct() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.product).performClick();
        // Waits until category "1" has a fragment and its list holds products. Position 1 is the
        // first product row; names() in OlderProductsTest also starts reading the adapter at 1.
        assertTrue(Screen.waitFor(() -> G.mapfragment.get("1") != null && OlderProductsTest.names("1").size() > 0));
        ((ListView) G.mapfragment.get("1").getView().findViewById(R.id.xt)).performItemClick(null, 1, 0);
        Activity detail = Screen.follow();
        assertTrue(Screen.waitForText(detail, "鑫诚稳盈1号"));
        return detail;
    }

    @Test
    public void detailShowsSubAmountsAndMailsTheDocuments() {
        Activity detail = firstProduct();
        assertTrue(Screen.visibleTexts(detail).containsAll(java.util.Arrays.asList(
                "A类（100-300万）", "B类（300万以上）", "100<=x<300", "7.5%", "登录可见", "产品说明书", "信托合同", "100万", "5000万")));
        ((RadioGroup) detail.findViewById(R.id.radiogroup1)).check(1012);
        assertTrue(Screen.visibleTexts(detail).containsAll(java.util.Arrays.asList("300<=x<不限", "8.0%", "300万", "不限")));
        // sending needs an address typed in; the server needs a member
        detail.findViewById(R.id.fs).performClick();
        // The checks come in order: an empty address first, then a missing sign-in, then success.
        assertTrue(OlderApp.toast("邮箱不能为空"));
        ((EditText) detail.findViewById(R.id.editmail)).setText("client@example.com");
        detail.findViewById(R.id.fs).performClick();
        assertTrue(OlderApp.toast("请先登录"));
        OlderApp.signIn("13800000001", "王明");
        detail.findViewById(R.id.fs).performClick();
        assertTrue(OlderApp.toast("发送成功"));
        // without an address: to the one on file, which 13800000002 lacks
        detail.findViewById(R.id.yjfs).performClick();
        // This mail is the second entry; the first is the one sent to the typed address.
        assertTrue(Screen.waitFor(() -> server.state().list("olderAttachmentMails").size() == 2));
        JsonObject mail = server.state().list("olderAttachmentMails").get(1).getAsJsonObject();
        assertEquals("wang@example.com", mail.get("email").getAsString());
        assertEquals("101", mail.get("productID").getAsString());
        OlderApp.signIn("13800000002", "李华");
        detail.findViewById(R.id.yjfs).performClick();
        // Member 13800000002 has no address on file, so sending without one is refused.
        assertTrue(OlderApp.toast("您尚未设置邮箱，请填写邮箱"));
    }

    @Test
    public void consultationCallsTheHotlineAndListsAQuestionAsked() {
        Activity detail = firstProduct();
        OlderApp.signIn("13800000001", "王明");
        detail.findViewById(R.id.yuyue2).performClick();
        Activity consult = Screen.follow();
        // 电话咨询 dials once the hotline has come
        Intent[] call = new Intent[1];
        // Each poll taps again and takes one started intent, because the call can only go out once
        // the hotline has arrived.
        assertTrue(Screen.waitFor(() -> {
            consult.findViewById(R.id.dhzx).performClick();
            call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // a permission request, which screens make as they open, may come first
            return call[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(call[0].getAction());
        }));
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        // Dials the hotline number with ACTION_CALL.
        assertEquals("tel:400-000-0000", call[0].getDataString());
        // 在线咨询: the product's questions, and one asked
        detail.findViewById(R.id.yuyue2).performClick();
        Screen.follow().findViewById(R.id.zxzx).performClick();
        Activity questions = Screen.follow();
        assertTrue(Screen.waitForText(questions, "A类到期后可以续投吗？"));
        // Only this product's questions are listed; a question that is listed for another product
        // does not appear.
        assertFalse(Screen.visibleTexts(questions).contains("按半年付息是几月份？"));
        ((EditText) questions.findViewById(R.id.editzx)).setText("B类可以分两次打款吗？");
        questions.findViewById(R.id.fs).performClick();
        assertTrue(OlderApp.toast("发送成功"));
        assertTrue(Screen.waitForText(questions, "B类可以分两次打款吗？"));
        assertTrue(Screen.visibleTexts(questions).contains("张伟"));
    }

    /**
     * The amount field takes units of 万, so "50" is quoted back as 50万.
     */
    private static void amount(Activity booking, String wan) {
        ((EditText) booking.findViewById(R.id.edit2)).setText(wan);
    }

    @Test
    public void bookingChecksTheAmountShowsTheFeeAndBooks() {
        Activity detail = firstProduct();
        detail.findViewById(R.id.yuyue1).performClick();
        // Booking without sign-in opens LoginActivity instead.
        Intent login = Screen.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        OlderApp.signIn("13800000001", "王明");
        detail.findViewById(R.id.yuyue1).performClick();
        Activity booking = Screen.follow();
        assertTrue(booking instanceof Yuyue1Activity);
        booking.findViewById(R.id.submit).performClick();
        // The client name is checked before any amount.
        assertTrue(OlderApp.toast("请输入客户姓名"));
        ((EditText) booking.findViewById(R.id.edit)).setText("张三");
        amount(booking, "50");
        booking.findViewById(R.id.submit).performClick();
        assertTrue(OlderApp.toast("预约金额(50万)小于认购起点"));
        amount(booking, "6000");
        booking.findViewById(R.id.js).performClick();
        // Computing the fee (js) also checks the amount: 6000万 is over the raising size shown as
        // 5000万.
        assertTrue(OlderApp.toast("预约金额不能超过募集规模"));
        amount(booking, "105");
        booking.findViewById(R.id.submit).performClick();
        assertTrue(OlderApp.toast("预约金额不是递增金额整数倍"));
        amount(booking, "200");
        booking.findViewById(R.id.js).performClick();
        // For the A class, 200万 (2,000,000) gives a fee of 20000.00, that is 1%.
        assertTrue(Screen.waitForText(booking, "20000.00"));
        // the B class: its own starting point and fee tier
        booking.findViewById(R.id.cpqxinfo).performClick();
        ((ListView) OlderProductsTest.popup().getContentView().findViewById(R.id.popu_listview)).performItemClick(null, 1, 1);
        assertEquals("B类（300万以上）", ((TextView) booking.findViewById(R.id.cpqxinfo)).getText().toString());
        booking.findViewById(R.id.submit).performClick();
        assertTrue(OlderApp.toast("预约金额(200万)小于认购起点"));
        amount(booking, "500");
        booking.findViewById(R.id.js).performClick();
        // For the B class, 500万 gives 75000.00, that is 1.5%.
        assertTrue(Screen.waitForText(booking, "75000.00"));
        booking.findViewById(R.id.submit).performClick();
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null));
        JsonObject order = null;
        // Keeps the last order for this client name, so an earlier order with the same name does
        // not win.
        for (com.google.gson.JsonElement e : server.state().list("olderOrders")) {
            order = "张三".equals(e.getAsJsonObject().get("clientName").getAsString()) ? e.getAsJsonObject() : order;
        }
        assertEquals("1012", order.get("subProductID").getAsString());
        assertEquals("13800000001", order.get("account").getAsString());
        // The order stores the amount in yuan (5,000,000 for 500万), while the next screen gets
        // "500" in 万.
        assertEquals("5000000", order.get("investAmount").getAsString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming starts SearchMsgActivity for the new order and finishes the booking screen.
        Intent next = Screen.nextStarted();
        assertEquals(SearchMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), next.getStringExtra("orderId"));
        assertEquals("500", next.getStringExtra("investAmount"));
        assertTrue(booking.isFinishing());
    }
}
