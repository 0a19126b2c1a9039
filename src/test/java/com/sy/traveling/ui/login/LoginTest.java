/*
 * Exercises login and logout through Robolectric-built activities against the stub backend, which
 * is reset to its seed data before each test. One test goes from the home screen's Me tab to the
 * login screen and back, and checks the user shown after a number-and-password login. Another
 * feeds a wrong password and empty or malformed input through attempt, checking each toast. The
 * third-party test seeds ShareSDK's local platform data, logs in through the QQ, Weibo and WeChat
 * icons with thirdLogin, answers the phone-binding dialog checked by offer, and inspects the
 * accounts the backend created. The last test logs out both from the Me tab and from the profile
 * screen.
 */
package com.sy.traveling.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/** Jobs 31, 32 and 37: log in with a number and password or with QQ/WeChat/Weibo, and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void seedData() {
        // Every test starts from the seed data; the third-party test's count of 4 users assumes
        // exactly one seed user.
        BackendServer.reset();
    }

    @Test
    public void logInWithNumberAndPasswordShowsTheUserOnTheMeTab() {
        ActivityController<MainActivity> home = Phone.registeredHome();
        Phone.tap(home.get().findViewById(R.id.Tab_myinfo));
        Phone.tap(home.get().findViewById(R.id.btn_myinfo_login));
        // Home is paused and stopped as it would be when the login screen covers it, so the
        // restart below runs its return path.
        home.pause().stop();
        LoginActivity login = Phone.next(LoginActivity.class);
        Phone.type(login, R.id.login_username, "13800138000");
        Phone.type(login, R.id.login_password, "123456");
        Phone.tap(login.findViewById(R.id.btn_login));
        Phone.waitUntil("the login screen to close", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        home.restart().resume();   // home comes back and opens itself afresh
        MainActivity main = Phone.next(MainActivity.class);
        Phone.tap(main.findViewById(R.id.Tab_myinfo));
        assertEquals("小星", ((TextView) main.findViewById(R.id.tv_myinfo_name)).getText().toString());
        assertTrue(main.findViewById(R.id.tv_myinfo_name).isShown());
        assertFalse(main.findViewById(R.id.btn_myinfo_login).isShown());
        assertTrue(main.findViewById(R.id.btn_myinfo_cancel_login).isShown());
    }

    @Test
    public void loginTellsOfAWrongPasswordAndOfAnEmptyOrMalformedName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each attempt expects exactly one toast. The wrong password gets its toast only after a
        // server round trip, while the empty and malformed cases are refused before any request.
        attempt(login, "13800138000", "654321", 1);
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        attempt(login, "", "123456", 1);   // the check's toast alone: nothing is sent
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        attempt(login, "13800138000", "", 1);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        attempt(login, "xiaoxing", "123456", 1);
        assertEquals("用户名输入不合法", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // After all four failures, the myInfo preferences must still not mark the user as logged
        // in.
        assertFalse(login.getSharedPreferences("myInfo", 0).getBoolean("isLogin", false));
    }

    @Test
    public void logInWithQqWeiboOrWeChatThenThePhoneBindingIsOffered() {
        // Fills each platform's local database with the id, nickname and avatar that the login
        // reads; the avatar URL becomes the account's img, which thirdLogin checks.
        for (String platform : new String[] {QQ.NAME, SinaWeibo.NAME, Wechat.NAME}) {
            PlatformDb db = ShareSDK.getPlatform(platform).getDb();   // the user signed in there
            db.put("userID", platform + "-openid-7");
            db.put("nickname", "旅行者");
            db.put("icon", "http://api.travelapp.example/img/face-" + platform + ".png");
        }
        // Only WeChat gets a unionid, so the QQ and Weibo accounts below must have an empty
        // unionid on the server and the WeChat account must have "wx-union-7".
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("unionid", "wx-union-7");

        for (int icon : new int[] {R.id.image_other_login_qq, R.id.image_other_login_sina}) {
            LoginActivity login = thirdLogin(icon);
            assertEquals("", BackendServer.state().user(login.getSharedPreferences("myInfo", 0).getInt("userId", -1)).unionid);
            // Declining the binding offer finishes the login screen.
            Phone.tap(offer().getButton(DialogInterface.BUTTON_NEGATIVE));
            assertTrue(login.isFinishing());
            // Clearing myInfo logs the user out, so the next platform's login creates its own
            // account instead of reusing this one.
            login.getSharedPreferences("myInfo", 0).edit().clear().commit();   // logged out again
        }
        LoginActivity login = thirdLogin(R.id.image_other_login_wx);
        SharedPreferences me = login.getSharedPreferences("myInfo", 0);
        assertEquals("wx-union-7", BackendServer.state().user(me.getInt("userId", -1)).unionid);
        assertEquals(4, BackendServer.state().users().size());   // three new accounts beside the seed user

        // Accepting the offer opens account creation, whose name field must be prefilled with the
        // userName that the login stored.
        Phone.tap(offer().getButton(DialogInterface.BUTTON_POSITIVE));
        CreateAcountActivity create = Phone.next(CreateAcountActivity.class);
        assertTrue(Phone.texts(create).contains("创建账号"));
        assertEquals(me.getString("userName", "?"), ((TextView) create.findViewById(R.id.et_create_user_name)).getText().toString());

        // Only the screen closing is checked here; the test does not wait for a binding offer this
        // time.
        Phone.tap(login.findViewById(R.id.image_other_login_wx));   // back on the login screen, WeChat again
        Phone.waitUntil("the login screen to close", login::isFinishing);
    }

    @Test
    public void logOutFromTheMeTabOrFromTheProfile() {
        Phone.registeredHome();
        Phone.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(main.findViewById(R.id.Tab_myinfo));
        Phone.tap(main.findViewById(R.id.btn_myinfo_cancel_login));
        // The logout confirmation is taken to be the latest dialog shown.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(ask.getWindow().getDecorView()).contains("是否确认要退出此账号？"));
        Phone.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming swaps the Me tab back to its logged-out views and clears isLogin.
        assertTrue(main.findViewById(R.id.btn_myinfo_login).isShown());
        assertTrue(main.findViewById(R.id.tv_myinfo_prompt).isShown());
        assertFalse(main.getSharedPreferences("myInfo", 0).getBoolean("isLogin", false));

        // Logging in again gives the second path, through the profile opened from the avatar, a
        // user to log out.
        Phone.logIn();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(again.findViewById(R.id.Tab_myinfo));
        Phone.tap(again.findViewById(R.id.image_myinfo_picture));
        ManagerMyInfoActivity profile = Phone.next(ManagerMyInfoActivity.class);
        Phone.tap(profile.findViewById(R.id.btn_back_login));
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(sure.getWindow().getDecorView()).contains("确定要退出此账号？"));
        Phone.tap(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(profile.isFinishing());
        assertFalse(profile.getSharedPreferences("myInfo", 0).getBoolean("isLogin", false));
    }

    /** Types a name and password, taps 登录 and waits for the toasts it brings, and no more (the login thread reads the fields late). */
    private static void attempt(LoginActivity login, String name, String password, int toasts) {
        // Counting from the current total lets the wait detect exactly the toasts this attempt
        // causes, whatever was shown before.
        int shown = ShadowToast.shownToastCount();
        Phone.type(login, R.id.login_username, name);
        Phone.type(login, R.id.login_password, password);
        Phone.tap(login.findViewById(R.id.btn_login));
        Phone.waitUntil("the server's answer", () -> ShadowToast.shownToastCount() == shown + toasts);
        // The fixed 500 ms pause followed by a recheck catches a late extra toast that would push
        // the count past the expected one.
        Phone.waitFor(500);
        assertEquals(shown + toasts, ShadowToast.shownToastCount());
    }

    /** Taps a platform's icon on a new login screen; the account it logs into is that platform's (its face). */
    private static LoginActivity thirdLogin(int icon) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The previous dialog is remembered so the wait can tell when a new one, the binding
        // offer, appears.
        Dialog before = ShadowDialog.getLatestDialog();
        Phone.tap(login.findViewById(icon));
        Phone.waitUntil("the offer to bind a phone", () -> ShadowDialog.getLatestDialog() != before);
        SharedPreferences me = login.getSharedPreferences("myInfo", 0);
        assertTrue(me.getBoolean("isLogin", false));
        // Maps the icon back to its platform name; any icon other than QQ or Weibo is taken to be
        // WeChat.
        String platform = icon == R.id.image_other_login_qq ? QQ.NAME : icon == R.id.image_other_login_sina ? SinaWeibo.NAME : Wechat.NAME;
        assertEquals("http://api.travelapp.example/img/face-" + platform + ".png", BackendServer.state().user(me.getInt("userId", -1)).img);
        return login;
    }

    private static AlertDialog offer() {
        // Fails unless the latest dialog carries the binding question, so callers never press
        // buttons on some other dialog.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(offer.getWindow().getDecorView()).contains("是否绑定手机号？"));
        return offer;
    }
}
