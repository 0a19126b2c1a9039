package com.sy.traveling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.login.LoginActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/** What the tests do as the user and the phone: wait for the app, read the screen, follow intents. */
public final class Phone {
    private Phone() {
    }

    /** Runs the main looper (its clock moving on) until the condition holds; workers get real time. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Each round moves the app's clock on by 50 ms.
        waitUntil(what, 50, condition);
    }

    /** The same, the clock moving on by this many milliseconds a round (0: held, so a countdown doesn't run out). */
    public static void waitUntil(String what, long step, BooleanSupplier condition) {
        // 15 s of real time, after which the test fails, naming what it waited for.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // This advances the looper clock by step, then sleeps 10 ms of real time so worker
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs whatever the satisfied condition's work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much real time go by, the main looper running: the answers under way come in. */
    public static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This compares the wall clock, so it waits real time while the app clock also moves 50 ms
        // a round.
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    /** Waits until the latest toast says this. */
    public static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the app's clock run on by this many milliseconds. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts the user sees under this view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The views of this type under this one (itself included), in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // Depth-first recursion gives layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The address the page's WebView of this id loaded last. */
    public static String loadedUrl(Activity page, int webViewId) {
        return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The link the app copied to the clipboard last. */
    public static String copied() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The app must have put a URI clip, not plain text, as the first item.
        return clipboard.getPrimaryClip().getItemAt(0).getUri().toString();
    }

    /** The next activity the app started, which must be of this class; brought up as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        // This takes the intent off the queue, so the following call sees the one after.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The web page (ShowOtherWebActivity) the app started next: it shows this title and loaded this address. */
    public static ShowOtherWebActivity webPage(String title, String url) {
        ShowOtherWebActivity page = next(ShowOtherWebActivity.class);
        assertTrue(texts(page).contains(title));
        assertEquals(url, loadedUrl(page, R.id.web_show_other));
        return page;
    }

    /** Logs in through the login screen as the stand-in's seed user (13800138000 / 123456). */
    public static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_password, "123456");
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the login", () -> login.getSharedPreferences("myInfo", 0).getBoolean("isLogin", false));
        // Drains every started activity so a later next() sees only what the test causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // where the login screen goes next is not what the caller tests
        }
    }

    /** Home on a phone that granted READ_PHONE_STATE: the app registers the device (PhoneKey code) as on a first launch. */
    public static ActivityController<MainActivity> registeredHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the device's registration",
                () -> !home.get().getSharedPreferences("PhoneKey", 0).getString("code", "").isEmpty());
        return home;
    }

    /** The home tab's news list (the first channel's) once its articles are in. */
    public static ListView news(MainActivity main) {
        ListView news = ((PullToRefreshListView) main.findViewById(R.id.channel_artical_pull_refresh_list)).getRefreshableView();
        // The adapter count includes header and footer rows, so the wait is for more than two.
        waitUntil("the news", () -> news.getAdapter().getCount() > 2);
        return news;
    }

    /** Taps the home tab's first news row (past the pull-to-refresh header); returns the article's page. */
    public static ShowArticalWebActivity openArticle(MainActivity main) {
        ListView news = news(main);
        // This is the first data position, just past the headers.
        int first = news.getHeaderViewsCount();
        news.performItemClick(news.getChildAt(first), first, news.getItemIdAtPosition(first));
        return next(ShowArticalWebActivity.class);
    }

    /** What JPush broadcasts to the app's receiver: the pushed article (JSON) in "param" of the extras. */
    public static Intent push(String action, String alert, String param) {
        return new Intent(action).addCategory("com.sy.traveling")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "凤凰旅讯")
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"param\":" + JSONObject.quote(param) + "}");
    }

    /** Taps a "获取验证码" button and returns the code that the SMS brings (the stand-in's SMS log). */
    public static String smsCode(View button) {
        int sent = BackendServer.state().smsLog().size();
        tap(button);
        waitUntil("the SMS", () -> BackendServer.state().smsLog().size() > sent);
        String[] sms = BackendServer.state().smsLog().get(sent).split(" ");
        // The code is the last space-separated word of the SMS.
        return sms[sms.length - 1];
    }

    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of this id in the popup window shown last; returns the popup. */
    public static PopupWindow tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(id));
        return popup;
    }

    /** Types this text into the field of this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Rows of the list, without the pull-to-refresh header and footer. */
    public static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // A list without an adapter has 0 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list (or scroll view) down from its top (refresh) or, scrolled to its end, up (load more). */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        if (view.getRefreshableView() instanceof ListView) {
            ListView list = (ListView) view.getRefreshableView();
            // Selects the first data row, or the last one before the footers, so the pull starts
            // at that edge.
            list.setSelection(down ? 0 : list.getCount() - 1 - list.getFooterViewsCount());
        } else {
            view.getRefreshableView().scrollTo(0, down ? 0 : 1_000_000);
        }
        pass(100);
        float x = view.getWidth() / 2f;
        // The DOWN lands 1 px inside the edge, so it hits the view.
        float from = down ? 1 : view.getHeight() - 1;
        float to = down ? from + 600 : from - 600;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // 30 moves of 20 px, 10 ms apart. Pulling down goes from y 1 to y 601.
        for (int s = 1; s <= 30; s++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * s / 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, to, 0));
        pass(100);
    }

    /** Swipes the first row of a SwipeMenuListView to the left and taps its 删除 item. */
    public static void swipeAndDelete(ListView list) {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each move shifts left by a fifth of the width, at most four fifths. For a 500 px
            // list: x 490, 390, 290, 190, 90, and UP at 90.
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, from - Math.min(i, 4) * list.getWidth() / 5f, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the swipe menu settle open before looking for 删除.
        pass(100);
        ArrayList<View> delete = new ArrayList<>();
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the menu is open", !delete.isEmpty() && delete.get(0).isShown());
        tap(delete.get(0));
    }
}
