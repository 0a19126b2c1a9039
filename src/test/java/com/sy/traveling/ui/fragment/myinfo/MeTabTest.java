/*
 * Drives the Me tab of MainActivity for a logged-in user on a registered device, against the stub
 * BackendServer. Each test starts from a reset server, a fixed device id, a registered home and
 * the seed user (id 1) logged in. The account numbers, sign-in points, red packets and withdrawal
 * refusals are checked, along with messages and the unread badge, read-later, favourites, push
 * notifications and the activity square. Server-side effects are read from BackendServer.state(),
 * and screens opened from tiles are picked up with Phone.next. meTab() makes a fresh launch each
 * time it is called, so a later call stands for a later launch that asks the server again.
 */
package com.sy.traveling.ui.fragment.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.fragment.myinfo.collect.MyCollectActivity;
import com.sy.traveling.ui.fragment.myinfo.messageleave.MessageLeaveActivity;
import com.sy.traveling.ui.fragment.myinfo.notification.NotificationActivity;
import com.sy.traveling.ui.fragment.myinfo.readartical.ReadArticalActivity;
import com.sy.traveling.ui.fragment.myinfo.redpaper.RedPaperActivity;
import com.sy.traveling.ui.fragment.myinfo.square.SquareActiveActivity;
import com.sy.traveling.ui.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/** The Me tab (MainActivity's tab 3) of a logged-in user on a registered device, and its screens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Robolectric's application for the running test, used for system services, broadcasts and the
     * started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** First launch registers the device (READ_PHONE_STATE granted), then the seed user logs in. */
    @Before
    public void registeredAndLoggedIn() {
        BackendServer.reset();
        // The device id is set before registration, so the device registers under this id rather
        // than the shadow's default.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000014");
        Phone.registeredHome();
        Phone.logIn();
    }

    @Test
    public void accountShowsPointsBalanceAndUnreadMessagesAndOpensThePointsMall() {
        MainActivity main = meTab();
        // The seed user starts with 0 points and a 25.50 red-packet balance, shown with two
        // decimals on this tab.
        assertEquals("0", text(main, R.id.tv_myinfo_integral_count));
        assertEquals("25.50", text(main, R.id.tv_myinfo_red_paper_count));
        // The unread count comes from a separate request, so the test waits for its badge to show
        // before reading the count of 3.
        Phone.waitUntil("the unread badge", () -> main.findViewById(R.id.flayout_message_count).isShown());
        assertEquals("3", text(main, R.id.tv_myinfo_message_count));

        Phone.tap(main.findViewById(R.id.layout_myinfo_integral));
        Phone.webPage("积分商城", "http://m.travelsite.example/mobile/integral.html?uid=1");
    }

    @Test
    public void signInAddsPointsOnceADay() {
        MainActivity main = meTab();
        Phone.tap(main.findViewById(R.id.layout_myinfo_sign_in));
        // A first sign-in of the day takes the shown points from 0 to 5.
        Phone.waitUntil("the points", () -> text(main, R.id.tv_myinfo_integral_count).equals("5"));
        assertEquals("签到成功，恭喜你积分+5", ShadowToast.getTextOfLatestToast());
        // The points are checked on the server too, not only in the view.
        assertEquals(5, BackendServer.state().user(1).integral);

        MainActivity later = meTab();   // the same day, a later launch
        Phone.tap(later.findViewById(R.id.layout_myinfo_sign_in));
        // A second sign-in the same day is refused and leaves both the server and the shown points
        // at 5.
        Phone.waitForToast("今天已经签到过了，明天再来吧");
        assertEquals(5, BackendServer.state().user(1).integral);
        assertEquals("5", text(later, R.id.tv_myinfo_integral_count));

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.tap(left.get().findViewById(R.id.Tab_myinfo));
        Phone.tap(left.get().findViewById(R.id.layout_myinfo_sign_in));
        // The activity is destroyed while the sign-in request is still out.
        left.pause().stop().destroy();   // the user leaves before the answer comes
        // Gives the late answer time to reach the destroyed screen; the test passes only if
        // nothing is thrown meanwhile.
        Phone.waitFor(1000);
    }

    @Test
    public void redPacketsAreListedAndWithdrawalOpensForABoundPayingUser() {
        // The test writes the server's state under its lock, because the stub server reads that
        // same object on its own thread.
        synchronized (BackendServer.state()) {   // WeChat bound and a pay password set (other screens' jobs)
            BackendServer.state().user(1).unionid = "wx-union-1";
            BackendServer.state().user(1).payPassword = "654321";
        }
        RedPaperActivity redPaper = openFromMeTab(meTab(), R.id.layout_myinfo_red_paper, RedPaperActivity.class);
        ListView records = (ListView) redPaper.findViewById(R.id.lv_red_paper_record);
        // The seed user has three red-packet records, which come from the server after the screen
        // opens.
        Phone.waitUntil("the records", () -> records.getAdapter().getCount() == 3);
        String shown = Phone.texts(redPaper);
        // This screen shows the balance as 25.5, while the Me tab showed 25.50.
        assertTrue(shown, shown.contains("新人红包") && shown.contains("签到红包") && shown.contains("25.5"));

        Phone.tap(redPaper.findViewById(R.id.btn_red_paper_with_cash));
        // With both WeChat bound and a pay password set, the withdraw button opens the withdrawal
        // page for uid 1.
        Phone.webPage("红包提现", "http://m.travelsite.example/mobile/withdraw.html?uid=1");
    }

    @Test
    public void withdrawalIsRefusedWithoutWeChatOrPayPassword() {
        RedPaperActivity redPaper = openFromMeTab(meTab(), R.id.layout_myinfo_red_paper, RedPaperActivity.class);
        // The tap waits until the balance has arrived, so the refusal is for the binding and not
        // for an unloaded amount.
        Phone.waitUntil("the balance", () -> text(redPaper, R.id.tv_red_paper_total).equals("25.5"));
        Phone.tap(redPaper.findViewById(R.id.btn_red_paper_with_cash));
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());   // the server says "null": not bound

        synchronized (BackendServer.state()) {
            BackendServer.state().user(1).unionid = "wx-union-1";
        }
        // A new screen is opened so that it asks the server again and sees the WeChat binding just
        // stored.
        RedPaperActivity again = openFromMeTab(meTab(), R.id.layout_myinfo_red_paper, RedPaperActivity.class);
        Phone.waitUntil("the balance", () -> text(again, R.id.tv_red_paper_total).equals("25.5"));
        Phone.tap(again.findViewById(R.id.btn_red_paper_with_cash));
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewAccountHasNoRedPacketsAndCannotWithdraw() {
        // Values put into ShareSDK's QQ PlatformDb stand for a finished QQ sign-in that the login
        // screen then reads.
        ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq-openid-new");   // signed in on QQ
        ShareSDK.getPlatform(QQ.NAME).getDb().put("nickname", "新人");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Phone.tap(login.findViewById(R.id.image_other_login_qq));   // a QQ login makes a new account
        // The new account is expected to get id 2, the next one after the seed user.
        Phone.waitUntil("the new account", () -> login.getSharedPreferences("myInfo", 0).getInt("userId", -1) == 2);
        MainActivity main = meTab();
        // A user with no records shows 0.00 on the Me tab but 0.0 on the red-paper screen.
        assertEquals("0.00", text(main, R.id.tv_myinfo_red_paper_count));
        RedPaperActivity redPaper = openFromMeTab(main, R.id.layout_myinfo_red_paper, RedPaperActivity.class);
        Phone.waitUntil("the balance", () -> text(redPaper, R.id.tv_red_paper_total).equals("0.0"));
        assertEquals(0, ((ListView) redPaper.findViewById(R.id.lv_red_paper_record)).getAdapter().getCount());
        Phone.tap(redPaper.findViewById(R.id.btn_red_paper_with_cash));
        // A balance under 20 is refused with its own message before any binding check shows.
        assertEquals("提现金额小于20元，暂无法提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesAreListedAndTheUnreadBadgeGoes() {
        MainActivity main = meTab();
        Phone.waitUntil("the unread badge", () -> main.findViewById(R.id.flayout_message_count).isShown());
        MessageLeaveActivity messages = openFromMeTab(main, R.id.layout_myinfo_leave_message, MessageLeaveActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv_myinfo_leave_message);
        // The seed user has three messages.
        Phone.waitUntil("the messages", () -> list.getAdapter().getCount() == 3);
        assertTrue(Phone.texts(messages).contains(">> 红包满20元即可提现。"));

        MainActivity later = meTab();
        // Opening the message list is expected to mark the messages read, so a later launch's
        // count request returns none.
        Phone.waitFor(1500);   // the count's request has had its answer
        assertFalse(later.findViewById(R.id.flayout_message_count).isShown());
    }

    @Test
    public void readLaterListsTheSavedArticleOpensItAndASwipeDeletesIt() {
        MainActivity main = meTab();
        ShowArticalWebActivity article = Phone.openArticle(main);
        String title = info(article).getTitle();
        Phone.tap(article.findViewById(R.id.image_artical_drop));
        // Picks the read-later entry of the article's drop-down popup.
        Phone.tapInPopup(R.id.layout_popuWindow_read);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        ReadArticalActivity read = openFromMeTab(main, R.id.myinfo_read, ReadArticalActivity.class);
        ListView list = (ListView) read.findViewById(R.id.lv_my_read);
        // The list is filled when the screen opens, with no waiting, so the entry is already
        // there.
        assertTrue(Phone.texts(list).contains(title));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row opens the same article, matched by the title in its "info" extra.
        assertEquals(title, info(Phone.next(ShowArticalWebActivity.class)).getTitle());

        Phone.swipeAndDelete(list);
        assertEquals(0, list.getAdapter().getCount());
        // A fresh screen also shows no rows, so the swipe removed the entry from the saved list as
        // well as from the adapter.
        ReadArticalActivity reopened = openFromMeTab(main, R.id.myinfo_read, ReadArticalActivity.class);
        assertEquals(0, ((ListView) reopened.findViewById(R.id.lv_my_read)).getAdapter().getCount());
    }

    @Test
    public void favouritesAreListedOpenAndASwipeDeletesThemOnTheServer() {
        MainActivity main = meTab();
        ShowArticalWebActivity article = Phone.openArticle(main);
        String title = info(article).getTitle();
        Phone.tap(article.findViewById(R.id.image_artical_star));
        // Starring an article stores the favourite on the server for user 1.
        Phone.waitUntil("the favourite", () -> BackendServer.state().collects(1).size() == 1);

        MyCollectActivity collect = openFromMeTab(main, R.id.myinfo_collect, MyCollectActivity.class);
        ListView list = (ListView) collect.findViewById(R.id.lv_my_collect);
        // The adapter is only set once the server's answer has come, so it is checked for null
        // first.
        Phone.waitUntil("the favourites", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(Phone.texts(list).contains(title));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShowArticalWebActivity opened = Phone.next(ShowArticalWebActivity.class);
        // The favourite opens the starred article's link.
        assertEquals(info(article).getLinkUrl(), Phone.loadedUrl(opened, R.id.web_show_artical));

        Phone.swipeAndDelete(list);
        // The swipe removes the favourite from the server; after that the toast and the emptied
        // adapter are checked.
        Phone.waitUntil("the delete", () -> BackendServer.state().collects(1).isEmpty());
        Phone.waitForToast("删除成功");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void receivedPushNotificationsAreListedOpenAndASwipeDeletesThem() {
        // The JSON extra of a JPush notification; the row opens its url, which is checked below.
        String param = "{\"url\":\"http://m.travelsite.example/mobile/article-5.html\",\"imageUrl\":"
                + "\"http://api.travelapp.example/img/push-5.png\",\"title\":\"推送：西湖夜游开放\",\"category\":1,"
                + "\"articleId\":5,\"pushID\":7005,\"Groupids_View\":\"http://m.travelsite.example/mobile/source-5.html\",\"site_id\":13}";
        app.sendBroadcast(Phone.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "推送：西湖夜游开放", param));
        // Lets the broadcast receiver run before the notification screen is opened.
        Phone.pass(100);

        NotificationActivity notes = openFromMeTab(meTab(), R.id.myinfo_notification, NotificationActivity.class);
        ListView list = (ListView) notes.findViewById(R.id.lv_my_info_notification);
        // No notification is put on the server here, so the row can only come from the broadcast.
        assertTrue(Phone.texts(list).contains("推送：西湖夜游开放"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShowArticalWebActivity opened = Phone.next(ShowArticalWebActivity.class);
        assertEquals("http://m.travelsite.example/mobile/article-5.html", Phone.loadedUrl(opened, R.id.web_show_artical));

        Phone.swipeAndDelete(list);
        assertEquals(0, list.getAdapter().getCount());
        NotificationActivity reopened = openFromMeTab(meTab(), R.id.myinfo_notification, NotificationActivity.class);
        // A fresh screen is still empty, so the deletion was kept.
        assertEquals(0, ((ListView) reopened.findViewById(R.id.lv_my_info_notification)).getAdapter().getCount());
    }

    @Test
    public void activitySquareShowsItsBannerAndListAndOpensTheirPages() {
        SquareActiveActivity square = openFromMeTab(meTab(), R.id.myinfo_square, SquareActiveActivity.class);
        ListView list = (ListView) square.findViewById(R.id.lv_square);
        // Four activities are listed, and the banner pager has two pages.
        Phone.waitUntil("the activities", () -> list.getAdapter().getCount() == 4);
        ViewPager pages = Phone.views(square.findViewById(R.id.banner), ViewPager.class).get(0);
        Phone.waitUntil("the banner", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertTrue(Phone.texts(list).contains("签到赢红包"));
        // The fourth row is built straight from the adapter, because it may not be attached to the
        // list as a child.
        assertTrue(Phone.texts(list.getAdapter().getView(3, null, list)).contains("古镇灯会"));   // one without a picture

        // The first banner page opens its ad in ShowOtherWebActivity.
        Phone.tap(pages.getChildAt(0));
        ShowOtherWebActivity ad = Phone.next(ShowOtherWebActivity.class);
        assertEquals("http://m.travelsite.example/mobile/ad-summer.html", Phone.loadedUrl(ad, R.id.web_show_other));
        // The third row opens that activity's own page.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Phone.webPage("最美旅拍大赛", "http://m.travelsite.example/mobile/square-3.html");
    }

    /** A later launch of the app, on the Me tab once the account has come. */
    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(main.findViewById(R.id.Tab_myinfo));
        // The red-packet count reads "00,00" until the account's answer has filled it in.
        Phone.waitUntil("the account", () -> !text(main, R.id.tv_myinfo_red_paper_count).equals("00,00"));
        return main;
    }

    /**
     * Taps a Me-tab tile and returns the activity of the given class that the tap started.
     */
    private static <T extends Activity> T openFromMeTab(MainActivity main, int tile, Class<T> screen) {
        Phone.tap(main.findViewById(tile));
        return Phone.next(screen);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ArticalListShowInfo info(Activity page) {
        // The article an article screen was opened for, passed in its "info" extra.
        return (ArticalListShowInfo) page.getIntent().getSerializableExtra("info");
    }
}
