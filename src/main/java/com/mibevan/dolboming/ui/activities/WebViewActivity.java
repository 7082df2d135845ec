package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

/**
 * Shows one web page: the extra "url" under the title in the extra "title". Subclasses name
 * their own page in getUrl and may extend loadUrl.
 */
public class WebViewActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }

        WebView webView = ButterKnife.findById(this, R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        loadUrl(webView, getUrl());
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    protected void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
