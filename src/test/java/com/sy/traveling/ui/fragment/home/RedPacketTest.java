/*
 * Checks the red-packet popup that home shows when the stub backend switches it on. A first
 * registered launch with the default server state must show no popup. A second MainActivity, built
 * after BackendServer.setActiveOpen(true), must show one. The test then plays the popup WebView's
 * page load to its WebViewClient and calls the page's "demo" bridge by reflection. That must open
 * ActiveShowActivity on the red-packet URL, and tapping the picture must close the popup.
 */
package com.sy.traveling.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import stubserver.BackendServer;

/** The red-packet popup on opening home, switched on by the server (re/AndroidOpenActive). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Runs after every test, so the switched-on flag set below never stays on in the shared
     * BackendServer for later tests.
     */
    @After
    public void seedData() {
        BackendServer.reset();
    }

    @Test
    public void popupShowsWhenSwitchedOnAndItsPageOpensTheActivity() {
        Phone.registeredHome();
        // Gives the first launch time to get the server's answer, so a popup from it would already
        // be there for the null check.
        Phone.waitFor(1500);   // the server's answer
        assertNull("switched off: no popup", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        BackendServer.setActiveOpen(true);
        // A fresh launch, so home asks the server again, this time with the switch on.
        Robolectric.buildActivity(MainActivity.class).setup();
        Phone.waitUntil("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView page = (WebView) popup.getContentView().findViewById(R.id.load_red_paper);

        // the server's page (activeurl) loads and, when the packet is opened, calls demo.clickOnAndroid(...)
        ShadowWebView web = shadowOf(page);
        // The shadow WebView does not drive its client by itself, so the test reports the start
        // and the finish of the page load.
        web.getWebViewClient().onPageStarted(page, "http://m.travelsite.example/mobile/active.html", null);
        // While the page has only started, nothing has been loaded as a javascript: URL yet.
        assertFalse(web.getLastLoadedUrl().startsWith("javascript:"));
        web.getWebViewClient().onPageFinished(page, "http://m.travelsite.example/mobile/active.html");
        assertEquals("javascript:OpenRedPack()", web.getLastLoadedUrl());   // the page's script, once it is there
        // The object the app registered under the name "demo", which the page's script reaches as
        // window.demo.
        Object demo = web.getJavascriptInterface("demo");
        try {
            Method click = demo.getClass().getMethod("clickOnAndroid", String.class);
            // getMethod finds only public methods, but the bridge's class itself need not be
            // public, and invoke would then throw IllegalAccessException.
            click.setAccessible(true);   // as the WebView's bridge reaches it
            click.invoke(demo, "http://m.travelsite.example/mobile/redpack.html?imei=");
        } catch (ReflectiveOperationException e) {
            // A missing or failing bridge method becomes a test failure, not an unchecked
            // exception.
            throw new AssertionError(e);
        }
        ActiveShowActivity opened = Phone.next(ActiveShowActivity.class);
        String url = Phone.loadedUrl(opened, R.id.web_show_other);
        // Only the prefix is compared, because the device's IMEI is appended after imei=.
        assertTrue(url, url.startsWith("http://m.travelsite.example/mobile/redpack.html?imei="));   // + the phone's IMEI

        // The same popup object is kept, so isShowing reports the state after the tap.
        Phone.tap(popup.getContentView().findViewById(R.id.active_image));   // closes the popup
        assertFalse(popup.isShowing());
    }
}
