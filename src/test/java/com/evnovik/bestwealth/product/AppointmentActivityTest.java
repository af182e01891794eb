/*
 * Tests the product booking sheet, AppointmentActivity, opened from a product's detail. The server
 * data is edited in place between steps, such as member fields, a product's preSurplus and the
 * client list, to steer what the app decides. The first test meets the sheet's refusals in order:
 * no client, a client whose details are incomplete, then amounts that are empty, too low, off
 * step, over the limit and over what remains. It then books and checks the stored order and the
 * lower remaining amount. The second test covers an uncertified member, an organisation client,
 * and a member without clients, whose button adds a first client.
 */
package com.evnovik.bestwealth.product;

import static com.evnovik.bestwealth.home.HomeScreens.member;
import static com.evnovik.bestwealth.home.HomeScreens.startHome;
import static com.evnovik.bestwealth.home.HomeScreens.withText;
import static com.evnovik.bestwealth.product.ProductDetailTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.HomeScreens;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.mine.AddCustomerActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, since the tests change its data in place.
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        // Starts a fresh server once more after each test, so code that runs later does not see
        // this test's edits.
        StandInServer.start();
    }

    /**
     * The submit button's label depends on the member's situation: "确认预约" normally, "添加首个个人客户"
     * when there is no client. Callers pass the label they expect, and the method waits until the
     * button shows it.
     */
    private static Activity openSheet(BaseProductDetailActivity detail, String button) {
        detail.findViewById(R.id.doAppointment_TextView).performClick();
        Activity sheet = Screen.follow();
        assertTrue(sheet instanceof AppointmentActivity);
        TextView submit = sheet.findViewById(R.id.appointment_TextView);
        assertTrue(Screen.waitFor(() -> button.equals(submit.getText().toString())));
        Screen.settle(); // the layout already says 确认预约: let the client query's reply land too
        return sheet;
    }

    /**
     * Types the amount, taps submit and waits for exactly the expected toast. The failure message
     * shows both the expected toast and the one actually shown.
     */
    private static void submit(Activity sheet, String amount, String toast) {
        ((EditText) sheet.findViewById(R.id.amount_EditText)).setText(amount);
        sheet.findViewById(R.id.appointment_TextView).performClick();
        assertTrue(toast + " / " + ShadowToast.getTextOfLatestToast(), Screen.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Types part of a name, waits for the drop-down of matching clients and taps the one shown so. */
    private static void pickClient(Activity sheet, String typed, String shown) {
        ((EditText) sheet.findViewById(R.id.name_EditText)).setText(typed);
        // A one-element array lets the lambda hand back the row it found, since the lambda cannot
        // assign to a local variable.
        View[] row = new View[1];
        // Polls until a popup is showing and holds a view with the wanted text. The text's parent
        // is clicked because that parent is the tappable row.
        assertTrue(Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && (row[0] = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shown)) != null));
        ((View) row[0].getParent()).performClick();
    }

    @Test
    public void aCertifiedMemberBooksAnAmountForAClient() {
        // Member 1's status is set to "2" before sign-in; this test relies on it to reach the
        // sheet at all.
        member(server, "1").addProperty("status", "2");
        Screen.signIn("13800000001", "abc12345");
        BaseProductDetailActivity detail = detail(startHome(), "鑫盛稳健1号");
        Activity sheet = openSheet(detail, "确认预约");
        assertTrue(Screen.visibleTexts(sheet).containsAll(Arrays.asList("12个月", "18个月", "个人", "机构")));
        // With no client chosen, the client toast comes first even though an amount is given.
        submit(sheet, "200", "请选择客户");

        pickClient(sheet, "张", "张小燕"); // not yet verified: the app offers to complete the client first
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screen.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("客户张小燕的实名信息未完善，请先完善客户信息")));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_TextView).performClick();
        // The dialog's positive button opens AddCustomerActivity for client 9102, with which set
        // to 1.
        Intent edit = Screen.nextStarted();
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("9102", edit.getStringExtra("id"));
        assertEquals(1, edit.getIntExtra("which", 0));

        pickClient(sheet, "张", "张伟 1101**********2345");
        // The checks come in this order: empty; 50 below the starting point; 105, which is not 100
        // plus a multiple of 10; and 1300, over the available limit.
        submit(sheet, "", "请输入投资金额");
        submit(sheet, "50", "投资金额不能低于认购起点");
        submit(sheet, "105", "投资金额需100万起，以10万递增");
        submit(sheet, "1300", "投资金额超出可用额度");
        HomeScreens.product(server, "1001").addProperty("preSurplus", "150"); // others booked meanwhile
        // With only 150 left on the product, a booking of 200 is refused and the toast quotes
        // 150万.
        submit(sheet, "200", "剩余额度不足，当前可预约150万");
        // With 1200 left, the 200 booked here brings preSurplus down to 1000, as checked below.
        HomeScreens.product(server, "1001").addProperty("preSurplus", "1200");
        ((EditText) sheet.findViewById(R.id.amount_EditText)).setText("200");
        sheet.findViewById(R.id.appointment_TextView).performClick();
        Activity done = Screen.follow();
        assertTrue(done instanceof AppointmentSucceedActivity);
        assertTrue(Screen.visibleTexts(done).toString(), Screen.visibleTexts(done).containsAll(Arrays.asList("客户姓名：张伟 1101**********2345", "预约金额：200万", "预约产品：鑫盛稳健1号")));
        JsonArray orders = server.state().data.getAsJsonArray("orders");
        // The new order is the last entry of the orders array.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("9101", order.get("clientID").getAsString());
        assertEquals("张伟", order.get("clientName").getAsString());
        assertEquals("10011", order.get("subProductID").getAsString());
        assertEquals("1000", HomeScreens.product(server, "1001").get("preSurplus").getAsString());
        // The success screen's button starts MainActivity.
        done.findViewById(R.id.goBackToFirstPage).performClick();
        assertEquals(MainActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void onlyCertifiedMembersBookAndAFirstClientIsAddedFromTheSheet() {
        member(server, "1").addProperty("cardStatus", "-1"); // neither certification item passed yet
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        BaseProductDetailActivity detail = detail(main, "鑫盛稳健1号");
        // The member is not certified, so the tap opens a dialog instead of the sheet.
        detail.findViewById(R.id.doAppointment_TextView).performClick();
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screen.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("您还未通过职业认证，完成认证后才能预约产品")));
        member(server, "1").addProperty("certStatus", "1");
        Activity sheet = openSheet(detail, "确认预约"); // the server now says certified: the detail is shown anew, then the sheet
        // After the second opening, the product's header lists two terms.
        assertEquals(2, ((ViewGroup) detail.mHeaderView.findViewById(R.id.termContainer_View)).getChildCount());
        ((ViewGroup) sheet.findViewById(R.id.type_View)).getChildAt(1).performClick();
        Screen.settle(); // the organisation clients are counted first
        pickClient(sheet, "星河", "北京星河科技有限公司 9111**********4567");
        ((EditText) sheet.findViewById(R.id.amount_EditText)).setText("300");
        sheet.findViewById(R.id.appointment_TextView).performClick();
        assertTrue(Screen.follow() instanceof AppointmentSucceedActivity);
        JsonArray orders = server.state().data.getAsJsonArray("orders");
        assertEquals("2", orders.get(orders.size() - 1).getAsJsonObject().get("clientType").getAsString());

        // Member 2 is prepared to book: status "2", a questionnaire entry, and no clients.
        member(server, "2").addProperty("status", "2");
        JsonObject done = new JsonObject();
        done.addProperty("memberID", "2");
        server.state().data.getAsJsonArray("questionnaires").add(done);
        JsonArray clients = server.state().list("clients");
        // Runs backwards so that removing an entry does not shift the ones still to be checked.
        for (int i = clients.size() - 1; i >= 0; i--) { // member 2 has no client yet
            if ("2".equals(clients.get(i).getAsJsonObject().get("memberID").getAsString())) {
                clients.remove(i);
            }
        }
        Screen.signIn("13800000002", "pass5678");
        Activity first = openSheet(detail(main, "量化对冲精选"), "添加首个个人客户");
        assertEquals(View.GONE, first.findViewById(R.id.termContainer_View).getVisibility()); // no terms to pick for 49
        // With no client, the button opens AddCustomerActivity with which 0 and type "1", instead
        // of submitting a booking.
        first.findViewById(R.id.appointment_TextView).performClick();
        Intent add = Screen.nextStarted();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("which", -1));
        assertEquals("1", add.getStringExtra("type"));
    }
}
