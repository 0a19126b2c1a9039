/*
 * Drives the settings screen reached from the Me tab, against the stub BackendServer, which is
 * reset before each test. The first test covers cache clearing and its dialog, the push switch,
 * and the no-pictures-on-mobile-data switch. The second binds a phone number for a QQ account with
 * a texted code and then logs in with that number. The third binds WeChat, and the fourth covers
 * the rating, sharing, help and about pages. openSettings is shared with ThemeColourTest.
 */
package com.sy.traveling.ui.fragment.myinfo.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.ui.login.CreateAcountActivity;
import com.sy.traveling.ui.login.LoginActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void seedData() {
        // Resets before each test, so every test starts from the server's seed data.
        BackendServer.reset();
    }

    @Test
    public void pushOffAndOnNoImagesOnMobileDataAndClearTheCache() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The directory under external storage where the test expects the downloaded news pictures
        // to be kept.
        File imageCache = new File(Environment.getExternalStorageDirectory(), "NetImage/files");
        ListView first = Phone.news(home.get());
        // More than one file is required, and a picture must be showing, before settings open, so
        // the cache has something to clear.
        Phone.waitUntil("the news pictures, kept in the image cache", () -> imageCache.list() != null
                && imageCache.list().length > 1 && imageShown(first));
        SetMyInfoActivity set = openSettings(home);

        TextView size = (TextView) set.findViewById(R.id.tv_set_rabbish_size);
        // Waits until the size is shown as a number with a unit, for example "1.5MB", "512KB" or
        // "30B".
        Phone.waitUntil("the cache size", () -> size.getText().toString().matches("[0-9.]+[KM]?B"));
        Phone.tap(set.findViewById(R.id.layout_set_clear));
        // A first dialog is closed with its negative button.
        Phone.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue("the clear row can be tapped again after 取消", set.findViewById(R.id.layout_set_clear).isEnabled());
        Phone.tap(set.findViewById(R.id.layout_set_clear));
        // A second dialog is cancelled without any button, as the back key does.
        ShadowDialog.getLatestDialog().cancel();   // the back key
        // Lets the dismissal run before the row is checked.
        Phone.pass(10);
        assertTrue("and after the dialog is dismissed", set.findViewById(R.id.layout_set_clear).isEnabled());
        Phone.tap(set.findViewById(R.id.layout_set_clear));
        // Only the third dialog is confirmed.
        Phone.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Phone.waitUntil("the cleared cache", () -> size.getText().toString().equals("没有缓存哦"));
        // Zero files and not null: the directory itself must still exist after clearing.
        assertEquals(0, imageCache.list().length);

        Phone.tap(set.findViewById(R.id.tg_btn_set_ts));
        // Any Context can ask JPush whether push is stopped; the settings screen is used here.
        assertTrue(JPushInterface.isPushStopped(set));
        SetMyInfoActivity reopened = Robolectric.buildActivity(SetMyInfoActivity.class).setup().get();
        // A newly built settings screen shows the switch off, so the choice was stored and not
        // only kept in the view.
        assertFalse(((ToggleButton) reopened.findViewById(R.id.tg_btn_set_ts)).isChecked());
        Phone.tap(reopened.findViewById(R.id.tg_btn_set_ts));
        // Tapping the switch on the new screen starts push again.
        assertFalse(JPushInterface.isPushStopped(set));

        // no images on mobile data (Robolectric's network): news fetched from now on come without
        Phone.tap(set.findViewById(R.id.tg_btn_set_show_picture));
        // Settings close and home comes back through restart, start and resume, as after leaving
        // the settings screen.
        set.finish();
        home.restart().start().resume();
        MainActivity again = Phone.next(MainActivity.class);
        ListView news = Phone.news(again);
        // Pulling down refreshes the news (the flag is true here and false for paging up
        // elsewhere), so they are fetched under the new setting.
        Phone.pull((PullToRefreshListView) again.findViewById(R.id.channel_artical_pull_refresh_list), true);
        // More than two rows and no visible picture in any attached row.
        Phone.waitUntil("the news fetched anew, shown without pictures",
                () -> news.getAdapter().getCount() > 2 && !imageShown(news));
    }

    @Test
    public void bindAPhoneNumberWithTheTextedCode() {
        ActivityController<MainActivity> home = Phone.registeredHome();
        // a QQ account has no phone number
        PlatformDb qq = ShareSDK.getPlatform(QQ.NAME).getDb();
        qq.put("userID", "qq-openid-15");
        qq.put("nickname", "小青");
        qq.put("icon", "http://api.travelapp.example/img/qq.png");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Phone.tap(login.findViewById(R.id.image_other_login_qq));
        Phone.waitUntil("the QQ login", () -> login.getSharedPreferences("myInfo", 0).getBoolean("isLogin", false));
        int userId = login.getSharedPreferences("myInfo", 0).getInt("userId", -1);
        // Each call removes one started intent from the queue, so the loop empties it and later
        // Phone.next calls see only screens started from settings.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login screen's own offer to bind a phone is not this path
        }

        SetMyInfoActivity set = openSettings(home);
        // Each settings row reads as its label, a line break, then its value.
        assertTrue(Phone.texts(set).contains("绑定手机\n未绑定"));
        assertTrue(Phone.texts(set).contains("绑定微信\n未绑定"));   // nor a WeChat account
        Phone.tap(set.findViewById(R.id.layout_set_bound_wx));
        // WeChat binding is refused until a phone number is bound.
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        Phone.tap(set.findViewById(R.id.layout_set_bound_phone));
        CreateAcountActivity create = Phone.next(CreateAcountActivity.class);
        Phone.tap(create.findViewById(R.id.btn_create_next));
        Phone.type(create, R.id.create_user_second_moblie, "13900139015");
        String code = Phone.smsCode(create.findViewById(R.id.btn_create_user_second_sms));
        Phone.type(create, R.id.create_user_second_password, "654&321");
        // Changes only the first digit, to 1 if it was 0 and otherwise to 0, so the code is surely
        // wrong: "482913" becomes "082913", and "037215" becomes "137215".
        Phone.type(create, R.id.create_user_second_sms, (code.startsWith("0") ? "1" : "0") + code.substring(1));
        Phone.tap(create.findViewById(R.id.btn_create_go));
        Phone.waitForToast("验证码输入错误");
        Phone.type(create, R.id.create_user_second_sms, code);
        Phone.tap(create.findViewById(R.id.btn_create_go));
        // The create screen finishes itself once the binding has gone through.
        Phone.waitUntil("the binding", create::isFinishing);

        // The number and password are stored on the QQ account's own user, whose id was read at
        // login.
        assertEquals("13900139015", BackendServer.state().user(userId).mobile);
        assertEquals("654&321", BackendServer.state().user(userId).password);
        // After binding, a settings screen is started again and shows the bound number.
        SetMyInfoActivity bound = Phone.next(SetMyInfoActivity.class);
        assertTrue(Phone.texts(bound).contains("绑定手机\n13900139015"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();   // the number and password log in
        Phone.type(again, R.id.login_username, "13900139015");
        Phone.type(again, R.id.login_password, "654&321");
        Phone.tap(again.findViewById(R.id.btn_login));
        Phone.waitForToast("登录成功");
    }

    @Test
    public void bindWeChat() {
        ActivityController<MainActivity> home = Phone.registeredHome();
        // The seed user (id 1) logs in, and the WeChat PlatformDb is filled as after a WeChat
        // sign-in.
        Phone.logIn();
        PlatformDb wechat = ShareSDK.getPlatform(Wechat.NAME).getDb();
        wechat.put("userID", "wx-openid-15");
        wechat.put("nickname", "小星");
        wechat.put("icon", "http://api.travelapp.example/img/wx.png");
        wechat.put("unionid", "wx-union-15");

        SetMyInfoActivity set = openSettings(home);
        assertTrue(Phone.texts(set).contains("绑定微信\n未绑定"));
        Phone.tap(set.findViewById(R.id.layout_set_bound_wx));
        // Binding ends with the row showing bound and the server holding the unionid from the
        // PlatformDb.
        Phone.waitUntil("the binding", () -> Phone.texts(set).contains("绑定微信\n已绑定"));
        assertEquals("wx-union-15", BackendServer.state().user(1).unionid);
    }

    @Test
    public void rateShareHelpAndAbout() {
        Application app = RuntimeEnvironment.getApplication();
        // The device id set here is the authcode expected in the help page URL below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000015");
        SetMyInfoActivity set = openSettings(Phone.registeredHome());

        Phone.tap(set.findViewById(R.id.set_good));
        Phone.webPage("好评", "http://a.app.qq.com/o/simple.jsp?pkgname=com.sy.traveling");

        Phone.tap(set.findViewById(R.id.set_friend));
        // The share popup's WeChat entry reports success with a toast.
        Phone.tapInPopup(R.id.popu_share_wx);
        Phone.waitForToast("微信分享成功");

        Phone.tap(set.findViewById(R.id.set_help));
        Phone.webPage("帮助与反馈", "https://m.travel-app.example/mobile/feedback.html?authcode=860000000000015&apptype=android");

        Phone.tap(set.findViewById(R.id.set_about));
        AboutUsActivity about = Phone.next(AboutUsActivity.class);
        // The about screen shows the version 1.0.
        assertTrue(Phone.texts(about).contains("1.0"));
        Phone.tap(about.findViewById(R.id.about_about));
        Phone.webPage("关于凤凰旅讯", "https://m.travel-app.example/mobile/about.html");
        Phone.tap(about.findViewById(R.id.about_user));
        Phone.webPage("安装使用协议", "https://m.travel-app.example/mobile/rules.html");
        Phone.tap(about.findViewById(R.id.about_tel));
        Phone.webPage("合作联系", "https://m.travel-app.example/mobile/about-new.html");
    }

    /** Through the Me tab's 设置 row; home stops under the settings screen. */
    static SetMyInfoActivity openSettings(ActivityController<MainActivity> home) {
        Phone.tap(home.get().findViewById(R.id.Tab_myinfo));
        Phone.tap(home.get().findViewById(R.id.myinfo_set));
        SetMyInfoActivity set = Phone.next(SetMyInfoActivity.class);
        // Home is left paused and stopped, as it is under another screen, so callers can bring it
        // back with restart().start().resume().
        home.pause().stop();
        return set;
    }

    private static boolean imageShown(ListView news) {
        // Only rows attached as children are checked; a row without the icon view is skipped.
        for (int i = 0; i < news.getChildCount(); i++) {
            View image = news.getChildAt(i).findViewById(R.id.image_site_artical_icon);
            if (image != null && image.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
