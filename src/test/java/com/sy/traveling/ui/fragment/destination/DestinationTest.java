/*
 * Drives the destination tab of MainActivity and the city page it opens, checking what the screens
 * show once the data arrives from BackendServer and which activity or extras each tap starts. Each
 * test builds its own MainActivity, taps the destination tab and waits with Phone.waitUntil until
 * the hot grid and the grouped list are filled. It then taps cells and reads the next started
 * intent from the application's shadow. The last test skips the activity and feeds three
 * hand-built rows straight into the two article adapters, checking that each row still shows its
 * title.
 */
package com.sy.traveling.ui.fragment.destination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.search.ChannelDetailAdapter;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DestinationTest {

    @Before
    public void seed() {
        // Runs before every test, so each one starts from the data BackendServer.reset sets up
        // rather than from changes an earlier test made, such as a subscription.
        BackendServer.reset();
    }

    @Test
    public void destinationTabShowsHotGridAndGroupedListsAndOpensTheTappedCity() {
        // setup takes the activity through create, start and resume, so its fragments and views
        // exist before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(main.findViewById(R.id.Tab_select));
        // The destination tab is the view pager's second page, index 1.
        assertEquals(1, main.viewPager.getCurrentItem());
        GridView hot = (GridView) main.findViewById(R.id.destination_GridView);
        ListView groups = (ListView) main.findViewById(R.id.destination_ListView);
        // The list fills asynchronously. Waiting for both an adapter and three laid-out children
        // keeps getChildAt(0) and getChildAt(1) below from returning null.
        Phone.waitUntil("the destinations", () -> groups.getAdapter() != null && groups.getChildCount() == 3);
        // seen is passed as the failure message, so a failed check prints everything on screen.
        String seen = Phone.texts(main);
        assertTrue(seen, Phone.texts(hot).contains("上海\n魔都风情"));
        // The expected strings hold newlines between the texts of one cell or row. A hot cell
        // reads as city then slogan; a group row reads as province, a city, its slogan, then the
        // next city.
        assertTrue(seen, Phone.texts(groups).contains("江苏\n常州\n龙城常州，恐龙故乡\n苏州"));
        assertTrue(seen, seen.contains("热门目的地"));

        // a hot city
        Phone.tap(hot.getChildAt(0).findViewById(R.id.GridView_image));
        // Phone.next takes the activity the tap started. The wait treats the share button getting
        // a click listener as the sign that the city page has loaded.
        CityDetailActivity city = Phone.next(CityDetailActivity.class);
        Phone.waitUntil("上海's articles", () -> city.findViewById(R.id.layout_city_detail_share).hasOnClickListeners());
        assertTrue(Phone.texts(city).contains("魔都风情"));
        // a city of a group row (its big image) and one of the row's grid
        Phone.tap(groups.getChildAt(1).findViewById(R.id.tv_destinate_item_city_imageView));
        // The second group row's big image starts a page with the city extra 105. Only the intent
        // is read; that activity is never built.
        assertEquals(105, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("city", -1));
        GridView row = (GridView) groups.getChildAt(0).findViewById(R.id.tv_destinate_item_gridview);
        Phone.tap(row.getChildAt(0).findViewById(R.id.GridView_image));
        // The first cell of the first row's own grid starts a page with city 102, through a
        // different view than the row's big image.
        assertEquals(102, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("city", -1));
    }

    @Test
    public void cityPageListsItsArticlesSubscribesAndShares() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(main.findViewById(R.id.Tab_select));
        ListView groups = (ListView) main.findViewById(R.id.destination_ListView);
        // The first group row's big image opens 常州, whose article the later assertion expects.
        Phone.waitUntil("the destinations", () -> groups.getChildCount() == 3);
        Phone.tap(groups.getChildAt(0).findViewById(R.id.tv_destinate_item_city_imageView));
        CityDetailActivity city = Phone.next(CityDetailActivity.class);
        ListView articles = (ListView) city.findViewById(R.id.city_artical_pull_refresh_list);
        View sub = city.findViewById(R.id.layout_city_detail_sub);
        // All three conditions together mark a loaded page: there are articles, and both subscribe
        // and share have listeners.
        Phone.waitUntil("常州's articles", () -> articles.getAdapter().getCount() > 0 && sub.hasOnClickListeners()
                && city.findViewById(R.id.layout_city_detail_share).hasOnClickListeners());
        assertTrue(Phone.texts(articles), Phone.texts(articles).contains("常州中华恐龙园暑期夜游正式开放"));

        Phone.tap(sub);
        // The subscribed marker becoming visible is the screen's answer. The next line checks that
        // the backend list, queried with -1 and an empty string, holds site 101 first.
        Phone.waitUntil("the subscription", () -> city.findViewById(R.id.layout_city_detail_subed).getVisibility() == View.VISIBLE);
        assertEquals(101, BackendServer.state().subscriptions(-1, "").get(0).siteId);

        Phone.tap(city.findViewById(R.id.layout_city_detail_share));
        // Copy link in the share popup puts the city page's URL, with cityid 101, on the
        // clipboard.
        Phone.tapInPopup(R.id.popu_share_copyLink);
        assertEquals("http://m.city-guide.example/mobile/destination-city.html?cityid=101", Phone.copied());

        // performItemClick goes through the list's item click listener as a tap would. The started
        // intent carries the article as the serializable info extra.
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        ArticalListShowInfo opened = (ArticalListShowInfo) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("info");
        assertEquals("常州中华恐龙园暑期夜游正式开放", opened.getTitle());
    }

    @Test
    public void videosOtherCategoriesAndAThreePictureRowWithOnePictureStillShowAsRows() {
        // A bare ListView only serves as the parent passed to getView and is never shown.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        ArrayList<ArticalListShowInfo> rows = new ArrayList<>();
        // Each of the three category ids gets one row, and each row carries a single image URL,
        // matching the cases in the test's name.
        for (int category : new int[] {8, 5, 3}) {
            ArticalListShowInfo info = new ArticalListShowInfo();
            info.setCategoryId(category);
            info.setTitle("恐龙园夜游 " + category);
            info.setSource("中华恐龙园");
            info.setApp_image("http://api.travelapp.example/img/art-1.png");
            rows.add(info);
        }
        ArticalDetailAdapter city = new ArticalDetailAdapter(RuntimeEnvironment.getApplication());   // a city's articles
        ChannelDetailAdapter keyword = new ChannelDetailAdapter(RuntimeEnvironment.getApplication());   // a keyword's
        // Both adapters get the same list with the same flag, so their rows can be checked side by
        // side.
        city.setDataTop(rows, true);
        keyword.setDataTop(rows, true);
        for (int i = 0; i < rows.size(); i++) {
            // A null convertView makes getView build a fresh row. Each row must still show its
            // title, which starts with 恐龙园夜游.
            assertTrue(Phone.texts(city.getView(i, null, list)).contains("恐龙园夜游"));
            assertTrue(Phone.texts(keyword.getView(i, null, list)).contains("恐龙园夜游"));
        }
    }
}
