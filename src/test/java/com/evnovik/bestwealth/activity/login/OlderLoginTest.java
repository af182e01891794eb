/*
 * Tests the login, registration, forgotten-password and business-licence screens against
 * StandInServer, reading its recorded state for sent codes, issued tokens and submitted
 * organisations. The public static helpers build each step on the previous one: olderMain marks
 * the guide as seen and follows WelcomeActivity to MainActivity, loginFromHome taps b7 to reach
 * LoginActivity, logIn fills both fields, clicks and waits for a toast, and signedInMain chains
 * the three. Toasts are the main outcome checked, so the helpers reset ShadowToast before a click
 * whose toast is awaited. Every test starts with a fresh server and an empty G.token.
 */
package com.evnovik.bestwealth.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.WelcomeActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's sign-in jobs: log in, register, forgotten password, reached from its home tab. */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {
    /**
     * Kept so lastCode and the licence test can read the server's recorded lists.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // G.token is static and carries across tests; emptying it keeps one test's login from
        // leaking into the next.
        G.token = "";
    }

    /** The older app as started on a later run: WelcomeActivity, then its main screen. */
    public static Activity olderMain() {
        // With isfirst false the guide is skipped, so the first activity followed must be
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("mt", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        Screen.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Activity main = Screen.follow();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** The login screen as the home tab's "my orders" opens it for a visitor. */
    public static Activity loginFromHome(Activity main) {
        // Clicked with no member signed in, which is when b7 opens LoginActivity; follow waits up
        // to ten seconds for it.
        main.findViewById(R.id.b7).performClick();
        Activity login = Screen.follow();
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Logs in on the login screen and waits for its reply. */
    public static void logIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        // Reset first so the wait below ends on this click's toast, not one left over; if none
        // arrives in ten seconds the wait just returns and the caller's assertion sees null.
        ShadowToast.reset();
        login.findViewById(R.id.login_img).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The older main screen with the member signed in through its own login screen. */
    public static Activity signedInMain(String account, String password) {
        Activity main = olderMain();
        Activity login = loginFromHome(main);
        logIn(login, account, password);
        // The success toast; anything else fails here, before the main screen is handed back.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return main;
    }

    /** Taps the photo view and picks a picture from the album, as BaseActivity.showPhotoDialog offers. */
    public static void pickPhoto(Activity activity, View photo) {
        photo.performClick();
        // The photo click opens a dialog whose choosefromxc entry starts an activity for result;
        // that started intent is taken back so it can be answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosefromxc).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // A blank 40 by 30 bitmap in the data extra is returned with RESULT_OK as the picked
        // picture, reaching the activity's result handling.
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String lastCode(String phone) {
        // Codes the server sends are appended to olderCodes, so the last entry is the newest; it
        // must be for this phone, and an empty list throws on index -1.
        JsonArray codes = server.state().list("olderCodes");
        JsonObject last = codes.get(codes.size() - 1).getAsJsonObject();
        assertEquals(phone, last.get("phone").getAsString());
        return last.get("code").getAsString();
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFieldsThenSignsIn() throws Exception {
        Activity login = loginFromHome(olderMain());
        // Empty fields are refused by the screen itself, checked right after the click.
        logIn(login, "", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "wrong999");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", G.account);
        // no reply: said, and the screen stays for another try
        StandInServer.stop();
        // With the server stopped, the request fails; the failure toast shows and the screen stays
        // open.
        logIn(login, "13800000001", "abc12345");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // start returns a new server with its own state; the token the app already holds is
        // appended to olderTokens before the next attempt.
        StandInServer.start().state().list("olderTokens").add(G.token);
        logIn(login, "13800000001", "abc12345");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login finishes the screen and stores the account in G.account and the
        // member's name in the loginMsg preferences.
        assertTrue(login.isFinishing());
        assertEquals("13800000001", G.account);
        assertEquals("张伟", login.getSharedPreferences("loginMsg", Context.MODE_PRIVATE).getString("name", ""));
    }

    @Test
    public void registerSendsACodeCountsDownNeedsTheTermsAndMakesTheAccount() {
        Activity login = loginFromHome(olderMain());
        login.findViewById(R.id.regist_text).performClick();
        Activity regist = Screen.follow();
        assertTrue(regist instanceof RegistActivity);
        // The terms link opens TkwebActivity; nextStarted takes that intent off the queue so it is
        // not followed later.
        regist.findViewById(R.id.textView4).performClick();
        assertEquals(TkwebActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());

        type(regist, R.id.username_edit, "13800000001");
        TextView getCode = regist.findViewById(R.id.button1);
        getCode.performClick();
        Screen.settle();
        // The label's prefix is matched rather than the whole text because the count keeps
        // changing; the button stays unclickable while it runs.
        assertTrue(getCode.getText().toString().startsWith("重新发送(17"));
        assertFalse(getCode.isClickable());
        // an account that exists gets no registration code
        assertEquals(0, server.state().list("olderCodes").size());

        // A fresh RegistActivity from the login screen's context, for a number not yet registered.
        Activity again = Screen.open(new Intent(login, RegistActivity.class));
        type(again, R.id.username_edit, "13900000009");
        again.findViewById(R.id.button1).performClick();
        Screen.settle();
        String code = lastCode("13900000009");
        type(again, R.id.EditText01, "陈明");
        type(again, R.id.EditText02, "xyz12345");
        type(again, R.id.EditText03, "xyz12345");
        type(again, R.id.EditText04, code);
        ShadowToast.reset();
        again.findViewById(R.id.imageButton1).performClick();
        // With the terms box unchecked, the submit shows no toast at all.
        assertTrue(ShadowToast.getTextOfLatestToast() == null);
        ((CheckBox) again.findViewById(R.id.checkBox1)).setChecked(true);
        type(again, R.id.EditText03, "xyz12346");
        again.findViewById(R.id.imageButton1).performClick();
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(again, R.id.EditText03, "xyz12345");
        // Picks a code sure to differ from the one sent: 000000, or 111111 when the sent code
        // happens to be 000000.
        type(again, R.id.EditText04, "000000".equals(code) ? "111111" : "000000");
        again.findViewById(R.id.imageButton1).performClick();
        // The wrong code is refused by the server, so the toast comes from its reply and has to be
        // waited for.
        assertTrue(Screen.waitFor(() -> "验证码输入错误或验证码已超时".equals(ShadowToast.getTextOfLatestToast())));
        type(again, R.id.EditText04, code);
        again.findViewById(R.id.imageButton1).performClick();
        assertTrue(Screen.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast())));
        // Success finishes the registration screen; the login below proves the account exists with
        // its new password.
        assertTrue(again.isFinishing());

        logIn(login, "13900000009", "xyz12345");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordChecksTheCodeAndSetsTheNewOne() {
        Activity login = loginFromHome(olderMain());
        login.findViewById(R.id.forgetPwd_text).performClick();
        Activity code = Screen.follow();
        assertTrue(code instanceof ForgetpwdcodeActivity);
        type(code, R.id.forgGerpwd_edit_phoneNum, "13900000008");
        code.findViewById(R.id.regist_getYzm).performClick();
        // The unknown number is refused through the server's reply, so the toast is waited for.
        assertTrue(Screen.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast())));

        // Reopening the same intent gives a clean screen for the second try.
        Activity retry = Screen.open(code.getIntent());
        type(retry, R.id.forgGerpwd_edit_phoneNum, "13800000001");
        retry.findViewById(R.id.regist_getYzm).performClick();
        Screen.settle();
        String sent = lastCode("13800000001");
        // Same trick as in registration: a six-digit code that cannot equal the one just sent.
        type(retry, R.id.forGetpwd_edit_yZm, "000000".equals(sent) ? "111111" : "000000");
        retry.findViewById(R.id.forget_btn_next).performClick();
        assertTrue(Screen.waitFor(() -> "手机验证码错误或者已经过期".equals(ShadowToast.getTextOfLatestToast())));
        type(retry, R.id.forGetpwd_edit_yZm, sent);
        retry.findViewById(R.id.forget_btn_next).performClick();
        Activity set = Screen.follow();
        assertTrue(set instanceof ForgetSetpwdActivity);
        type(set, R.id.forgetsetpwd_editPwd, "abcdef");
        type(set, R.id.forgetsetpwd_editRepwd, "abcdef");
        set.findViewById(R.id.forgetsetPwd_btn_next).performClick();
        // abcdef uses only one kind of character, so the rule toast shows as soon as the button is
        // clicked, without waiting.
        assertEquals("密码请输入6-18位数字、字母和符号中的两种，区分大小写", ShadowToast.getTextOfLatestToast());
        // Mixes letters, digits and symbols, within the 6 to 18 length the rule toast names.
        type(set, R.id.forgetsetpwd_editPwd, "Lina#2025/?%");
        type(set, R.id.forgetsetpwd_editRepwd, "Lina#2025/?%");
        set.findViewById(R.id.forgetsetPwd_btn_next).performClick();
        assertTrue(Screen.waitFor(() -> "新密码保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(set.isFinishing());

        // The earlier password is now refused and the new one accepted by the same login screen.
        logIn(login, "13800000001", "abc12345");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "Lina#2025/?%");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessLicenceIsUploadedThenSubmitted() {
        // Signs in through the app's own login so the licence screen's requests are made as this
        // member.
        signedInMain("13800000002", "pass5678");
        // nothing in the older code opens this screen: opened directly, signed in as its request needs
        Activity licence = Screen.open(new Intent(RuntimeEnvironment.getApplication(), ScyyzzActivity.class));
        licence.findViewById(R.id.imageButton1).performClick();
        // Submitting before any picture is uploaded is refused.
        assertTrue(Screen.waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast())));
        pickPhoto(licence, licence.findViewById(R.id.imageView1));
        assertTrue(Screen.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        licence.findViewById(R.id.imageButton1).performClick();
        assertTrue(Screen.waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful submission the app opens LoginActivity.
        assertTrue(Screen.follow() instanceof LoginActivity);
        JsonObject org = server.state().list("olderTeamOrgs").get(0).getAsJsonObject();
        assertEquals("13800000002", org.get("account").getAsString());
        // The server recorded the organisation under the submitting account with a stored image
        // path under /upload/.
        assertTrue(org.get("licenceImage").getAsString().startsWith("/upload/"));
    }
}
