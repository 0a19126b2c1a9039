/*
 * A popup that shows a web page in a WebView sized to 80% of the display width and 75% of its
 * height, with a close image that reports to a listener. After each page finishes loading, the
 * client calls the page's OpenRedPack script function. The page can call back into clickOnAndroid
 * through the bridge object registered as "demo". That call acts only when the page currently
 * loading has the same scheme and host as the URL the popup was opened with. It then appends the
 * device id to the given string and opens ActiveShowActivity with the result.
 */
package com.sy.traveling.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sy.traveling.R;
import com.sy.traveling.tool.manager.MobileManager;
import com.sy.traveling.ui.fragment.home.ActiveShowActivity;

public class MyPopupWindow extends PopupWindow {

    private Activity context;
    private WebView webView;
    private ImageView imageDelect;
    private String url;
    /**
     * Written by onPageStarted on the UI thread and read by the script bridge, whose methods
     * WebView calls on a separate background thread, hence volatile.
     */
    private volatile String pageUrl;
    public LinearLayout showLayout;
    private OnDelectButtonClickListener listener;


    public MyPopupWindow(Activity context, String url){
        this.context = context;
        this.url = url;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.show_red_paper, null);
        setContentView(view);
        showLayout = (LinearLayout)view.findViewById(R.id.show_red_paper);
        imageDelect = (ImageView)view.findViewById(R.id.active_image);
        imageDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close listener must be set before the image is tapped; it is called without
                // a check.
                listener.onDelectButtonClick(v);
            }
        });
        webView = (WebView)view.findViewById(R.id.load_red_paper);
        setWebView(url);
        popuUI();
    }

    public void setOnDelectButtonClickListener(OnDelectButtonClickListener listener){
        this.listener = listener;
    }

    private void setWebView(String url){
        webView.loadUrl(url);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Uses a cached copy of a resource whenever one exists, even if expired, and only goes to
        // the network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Exposes jsInterface to page script under the name demo, so the page calls
        // demo.clickOnAndroid(...) to reach it.
        webView.addJavascriptInterface(new jsInterface(), "demo");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new myWebViewClient());
    }

    private void popuUI(){
        // On a 1080 by 1920 display this gives a 864 by 1440 popup.
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int heightBs = (int) (height * 0.75);
        int widthBs = (int) (width * 0.80);
        setHeight(heightBs);
        setWidth(widthBs);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
    }

    /**
     * True only when both URLs are present and their scheme and host match, ignoring case; path,
     * query and port are not compared. A page on the same host reached over https matches an https
     * start URL, but the same host over http does not.
     */
    private boolean isOriginalHost(String current){
        if(current == null || url == null){
            return false;
        }
        Uri origin = Uri.parse(url);
        Uri page = Uri.parse(current);
        return origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost())
                && origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(page.getScheme());
    }

    /**
     * Keeps every navigation inside this WebView by loading the requested URL itself and returning
     * true, and records which page is loading.
     */
    class myWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the load proceeds so the bridge checks the page that is loading now
            // rather than the one the popup opened with.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完，页面里的OpenRedPack才有定义
            view.loadUrl("javascript:OpenRedPack()");
        }
    }

    class jsInterface{
        // called from the page's script; opens the activity page with the device id appended
        @JavascriptInterface
        public void clickOnAndroid(String word){
            // Before any page has started, pageUrl is null and isOriginalHost returns false, so
            // the call does nothing.
            if(!isOriginalHost(pageUrl)){
                return;
            }
            MobileManager mobileManager = MobileManager.getPhoneManager(context);
            MobileManager.DeviceManager deviceManager = mobileManager.getDeviceManager();
            String  val = word + deviceManager.getDevceId();
            Log.d("webId", deviceManager.getDevceId());
            Log.d("web", val);
            // Started from the Activity context, so no new-task flag is needed.
            Intent intent = new Intent(context, ActiveShowActivity.class);
            intent.putExtra("url", val);
            context.startActivity(intent);
        }
    }

    public interface OnDelectButtonClickListener{
        void onDelectButtonClick(View v);
    }
}
