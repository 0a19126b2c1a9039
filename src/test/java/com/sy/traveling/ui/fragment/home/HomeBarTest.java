/*
 * Checks the two buttons in the home tab's bar, with the located city taken from a system property
 * set for the whole class. The channel test opens the channel screen and edits the chosen grid
 * with a long press, a delete tap, an item click and a drag. It then goes back, restarts the home
 * activity and compares the new tabs with the edited order. press builds the touch sequence by
 * hand from cell centres, and titles reads each grid cell's text in order.
 */
package com.sy.traveling.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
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
        // Set before any activity is built, so every test here runs with 苏州市 as the located city.
        System.setProperty("stub.location.city", "苏州市");
    }

    @AfterClass
    public static void unlocate() {
        // Cleared after the class, so later test classes in the same JVM don't inherit the
        // location.
        System.clearProperty("stub.location.city");
    }

    @Test
    public void chosenChannelsBecomeTheHomeTabsInTheirOrderWithTheLocatedCity() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.tap(home.get().findViewById(R.id.image_hlv_row_choice_cloumn));
        // Home is paused and stopped by hand, as when a phone leaves it for the channel screen.
        // The restart below brings it back.
        home.pause().stop();
        AddChannelActivity channels = Phone.next(AddChannelActivity.class);
        GridView mine = (GridView) channels.findViewById(R.id.add_channel_gridview);
        GridView others = (GridView) channels.findViewById(R.id.other_channel_gridview);
        Phone.waitUntil("the other channels", () -> others.getAdapter().getCount() > 0);
        // An extra 100 ms passes after the data arrives before the cells are read.
        Phone.pass(100);
        // The located city 苏州 is offered first among the channels not yet chosen.
        assertEquals("[苏州, 美食, 景区]", titles(others).toString());

        // from equals to, so press only holds the finger still for a second and lifts it; the
        // line's comment says this enters edit mode.
        press(mine, 1, 1);   // 旅讯: a long press held still, edit
        Phone.tap(mine.getChildAt(1).findViewById(R.id.image_channel_delete));
        Phone.pass(100);
        // Clicking the other grid's first cell moves 苏州 into the chosen channels, where the next
        // press picks it up at index 9.
        others.performItemClick(others.getChildAt(0), 0, 0);   // 苏州
        Phone.pass(100);
        press(mine, 9, 1);   // 苏州 dragged over 旅游号 onto 常州
        channels.onBackPressed();

        // restart runs onRestart, onStart and onResume on the stopped controller. The MainActivity
        // that home then starts is what Phone.next returns.
        home.restart();   // back on home, which rebuilds itself
        MainActivity again = Phone.next(MainActivity.class);
        TabLayout tabs = (TabLayout) again.findViewById(R.id.tl_tab);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            shown.add(tabs.getTabAt(i).getText().toString());
        }
        // 旅讯 is gone, 苏州 sits just before 常州 where the drag left it, and the other channels keep
        // their order.
        assertEquals("[推荐, 苏州, 常州, 直播, 视频, 旅游号, 住宿, 旅游局, 周边游, 国内游]", shown.toString());
        // HomeTabsTest.page taps the tab and returns that page's pull-to-refresh list.
        PullToRefreshListView suzhou = HomeTabsTest.page(again, "苏州");
        Phone.waitUntil("the city's news", () -> Phone.rows(suzhou) == 2);
        assertTrue(Phone.texts(suzhou).contains("苏州古镇一日游：周庄与同里怎么选"));
    }

    @Test
    public void cityButtonListsTheCities() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(home.findViewById(R.id.ll_city));
        ChooseCityActivity choose = Phone.next(ChooseCityActivity.class);
        ListView cities = (ListView) choose.findViewById(R.id.Lv_city);
        // Waits for exactly 16 cities, then checks the first three in order.
        Phone.waitUntil("the cities", () -> cities.getAdapter().getCount() == 16);
        assertTrue(Phone.texts(cities).startsWith("常州\n苏州\n南京\n"));
    }

    /** Long-presses the cell at from, moves the finger straight onto the cell at to (no move when it is the same) and lets go. */
    private static void press(GridView grid, int from, int to) {
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        // Touch points are cell centres in the grid's own coordinates, because the events are
        // dispatched to the grid itself.
        float x0 = a.getLeft() + a.getWidth() / 2f;
        float y0 = a.getTop() + a.getHeight() / 2f;
        float x1 = b.getLeft() + b.getWidth() / 2f;
        float y1 = b.getTop() + b.getHeight() / 2f;
        // Every event shares the down time t. Event times count from t, while Phone.pass moves the
        // clock between them.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Holding still for a second makes the gesture a long press before any move.
        Phone.pass(1000);
        // Ten moves step evenly from the start centre to the end centre, 20 ms apart. For example,
        // from x=50 to x=150 they pass 60, 70, and so on up to 150. When from equals to, the loop
        // is skipped.
        for (int s = 1; s <= 10 && from != to; s++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + s * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * s / 10, y0 + (y1 - y0) * s / 10, 0));
            Phone.pass(20);
        }
        // The up event is stamped t+1300, after the 1000 ms hold and ten 20 ms moves, and lands on
        // the end centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x1, y1, 0));
        Phone.pass(100);
    }

    /**
     * Each cell's text is trimmed and collected in child order, so the list follows the cells as
     * laid out.
     */
    private static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(Phone.texts(grid.getChildAt(i)).trim());
        }
        return out;
    }
}
