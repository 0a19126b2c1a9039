/*
 * Drives the sites tab (MainActivity's page 2) against a reset stub BackendServer. @Before opens
 * the tab and waits for both the industries list and the recommended sites, then waits again for
 * the tab's second request for recommended sites. The tests check the industry lists and their
 * paging, subscribing from a row and from a site page, sharing a site's link, and the title bar's
 * find and manager modes. row() finds an attached row by its title, and open() taps it and returns
 * the intent it started.
 */
package com.sy.traveling.ui.fragment.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.SiteDetailActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SiteTabTest {
    private MainActivity main;
    private PullToRefreshListView siteList;
    private ListView sites;

    @Before
    public void sitesTab() {
        BackendServer.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(main.findViewById(R.id.Tab_zd));
        siteList = (PullToRefreshListView) main.findViewById(R.id.lv_site_type);
        // The inner ListView of the pull-to-refresh list, which holds the rows and any header and
        // footer views.
        sites = siteList.getRefreshableView();
        ListView industries = (ListView) main.findViewById(R.id.lv_site_channel);
        Phone.waitUntil("the industries and recommended sites", () -> Phone.texts(industries).contains("景区")
                && Phone.texts(sites).contains("星河度假酒店"));
        // the tab asks for the recommended sites twice (on resume and with the industries): both answers are in
        Phone.waitFor(1000);
    }

    @Test
    public void industriesListTheirSitesAndARowOpensItsSite() {
        // The sites tab is page 2 of the main view pager.
        assertEquals(2, main.viewPager.getCurrentItem());
        ListView industries = (ListView) main.findViewById(R.id.lv_site_channel);
        assertTrue(Phone.texts(industries).startsWith("推荐\n旅讯\n住宿\n旅游局\n"));
        assertTrue(Phone.texts(sites).startsWith("常州旅游局\n龙城常州官方旅游资讯\n订阅\n苏州文旅\n园林之城的文化与旅游\n订阅\n西湖景区"));
        // Five rows after both answers have arrived, so the second answer replaced the first
        // instead of adding to it.
        assertEquals("5 recommended sites, each once", 5, Phone.rows(siteList));
        Phone.pull(siteList, false);   // up on the recommended list: it doesn't page, and 旅游局 starts at page 1
        // Scrolls back to the top before the industry is changed.
        sites.setSelection(0);

        // Child 3 is 旅游局, after 推荐, 旅讯 and 住宿.
        industries.performItemClick(industries.getChildAt(3), 3, 3);
        Phone.waitUntil("旅游局's sites", () -> Phone.texts(sites).contains("南京旅游") && !Phone.texts(sites).contains("西湖景区"));
        // Each row's intent carries its site id in the "site" extra.
        assertEquals(13, open(row("南京旅游")).getIntExtra("site", -1));
        assertEquals(11, open(row("常州旅游局")).getIntExtra("site", -1));

        // The first page of 旅游局 holds 10 sites.
        assertEquals(10, Phone.rows(siteList));
        Phone.pull(siteList, false);   // up: the next page
        // Paging up adds one more site, so 11 in all.
        Phone.waitUntil("the next page of 旅游局's sites", () -> Phone.rows(siteList) == 11);
        // Scrolls to the last site, leaving out footer views, so its row is attached and its text
        // can be read.
        sites.setSelection(sites.getCount() - 1 - sites.getFooterViewsCount());
        Phone.pass(100);
        assertTrue(Phone.texts(sites).contains("淮安旅游"));
    }

    @Test
    public void aRowSubscribesToItsSite() {
        View row = row("西湖景区");
        Phone.tap(row.findViewById(R.id.relayout_site_subscribe_default));
        Phone.waitUntil("the subscription", () -> row.findViewById(R.id.relayout_site_subscribe_select).getVisibility() == View.VISIBLE);
        // 西湖景区 is site 14 in the stub server.
        assertEquals(14, BackendServer.state().subscriptions(-1, "").get(0).siteId);
        // Once subscribed, the row shows its subscribed view in place of the default button.
        assertFalse(row.findViewById(R.id.relayout_site_subscribe_default).isShown());
    }

    @Test
    public void sitePageShowsItsArticlesSubscribesAndShares() {
        // The site page is built from the intent that tapping the row started.
        SiteDetailActivity site = Robolectric.buildActivity(SiteDetailActivity.class, open(row("星河度假酒店"))).setup().get();
        ListView articles = (ListView) site.findViewById(R.id.site_artical_pull_refresh_list);
        View sub = site.findViewById(R.id.layout_site_detail_sub);
        // Waits for three articles and for both buttons to get listeners, which shows the page's
        // data has been applied.
        Phone.waitUntil("the site's page", () -> articles.getAdapter().getCount() == 3 && sub.hasOnClickListeners()
                && site.findViewById(R.id.layout_site_detail_share).hasOnClickListeners());
        String seen = Phone.texts(site);
        assertTrue(seen, seen.contains("星河度假酒店\n150人订阅"));
        assertTrue(seen, Phone.texts(articles).contains("三亚海边度假酒店推荐"));

        Phone.tap(sub);
        Phone.waitUntil("the subscription", () -> site.findViewById(R.id.layout_site_detail_subed).isShown());
        // 星河度假酒店 is site 16.
        assertEquals(16, BackendServer.state().subscriptions(-1, "").get(0).siteId);

        Phone.tap(site.findViewById(R.id.layout_site_detail_share));
        Phone.tapInPopup(R.id.popu_share_copyLink);
        // The copied link carries siteid=16.
        assertEquals("http://m.tourguide.example/mobile/Station2.html?siteid=16", Phone.copied());

        articles.performItemClick(articles.getChildAt(0), 0, 0);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An article opened from a site page carries that site's id in its "info" extra.
        assertEquals(16, ((ArticalListShowInfo) article.getSerializableExtra("info")).getSiteId());
    }

    @Test
    public void titleSwitchFindsSubscriptionsAndOpensTheirManager() {
        // The title bar is found from the industries list's grandparent, so it is the sites tab's
        // bar.
        View bar = ((View) main.findViewById(R.id.lv_site_channel).getParent().getParent()).findViewById(R.id.view_title_bar_top);
        Phone.tap(bar.findViewById(R.id.layout_drop));
        Phone.tapInPopup(R.id.layout_sub_top_find);
        // Choosing find changes the bar's title to 订阅发现, and back removes it.
        assertTrue(Phone.texts(bar).contains("订阅发现"));
        Phone.tap(bar.findViewById(R.id.layout_back));
        assertFalse(Phone.texts(bar).contains("订阅发现"));

        Phone.tap(bar.findViewById(R.id.layout_drop));
        Phone.tapInPopup(R.id.layout_sub_top_manager);
        // Choosing manager opens SubscribeManagerActivity.
        assertTrue(Phone.texts(Phone.next(SubscribeManagerActivity.class)).contains("订阅管理"));
    }

    /** The row of the site list that shows this title. */
    private View row(String title) {
        // Waits for the title, then matches only attached rows by prefix; a row scrolled out of
        // the list fails with an AssertionError naming the title.
        Phone.waitUntil(title + "'s row", () -> Phone.texts(sites).contains(title));
        for (int i = 0; i < sites.getChildCount(); i++) {
            if (Phone.texts(sites.getChildAt(i)).startsWith(title)) {
                return sites.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    /** Taps the row (the list reports its own position for it) and returns the intent it starts. */
    private Intent open(View row) {
        // Asks the list for the row's position, which counts any header views before it.
        int position = sites.getPositionForView(row);
        sites.performItemClick(row, position, sites.getItemIdAtPosition(position));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
