/*
 * Shows a page in a WebView under a titled action bar. The action bar back button and the system
 * back key both end in goBack, which uses flag to decide whether to open MainActivity before
 * finishing. Links tapped in the page load in the same WebView.
 */
package com.sy.traveling.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.traveling.MainActivity;
import com.sy.traveling.R;
import com.sy.traveling.tool.api.OnPressListener;
import com.sy.traveling.ui.common.BaseActivity;

/**
 * 显示网页（广告、原文、关于我们、积分商城、红包提现等），extras: url, title, flag。
 * flag 0：启动广告页（AdActivity 已关闭），返回时进入 MainActivity；1 普通网页、2 积分商城/提现：直接关闭。
 */
public class ShowOtherWebActivity extends BaseActivity {
    private WebView webView;
    /**
     * Read once in onCreate. A value of 0 makes leaving open MainActivity; any other value just
     * finishes.
     */
    private int flag;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_other_web);
        setActionBar("", getIntent().getStringExtra("title"));
        // 广告条目放的是 boolean，getIntExtra 取不到 int 时按普通网页处理
        flag = getIntent().getIntExtra("flag", 1);
        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                goBack();
            }
        });
        webView = (WebView) findViewById(R.id.web_show_other);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The system back key first walks back through the WebView history and only leaves once
        // there is no history left, while the action bar back button leaves at once.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            goBack();
        }
    }

    private void goBack() {
        if (flag == 0) {
            // MainActivity is started before finish so it takes over as this screen closes.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
