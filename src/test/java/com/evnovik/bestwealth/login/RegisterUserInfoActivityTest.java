/*
 * Drives the registration flow on Robolectric against a StandInServer: the phone and code form,
 * the terms page, the industry picker and the promotion screen, then checks what the server stored
 * for the new member. Every screen is reached by tapping a view and then calling Screen.follow(),
 * so each step needs the previous activity to have started the next one. Each test gets its server
 * from fresh() before it runs. After each test, StandInServer.start() is called again, because two
 * tests call StandInServer.stop() to force a network error.
 */
package com.evnovik.bestwealth.login;

import static com.evnovik.bestwealth.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserInfoActivityTest {
    /**
     * Set before every test and passed to code() and member(), which read the issued codes and
     * stored members back from it.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = fresh();
    }

    @After
    public void restartServer() throws Exception {
        // Runs after every test, including the two that stopped the server partway through, so
        // that the next test does not begin with it stopped.
        StandInServer.start();
    }

    @Test
    public void registerWithACodeAnIndustryAndThePromotion() {
        tap(loginScreen(), R.id.register_TextView);
        Activity form = Screen.follow();
        // The register screen is opened with Type 500. The default of 0 makes a missing extra fail
        // this check.
        assertEquals(500, form.getIntent().getIntExtra("Type", 0));
        // Tapping send before any number is typed must give only the ask-for-a-phone toast.
        assertTrue(tapToast(form, R.id.sendIdentifying_TextView, form.getString(R.string.hit_input_phone)));
        type(form, R.id.name_EditText, "13900000007");
        tap(form, R.id.sendIdentifying_TextView);
        // The issued code is read back from the server, so the test can type a wrong code first
        // and the right one later.
        String code = code(server, "13900000007", "3");
        TextView countdown = form.findViewById(R.id.countdown_TextView);
        // Once a code is sent, the countdown shows a number of seconds followed by the fixed
        // re-request suffix, and the send button is hidden.
        assertTrue(Screen.waitFor(() -> countdown.getText().toString().matches("\\d+秒后重新获取")));
        assertFalse(form.findViewById(R.id.sendIdentifying_TextView).isShown());

        tap(form, R.id.userProtocol_TextView);
        Activity protocol = Screen.follow();
        WebView content = protocol.findViewById(R.id.content);
        // The terms arrive asynchronously, so the test waits until the WebView has been given HTML
        // before checking how it begins.
        assertTrue(Screen.waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.startsWith("<h3>用户注册协议</h3><p>一、"));
        tap(protocol, R.id.ok_TextView);
        // The OK button closes the terms page and goes back to the form.
        assertTrue(protocol.isFinishing());

        // Unticking the agreement box disables next. Ticking it again re-enables next for the
        // validation taps that follow.
        tap(form, R.id.userProtocol_CheckBox);
        assertFalse(form.findViewById(R.id.nextStep_TextView).isEnabled());
        tap(form, R.id.userProtocol_CheckBox);
        assertTrue(tapToast(form, R.id.nextStep_TextView, form.getString(R.string.hit_input_identifying_code)));
        // This types a code that always differs from the issued one. If the issued code is 000000
        // it types 000001; otherwise it types 000000. The server's wrong-code toast is reached
        // only after every local check has passed.
        type(form, R.id.code_EditText, code.equals("000000") ? "000001" : "000000");
        type(form, R.id.pass_EditText, "abc");
        // Three letters are under the six-character minimum, so the password rule fires before the
        // referrer and code are looked at.
        assertTrue(tapToast(form, R.id.nextStep_TextView, "请输入6-18位数字、字母或符号，区分大小写"));
        type(form, R.id.pass_EditText, "abc12345");
        // A seven-digit referrer fails the phone-number check, while the now valid password
        // passes.
        type(form, R.id.referrer_EditText, "1380000");
        assertTrue(tapToast(form, R.id.nextStep_TextView, "推荐人的手机号码不正确"));
        type(form, R.id.referrer_EditText, "13800000001");
        // With every local check passing, the deliberately wrong code goes to the server, which
        // refuses it.
        assertTrue(tapToast(form, R.id.nextStep_TextView, "您输入的验证码有误，请重新输入"));
        type(form, R.id.code_EditText, code);
        tap(form, R.id.nextStep_TextView);

        Activity industry = Screen.follow();
        // The industries load from the server, and next stays disabled until one of them is
        // picked.
        assertTrue(Screen.waitForText(industry, "金融"));
        assertFalse(industry.findViewById(R.id.nextStep_TextView).isEnabled());
        withText(industry.getWindow().getDecorView(), "证券").performClick();
        tap(industry, R.id.nextStep_TextView);
        Activity promotion = Screen.follow();
        // Only the end of the first visible text is checked, so any prefix before the promotion
        // line does not matter.
        assertTrue(Screen.visibleTexts(promotion).get(0).endsWith("新用户注册即送50元话费，点击下方按钮立即领取"));
        JsonObject member = member(server, "13900000007");
        assertEquals("abc12345", member.get("password").getAsString());
        // The member picked 证券, and the server stored the industry as 102.
        assertEquals("102", member.get("industry").getAsString());
        assertEquals("13800000001", member.get("referrerPhone").getAsString());
        // The app's cached signed-in user is the member that was just created.
        assertEquals(member.get("id").getAsString(), UserEntity.getEntity().getId());
        // A successful registration leaves no issued codes in the server state.
        assertEquals(0, server.state().list("codes").size());

        tap(promotion, R.id.involved_TextView);
        Dialog dialog = dialogWith("恭喜您获得50元话费，将在3个工作日内充值到您的手机");
        // Claiming the promotion adds exactly one recharge record.
        assertEquals(1, server.state().list("recharges").size());
        dialog.findViewById(R.id.enter_TextView).performClick();
        Activity login = Screen.follow();
        // Confirming the dialog opens login with Callback set to true. The screen after that is
        // checked to be the mine tab.
        assertTrue(login.getIntent().getBooleanExtra("Callback", false));
        assertMineTab(Screen.follow());
    }

    @Test
    public void aRegisteredNumberIsOfferedThePasswordReset() {
        tap(loginScreen(), R.id.register_TextView);
        Activity form = Screen.follow();
        type(form, R.id.name_EditText, "13800000002");
        tap(form, R.id.sendIdentifying_TextView);
        type(form, R.id.code_EditText, code(server, "13800000002", "3"));
        type(form, R.id.pass_EditText, "abc12345");
        // This back-dates the first issued code's expiry by one millisecond in the server's live
        // state, so the next tap takes the expired-code path without any waiting.
        JsonObject issued = server.state().list("codes").get(0).getAsJsonObject();
        issued.addProperty("expires", System.currentTimeMillis() - 1);
        assertTrue(tapToast(form, R.id.nextStep_TextView, "验证码已过期"));

        // Advancing the main looper by 61 seconds runs the countdown out, and the send button
        // returns reading 重新获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", ((TextView) form.findViewById(R.id.sendIdentifying_TextView)).getText().toString());
        tap(form, R.id.sendIdentifying_TextView);
        // A fresh code is read after the resend. This number already belongs to a member, so next
        // leads to the already-registered dialog.
        type(form, R.id.code_EditText, code(server, "13800000002", "3"));
        tap(form, R.id.nextStep_TextView);
        Dialog dialog = dialogWith("该号码已经注册\n 您可以找回密码或重新登录");
        dialog.findViewById(R.id.ok).performClick();
        // The dialog's confirm button starts ForgotPassPhoneActivity and finishes the form.
        assertEquals(ForgotPassPhoneActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void industriesLoadAgainAfterANetworkError() throws Exception {
        // Stopping the server before the screen opens makes its first load fail, so the network
        // image is shown.
        StandInServer.stop();
        Activity industry = Screen.open(new Intent(RuntimeEnvironment.getApplication(), RegisterIndustryActivity.class));
        View network = industry.findViewById(R.id.network_ImageView);
        assertTrue(Screen.waitFor(network::isShown));
        StandInServer.start();
        // Clicking the network image retries the load now that the server is running again.
        network.performClick();
        assertTrue(Screen.waitForText(industry, "互联网金融"));
        // The retry only fills the list and starts no other screen.
        assertNull(Screen.nextStarted());
    }

    @Test
    public void theTermsLoadAgainAfterANetworkError() throws Exception {
        // As with the industry test, the terms page opens while the server is down, and it
        // recovers through the network image.
        StandInServer.stop();
        Activity protocol = Screen.open(new Intent(RuntimeEnvironment.getApplication(), UserProtocolActivity.class));
        View network = protocol.findViewById(R.id.network_ImageView);
        assertTrue(Screen.waitFor(network::isShown));
        StandInServer.start();
        network.performClick();
        WebView content = protocol.findViewById(R.id.content);
        assertTrue(Screen.waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null));
    }
}
