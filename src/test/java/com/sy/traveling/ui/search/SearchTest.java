/*
 * Drives the search flow end to end under Robolectric against BackendServer: each test starts from
 * an article page, taps its top search box and types 常州 into the SearchActivity that opens. The
 * @Before method leaves four result rows in the shared results field: the keyword, two sites and
 * the city. The tests and open() then read that field. They retype quickly to check that only the
 * last keyword's rows remain, open each kind of row and check the intent it starts, or follow the
 * keyword page through its articles, subscribing, the next page and an article tap.
 */
package com.sy.traveling.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.fragment.destination.CityDetailActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ListView results;

    @Before
    public void searchFromAnArticleWithoutSite() {
        // Runs first so each test starts from the backend's reset state, since the subscription
        // test reads the backend's subscriptions afterwards.
        BackendServer.reset();
        ArticalListShowInfo info = new ArticalListShowInfo();
        info.setArticalId(7);
        info.setTitle("无锡鼋头渚樱花季游玩指南");
        info.setSource("旅行家");
        info.setLinkUrl("http://m.travelsite.example/mobile/article-7.html");
        info.setApp_image("http://api.travelapp.example/img/art-7.png");
        info.setCategoryId(1);
        info.setChannelId(1);
        // Site id 0 is the case the method name refers to; the top search box must still be shown
        // for such an article before it can be tapped.
        info.setSiteId(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowArticalWebActivity.class)
                .putExtra("info", info).putExtra("notiFlag", false);
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be searched by id.
        ShowArticalWebActivity article = Robolectric.buildActivity(ShowArticalWebActivity.class, intent).setup().get();
        View box = article.findViewById(R.id.layout_article_top_search);
        assertTrue(box.isShown());
        Phone.tap(box);

        SearchActivity search = Phone.next(SearchActivity.class);
        Phone.type(search, R.id.search_input, "常州");
        results = (ListView) search.findViewById(R.id.lv_site);
        // Results arrive asynchronously, so the test waits for exactly four rows: the keyword, the
        // two sites and the city, in that order.
        Phone.waitUntil("the results", () -> results.getChildCount() == 4);
    }

    @Test
    public void quickTypingShowsTheLastKeywordsResultsOnly() {
        Phone.type((SearchActivity) results.getContext(), R.id.search_input, "无");   // both asked at once
        Phone.type((SearchActivity) results.getContext(), R.id.search_input, "无锡");
        // Seeing 无锡文旅 is not enough on its own: a late answer for 无 could still replace the list,
        // so the half-second wait below gives it time before the exact check.
        Phone.waitUntil("无锡's results", () -> Phone.texts(results).contains("无锡文旅"));
        Phone.waitFor(500);
        // Three rows: the keyword 无锡, its one site with 60 subscribers, and the city 无锡; any row
        // left from 无 or 常州 would change this string.
        assertEquals("无锡\n无锡文旅\n60人订阅\n无锡\n", Phone.texts(results));
    }

    @Test
    public void findsAKeywordSitesAndACityAndOpensEachKind() {
        // Row order is keyword (0), sites (1 and 2), city (3), and the positions passed to open()
        // below rely on it.
        assertEquals("常州\n常州旅游局\n320人订阅\n常州美食地图\n80人订阅\n常州\n", Phone.texts(results));

        Intent keyword = open(0);
        assertEquals(SearchKeywordActivity.class.getName(), keyword.getComponent().getClassName());
        assertEquals("常州", keyword.getStringExtra("keyWorld"));
        Intent site = open(2);
        // Position 2 is the second site, 常州美食地图, which must carry site id 19 in its extra.
        assertEquals(19, site.getIntExtra("site", -1));
        Intent cityIntent = open(3);
        assertEquals(101, cityIntent.getIntExtra("city", -1));
        CityDetailActivity city = Robolectric.buildActivity(CityDetailActivity.class, cityIntent).setup().get();
        // no image of its own: the default background
        ImageView top = (ImageView) city.findViewById(R.id.detail_top);
        assertNotNull(top.getBackground());
        // Checks that the background drawable was created from the site_bg mipmap resource, not
        // just that some background is present.
        assertEquals(R.mipmap.site_bg, shadowOf(top.getBackground()).getCreatedFromResId());
        ListView articles = (ListView) city.findViewById(R.id.city_artical_pull_refresh_list);
        Phone.waitUntil("常州's articles", () -> Phone.texts(articles).contains("常州中华恐龙园暑期夜游正式开放"));
    }

    @Test
    public void keywordPageListsItsArticlesAndSubscribes() {
        SearchKeywordActivity page = Robolectric.buildActivity(SearchKeywordActivity.class, open(0)).setup().get();
        ListView articles = (ListView) page.findViewById(R.id.search_artical_pull_refresh_list);
        View sub = page.findViewById(R.id.image_search_detail_sub);
        // Waits for both the first page of ten rows and a click listener on the subscribe button,
        // so the later tap is not made before the button is wired.
        Phone.waitUntil("the keyword's articles", () -> articles.getChildCount() == 10 && sub.hasOnClickListeners());
        // The page shows the keyword followed by the not-yet-subscribed label.
        assertTrue(Phone.texts(page).contains("常州\n订阅\n"));
        assertTrue(Phone.texts(articles).contains("常州美食：银丝面与麻糕"));

        Phone.tap(sub);
        TextView subText = (TextView) page.findViewById(R.id.tv_search_detail_subs);
        Phone.waitUntil("the subscription", () -> subText.getText().toString().equals("已订阅"));
        // The first subscription the backend holds must be for the id this page received in its
        // "id" extra.
        assertEquals(page.getIntent().getIntExtra("id", -1), BackendServer.state().subscriptions(-1, "").get(0).siteId);

        PullToRefreshScrollView scroll = (PullToRefreshScrollView) page.findViewById(R.id.pull_refresh_scrollview_search);
        Phone.pull(scroll, false);   // up: the next page
        // Eleven rows means the second page added exactly one article to the first ten.
        Phone.waitUntil("the next page", () -> articles.getChildCount() == 11);
        assertTrue(Phone.texts(articles).contains("常州运河五号创意街区"));
        assertFalse("the loading footer is gone", scroll.isRefreshing());

        // Tapping row 0 must start the article web page, carrying that article's info with a 常州
        // title.
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowArticalWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(((ArticalListShowInfo) opened.getSerializableExtra("info")).getTitle().contains("常州"));
    }

    /** Taps the result at this position and returns the intent it starts. */
    private Intent open(int position) {
        // Passes the position as both position and id; getNextStartedActivity then removes the
        // intent this tap started from Robolectric's queue, so successive calls each get their
        // own.
        results.performItemClick(results.getChildAt(position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
