/*
 * Tests registration, reached from the login screen through fromLogin, against the stub backend
 * reset before each test. The success test opens the terms page, requests a code through
 * Phone.smsCode, checks the button's countdown and registers. It then returns to login and lets
 * 120 s pass to see the button restored. The failure test goes through each refusal in turn and
 * ends with the seed user's number, checking that nothing on the server changed.
 */
package com.sy.traveling.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/** Register with an SMS code (CountDownButton), and read the terms. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void seedData() {
        BackendServer.reset();
    }

    @Test
    public void registerWithAnSmsCodeAfterReadingTheTerms() {
        RegisterActivity register = fromLogin();
        Phone.tap(register.findViewById(R.id.register_agress));
        Phone.webPage("示例旅行服务条款", "https://m.travelapp.example/mobile/rules.html");

        Phone.type(register, R.id.register_moblie, "13912345678");
        Button sms = (Button) register.findViewById(R.id.btn_register_sms);
        Phone.type(register, R.id.register_sms, Phone.smsCode(sms));
        // While counting down, the send-code button is disabled and its label shows seconds left;
        // the pattern accepts 100 through 129.
        Phone.waitUntil("the countdown", () -> !sms.isEnabled());
        assertTrue(sms.getText().toString().matches("1[0-2]\\d秒"));
        Phone.type(register, R.id.register_password, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_register_agress)).setChecked(true);
        Phone.tap(register.findViewById(R.id.btn_register));
        Phone.waitUntil("the registration", register::isFinishing);
        assertEquals("注册成功,请登录...", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", BackendServer.state().findUser("13912345678").password);
        Phone.next(LoginActivity.class);

        // After 120 000 ms the countdown has ended, so the button is enabled again with its
        // original label.
        Phone.pass(120_000);
        assertTrue(sms.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());
    }

    @Test
    public void registrationTellsOfAMissingNumberAWrongCodeUnreadTermsAndANumberAlreadyRegistered() {
        RegisterActivity register = fromLogin();
        Phone.tap(register.findViewById(R.id.btn_register_sms));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        Phone.type(register, R.id.register_moblie, "13800138000");
        String code = Phone.smsCode(register.findViewById(R.id.btn_register_sms));
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        Phone.type(register, R.id.register_sms, code.equals("000000") ? "111111" : "000000");
        Phone.type(register, R.id.register_password, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_register_agress)).setChecked(true);
        Phone.tap(register.findViewById(R.id.btn_register));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        Phone.type(register, R.id.register_sms, code);
        ((CheckBox) register.findViewById(R.id.cb_register_agress)).setChecked(false);
        Phone.tap(register.findViewById(R.id.btn_register));
        assertEquals("请阅读示例旅行服务条款", ShadowToast.getTextOfLatestToast());

        ((CheckBox) register.findViewById(R.id.cb_register_agress)).setChecked(true);
        Phone.tap(register.findViewById(R.id.btn_register));
        // 13800138000 is the seed user's number, so the server refuses the registration; the
        // checks below show that the seed password and the user count are unchanged.
        Phone.waitForToast("用户已存在");
        Phone.next(LoginActivity.class);
        assertEquals("123456", BackendServer.state().findUser("13800138000").password);
        assertEquals(1, BackendServer.state().users().size());
    }

    private static RegisterActivity fromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Phone.tap(login.findViewById(R.id.login_register));
        return Phone.next(RegisterActivity.class);
    }
}
