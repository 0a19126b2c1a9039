/*
 * Opens the first article of the home list and works through what its page offers: theme colour,
 * progress bar, site header, share popup, favourites, comments, read later, font size, source
 * page, link handling, image viewer and site subscription. Most tests build the intent the home
 * list would send and start ShowArticalWebActivity with it; popups are reached through the share
 * and drop-menu buttons. Backend effects are read back from BackendServer's state, and read-later
 * entries from the local database.
 */
package com.sy.traveling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.db.DBMyReaderUtil;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.ui.login.LoginActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;
import stubserver.State;

/** Jobs 13–21: the article page opened from the home list. Article 1 is of site 15 (中华恐龙园). */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
    /**
     * Base address of article 1's site; article and source pages are this plus a file name.
     */
    private static final String PAGE = "http://m.travelsite.example/mobile/";

    /**
     * Set by each test so the popup helpers below act on the page that test opened.
     */
    private ShowArticalWebActivity page;

    @Before
    public void setUp() {
        // Each test starts from the seeded backend data, so counts such as one favourite or two
        // comments are exact.
        BackendServer.reset();
    }

    @Test
    public void readsTheFirstHomeArticleWithTheThemeProgressBarAndItsSiteInTheHeader() {
        Context app = RuntimeEnvironment.getApplication();
        // The skin must be chosen before the page is created, since the bar's colour is set then.
        new ColorManager(app).setSkinColor(app, 2);    // the green skin
        page = Phone.openArticle(Phone.registeredHome().get());

        WebView web = (WebView) page.findViewById(R.id.web_show_artical);
        assertEquals(PAGE + "article-1.html", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = (ProgressBar) page.findViewById(R.id.pgb_news);
        // The cast assumes a ClipDrawable wrapping a plain ColorDrawable; a different progress
        // drawable would throw here.
        ColorDrawable colour = (ColorDrawable) ((ClipDrawable) bar.getProgressDrawable()).getDrawable();
        assertEquals(0xFF43A047, colour.getColor());
        // Reporting 100 percent to the chrome client stands for a finished load, which hides the
        // bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // The site header is filled from a later request, so it is waited for.
        Phone.waitUntil("the site header", () -> Phone.texts(page).contains("中华恐龙园"));
    }

    @Test
    public void sharesThroughEachTargetOfThePopupAndCopiesTheLink() {
        page = openFirstArticle();
        // Paired by index with the toasts below, so both arrays must keep the same order and
        // length.
        int[] targets = {R.id.popu_share_wx, R.id.popu_share_pyq, R.id.popu_share_sina, R.id.popu_share_qq};
        String[] toasts = {"微信分享成功", "朋友圈分享成功", "微博分享成功", "QQ分享成功"};
        for (int i = 0; i < targets.length; i++) {
            // Each round reopens the popup through the share button, since every target closes it.
            PopupWindow popup = tapInSharePopup(targets[i]);
            Phone.waitForToast(toasts[i]);
            assertFalse(popup.isShowing());
        }
        // QZone and WeChat favourites report no toast: the popup closes
        assertFalse(tapInSharePopup(R.id.popu_share_qqzone).isShowing());
        assertFalse(tapInSharePopup(R.id.popu_share_collect).isShowing());

        assertFalse(tapInSharePopup(R.id.popu_share_copyLink).isShowing());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The link copied is the article's share address, keyed by article id 1, not the page
        // address.
        assertEquals("http://active.travelnews.example/NewsShare/getNewsShareInfo/1", Phone.copied());
    }

    @Test
    public void savesToFavouritesAndASecondSaveIsReportedAsAlreadySaved() {
        // Taken before logging in because Phone.logIn drains the started-activity queue, which
        // would otherwise swallow nothing useful, and the page is opened only after login so it
        // sees the logged-in user.
        Intent first = firstArticle();
        Phone.logIn();
        page = open(first);
        ImageView star = (ImageView) page.findViewById(R.id.image_artical_star);
        Phone.tap(star);
        Phone.waitForToast("收藏成功");
        // The star swaps to the selected resource once the save succeeds.
        assertEquals(R.mipmap.artical_collect_select, shadowOf(star.getDrawable()).getCreatedFromResId());
        List<State.Collect> collects = BackendServer.state().collects(1);
        assertEquals(1, collects.size());
        assertEquals(1, collects.get(0).articleId);
        assertEquals("常州中华恐龙园暑期夜游正式开放", collects.get(0).title);

        // A second tap reports the earlier save and adds no record.
        Phone.tap(star);
        Phone.waitForToast("已收藏");
        assertEquals(1, BackendServer.state().collects(1).size());
    }

    @Test
    public void loggedOutSaveAndCommentOpenTheLoginScreen() {
        page = openFirstArticle();
        Phone.tap(page.findViewById(R.id.image_artical_star));
        // Logged out, the save stops at a toast and opens the login screen; Phone.next consumes
        // that intent.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(Phone.next(LoginActivity.class));
        Phone.tap(page.findViewById(R.id.btn_artical_comment));
        assertNotNull(Phone.next(LoginActivity.class));
        // Nothing reached the backend from the logged-out taps.
        assertTrue(BackendServer.state().collects(1).isEmpty());
    }

    @Test
    public void commentsOnTheArticleAndSeesTheCommentInTheList() {
        Intent first = firstArticle();
        Phone.logIn();
        page = open(first);
        Phone.tap(page.findViewById(R.id.btn_artical_comment));
        CommentActivity comments = Phone.next(CommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.lv_comment);
        // The seeded comment shows once the list has loaded.
        Phone.waitUntil("the comments", () -> Phone.texts(list).contains("夜游很值得一去！"));

        Phone.type(comments, R.id.et_comment, "灯光秀很美");
        Phone.tap(comments.findViewById(R.id.tv_comment_fb));
        Phone.waitUntil("the new comment", () -> Phone.texts(list).contains("灯光秀很美"));
        List<State.Comment> held = BackendServer.state().comments(1);
        // The seeded comment plus the new one, which comes second and carries the logged-in user's
        // name.
        assertEquals(2, held.size());
        assertEquals("灯光秀很美", held.get(1).content);
        assertEquals("小星", held.get(1).userName);
    }

    @Test
    public void addsTheArticleToReadLaterOnce() {
        page = openFirstArticle();
        // Read later is kept in the local database, not on the backend; a second add is refused.
        tapInDropMenu(R.id.layout_popuWindow_read);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        tapInDropMenu(R.id.layout_popuWindow_read);
        assertEquals("请勿重复添加", ShadowToast.getTextOfLatestToast());
        List<ArticalListShowInfo> later = new DBMyReaderUtil(RuntimeEnvironment.getApplication()).selectData();
        assertEquals(1, later.size());
        assertEquals(1, later.get(0).getArticalId());
        assertEquals(PAGE + "article-1.html", later.get(0).getLinkUrl());
    }

    @Test
    public void changesTheFontSize() {
        page = openFirstArticle();
        tapInDropMenu(R.id.layout_popuWindow_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView sizes = dialog.getListView();
        // The font dialog's fourth entry; picking it alone changes nothing until the positive
        // button is tapped.
        assertEquals("大号字体", sizes.getItemAtPosition(3));
        sizes.performItemClick(sizes.getChildAt(3), 3, sizes.getItemIdAtPosition(3));
        Phone.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        WebView web = (WebView) page.findViewById(R.id.web_show_artical);
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
    }

    @Test
    public void opensTheSourcePage() {
        page = openFirstArticle();
        tapInDropMenu(R.id.layout_popuWindow_source);
        Phone.webPage("常州中华恐龙园暑期夜游正式开放", PAGE + "source-1.html");
    }

    @Test
    public void followsLinksOnTheArticlesSiteInPlaceAndOthersOnAPlainPage() {
        page = openFirstArticle();
        WebView web = (WebView) page.findViewById(R.id.web_show_artical);
        // Called directly as the WebView would on a link tap; a link on the article's own site
        // loads in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "article-2.html");
        assertEquals(PAGE + "article-2.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page.html");
        assertEquals(PAGE + "article-2.html", shadowOf(web).getLastLoadedUrl());   // not with the image bridge
        // The outside link opens ShowOtherWebActivity with an empty title.
        Phone.webPage("", "http://elsewhere.example/page.html");
    }

    @Test
    public void tapsAnImageToSeeItInTheImageScreen() {
        page = openFirstArticle();
        WebView web = (WebView) page.findViewById(R.id.web_show_artical);
        // Finishing the page makes the client load a JavaScript snippet that wires each image to
        // the bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE + "article-1.html");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistner.showImage(this.src,i)"));
        // what the page's img onclick calls (i is past the loop by then)
        ((ShowArticalWebActivity.JsInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
                .showImage("http://api.travelapp.example/img/art-1.png", 2);
        // Uses peek, not get, so the intent is still there for Phone.next; the image is fetched
        // off the main thread first.
        Phone.waitUntil("the image screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ShowWebImageActivity image = Phone.next(ShowWebImageActivity.class);
        ImageView view = (ImageView) image.findViewById(R.id.image_show_web);
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        // Tapping the picture closes the image screen.
        Phone.tap(view);
        assertTrue(image.isFinishing());
    }

    @Test
    public void subscribesToTheSiteFromTheHeaderAndOpensTheSitesPage() {
        page = openFirstArticle();
        View sub = page.findViewById(R.id.relayout_sub_sign);
        View subscribed = page.findViewById(R.id.relayout_check_sign);
        // The sign shows only after the page has checked the subscription state.
        Phone.waitUntil("the subscribe sign", () -> sub.getVisibility() == View.VISIBLE);
        Phone.tap(sub);
        Phone.waitForToast("订阅成功");
        assertEquals(View.VISIBLE, subscribed.getVisibility());
        // The device code stored when registeredHome registered this phone; subscriptions are
        // looked up with -1 and this code.
        String device = page.getSharedPreferences("PhoneKey", Context.MODE_PRIVATE).getString("code", "");
        List<State.Sub> subs = BackendServer.state().subscriptions(-1, device);
        assertEquals(1, subs.size());
        assertEquals(15, subs.get(0).siteId);
        Phone.tap(subscribed);
        SiteDetailActivity site = Phone.next(SiteDetailActivity.class);
        Phone.waitUntil("the site's page", () -> Phone.texts(site).contains("中华恐龙园"));

        // opened again, the article shows the site as subscribed, and the sign opens the site
        ShowArticalWebActivity again = open(page.getIntent());
        View subscribedAgain = again.findViewById(R.id.relayout_check_sign);
        Phone.waitUntil("the subscribed sign", () -> subscribedAgain.getVisibility() == View.VISIBLE);
        Phone.tap(subscribedAgain);
        SiteDetailActivity siteAgain = Phone.next(SiteDetailActivity.class);
        Phone.waitUntil("the site's page", () -> Phone.texts(siteAgain).contains("中华恐龙园"));
    }

    /** The intent the home list puts for its first article. */
    private static Intent firstArticle() {
        // The row at the header count is the first article, past the pull-to-refresh header.
        ListView news = Phone.news(Phone.registeredHome().get());
        // Carries the same two extras the home list sends, with notiFlag false as for a list tap,
        // not a push.
        return new Intent(RuntimeEnvironment.getApplication(), ShowArticalWebActivity.class)
                .putExtra("info", (ArticalListShowInfo) news.getItemAtPosition(news.getHeaderViewsCount()))
                .putExtra("notiFlag", false);
    }

    private static ShowArticalWebActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so its views and first
        // requests exist on return.
        return Robolectric.buildActivity(ShowArticalWebActivity.class, intent).setup().get();
    }

    private static ShowArticalWebActivity openFirstArticle() {
        return open(firstArticle());
    }

    private PopupWindow tapInSharePopup(int id) {
        // Reopens the share popup each time; tapInPopup then taps the target in the popup shown
        // last.
        Phone.tap(page.findViewById(R.id.image_artical_share));
        return Phone.tapInPopup(id);
    }

    private PopupWindow tapInDropMenu(int id) {
        // The drop menu is a popup too, so the same last-shown-popup lookup finds the item.
        Phone.tap(page.findViewById(R.id.image_artical_drop));
        return Phone.tapInPopup(id);
    }
}
