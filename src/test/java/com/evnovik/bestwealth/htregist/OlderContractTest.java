package com.evnovik.bestwealth.htregist;

import static com.evnovik.bestwealth.activity.login.OlderLoginTest.pickPhoto;
import static com.evnovik.bestwealth.activity.login.OlderLoginTest.signedInMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.mine.DdActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version's contract registration, from the apply-contract button of an order in transit. */
@RunWith(RobolectricTestRunner.class)
public class OlderContractTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Reset before each test so a value left by an earlier test in the same JVM does not carry
        // into this one.
        G.token = "";
    }

    private static boolean toast(String text) {
        // Polls until the latest toast equals the text and returns waitFor's result for callers to
        // assert; used where the toast follows a server reply rather than the tap itself.
        return Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fails with the actual class name as its message when the next activity is of another type,
     * then returns it cast so callers can use that screen's own methods.
     */
    private static <T extends Activity> T follow(Class<T> type) {
        Activity next = Screen.follow();
        assertTrue(next.getClass().getName(), type.isInstance(next));
        return type.cast(next);
    }

    /** From the apply-contract button of the first order in transit to the new bank account screen. */
    private static ZHszFragment newBankAccount() {
        Activity main = signedInMain("13800000001", "abc12345");
        main.findViewById(R.id.b7).performClick();
        Activity dd = follow(DdActivity.class);
        assertTrue(Screen.waitForText(dd, "鑫诚稳盈1号"));
        ListView inTransit = dd.findViewById(R.id.ztdd);
        // The row at adapter position 1 is built straight from the adapter rather than found on
        // screen, so its button is clicked whether or not the row is laid out.
        inTransit.getAdapter().getView(1, null, inTransit).findViewById(R.id.ztstate).performClick();
        // The apply button closes the order list as it moves on, checked here before following the
        // next screen.
        assertTrue(dd.isFinishing());
        follow(SearchMsgActivity.class);
        // the member's identity is on file: straight to the bank accounts
        TwoZHszActivity accounts = follow(TwoZHszActivity.class);
        assertTrue(Screen.waitForText(accounts, "招商银行上海分行"));
        // Called directly with a null argument; what follows is the new account form.
        accounts.ddd(null);
        return follow(ZHszFragment.class);
    }

    @Test
    public void contractIsAppliedForWithANewBankAccountAndANewMailingAddress() {
        ZHszFragment newAccount = newBankAccount();
        // Cleared so an earlier toast cannot satisfy the check; with every field empty the refusal
        // is read at once, with no wait, so it must come before any request.
        ShadowToast.reset();
        newAccount.findViewById(R.id.imageButton1).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(newAccount, R.id.uname, "张伟");
        type(newAccount, R.id.uNum, "6222020200112233");
        type(newAccount, R.id.ubankName, "中国工商银行浦东支行");
        newAccount.findViewById(R.id.imageButton1).performClick();
        assertTrue(toast("添加成功"));
        TwoZHszActivity accounts = follow(TwoZHszActivity.class);
        assertTrue(Screen.waitForText(accounts, "中国工商银行浦东支行"));
        // Submitting from the account list moves on to the mailing addresses; the order's stored
        // account, checked at the end, is the one listed before the new one was added.
        accounts.findViewById(R.id.imageButton1).performClick();

        TwoYJActivity addresses = follow(TwoYJActivity.class);
        assertTrue(Screen.waitForText(addresses, "上海市浦东新区世纪大道100号15楼"));
        addresses.ddd(null);
        YJdzFragment newAddress = follow(YJdzFragment.class);
        type(newAddress, R.id.sjperson, "王丽");
        type(newAddress, R.id.sjaddress, "杭州市西湖区文三路90号");
        // A seven-digit phone is refused on the form itself, hence the immediate toast read after
        // the reset.
        type(newAddress, R.id.phoneNum, "1390000");
        ShadowToast.reset();
        newAddress.findViewById(R.id.imageButton1).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(newAddress, R.id.phoneNum, "13900000003");
        newAddress.findViewById(R.id.imageButton1).performClick();
        assertTrue(toast("添加成功"));
        addresses = follow(TwoYJActivity.class);
        assertTrue(Screen.waitForText(addresses, "杭州市西湖区文三路90号"));
        addresses.findViewById(R.id.imageButton1).performClick();
        assertTrue(toast("提交成功"));
        follow(DdActivity.class);
        JsonObject order = null;
        // Keeps the last stored order whose id is 501; if none matches, order stays null and the
        // next line throws instead of failing an assertion.
        for (JsonElement e : server.state().list("olderOrders")) {
            order = e.getAsJsonObject().get("id").getAsString().equals("501") ? e.getAsJsonObject() : order;
        }
        assertEquals("0", order.get("allowApplyContract").getAsString());
        assertEquals("上海市浦东新区世纪大道100号15楼", order.get("docAddress").getAsString());
        // Name, bank and card number joined by single spaces, taken from the account that was
        // already listed rather than the card number typed above.
        assertEquals("张伟 招商银行上海分行 6225880112345678", order.get("accountInfo").getAsString());
    }

    @Test
    public void anIdentityThatIsNotTakenIsAskedForAgain() throws Exception {
        signedInMain("13800000001", "abc12345");
        // the screen that SearchMsgActivity opens for a member with no identity on file
        Activity identity = Screen.open(new Intent(RuntimeEnvironment.getApplication(), SFxxActivity.class)
                .putExtra("clientName", "王丽").putExtra("orderId", "501"));
        type(identity, R.id.editText1, "张伟");
        type(identity, R.id.EditText01, "310101199001011234");
        StandInServer.stop();
        identity.findViewById(R.id.next).performClick();
        assertTrue(toast("提交失败"));
        assertFalse(identity.isFinishing());
        StandInServer.start().state().list("olderTokens").add(G.token);
        identity.findViewById(R.id.next).performClick();
        follow(TwoZHszActivity.class);
    }

    @Test
    public void aBankAccountIsAddedFromACardPhoto() {
        ZHszFragment newAccount = newBankAccount();
        // Switches the form so the photo picker becomes visible.
        newAccount.findViewById(R.id.RadioButton01).performClick();
        View photo = newAccount.findViewById(R.id.addph);
        assertTrue(photo.isShown());
        // a name without a card photo is not sent
        type(newAccount, R.id.uname, "张伟");
        newAccount.findViewById(R.id.imageButton1).performClick();
        assertTrue(toast("输入不能为空"));
        // The picked image is uploaded and toasted before the add can go through.
        pickPhoto(newAccount, photo);
        assertTrue(toast("图片上传成功"));
        newAccount.findViewById(R.id.imageButton1).performClick();
        assertTrue(toast("添加成功"));
        follow(TwoZHszActivity.class);
        JsonArray all = server.state().list("olderBankAccounts");
        JsonObject added = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("张伟", added.get("accountName").getAsString());
        // Only the path prefix is checked; the rest of the stored address is not fixed by the
        // test.
        assertTrue(added.get("bankCardUrl").getAsString().startsWith("/upload/"));
    }
}
