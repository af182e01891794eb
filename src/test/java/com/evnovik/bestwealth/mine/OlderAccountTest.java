/*
 * Covers the older version's account screens under Robolectric. Each test signs in through
 * signedInMain and checks every change both on screen and in the StandInServer's state lists for
 * orders, proofs, messages, suggestions, addresses and accounts. Screens are reached by clicking a
 * home-tab entry and following the started activity; screens that nothing opens are started
 * directly. ShadowToast.reset in dialogSubmit and elsewhere clears the latest toast before a
 * submit, so an older message cannot satisfy the next check. order, count and addresses scan the
 * server lists, so assertions see what the server stored.
 */
package com.evnovik.bestwealth.mine;

import static com.evnovik.bestwealth.activity.login.OlderLoginTest.pickPhoto;
import static com.evnovik.bestwealth.activity.login.OlderLoginTest.signedInMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
    /**
     * Replaced by startServer before each test. The scanning helpers read its state lists.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        G.token = "";
    }

    /**
     * Scans olderOrders for the entry whose id matches as a string. If none matches, it throws an
     * AssertionError carrying the id instead of returning null.
     */
    private JsonObject order(String id) {
        for (com.google.gson.JsonElement e : server.state().list("olderOrders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Waits for the toast, because toasts raised by a server reply arrive some time after the
     * click. Returns false if the latest toast never equals text.
     */
    private static boolean toast(String text) {
        return Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home tab's "my orders", signed in. */
    static Activity orders(Activity main) {
        main.findViewById(R.id.b7).performClick();
        Activity dd = Screen.follow();
        // Fails unless the click on b7 started a DdActivity.
        assertTrue(dd instanceof DdActivity);
        return dd;
    }

    /** Types into the dialog the view opens and submits it. */
    private static void dialogSubmit(View opener, String text) {
        opener.performClick();
        // The dialog opened by the click is taken as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit2)).setText(text);
        // Clearing the toast first lets callers read a toast raised at once by local checks
        // without waiting, as the empty-amount case does.
        ShadowToast.reset();
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void ordersByStatusOpenTheirDetailWhereAmountClientAndCancelChangeTheOrder() {
        Activity main = signedInMain("13800000001", "abc12345");
        Activity dd = orders(main);
        // The first list shows the first two products but not the third, which appears only after
        // switching to rb_cgdd.
        assertTrue(Screen.waitForText(dd, "鑫诚稳盈1号"));
        assertTrue(Screen.visibleTexts(dd).contains("恒泰安心理财3期"));
        assertFalse(Screen.visibleTexts(dd).contains("华鑫地产基金7号"));
        dd.findViewById(R.id.rb_cgdd).performClick();
        assertTrue(Screen.waitForText(dd, "华鑫地产基金7号"));
        dd.findViewById(R.id.rb_sbdd).performClick();
        assertTrue(Screen.waitForText(dd, "中融城投债2期"));
        // Switches back to the in-transit tab before reading its list, ztdd.
        dd.findViewById(R.id.rb_ztdd).performClick();

        ListView inTransit = dd.findViewById(R.id.ztdd);
        // Position 1 opens order DD20150401001, which the server holds as order 501.
        inTransit.performItemClick(null, 1, 0);
        Activity detail = Screen.follow();
        assertTrue(detail instanceof DetailActivity);
        assertTrue(Screen.waitForText(detail, "订单号:DD20150401001"));
        // The fee shown for the stored amount of 1,000,000 is 10000.00.
        assertTrue(Screen.waitFor(() -> "10000.00元".contentEquals(((TextView) detail.findViewById(R.id.textView15)).getText())));
        // the amount (in 10,000 yuan) must be a multiple of the step; the server refuses 15
        dialogSubmit(detail.findViewById(R.id.fl).findViewById(R.id.imageButton1), "");
        // The empty input is refused locally and read without waiting. The refused 15 below leaves
        // the stored 1,000,000 untouched.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        dialogSubmit(detail.findViewById(R.id.fl).findViewById(R.id.imageButton1), "15");
        assertTrue(toast("[预约金额必须是递增金额的整数倍]"));
        assertEquals("1000000", order("501").get("investAmount").getAsString());
        dialogSubmit(detail.findViewById(R.id.fl).findViewById(R.id.imageButton1), "150");
        // 150 units of 10,000 are stored as 1,500,000, while textView7 shows the entered 150.
        assertTrue(Screen.waitFor(() -> "1500000".equals(order("501").get("investAmount").getAsString())));
        assertTrue(Screen.waitFor(() -> "150".contentEquals(((TextView) detail.findViewById(R.id.textView7)).getText())));
        // the fee is asked again for the order's product and the new amount
        assertTrue(Screen.waitFor(() -> "15000.00元".contentEquals(((TextView) detail.findViewById(R.id.textView15)).getText())));
        dialogSubmit(detail.findViewById(R.id.ImageButton03), "刘洋");
        assertTrue(Screen.waitFor(() -> "刘洋".contentEquals(((TextView) detail.findViewById(R.id.TextView04)).getText())));
        assertEquals("刘洋", order("501").get("clientName").getAsString());
        // Changing the client name leaves the amount changed earlier as it was.
        assertEquals("1500000", order("501").get("investAmount").getAsString());

        // Cancelling asks for confirmation. Its btn_ok must lead to the success toast and must
        // make imageView03 visible.
        detail.findViewById(R.id.imageView3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("取消成功"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageView03).getVisibility());
        // Reopening the list loads it again, and the cancelled product now appears under rb_sbdd.
        Activity again = orders(main);
        again.findViewById(R.id.rb_sbdd).performClick();
        assertTrue(Screen.waitForText(again, "鑫诚稳盈1号"));
    }

    /**
     * Counts the proofs in olderProofs that belong to the given order number.
     */
    private int count(String orderNumber) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.state().list("olderProofs")) {
            n += e.getAsJsonObject().get("orderNumber").getAsString().equals(orderNumber) ? 1 : 0;
        }
        return n;
    }

    /**
     * Builds a fresh cell for the position through the adapter and reads its money text, so cells
     * need not be on screen.
     */
    private static String money(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_scpz_money)).getText().toString();
    }

    @Test
    public void paymentProofsAreShownDeletedAndUploadedFromTheOrderRow() {
        Activity dd = orders(signedInMain("13800000001", "abc12345"));
        assertTrue(Screen.waitForText(dd, "恒泰安心理财3期"));
        ListView inTransit = dd.findViewById(R.id.ztdd);
        // the second order awaits payment: its row button opens its proofs
        inTransit.getAdapter().getView(2, null, inTransit).findViewById(R.id.ztstate).performClick();
        Activity show = Screen.follow();
        assertTrue(show instanceof Scpz_Show_Activity);
        GridView grid = show.findViewById(R.id.scpz_gridView);
        // The grid fills only after a load, so the test waits for the adapter and its three cells.
        assertTrue(Screen.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        // Amounts are shown in units of 万, so the stored proof reads as 100.0.
        assertEquals("打款金额： 100.0万", money(grid, 0));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_scpz_img_delete).performClick();
        // Deleting the first cell leaves one proof for the order on the server, and the grid drops
        // to two cells. The grid therefore holds one cell more than the order has proofs.
        assertTrue(Screen.waitFor(() -> count("DD20150328002") == 1));
        assertTrue(Screen.waitFor(() -> grid.getAdapter().getCount() == 2));

        // With one proof left, position 1 is that extra cell, and it opens the upload screen.
        grid.performItemClick(null, 1, 0);
        Activity upload = Screen.follow();
        assertTrue(upload instanceof Scpz_SC_Activity);
        ShadowToast.reset();
        upload.findViewById(R.id.btn_SCPZ_SC_OK).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.edit_SCPZ_money)).setText("200");
        upload.findViewById(R.id.btn_SCPZ_SC_OK).performClick();
        // The checks run in order: amount, then time, then image. Each must be satisfied before
        // the next is asked for.
        assertTrue(toast("请选择时间"));
        upload.findViewById(R.id.edit_SCPZ_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> ((TextView) upload.findViewById(R.id.edit_SCPZ_time)).length() > 0));
        upload.findViewById(R.id.btn_SCPZ_SC_OK).performClick();
        assertTrue(toast("请上传凭证图片"));
        // Picking a photo uploads it at once, which raises its own success toast.
        pickPhoto(upload, upload.findViewById(R.id.img_SCPZ_SC));
        assertTrue(toast("上传成功"));
        // an amount that is no number is asked for again
        ((EditText) upload.findViewById(R.id.edit_SCPZ_money)).setText(".");
        upload.findViewById(R.id.btn_SCPZ_SC_OK).performClick();
        assertTrue(toast("请输入金额"));
        ((EditText) upload.findViewById(R.id.edit_SCPZ_money)).setText("200");
        upload.findViewById(R.id.btn_SCPZ_SC_OK).performClick();
        // Saving returns to the proof grid through a newly started activity.
        assertTrue(toast("保存成功"));
        Activity shown = Screen.follow();
        assertTrue(shown instanceof Scpz_Show_Activity);
        // The order has two proofs again and the grid has three cells. The new proof sits at
        // position 1, showing the entered 200 in 万.
        assertEquals(2, count("DD20150328002"));
        GridView again = shown.findViewById(R.id.scpz_gridView);
        assertTrue(Screen.waitFor(() -> again.getAdapter().getCount() == 3));
        assertEquals("打款金额： 200.0万", money(again, 1));
    }

    @Test
    public void assetsShowTheCommissionsOfTheMembersOrders() {
        Activity main = signedInMain("13800000001", "abc12345");
        main.findViewById(R.id.b8).performClick();
        Activity assets = Screen.follow();
        assertTrue(assets instanceof ZcActivity);
        assertTrue(Screen.waitForText(assets, "24000.00元 "));
        assertTrue(Screen.visibleTexts(assets).contains("48000.00元 "));
        assertEquals(View.VISIBLE, assets.findViewById(R.id.lin_VIP).getVisibility());
    }

    /**
     * The cast holds only when ListView wrapped its adapter for header or footer views. Unwrapping
     * lets counts and positions cover only the message rows.
     */
    private static ListAdapter rows(Activity activity, int listId) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void messagesPageAreMarkedReadAndDeleted() {
        Activity main = signedInMain("13800000001", "abc12345");
        // nothing in the older code opens the message screen: opened directly
        MessageActivity messages = (MessageActivity) Screen.open(new Intent(main, MessageActivity.class));
        // The first page brings ten messages, and onLoadMore adds the remaining two, giving
        // twelve.
        assertTrue(Screen.waitFor(() -> rows(messages, R.id.mine_message).getCount() == 10));
        messages.onLoadMore();
        assertTrue(Screen.waitFor(() -> rows(messages, R.id.mine_message).getCount() == 12));
        ListView list = messages.findViewById(R.id.mine_message);
        // Clicking a row marks it read, so the server's first message now carries isReaded "1".
        rows(messages, R.id.mine_message).getView(0, null, list).performClick();
        assertTrue(toast("标记为已阅读"));
        assertEquals("1", server.state().list("olderMessages").get(0).getAsJsonObject().get("isReaded").getAsString());
        rows(messages, R.id.mine_message).getView(1, null, list).findViewById(R.id.delete).performClick();
        assertTrue(toast("删除成功"));
        // Deleting the second row leaves eleven rows. The server's second entry now has msgId 3,
        // so the message left the server's list as well.
        assertEquals(11, rows(messages, R.id.mine_message).getCount());
        assertEquals("3", server.state().list("olderMessages").get(1).getAsJsonObject().get("msgId").getAsString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() {
        Activity main = signedInMain("13800000001", "abc12345");
        // nothing in the older code opens the feedback screen: opened directly
        Activity suggest = Screen.open(new Intent(main, SuggestActivity.class));
        ShadowToast.reset();
        // An empty send is refused at once, and no suggestion reaches the server.
        suggest.findViewById(R.id.suggest_tv_send).performClick();
        assertEquals("提交的信息不能为空哟", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().list("olderSuggestions").size());
        ((EditText) suggest.findViewById(R.id.text)).setText("希望增加产品对比功能");
        suggest.findViewById(R.id.suggest_tv_send).performClick();
        assertTrue(toast("提交成功"));
        assertEquals("希望增加产品对比功能", server.state().list("olderSuggestions").get(0).getAsJsonObject().get("content").getAsString());
    }

    /**
     * Counts the addresses in olderAddresses saved for the given account.
     */
    private int addresses(String account) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.state().list("olderAddresses")) {
            n += e.getAsJsonObject().get("account").getAsString().equals(account) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void accountSettingsChangeThePasswordListAndAddAddressesAndShowBankAccountsAndIdentity() {
        Activity main = signedInMain("13800000001", "abc12345");
        // nothing in the older code opens the account settings (the mine tab is the current MineFragment): opened directly
        Activity settings = Screen.open(new Intent(main, AccountSettingActivity.class));
        settings.findViewById(R.id.mine_account_modify).performClick();
        Activity modify = Screen.follow();
        ((EditText) modify.findViewById(R.id.edit_modify_old)).setText("abc99999");
        ((EditText) modify.findViewById(R.id.edit_modify_new)).setText("xyz67890");
        ((EditText) modify.findViewById(R.id.edit_modify_confirm)).setText("xyz67890");
        modify.findViewById(R.id.btn_modify_OK).performClick();
        // The wrong current password is refused by the server reply, so the toast is waited for.
        // Only the right one stores the new password in the first account.
        assertTrue(toast("该账号不存在或当前密码有误"));
        ((EditText) modify.findViewById(R.id.edit_modify_old)).setText("abc12345");
        modify.findViewById(R.id.btn_modify_OK).performClick();
        assertTrue(toast("新密码保存成功"));
        assertEquals("xyz67890", server.state().list("olderAccounts").get(0).getAsJsonObject().get("password").getAsString());

        settings.findViewById(R.id.mine_account_address).performClick();
        Activity address = Screen.follow();
        assertTrue(address instanceof AddressActivity);
        assertTrue(Screen.waitForText(address, "北京市朝阳区建国路88号"));
        address.findViewById(R.id.listView_addNewAddress).performClick();
        Activity add = Screen.follow();
        assertTrue(add instanceof AddNewAddressActivity);
        ShadowToast.reset();
        add.findViewById(R.id.btn_addAddress_OK).performClick();
        assertEquals("不能有空的数据哟", ShadowToast.getTextOfLatestToast());
        // After refusing empty fields, the button stays clickable so the form can be sent again.
        assertTrue(add.findViewById(R.id.btn_addAddress_OK).isClickable());
        ((EditText) add.findViewById(R.id.edit_addAddress_name)).setText("张伟");
        ((EditText) add.findViewById(R.id.edit_addAddress_address)).setText("深圳市南山区科技园南路18号");
        ((EditText) add.findViewById(R.id.edit_addAddress_phone)).setText("13800000001");
        add.findViewById(R.id.btn_addAddress_OK).performClick();
        assertTrue(toast("添加成功"));
        // After the add, the account has three stored addresses.
        assertEquals(3, addresses("13800000001"));

        settings.findViewById(R.id.mine_account_adviser).performClick();
        Activity adviser = Screen.follow();
        assertTrue(adviser instanceof AdviserActivity);
        // The adviser page lists the member's bank account by its bank name.
        assertTrue(Screen.waitForText(adviser, "招商银行上海分行"));

        settings.findViewById(R.id.mine_account_identity).performClick();
        Activity identity = Screen.follow();
        assertTrue(identity instanceof IdentityActivity);
        // a verified identity is shown read-only
        assertTrue(Screen.waitFor(() -> Screen.visibleTexts(identity).contains("310101198001011234")));
        // With a verified identity, the submit button is hidden and the number is only displayed.
        assertEquals(View.INVISIBLE, identity.findViewById(R.id.btn_identity_OK).getVisibility());
    }
}
