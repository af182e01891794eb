/*
 * Walks the older custom-product area on a server reset for each test. First the list asks for
 * sign-in. Then the request form checks its fields, takes a category and a date, and is sent. The
 * test checks what the server stored under olderCustomProducts and what the list shows. The new
 * request is then reminded twice, opened and edited. The same stored object is asserted again
 * after the edit.
 */
package com.evnovik.bestwealth.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.index.OlderApp;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.view.XListView;
import com.google.gson.JsonObject;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older customised products: the list (CpdzFragment), a new request (WydzActivity), its detail and edit. */
@RunWith(RobolectricTestRunner.class)
public class OlderCustomProductsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // OlderApp.reset() gives the server this test reads back.
        server = OlderApp.reset();
    }

    /**
     * Calendar months start at zero like the picker's, so the fields pass through unchanged. There
     * is no wait for the dialog to close; callers wait on the toast or text that follows.
     */
    private static void pickDate(Activity screen, Calendar day) {
        screen.findViewById(R.id.yjtzsjinfo).performClick();
        Screen.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The lookup is by both class and id, since R.id.cpdz is also the id of the tab button tapped
     * in the test.
     */
    private static XListView list(Activity main) {
        return OlderApp.find(main.getWindow().getDecorView(), XListView.class, R.id.cpdz);
    }

    @Test
    public void customiseEditAndRemind() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.product).performClick();
        assertTrue(Screen.waitForText(main, "鑫诚稳盈1号"));
        main.findViewById(R.id.cpdz).performClick();
        // Opening the custom list without a signed-in user starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), OlderApp.started().getComponent().getClassName());
        OlderApp.signIn("13800000001", "王明");
        // After sign-in, the test switches to cpyg and back to cpdz before it expects the list's
        // "8%" row.
        main.findViewById(R.id.cpyg).performClick();
        Screen.settle();
        main.findViewById(R.id.cpdz).performClick();
        assertTrue(Screen.waitForText(main, "8%"));

        main.findViewById(R.id.wydz).performClick();
        Activity form = Screen.follow();
        assertTrue(Screen.waitForText(form, "稳健型"));
        form.findViewById(R.id.btn).performClick();
        // The amount is checked before the expected yield, so each tap shows one toast.
        assertTrue(OlderApp.toast("投资金额不能为空"));
        ((EditText) form.findViewById(R.id.tzjeinfo)).setText("300");
        form.findViewById(R.id.btn).performClick();
        assertTrue(OlderApp.toast("预期收益率不能为空"));
        form.findViewById(R.id.cpflinfo).performClick();
        ((ListView) OlderProductsTest.popup().getContentView().findViewById(R.id.popu_listview)).performItemClick(null, 1, 1);
        assertEquals("私募股权", ((TextView) form.findViewById(R.id.cpflinfo)).getText().toString());
        Calendar day = Calendar.getInstance();
        // Yesterday is refused; the same day a year later is accepted.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(form, day);
        assertTrue(OlderApp.toast("时间不能在今天之前"));
        day.add(Calendar.YEAR, 1);
        pickDate(form, day);
        // Builds the yyyy-MM-dd text with month plus one. The form shows this same text and it is
        // stored as payableTime.
        String date = String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        assertTrue(Screen.waitForText(form, date));
        ((EditText) form.findViewById(R.id.yqsylinfo)).setText("9");
        form.findViewById(R.id.btn).performClick();
        assertTrue(OlderApp.toast("定制成功"));
        assertTrue(form.isFinishing());
        // The new request sits at index 1 of the server's list. This object is asserted again
        // after the edit.
        JsonObject made = server.state().list("olderCustomProducts").get(1).getAsJsonObject();
        assertEquals("2", made.get("classIfyID").getAsString());
        assertEquals(date, made.get("payableTime").getAsString());
        assertTrue(Screen.waitForText(main, "9%"));

        // the new request (listed first): remind once, then its detail and an edit
        list(main).getChildAt(1).findViewById(R.id.remind).performClick();
        assertTrue(OlderApp.toast("已提醒"));
        // A second reminder for the same request fails.
        list(main).getChildAt(1).findViewById(R.id.remind).performClick();
        assertTrue(OlderApp.toast("提醒失败"));
        list(main).performItemClick(null, 1, 0);
        Activity detail = Screen.follow();
        assertTrue(Screen.visibleTexts(detail).contains("* 产品分类：私募股权"));
        detail.findViewById(R.id.edit).performClick();
        Activity edit = Screen.follow();
        assertTrue(edit instanceof EditdzActivity);
        assertTrue(Screen.waitForText(edit, "稳健型"));
        ((EditText) edit.findViewById(R.id.tzjeinfo)).setText("400");
        ((EditText) edit.findViewById(R.id.yqsylinfo)).setText("10");
        edit.findViewById(R.id.btn).performClick();
        assertTrue(OlderApp.toast("编辑成功"));
        // Read from the object fetched before the edit, so the server has updated that stored
        // entry in place.
        assertEquals("400", made.get("amount").getAsString());
        assertEquals("1", made.get("classIfyID").getAsString());
        assertTrue(Screen.waitForText(main, "10%"));
    }
}
