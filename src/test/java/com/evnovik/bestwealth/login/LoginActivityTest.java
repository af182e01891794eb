package com.evnovik.bestwealth.login;

import static com.evnovik.bestwealth.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.product.FixedIncomeDetailActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonElement;
import com.umeng.message.UmengRegistrar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = fresh();
    }

    @Test
    public void logInFromTheMineTab() {
        Activity login = loginScreen();
        // Each tap fixes one more field, so the toasts show the order of checks: empty phone,
        // malformed phone, empty password, short password, wrong password, unknown number, then a
        // closed account.
        assertTrue(tapToast(login, R.id.login_TextView, login.getString(R.string.hit_input_phone)));
        type(login, R.id.name_EditText, "12800000001");
        assertTrue(tapToast(login, R.id.login_TextView, "请填写正确的手机号码"));
        type(login, R.id.name_EditText, "13800000001");
        assertTrue(tapToast(login, R.id.login_TextView, login.getString(R.string.input_psw)));
        type(login, R.id.pass_EditText, "abc");
        assertTrue(tapToast(login, R.id.login_TextView, "请输入6-18位数字、字母或符号，区分大小写"));
        type(login, R.id.pass_EditText, "abc12346");
        assertTrue(tapToast(login, R.id.login_TextView, "手机号或密码错误"));
        type(login, R.id.name_EditText, "13900000000");
        assertTrue(tapToast(login, R.id.login_TextView, "此用户未注册"));
        type(login, R.id.name_EditText, "13800000009");
        assertTrue(tapToast(login, R.id.login_TextView, "您的手机号码为示例平台注销账户，如需激活，请拨打400-000-0000"));
        // None of the refused attempts leaves a member in memory.
        assertNull(UserEntity.getEntity());

        // The password has spaces around it and still logs in, so the form trims it before
        // sending.
        logIn(login, "13800000001", " abc12345 ");
        assertEquals("1", UserEntity.getEntity().getId());
        // The device's push registration id is stored on the member at login.
        assertEquals(UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()),
                member(server, "13800000001").get("deviceToken").getAsString());
        Activity main = Screen.follow();
        assertEquals(500, main.getIntent().getIntExtra("Type", 0));
        assertMineTab(main);
    }

    @Test
    public void aProductNeedsLoginAndOpensAfterIt() {
        Activity main = Screen.startApp();
        assertTrue(Screen.waitForText(main, "鑫盛稳健1号"));
        View row = withText(main.getWindow().getDecorView(), "鑫盛稳健1号");
        View item = row;
        // Climbs from the text view up to the row that is a direct child of the ListView, since
        // only that view has a position in the list.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        Activity login = Screen.follow();
        assertTrue(login instanceof LoginActivity);
        // A product row opens login with Type 300.
        assertEquals(300, login.getIntent().getIntExtra("Type", 0));
        tap(login, R.id.cancel_ImageView);
        assertTrue(login.isFinishing());
        // Cancelling starts nothing further, so the product stays closed without a login.
        assertNull(Screen.nextStarted());

        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        logIn(Screen.follow(), "13800000001", "abc12345");
        // Logging in from the product opens nothing by itself; the product only opens on the next
        // tap.
        assertNull(Screen.nextStarted());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        Intent detail = Screen.nextStarted();
        assertEquals(FixedIncomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id travels as a long extra named Id.
        assertEquals(1001L, detail.getLongExtra("Id", 0));
    }

    @Test
    public void aLapsedTokenForcesLoginAgain() {
        Activity promotion = registerToPromotion(server, loginScreen(), "13900000008");
        assertTrue(promotion instanceof RegisterPromotionActivity);
        for (JsonElement s : server.state().list("sessions")) {
            // Moves every session's expiry into the past, so the next request carrying the saved
            // token is refused.
            s.getAsJsonObject().addProperty("expires", System.currentTimeMillis() - 1);
        }
        onTop(promotion.getComponentName());
        assertTrue(tapToast(promotion, R.id.involved_TextView, "登录已失效，请重新登录"));
        assertNull(UserEntity.getEntity());
        // The refused request stored no recharge.
        assertEquals(0, server.state().list("recharges").size());
        Intent forced = Screen.nextStarted();
        assertEquals(LoginActivity.class.getName(), forced.getComponent().getClassName());
        assertEquals(400, forced.getIntExtra("Type", 0));
        // FLAG_ACTIVITY_CLEAR_TASK on the forced login clears the screens below it in its task.
        assertTrue((forced.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        logIn(Screen.open(forced), "13900000008", "abc12345");
        Activity main = Screen.follow();
        // The Type 400 travels from the forced login into the main screen, which then shows the
        // home tab instead of the mine tab.
        assertEquals(400, main.getIntent().getIntExtra("Type", 0));
        Screen.settle();
        assertTrue(((MainActivity) main).findFragmentByTag(MainActivity.TAG_TABHOST_HOME).isVisible());
    }
}
