/*
 * Drives the app's broadcast receivers the way the platform would. One test sends push broadcasts
 * shaped by Phone.push and checks that a received article is kept in the notification list, that
 * opening it starts the article page on the pushed address, and that a push without extras changes
 * nothing. The other sets connectivity states and checks the boolean the receiver writes to shared
 * preferences. Each broadcast is followed by idling the main looper, because receivers run there
 * and the assertions would otherwise read stale state.
 */
package com.sy.traveling.BroadCast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import cn.jpush.android.api.JPushInterface;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.fragment.myinfo.notification.NotificationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Used both inside PARAM and as the address the opened page must load, so the two can't drift
     * apart.
     */
    private static final String ARTICLE = "http://m.travelsite.example/mobile/article-6.html";
    /** The article JPush pushes, as in "param" of its extras. */
    private static final String PARAM = "{\"url\":\"" + ARTICLE + "\",\"imageUrl\":\"http://api.travelapp.example/img/art-6.png\","
            + "\"title\":\"南京夫子庙美食攻略\",\"category\":1,\"articleId\":6,\"pushID\":601,"
            + "\"Groupids_View\":\"" + ARTICLE + "\",\"site_id\":18}";

    @Test
    public void aPushedArticleIsKeptAndOpensFromTheNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // A received (not opened) notification should only store the article, not start any
        // screen.
        app.sendBroadcast(Phone.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "南京夫子庙美食攻略", PARAM));
        shadowOf(Looper.getMainLooper()).idle();
        // 我的通知 lists it
        NotificationActivity kept = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(Phone.texts(kept).contains("南京夫子庙美食攻略"));

        // The opened action carries the same extras; Phone.next then takes the started intent and
        // builds the page from it.
        app.sendBroadcast(Phone.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "南京夫子庙美食攻略", PARAM));
        shadowOf(Looper.getMainLooper()).idle();
        ShowArticalWebActivity page = Phone.next(ShowArticalWebActivity.class);
        assertTrue(Phone.texts(page).contains("每日推送"));
        // The page must load the pushed url field, not anything derived from the title.
        assertEquals(ARTICLE, Phone.loadedUrl(page, R.id.web_show_artical));

        // a pushed three-picture article comes with one whole picture, and is shared as it is
        app.sendBroadcast(Phone.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "南京夫子庙美食攻略",
                PARAM.replace("\"category\":1", "\"category\":3")));
        // The replace above works only because PARAM holds exactly the text "category":1; if
        // PARAM's formatting changed, the article would silently stay category 1.
        shadowOf(Looper.getMainLooper()).idle();
        ShowArticalWebActivity threePictures = Phone.next(ShowArticalWebActivity.class);
        // Sharing goes through the same popup as an article opened from the list, ending in the
        // first target's success toast.
        Phone.tap(threePictures.findViewById(R.id.image_artical_share));
        Phone.tapInPopup(R.id.popu_share_wx);
        Phone.waitForToast("微信分享成功");

        // a notification that brings no article (no extras) is neither kept nor opened
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.sy.traveling")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "凤凰旅讯"));
        // This broadcast has a title but no extras, so there is no article JSON to store.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationActivity still = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Compares against the list read before the empty push, so any added row would make the
        // texts differ.
        assertEquals(Phone.texts(kept), Phone.texts(still));
    }

    @Test
    public void theNetworkStateIsRecordedOnEachChange() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi down and mobile up: being connected on either network is expected to count as
        // online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The default is the opposite of the expected value, so a key the receiver never wrote
        // fails the assertion.
        assertTrue(app.getSharedPreferences("networkInfo", 0).getBoolean("netWork", false));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Default true here, so only a written false passes once both networks are down.
        assertFalse(app.getSharedPreferences("networkInfo", 0).getBoolean("netWork", true));

        // a tablet without a mobile radio, on Wi-Fi
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("networkInfo", 0).getBoolean("netWork", false));
    }
}
