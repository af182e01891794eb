package com.evnovik.bestwealth.mine;

import static com.evnovik.bestwealth.activity.login.OlderLoginTest.signedInMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's "mine" jobs: orders, payment proofs, assets, account settings, messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        G.token = "";
    }

    private JsonObject order(String id) {
        for (com.google.gson.JsonElement e : server.state().list("olderOrders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static boolean toast(String text) {
        return Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home tab's "my orders", signed in. */
    static Activity orders(Activity main) {
        main.findViewById(R.id.b7).performClick();
        Activity dd = Screen.follow();
        assertTrue(dd instanceof DdActivity);
        return dd;
    }

    /** Types into the dialog the view opens and submits it. */
    private static void dialogSubmit(View opener, String text) {
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit2)).setText(text);
        ShadowToast.reset();
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void ordersByStatusOpenTheirDetailWhereAmountClientAndCancelChangeTheOrder() {
        Activity main = signedInMain("13800000001", "abc12345");
        Activity dd = orders(main);
        assertTrue(Screen.waitForText(dd, "鑫诚稳盈1号"));
        assertTrue(Screen.visibleTexts(dd).contains("恒泰安心理财3期"));
        assertFalse(Screen.visibleTexts(dd).contains("华鑫地产基金7号"));
        dd.findViewById(R.id.rb_cgdd).performClick();
        assertTrue(Screen.waitForText(dd, "华鑫地产基金7号"));
        dd.findViewById(R.id.rb_sbdd).performClick();
        assertTrue(Screen.waitForText(dd, "中融城投债2期"));
        dd.findViewById(R.id.rb_ztdd).performClick();

        ListView inTransit = dd.findViewById(R.id.ztdd);
        inTransit.performItemClick(null, 1, 0);
        Activity detail = Screen.follow();
        assertTrue(detail instanceof DetailActivity);
        assertTrue(Screen.waitForText(detail, "订单号:DD20150401001"));
        // the amount (in 10,000 yuan) must be a multiple of the step; the server refuses 15
        dialogSubmit(detail.findViewById(R.id.fl).findViewById(R.id.imageButton1), "");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        dialogSubmit(detail.findViewById(R.id.fl).findViewById(R.id.imageButton1), "15");
        assertTrue(toast("[预约金额必须是递增金额的整数倍]"));
        assertEquals("1000000", order("501").get("investAmount").getAsString());
        dialogSubmit(detail.findViewById(R.id.fl).findViewById(R.id.imageButton1), "150");
        assertTrue(Screen.waitFor(() -> "1500000".equals(order("501").get("investAmount").getAsString())));
        assertTrue(Screen.waitFor(() -> "150".contentEquals(((TextView) detail.findViewById(R.id.textView7)).getText())));
        dialogSubmit(detail.findViewById(R.id.ImageButton03), "刘洋");
        assertTrue(Screen.waitFor(() -> "刘洋".contentEquals(((TextView) detail.findViewById(R.id.TextView04)).getText())));
        assertEquals("刘洋", order("501").get("clientName").getAsString());

        detail.findViewById(R.id.imageView3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("取消成功"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageView03).getVisibility());
        Activity again = orders(main);
        again.findViewById(R.id.rb_sbdd).performClick();
        assertTrue(Screen.waitForText(again, "鑫诚稳盈1号"));
    }
}
