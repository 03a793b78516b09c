/*
 * Reads three extras from the starting intent: "title" goes on the toolbar, and the WebView shows
 * either the HTML in "cms_data" or the page at "url". MainActivity builds these extras in
 * webIntent.
 */
package com.belbetix.fusefm;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belbetix.fusefm.Utils.URLs;

/**
 * Shows extra "url", or a cms item's HTML from extra "cms_data", under extra "title".
 */
public class SubMenu_Webview_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submenu_webview);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String cmsData = getIntent().getStringExtra("cms_data");
        // cms_data wins whenever it is present. Loading it with the server's base URL lets
        // relative links and images in the HTML resolve against that server.
        if (cmsData != null) {
            webView.loadDataWithBaseURL(URLs.getBaseUrl(), cmsData, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }
}
