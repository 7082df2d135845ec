/*
 * Opens a postcode search page in a web view and returns the picked address to the caller. The
 * page calls onAddressClick through the object exposed to it as Android, which sets the result and
 * closes the activity.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class PostCodeActivity extends WebViewActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected String getUrl() {
        return "https://postcode.example/mobile/htmls/postcode_android.html";
    }


    @Override
    protected void loadUrl(WebView webView, String url) {
        super.loadUrl(webView, url);

        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
    }


    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void onAddressClick(String post1, String post2, String address) {
            Intent intent = new Intent();
            // The two postcode parts are joined with " - ", so "123" and "456" become "123 - 456".
            intent.putExtra("postcode", post1 + " - " + post2);
            intent.putExtra("address", address);

            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
