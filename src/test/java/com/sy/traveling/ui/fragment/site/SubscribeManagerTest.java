/*
 * Drives the subscription manager screen against the stub backend. The setup records two site
 * subscriptions sent with an empty device id. The single test checks three things: both sites are
 * listed in order, tapping the second row starts an activity carrying that site's id in the "site"
 * extra, and a swipe-delete removes the first subscription both on the server and from the list,
 * after which the pre-subscription layout stays hidden.
 */
package com.sy.traveling.ui.fragment.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.ui.SiteDetailActivity;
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
        // The reset comes first so that only the two subscriptions added below exist; the later
        // checks for a size of 1 and for site 14 depend on it.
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

        // Row index 1 is the second site, 14, so the started intent must carry 14 rather than 11.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(14, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("site", -1));

        Phone.swipeAndDelete(list);
        // The server is queried with the same empty device id that the setup URLs sent; one entry
        // left means only site 11 was removed.
        Phone.waitUntil("the unsubscription", () -> BackendServer.state().subscriptions(-1, "").size() == 1);
        assertEquals(14, BackendServer.state().subscriptions(-1, "").get(0).siteId);
        // 100 ms are let pass so the list reflects the server change before its rows are read.
        Phone.pass(100);
        assertEquals("西湖景区\n杭州西湖官方服务号\n261人订阅\n", Phone.texts(list));
        assertFalse(manager.findViewById(R.id.layout_pre_sub).isShown());
    }
}
