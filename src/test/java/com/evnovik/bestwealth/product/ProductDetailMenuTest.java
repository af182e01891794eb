/*
 * Exercises the product detail screen's top-right menu under Robolectric against the
 * StandInServer: collecting and uncollecting a product, sending its documents by email, and the
 * share and hotline actions. Each test signs in, opens the home screen and reaches a detail
 * through ProductDetailTest.detail. menu() then waits for the favourite state, opens the popup and
 * hands back one entry to check or click. Effects on the server are read back from server.state(),
 * and the collect test ends by stopping the server.
 */
package com.evnovik.bestwealth.product;

import static com.evnovik.bestwealth.home.HomeScreens.startHome;
import static com.evnovik.bestwealth.product.ProductDetailTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.HomeScreens;
import com.evnovik.bestwealth.mine.JobCertificationActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailMenuTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        // Starts the server again after each test; the collect test leaves it stopped.
        StandInServer.start();
    }

    /** Opens the top-right menu (once the favourite state is known) and taps one of its entries. */
    private static View menu(BaseProductDetailActivity detail, int entry) {
        // The wait's result is asserted, so a detail whose favourite state never arrives fails
        // here rather than at a later visibility check.
        assertTrue(Screen.waitFor(() -> detail.hasBeenCollected != -1));
        detail.findViewById(R.id.right_ImageButton).performClick();
        assertTrue(detail.isPopupShowing());
        // The popup stays open after this returns, so a caller can reach a second entry through
        // mPopup without calling menu() again.
        return detail.mPopup.getContentView().findViewById(entry);
    }

    private static boolean toast(String text) {
        // Polls until the newest toast has exactly this text, so an earlier toast with other text
        // does not satisfy it.
        return Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aProductIsCollectedAndUncollectedFromTheMenu() throws Exception {
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        BaseProductDetailActivity detail = detail(main, "鑫盛稳健1号");
        int others = server.state().list("favorites").size(); // other members' and other items' favourites
        // While the product is not collected the cancel entry is hidden, and the collect entry is
        // clicked from the same open popup.
        assertEquals(View.GONE, menu(detail, R.id.cancelCollect_Container).getVisibility());
        detail.mPopup.getContentView().findViewById(R.id.collect_View).performClick();
        assertTrue(toast("收藏成功"));
        // Counting relative to the others keeps the check valid whatever favourites the server
        // starts with: one collect adds exactly one record.
        assertEquals(others + 1, server.state().list("favorites").size());

        BaseProductDetailActivity again = detail(main, "鑫盛稳健1号"); // the server says it is collected
        // The fresh screen now shows the cancel entry, and uncollecting brings the count back to
        // its starting value.
        assertEquals(View.VISIBLE, menu(again, R.id.cancelCollect_Container).getVisibility());
        again.mPopup.getContentView().findViewById(R.id.cancelCollect_View).performClick();
        assertTrue(toast("已取消收藏"));
        assertEquals(others, server.state().list("favorites").size());

        // With the server down, the collect request from the already loaded screen fails; menu()
        // returns at once here because hasBeenCollected is already known.
        StandInServer.stop();
        menu(again, R.id.collect_View).performClick();
        assertTrue(toast("收藏失败"));
    }

    @Test
    public void documentsAreSentToAnEmailAddress() {
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        BaseProductDetailActivity detail = detail(main, "鑫盛稳健1号");
        // The documents entry opens SendDataActivity, which lists the product's three files and
        // starts with the email field already filled.
        menu(detail, R.id.data_View).performClick();
        Activity send = Screen.follow();
        assertTrue(send instanceof SendDataActivity);
        assertTrue(Screen.visibleTexts(send).containsAll(java.util.Arrays.asList("鑫盛稳健1号产品说明书.pdf", "认购协议.doc", "收益测算表.xls")));
        EditText email = send.findViewById(R.id.email_EditText);
        assertEquals("wang@example.com", email.getText().toString());
        // A value with no dot after the at sign is turned away and the screen stays open; a full
        // address finishes it.
        email.setText("li@example");
        send.findViewById(R.id.send_TextView).performClick();
        assertFalse(send.isFinishing()); // not an address: nothing happens
        email.setText("li@example.com");
        send.findViewById(R.id.send_TextView).performClick();
        assertTrue(send.isFinishing());
        // Robolectric does not pass a finished screen's result back by itself, so the result code
        // and intent are handed to the detail, which then shows the sent toast.
        shadowOf(detail).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(toast("已发送"));
        // The first recorded mail carries the edited address and all three files.
        JsonObject mail = server.state().data.getAsJsonArray("sentMails").get(0).getAsJsonObject();
        assertEquals("li@example.com", mail.get("email").getAsString());
        assertEquals(3, mail.getAsJsonArray("files").size());

        // A product with no documents shows a nothing-to-send toast, and when the menu is opened
        // again the entry's text view is disabled.
        BaseProductDetailActivity empty = detail(main, "恒泰固收3期");
        menu(empty, R.id.data_View).performClick();
        assertTrue(toast("暂无可发送的资料"));
        assertFalse(menu(empty, R.id.data_TextView).isEnabled());
    }

    @Test
    public void sharingNeedsCertificationAndTheHotlineDials() {
        // A commission authority of 3 and a card status of -1 set up a member who cannot yet see
        // fees or share; the attribute row count is kept for a later check.
        server.state().settings().getAsJsonObject("app").addProperty("commissionAuthority", "3");
        HomeScreens.member(server, "1").addProperty("cardStatus", "-1"); // neither certification item passed yet
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        BaseProductDetailActivity detail = detail(main, "远航成长股权基金");
        ViewGroup attrs = detail.mHeaderView.findViewById(R.id.attr_View);
        int rows = attrs.getChildCount();
        // The header shows the certification-gated placeholder instead of the fees.
        assertTrue(Screen.visibleTexts(detail).contains("职业认证可见"));
        // Sharing while uncertified opens a prompt whose OK button starts
        // JobCertificationActivity.
        detail.findViewById(R.id.share_ImageView).performClick();
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未通过职业认证，完成认证后才能分享产品")));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(JobCertificationActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());

        HomeScreens.member(server, "1").addProperty("cardStatus", "1"); // the card has been approved meanwhile
        // The next share tap picks up the approved status. The share dialog opens, the attribute
        // list is rebuilt with the same row count rather than doubled, and the fee text appears.
        detail.findViewById(R.id.share_ImageView).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享到")));
        assertEquals(rows, attrs.getChildCount());
        assertTrue(Screen.visibleTexts(detail).contains("2%")); // the fees are shown again with the new status

        menu(detail, R.id.phone_View).performClick();
        // The wait's result is not asserted; the texts check below fails if the dial dialog never
        // appears.
        Screen.waitFor(() -> HomeScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打") != null);
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(hotline.getWindow().getDecorView()).contains("是否拨打客服热线 400-000-0000？"));
        HomeScreens.withText(hotline.getWindow().getDecorView(), "拨打").performClick();
        // The dial intent is read from the application's shadow, and its tel URI keeps only the
        // digits of the number the dialog shows with dashes.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
