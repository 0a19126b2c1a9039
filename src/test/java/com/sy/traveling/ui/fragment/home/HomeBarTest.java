package com.sy.traveling.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab's bar: the city button and the channel button (the phone is located in 苏州). */
@RunWith(RobolectricTestRunner.class)
public class HomeBarTest {

    @BeforeClass
    public static void locateInSuzhou() {
        System.setProperty("stub.location.city", "苏州市");
    }

    @AfterClass
    public static void unlocate() {
        System.clearProperty("stub.location.city");
    }

    @Test
    public void chosenChannelsBecomeTheHomeTabsInTheirOrderWithTheLocatedCity() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.tap(home.get().findViewById(R.id.image_hlv_row_choice_cloumn));
        home.pause().stop();
        AddChannelActivity channels = Phone.next(AddChannelActivity.class);
        GridView mine = (GridView) channels.findViewById(R.id.add_channel_gridview);
        GridView others = (GridView) channels.findViewById(R.id.other_channel_gridview);
        Phone.waitUntil("the other channels", () -> others.getAdapter().getCount() > 0);
        Phone.pass(100);
        assertEquals("[苏州, 美食, 景区]", titles(others).toString());

        mine.getChildAt(1).findViewById(R.id.tv_channel_manager).performLongClick();   // 旅讯: edit
        Phone.pass(100);
        Phone.tap(mine.getChildAt(1).findViewById(R.id.image_channel_delete));
        Phone.pass(100);
        others.performItemClick(others.getChildAt(0), 0, 0);   // 苏州
        channels.onBackPressed();

        home.restart();   // back on home, which rebuilds itself
        MainActivity again = Phone.next(MainActivity.class);
        TabLayout tabs = (TabLayout) again.findViewById(R.id.tl_tab);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            shown.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals("[推荐, 常州, 直播, 视频, 旅游号, 住宿, 旅游局, 周边游, 国内游, 苏州]", shown.toString());
        PullToRefreshListView suzhou = HomeTabsTest.page(again, "苏州");
        Phone.waitUntil("the city's news", () -> HomeTabsTest.rows(suzhou) == 2);
        assertTrue(Phone.texts(suzhou).contains("苏州古镇一日游：周庄与同里怎么选"));
    }

    @Test
    public void cityButtonListsTheCities() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(home.findViewById(R.id.ll_city));
        ChooseCityActivity choose = Phone.next(ChooseCityActivity.class);
        ListView cities = (ListView) choose.findViewById(R.id.Lv_city);
        Phone.waitUntil("the cities", () -> cities.getAdapter().getCount() == 16);
        assertTrue(Phone.texts(cities).startsWith("常州\n苏州\n南京\n"));
    }

    private static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(Phone.texts(grid.getChildAt(i)).trim());
        }
        return out;
    }
}
