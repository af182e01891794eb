/*
 * Tests the contract-address screen reached from an in-progress order in "my orders", against the
 * local server started before each test. One test binds an existing address to the order and
 * follows the detail screen, the orders list and the contact edit that reflect it. The other test
 * adds an address through the three-wheel area picker and its input checks, edits one, and deletes
 * one. Results are checked on screen and in the server's "addresses" state through address(name).
 * Screens reached with OrderScreens.follow() are opened by the test itself, so some lists are
 * refreshed only after their controller is paused and resumed.
 */
package com.evnovik.bestwealth.order;

import static com.evnovik.bestwealth.order.OrderScreens.clickInDialog;
import static com.evnovik.bestwealth.order.OrderScreens.page;
import static com.evnovik.bestwealth.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContractAddressActivityTest {
    /**
     * The server whose state the tests read back after each save or delete.
     */
    private StandInServer server;
    /**
     * Kept from addresses() so the first test can later check that the same orders list shows the
     * new contract state.
     */
    private Activity orders;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** From "my orders", the contract button of the order of 张伟 (300万): the addresses to choose from. */
    private ActivityController<Activity> addresses() {
        // Signs in as the first member and opens the contract button on the in-progress order
        // worth 300万.
        orders = OrderScreens.myOrders("13800000001", "abc12345").get();
        row(page(orders, 0), "300万").findViewById(R.id.contract_TextView).performClick();
        ActivityController<Activity> addresses = OrderScreens.follow();
        assertTrue(addresses.get() instanceof ContractAddressActivity);
        return addresses;
    }

    /**
     * Linear search of the server's "addresses" list by the "name" field. It returns the first
     * match, or null when none has that name, which the delete check relies on.
     */
    private JsonObject address(String name) {
        for (JsonElement e : server.state().list("addresses")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the text directly. Watchers on the field still run, which is what drives the save
     * button's enabled state.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void bindsTheChosenAddressToTheOrder() {
        Activity addresses = addresses().get();
        ListView list = addresses.findViewById(R.id.sweep_ListView);
        assertTrue(OrderScreens.texts(row(list, "王明")).contains("广东省广州市天河区天河路385号太古汇一座20层"));
        // Tapping an address row shows a dialog. Its negative_TextView is the button that binds
        // the address here, after which the address screen finishes.
        OrderScreens.tapRow(list, "李娜");
        clickInDialog(R.id.negative_TextView);
        assertTrue(Screen.waitFor(addresses::isFinishing));

        // The list opens the order's detail, now with the contract going to the chosen address.
        ActivityController<Activity> shown = OrderScreens.follow();
        // The activity the address screen started next is the order's detail, which must show the
        // chosen address and the order's manager.
        Activity detail = shown.get();
        assertTrue(Screen.waitForText(detail, "李娜"));
        assertTrue(Screen.visibleTexts(detail).containsAll(List.of("13912345678", "上海市上海市浦东新区世纪大道100号环球金融中心35层",
                "已申请合同寄送", "陈经理", "13600000011")));
        // The orders list kept from addresses() updates its row to 已申请 without being reopened.
        assertTrue(Screen.waitFor(() -> OrderScreens.texts(row(page(orders, 0), "300万")).contains("已申请")));

        // The contact of the order's contract can still be changed there (no area then); an empty field can't be saved.
        detail.findViewById(R.id.pEdit_TextView).performClick();
        Activity contact = OrderScreens.follow().get();
        assertEquals("上海市上海市浦东新区世纪大道100号环球金融中心35层",
                ((TextView) contact.findViewById(R.id.address_EditText)).getText().toString());
        // When reached from the detail, the contact screen hides the area row and prefills only
        // the street address.
        assertFalse(contact.findViewById(R.id.area_layout).isShown());
        // A single space counts as empty, so save stays disabled.
        type(contact, R.id.consignee_EditText, " ");
        assertFalse(contact.findViewById(R.id.save_TextView).isEnabled());
        type(contact, R.id.consignee_EditText, "李娜");
        type(contact, R.id.contact_EditText, "13912340000");
        contact.findViewById(R.id.save_TextView).performClick();
        assertTrue(Screen.waitFor(contact::isFinishing));
        // Pausing and resuming the detail makes it show the changed phone number.
        shown.pause().resume();
        assertTrue(Screen.waitForText(detail, "13912340000"));
    }

    @Test
    public void addsEditsAndDeletesAddresses() throws Exception {
        ActivityController<Activity> addresses = addresses();
        ListView list = addresses.get().findViewById(R.id.sweep_ListView);
        addresses.get().findViewById(R.id.add_TextView).performClick();
        Activity add = OrderScreens.follow().get();
        View save = add.findViewById(R.id.save_TextView);
        type(add, R.id.consignee_EditText, "赵强");
        type(add, R.id.contact_EditText, "1380013800");
        type(add, R.id.address_EditText, "建国路88号SOHO现代城");
        // Save stays disabled here because no area has been picked yet. The 10-digit phone is only
        // rejected later, when save is tapped.
        assertFalse(save.isEnabled());

        // The area picker: provinces, the first province's cities, the first city's districts; turning the
        // province wheel to 北京市 reloads the lower wheels.
        add.findViewById(R.id.area_TextView).performClick();
        // The picker dialog counts as ready only once it shows three NumberPickers: province, city
        // and district.
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && OrderScreens.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).size() == 3));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = OrderScreens.views(picker.getWindow().getDecorView(), NumberPicker.class);
        NumberPicker provinces = wheels.get(0);
        NumberPicker districts = wheels.get(2);
        // The lower wheels start on the first province's first city, so the first district is 天河区.
        assertEquals("天河区", districts.getDisplayedValues()[0]);
        // The public setValue does not call the value-change listener, but setValueInternal with
        // notifyChange true does. That call lets the province change reload the city and district
        // wheels, here to the second province, index 1.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(provinces, 1, true);
        assertTrue(Screen.waitFor(() -> "朝阳区".equals(districts.getDisplayedValues()[0])));
        // The picker's confirm control is found by its text 确定 among all TextViews in the dialog.
        for (TextView v : OrderScreens.views(picker.getWindow().getDecorView(), TextView.class)) {
            if ("确定".contentEquals(v.getText())) {
                v.performClick();
            }
        }
        // The area text joins province, city and district, and with an area picked, save becomes
        // enabled.
        assertEquals("北京市北京市朝阳区", ((TextView) add.findViewById(R.id.area_TextView)).getText().toString());
        assertTrue(save.isEnabled());

        save.performClick();
        // The checks run on save in this order: the phone first, which must have 11 digits, then
        // the name, where digits are rejected.
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.contact_EditText, "13800138000");
        type(add, R.id.consignee_EditText, "赵强123");
        save.performClick();
        assertEquals("收件人姓名格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.consignee_EditText, "赵强");
        save.performClick();
        assertTrue(Screen.waitFor(add::isFinishing));
        // The server stored the picked district's code, not only its text.
        assertEquals("110105", address("赵强").get("districtCode").getAsString());
        // The address list reloads only on resume, so the new row appears after pause and resume.
        addresses.pause().resume();
        assertTrue(OrderScreens.texts(row(list, "赵强")).contains("北京市北京市朝阳区建国路88号SOHO现代城"));

        // Editing keeps the area when it is not picked again.
        row(list, "王明").findViewById(R.id.edit_ImageView).performClick();
        Activity edit = OrderScreens.follow().get();
        // The edit screen is prefilled with the stored area. Saving without picking again keeps
        // it, so the row is found by the unchanged area plus the new street.
        assertEquals("广东省广州市天河区", ((TextView) edit.findViewById(R.id.area_TextView)).getText().toString());
        type(edit, R.id.address_EditText, "体育西路191号中石化大厦");
        edit.findViewById(R.id.save_TextView).performClick();
        assertTrue(Screen.waitFor(edit::isFinishing));
        addresses.pause().resume();
        assertTrue(OrderScreens.texts(row(list, "广东省广州市天河区体育西路191号中石化大厦")).contains("王明"));

        row(list, "李娜").findViewById(R.id.delete_TextView).performClick();
        clickInDialog(R.id.positive_TextView);
        // Deleting asks for confirmation through positive_TextView. The three addresses become
        // two, and the server no longer has the deleted one.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals(null, address("李娜"));
    }
}
