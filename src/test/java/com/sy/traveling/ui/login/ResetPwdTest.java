/*
 * Tests ResetPwdActivity in its forgotten-password, change-password and payment-password forms,
 * against the stub backend reset before each test. Each success flow reaches the screen the way
 * the app does, from the login link or a profile row, and checks the title shown. Next, fill types
 * the number, requests and types the SMS code and types the password twice, and the test checks
 * what the server stored. The failure test builds the screen directly and checks each local
 * refusal, then the server's answer for a number it does not know.
 */
package com.sy.traveling.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/** Jobs 34 and 36: reset a forgotten password, change the password, set the payment password (ResetPwdActivity 1–3). */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {

    @Before
    public void seedData() {
        BackendServer.reset();
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Phone.tap(login.findViewById(R.id.login_forget));
        ResetPwdActivity reset = Phone.next(ResetPwdActivity.class);
        assertTrue(Phone.texts(reset).contains("忘记密码"));
        fill(reset, "13800138000", "abc123", "abc123");
        Phone.tap(reset.findViewById(R.id.btn_forget));
        Phone.waitUntil("the reset", reset::isFinishing);
        assertEquals("密码重置成功，请重新登录...", ShadowToast.getTextOfLatestToast());
        // 13800138000 is the seed user, whose seed password, 123456, is replaced.
        assertEquals("abc123", BackendServer.state().findUser("13800138000").password);
    }

    @Test
    public void resetTellsOfAMissingNumberAWrongCodeUnequalPasswordsAndAnUnknownNumber() {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("resetPwd", 1)).setup().get();
        Phone.tap(reset.findViewById(R.id.btn_forget_sms));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        String code = fill(reset, "13800138000", "abc123", "abc123");
        // A code sure to differ from the real one, as in the registration test.
        Phone.type(reset, R.id.forget_sms, code.equals("000000") ? "111111" : "000000");
        Phone.tap(reset.findViewById(R.id.btn_forget));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        Phone.type(reset, R.id.forget_sms, code);
        // The code is correct again, but the confirmation differs from abc123 by its last digit.
        Phone.type(reset, R.id.forget_password_argin, "abc124");
        Phone.tap(reset.findViewById(R.id.btn_forget));
        assertEquals("两次密码输入不一致，请重新设置密码...", ShadowToast.getTextOfLatestToast());

        Phone.pass(120_000);   // the code button counts down before it can send again
        // A number absent from the seed data, so the server answers that the user does not exist.
        fill(reset, "13900000000", "abc123", "abc123");
        Phone.tap(reset.findViewById(R.id.btn_forget));
        Phone.waitForToast("用户不存在");
        // After every refusal the seed user's password is still 123456.
        assertEquals("123456", BackendServer.state().findUser("13800138000").password);
    }

    @Test
    public void changeThePasswordFromTheProfile() {
        // Logging in first lets the profile open; the new password replaces the login password
        // stored on the server.
        Phone.logIn();
        ManagerMyInfoActivity profile = Robolectric.buildActivity(ManagerMyInfoActivity.class).setup().get();
        Phone.tap(profile.findViewById(R.id.manager_changePwd));
        ResetPwdActivity change = Phone.next(ResetPwdActivity.class);
        assertTrue(Phone.texts(change).contains("修改密码"));
        fill(change, "13800138000", "new456", "new456");
        Phone.tap(change.findViewById(R.id.btn_forget));
        Phone.waitUntil("the change", change::isFinishing);
        assertEquals("new456", BackendServer.state().findUser("13800138000").password);
        Phone.next(ManagerMyInfoActivity.class);
    }

    @Test
    public void setThePaymentPasswordFromTheProfile() {
        Phone.registeredHome();
        Phone.logIn();
        ManagerMyInfoActivity profile = Robolectric.buildActivity(ManagerMyInfoActivity.class).setup().get();
        Phone.tap(profile.findViewById(R.id.manager_changePayPwd));
        ResetPwdActivity pay = Phone.next(ResetPwdActivity.class);
        assertTrue(Phone.texts(pay).contains("修改支付密码"));
        fill(pay, "13800138000", "888666", "888666");
        Phone.tap(pay.findViewById(R.id.btn_forget));
        Phone.waitUntil("the payment password", pay::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The payment form writes only payPassword; the login password keeps its seed value of
        // 123456.
        assertEquals("888666", BackendServer.state().user(1).payPassword);
        assertEquals("123456", BackendServer.state().user(1).password);
    }

    /** Types the number, asks for and types the SMS code, types the password twice; returns the code. */
    private static String fill(ResetPwdActivity reset, String mobile, String password, String again) {
        Phone.type(reset, R.id.forget_moblie, mobile);
        // The code is taken from the request made by tapping the send button, and is typed back
        // unchanged.
        String code = Phone.smsCode(reset.findViewById(R.id.btn_forget_sms));
        Phone.type(reset, R.id.forget_sms, code);
        Phone.type(reset, R.id.forget_password, password);
        Phone.type(reset, R.id.forget_password_argin, again);
        return code;
    }
}
