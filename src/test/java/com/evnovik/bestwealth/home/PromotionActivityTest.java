/*
 * Tests the list screens opened from the home tab's promotion buttons and the detail screens their
 * rows start. openList taps a button, follows to the new screen and waits for the expected row
 * count; tap clicks a row and returns the intent it started. One test covers UC promotions, their
 * page or product target, and a refresh. The other covers a warm-up product's sale reminder signed
 * out, signed in, repeated and failing.
 */
package com.evnovik.bestwealth.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.product.PrivateStockDetailActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        StandInServer.start();
    }

    private static Activity openList(Activity main, int button, String title, int rows) {
        main.findViewById(button).performClick();
        Activity list = Screen.follow();
        assertTrue(Screen.visibleTexts(list).contains(title));
        ListView view = list.findViewById(R.id.list);
        // The wait fails the test unless the count reaches rows exactly.
        assertTrue(Screen.waitFor(() -> view.getAdapter().getCount() == rows));
        return list;
    }

    private static Intent tap(Activity list, int row) {
        ListView view = list.findViewById(R.id.list);
        // Position and id are both the row index.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        return Screen.nextStarted();
    }

    @Test
    public void ucPromotionsOpenTheirPageOrTheirProduct() {
        Screen.signIn("13800000001", "abc12345");
        Activity uc = openList(HomeScreens.startHome(), R.id.ucPromotion_ImageView, "U币活动", 2);
        Intent page = tap(uc, 0);
        assertEquals("U币兑换京东卡", page.getStringExtra("Title"));
        PromotionDetailActivity detail = (PromotionDetailActivity) Screen.open(page);
        assertTrue(Screen.visibleTexts(detail).contains("U币兑换京东卡"));
        WebView web = detail.findViewById(R.id.web);
        // The web view's URL is polled until it matches.
        assertTrue(Screen.waitFor(() -> "http://127.0.0.1:8089/pages/ucoin.html".equals(shadowOf(web).getLastLoadedUrl())));
        assertEquals("http://127.0.0.1:8089/static/recruit.png", detail.getConfig1()); // the page's script reads the activity's settings
        assertEquals("优财富理财师招募", detail.getConfig2());

        Intent product = tap(uc, 1);
        // Row 1 starts PrivateStockDetailActivity with Id 1005.
        assertEquals(PrivateStockDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1005, product.getLongExtra("Id", 0));

        // A deepCopy of position 4 with a new title is added; pulling the pull layout then
        // refreshes the list to 3 rows.
        JsonObject more = server.state().list("positions").get(4).getAsJsonObject().deepCopy();
        more.addProperty("title", "新春U币翻倍");
        server.state().list("positions").add(more);
        HomeScreens.pull(uc.findViewById(R.id.pull));
        assertTrue(Screen.waitFor(() -> ((ListView) uc.findViewById(R.id.list)).getAdapter().getCount() == 3));
    }

    @Test
    public void aWarmUpProductSetsASaleReminderOnce() {
        Activity main = HomeScreens.startHome();
        Intent page = tap(openList(main, R.id.newPromotion_ImageView, "新品预热", 1), 0);
        assertEquals(NewProductDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1004, page.getLongExtra("Product_ID", 0));
        Activity detail = Screen.open(page);
        assertEquals("http://127.0.0.1:8089/pages/warmup1004.html", shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
        detail.findViewById(R.id.doAppointment_TextView).performClick();
        // Signed out, the reminder button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());

        Screen.signIn("13800000001", "abc12345");
        detail.findViewById(R.id.doAppointment_TextView).performClick();
        assertTrue(Screen.waitFor(() -> "开售提醒设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Clears toasts so the next wait sees a new toast, not the one just shown.
        ShadowToast.reset();
        detail.findViewById(R.id.doAppointment_TextView).performClick(); // set already: the server says so, the app says done
        assertTrue(Screen.waitFor(() -> "开售提醒设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // The repeated tap adds no second reminder.
        assertEquals(1, server.state().data.getAsJsonArray("saleReminders").size());

        // product returns the array's own element, so remove drops product 1004, and the next
        // reminder then fails.
        server.state().list("products").remove(HomeScreens.product(server, "1004"));
        detail.findViewById(R.id.doAppointment_TextView).performClick();
        assertTrue(Screen.waitFor(() -> "开售提醒设置失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
