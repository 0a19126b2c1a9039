/*
 * Works through the home tab's channel pages in MainActivity. Each test taps a tab by its title,
 * waits for its list to fill from BackendServer, and checks rows, clicks, pulls and the activities
 * or popups they start. The helpers at the end find a tab by its text and tap its view. They reach
 * the shown page's view through the pager adapter's fragment at the current index, so tab must run
 * before current. Tests that change backend data depend on the reset run before each test.
 */
package com.sy.traveling.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.example.videoplayer.full.VideoViewActivity;
import com.example.videoplayer.list.MediaPlayerManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.SiteDetailActivity;
import com.sy.traveling.widget.VideoListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubserver.BackendServer;

/** The home tab's channel pages (HomePagerChildFragment by flag). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void seedData() {
        // Runs before every test; the subscription test below adds backend data that would
        // otherwise reach later tests.
        BackendServer.reset();
    }

    @Test
    public void recommendTabLoadsMoreOpensTheTappedArticleAndIsCachedForTheNextLaunch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView news = page(main, "推荐");
        // The first page holds 10 rows.
        Phone.waitUntil("the first page", () -> Phone.rows(news) == 10);

        // false pulls up for the next page, and true (below) pulls down for the first page again.
        // The second page adds two rows, 12 in all.
        Phone.pull(news, false);   // up: the next page
        Phone.waitUntil("the second page", () -> Phone.rows(news) == 12);
        // Rows start at position 1 here, so position 12 is the twelfth and last row. A null view
        // still reaches the item click listener.
        news.getRefreshableView().performItemClick(null, 12, 0);   // the last row
        ArticalListShowInfo info = (ArticalListShowInfo) Phone.next(ShowArticalWebActivity.class)
                .getIntent().getSerializableExtra("info");
        assertEquals("桂林山水：漓江竹筏体验", info.getTitle());

        // a later launch shows the cached list at once, before any answer from the network
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView cached = page(again, "推荐");
        // Read right after setup with no wait, so these 12 rows can only come from what the first
        // activity left cached.
        assertEquals(12, Phone.rows(cached));
        Phone.pull(cached, true);   // down: the first page anew
        // The refresh replaces the list with the first page, dropping it back to 10 rows.
        Phone.waitUntil("the refreshed first page", () -> Phone.rows(cached) == 10);
    }

    @Test
    public void channelTabShowsARowForEachCategoryAndItsAdOpensTheAdsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView news = page(main, "旅讯");
        // Positions 1 to 5 below follow the rows in the order the comment lists their categories.
        Phone.waitUntil("the channel's news", () -> Phone.rows(news) == 5);
        // channel 32 holds one article of each category: 0, 1, 2, 3 and 9 (an ad)
        ListView list = news.getRefreshableView();
        // row builds each row anew through the adapter, so these visibilities come from getView
        // alone, not from a recycled view.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.image_site_artical_icon).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.image_site_artical_icon).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.tv_channel_tgOrNews_time).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.layout_channel_three_image).getVisibility());
        // The ad row hides its time view as INVISIBLE, keeping its space, where row 3 shows it.
        assertEquals(View.INVISIBLE, row(list, 5).findViewById(R.id.tv_channel_tgOrNews_time).getVisibility());

        // Clicking the ad's position starts ShowOtherWebActivity with the ad's URL and title as
        // extras. The intent is read without building that activity.
        list.performItemClick(null, 5, 0);
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowOtherWebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://m.travelsite.example/mobile/ad-17.html", ad.getStringExtra("url"));
        assertEquals("酒店预订满减活动", ad.getStringExtra("title"));
    }

    @Test
    public void cityTabShowsTheCitysArticles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView news = page(main, "常州");
        Phone.waitUntil("the city's news", () -> Phone.rows(news) > 0);
        // Another 300 ms passes after the first rows appear, so the count of 12 is checked once
        // loading has settled rather than at the first row.
        Phone.pass(300);
        assertEquals(12, Phone.rows(news));
    }

    @Test
    public void sitesTabListsTheDevicesSubscriptionsOpensOneAndLeadsToTheSitesTab() {
        // The device code is later read from the PhoneKey preferences and used to query this
        // device's subscriptions.
        MainActivity main = Phone.registeredHome().get();
        PullToRefreshListView sites = page(main, "旅游号");
        View sitesPage = current(main);
        // With no subscriptions yet, the page shows 还没有订阅. Its 去订阅 button switches the pager to
        // index 2.
        Phone.waitUntil("the empty subscriptions", () -> Phone.texts(sitesPage).contains("还没有订阅"));
        Phone.tap(sitesPage.findViewById(R.id.layout_pre_more_sub));   // 去订阅
        assertEquals(2, main.viewPager.getCurrentItem());

        // subscribe to a site on its page, as this device
        SiteDetailActivity site = Robolectric.buildActivity(SiteDetailActivity.class,
                new Intent(main, SiteDetailActivity.class).putExtra("site", 11).putExtra("big_Img", "nulll")).setup().get();
        Phone.waitUntil("the site's page", () -> site.findViewById(R.id.layout_site_detail_sub).getVisibility() == View.VISIBLE);
        Phone.tap(site.findViewById(R.id.layout_site_detail_sub));
        String device = main.getSharedPreferences("PhoneKey", 0).getString("code", "");
        // The subscription counts as made once the backend lists exactly one entry for this
        // device's code.
        Phone.waitUntil("the subscription", () -> BackendServer.state().subscriptions(0, device).size() == 1);

        // Back on the home tab, the pull down makes the sites list ask again, so it shows the new
        // subscription.
        Phone.tap(main.findViewById(R.id.Tab_main));
        Phone.pull(sites, true);
        Phone.waitUntil("the subscribed site", () -> Phone.rows(sites) == 1);
        assertTrue(Phone.texts(sites).contains("常州旅游局"));
        // Position 1 is the only row; its click starts SiteDetailActivity with the same site id,
        // 11.
        sites.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals(11, Phone.next(SiteDetailActivity.class).getIntent().getIntExtra("site", 0));

        // 更多订阅 leads to the same pager index 2 as 去订阅.
        Phone.tap(sitesPage.findViewById(R.id.tv_more_sub));   // 更多订阅
        assertEquals(2, main.viewPager.getCurrentItem());
    }

    @Test
    public void liveTabOpensTheTappedShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView lives = page(main, "直播");
        Phone.waitUntil("the lives", () -> Phone.rows(lives) == 3);
        String shown = Phone.texts(lives);
        assertTrue(shown, shown.contains("恐龙园夜游直播") && shown.contains("直播中") && shown.contains("直播回顾"));
        // Position 1 is the first show. Its page URL goes as the url extra, and its title appears
        // on the live page.
        lives.getRefreshableView().performItemClick(null, 1, 0);
        ShowLiveActivity live = Phone.next(ShowLiveActivity.class);
        assertEquals("http://m.travelsite.example/mobile/live-1.html", live.getIntent().getStringExtra("url"));
        assertTrue(Phone.texts(live).contains("恐龙园夜游直播"));

        // A pull up must still end its refresh, which the wait checks by isRefreshing turning
        // false.
        Phone.pull(lives, false);
        Phone.waitUntil("the pull-up to end", () -> !lives.isRefreshing());
    }

    @Test
    public void videoTabPlaysAVideoOpensItFullScreenAndSharesIt() {
        String video = "http://api.travelapp.example/video/1.mp4";
        // Registers the video URL with Robolectric's media player shadow as 60 000 ms long with a
        // 100 ms preparation delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, "视频");
        RecyclerView videos = (RecyclerView) current(main).findViewById(R.id.recyclerView);
        Phone.waitUntil("the videos", () -> videos.getChildCount() > 0);
        View item = videos.getChildAt(0);
        assertTrue(Phone.texts(item).contains("恐龙园夜游实拍"));

        TextureView screen = (TextureView) item.findViewById(R.id.textureView);
        // Nothing is drawn under Robolectric, so the surface callback is called by hand with a new
        // texture sized 320×180, as the system would once the view is shown.
        screen.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);   // as drawn
        Phone.tap(item.findViewById(R.id.ivPlayIcon));
        // Playback is detected by the preview image leaving. It is then confirmed on the player
        // manager, whose video id is the item's id, "1".
        Phone.waitUntil("the video to play", () -> item.findViewById(R.id.ivPreview).getVisibility() != View.VISIBLE);
        assertTrue(MediaPlayerManager.getsInstance(main).isPlaying());
        assertEquals("1", MediaPlayerManager.getsInstance(main).getVideoId());

        Phone.tap(screen);   // shows the controls
        // The full-screen button opens VideoViewActivity with the video's URL and title as extras.
        Phone.tap(item.findViewById(R.id.btnFullScreen));
        VideoViewActivity full = Phone.next(VideoViewActivity.class);
        assertEquals(video, full.getIntent().getStringExtra("url"));
        assertEquals("恐龙园夜游实拍", full.getIntent().getStringExtra("title"));

        Phone.tap(item.findViewById(R.id.myShare));
        // tapInPopup taps copy link in the open share popup and returns that popup. The copy puts
        // the video URL on the clipboard, shows 复制成功 and closes the popup.
        PopupWindow share = Phone.tapInPopup(R.id.popu_share_copyLink);
        assertEquals(video, Phone.copied());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // more pages until the server has no more: then the list stops asking
        VideoListView list = (VideoListView) current(main).findViewById(R.id.newsListViewS);
        // Two more pages are loaded, each waited on until loading stops. After that, the list must
        // report that it has loaded all items.
        for (int i = 0; i < 2; i++) {
            list.onLoadMore();
            Phone.waitUntil("the next page", () -> !list.isLoading());
        }
        assertTrue(list.hasLoadedAllItems());
    }

    // ---- the home tab as the user works it

    /** Taps the home tab with this title. */
    static void tab(MainActivity main, String title) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text without converting
            // it to a String.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                // The TabLayout's first child holds one view per tab in tab order, so child i is
                // tab i's view. Tapping it selects the tab as a finger would.
                Phone.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
                return;
            }
        }
        // A missing title fails here rather than later with a null view.
        throw new AssertionError("no tab " + title);
    }

    /** The shown channel page's view. */
    static View current(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_pager);
        // The page's view comes from the adapter's fragment at the current index. The wanted tab
        // must already be selected, so tab runs first.
        return ((ViewPagerTabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps the tab and returns its list. */
    static PullToRefreshListView page(MainActivity main, String title) {
        tab(main, title);
        // Every channel page is expected to hold its list under the same id.
        return (PullToRefreshListView) current(main).findViewById(R.id.channel_artical_pull_refresh_list);
    }

    private static View row(ListView list, int position) {
        // Asks the list's own adapter for a fresh row with no recycled view. Its positions are the
        // same ones passed to performItemClick in the tests above.
        return list.getAdapter().getView(position, null, list);
    }
}
