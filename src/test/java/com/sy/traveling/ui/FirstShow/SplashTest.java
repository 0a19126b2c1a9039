package com.sy.traveling.ui.FirstShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.ShowOtherWebActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The start of the app: the guide on the first launch, the splash ad on later ones, deep links. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Frames come with the clock, as on a phone, so the fade and the countdown take their time. */
    @Before
    public void framesFollowTheClock() {
        // While paused, frames come only as the main looper's clock moves on, one every 16 ms.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME));
    }

    private static final int FRAME = 16;

    /** Lets this much time pass on the phone, frame by frame. */
    private static void watch(long millis) {
        // Steps one frame at a time so each frame's animation and timer callbacks run in order;
        // 1600 ms makes 100 steps.
        for (long t = 0; t < millis; t += FRAME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
        }
    }

    @Test
    public void firstLaunchShowsTheThreePageGuideThenHome() {
        Activity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // On the first launch the splash finishes at once and hands over to the guide.
        assertTrue(splash.isFinishing());
        LeaderActivity guide = Phone.next(LeaderActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.lead_view);
        assertEquals(3, pages.getAdapter().getCount());
        assertFalse(Phone.texts(guide).contains("立即体验"));
        pages.setCurrentItem(2);   // swiped to the last page
        // The start button shows only on the last of the three pages.
        assertTrue(Phone.texts(guide).contains("立即体验"));
        Phone.tap(guide.findViewById(R.id.start_ty));
        MainActivity home = Phone.next(MainActivity.class);
        assertEquals(4, home.viewPager.getAdapter().getCount());
        Phone.waitUntil("the first channel's news", () -> Phone.texts(home).contains("常州中华恐龙园暑期夜游正式开放"));

        // the next launch shows the splash, not the guide
        Activity again = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // With the guide seen, the splash stays up and opens nothing before the clock moves.
        assertFalse(again.isFinishing());
        nothingMoreOpens();
    }

    @Test
    public void splashShowsTheAdAndATapOpensItsPage() {
        Activity splash = laterLaunch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        watch(1600);   // the logo fades in, then the ad counts down
        ImageView ad = (ImageView) splash.findViewById(R.id.image_net_ad);
        Phone.waitUntil("the ad", 0, ad::hasOnClickListeners);   // the clock held: the 3 s countdown doesn't run out meanwhile
        Phone.tap(ad);
        ShowOtherWebActivity page = Phone.webPage("星河游记", "http://m.travelsite.example/mobile/ad-splash.html");
        watch(3000);   // the countdown's end opens nothing more
        nothingMoreOpens();
        page.onBackPressed();   // the ad's page leads home
        Phone.next(MainActivity.class);
    }

    @Test
    public void skipOrTheCountdownsEndOpensHomeOnce() {
        Activity splash = laterLaunch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        watch(1600);
        Phone.tap(splash.findViewById(R.id.btn_jump));
        // Skip opens home; when the countdown ends later, it must not open home a second time.
        Phone.next(MainActivity.class);
        watch(3000);
        nothingMoreOpens();

        // A plain launch is enough here, since the isSave flag set earlier in this test is still
        // in the preferences.
        Activity waited = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        watch(1600);
        Phone.waitUntil("the countdown's end", waited::isFinishing);
        Phone.next(MainActivity.class);
        nothingMoreOpens();
    }

    @Test
    public void deepLinkOpensItsArticle() {
        String article = "{\"url\":\"http://m.travelsite.example/mobile/article-2.html\","
                + "\"imageUrl\":\"http://api.travelapp.example/img/art-2.png\",\"title\":\" 苏州古镇一日游：周庄与同里怎么选 \","
                + "\"category\":1,\"articleId\":2,\"pushID\":1,"
                + "\"Groupids_View\":\"http://m.travelsite.example/mobile/source-2.html\",\"site_id\":12}";
        Activity splash = laterLaunch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("traveling://mlink/detailWebViewJsonKey?param=" + Uri.encode(article))));
        watch(1600);
        // The linked article opens only when the countdown ends, in place of home.
        Phone.waitUntil("the countdown's end", splash::isFinishing);
        ShowArticalWebActivity page = Phone.next(ShowArticalWebActivity.class);
        ArticalListShowInfo info = (ArticalListShowInfo) page.getIntent().getSerializableExtra("info");
        assertEquals("苏州古镇一日游：周庄与同里怎么选", info.getTitle());
        assertEquals(12, info.getSiteId());
        assertEquals("http://m.travelsite.example/mobile/article-2.html", Phone.loadedUrl(page, R.id.web_show_artical));
        nothingMoreOpens();
    }

    // ----

    /** No screen of the app opens (the system's permission dialog may). */
    private static void nothingMoreOpens() {
        Intent next;
        // Drains every started intent; only ones without a component are allowed through.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull("opened " + next, next.getComponent());
        }
    }

    /** A launch after the first one: the guide has been seen. */
    private static Activity laterLaunch(Intent intent) {
        // isSave true marks the guide as seen; commit writes it before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isSave", true).commit();
        return launch(intent);
    }

    /** Starts the activity the manifest resolves this intent to, as the launcher or browser would. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        // Restricting the intent to this package makes resolution pick the app's own activity.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(intent.toString(), info);
        // The activity receives the intent with the resolved component set, like one the system
        // delivers.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
