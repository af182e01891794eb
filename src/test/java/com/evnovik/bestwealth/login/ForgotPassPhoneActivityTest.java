package com.evnovik.bestwealth.login;

import static com.evnovik.bestwealth.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassPhoneActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = fresh();
    }

    @Test
    public void resetThePasswordWithACode() {
        Screen.signIn("13800000002", "pass5678");
        UserEntity.clear();
        tap(loginScreen(), R.id.forgotPass_TextView);
        Activity phone = Screen.follow();
        type(phone, R.id.phone_EditText, "1380000000");
        // Ten digits keep the next button disabled; the eleven-digit number below enables it.
        assertFalse(phone.findViewById(R.id.nextStep_TextView).isEnabled());
        type(phone, R.id.phone_EditText, "13800000002");
        tap(phone, R.id.nextStep_TextView);

        Activity codeStep = Screen.follow();
        // The number is shown with its middle four digits masked.
        assertEquals("138****0002", ((TextView) codeStep.findViewById(R.id.phone_TextView)).getText().toString());
        String code = code(server, "13800000002", "1");
        assertTrue(codeStep.findViewById(R.id.countdown_TextView).isShown());
        assertFalse(codeStep.findViewById(R.id.nextStep_TextView).isEnabled());
        // Picks a code certain to be wrong: 000000, or 000001 when the real code happens to be
        // 000000.
        type(codeStep, R.id.code_EditText, code.equals("000000") ? "000001" : "000000");
        assertTrue(tapToast(codeStep, R.id.nextStep_TextView, "您输入的验证码有误，请重新输入"));
        type(codeStep, R.id.code_EditText, code);
        tap(codeStep, R.id.nextStep_TextView);

        Activity modify = Screen.follow();
        // The accepted code is passed on to the password step as the Code extra.
        assertEquals(code, modify.getIntent().getStringExtra("Code"));
        type(modify, R.id.pass_EditText, "newpass1");
        type(modify, R.id.pass2_EditText, "newpass2");
        assertTrue(tapToast(modify, R.id.nextStep_TextView, modify.getString(R.string.two_pass_not_equal)));
        type(modify, R.id.pass2_EditText, "newpass1");
        tap(modify, R.id.nextStep_TextView);
        Activity login = Screen.follow();
        assertTrue(login instanceof LoginActivity);
        assertEquals("newpass1", member(server, "13800000002").get("password").getAsString());
        assertEquals(0, server.state().list("sessions").size());

        type(login, R.id.name_EditText, "13800000002");
        type(login, R.id.pass_EditText, "pass5678");
        // The old password now fails, so the reset replaced it.
        assertTrue(tapToast(login, R.id.login_TextView, "手机号或密码错误"));
        logIn(login, "13800000002", "newpass1");
        assertEquals("2", UserEntity.getEntity().getId());
    }
}
