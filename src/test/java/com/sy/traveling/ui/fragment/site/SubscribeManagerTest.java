package com.sy.traveling.ui.fragment.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.ui.SiteDetailActivity;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerTest {

    @Before
    public void twoSubscriptions() {
        BackendServer.reset();
        // this phone (not logged in, no device code) subscribed to two sites before
        HttpManager.getUrlContent("http://api.siteguide.example/site/AddVip_sub_site?site_id=11&device_id=");
        HttpManager.getUrlContent("http://api.siteguide.example/site/AddVip_sub_site?site_id=14&device_id=");
    }

    @Test
    public void listsTheSubscribedSitesOpensOneAndASwipeUnsubscribes() {
        SubscribeManagerActivity manager = Robolectric.buildActivity(SubscribeManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.lv_sub_manager);
        Phone.waitUntil("the subscriptions", () -> list.getChildCount() == 2);
        assertEquals("常州旅游局\n龙城常州官方旅游资讯\n321人订阅\n西湖景区\n杭州西湖官方服务号\n261人订阅\n", Phone.texts(list));

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(14, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("site", -1));

        View row = list.getChildAt(0);
        swipeLeft(list, row);
        ArrayList<View> delete = new ArrayList<>();
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(delete.get(0).isShown());
        Phone.tap(delete.get(0));
        Phone.waitUntil("the unsubscription", () -> BackendServer.state().subscriptions(-1, "").size() == 1);
        assertEquals(14, BackendServer.state().subscriptions(-1, "").get(0).siteId);
        Phone.pass(100);
        assertEquals("西湖景区\n杭州西湖官方服务号\n261人订阅\n", Phone.texts(list));
        assertFalse(manager.findViewById(R.id.layout_pre_sub).isShown());
    }

    /** A finger drawn from right to left across the row. */
    private static void swipeLeft(ListView list, View row) {
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.15f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 96, MotionEvent.ACTION_UP, x - list.getWidth() * 0.75f, y, 0));
        Phone.pass(100);
    }
}
