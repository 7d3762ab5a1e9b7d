/*
 * Opens a URL in a plain WebView that fills the screen, with JavaScript and DOM storage on. start
 * packs the URL into the intent and onCreate builds the view and loads it. The back key steps
 * through the page history before it leaves, and onDestroy releases the view.
 */
package com.app.quba.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.quba.base.QubaBaseActivity;

/**
 * Shows a web page (user agreement, H5 content) in the platform WebView. The extras bundle
 * given to start is handed on in the intent (e.g. "scene").
 */
public class X5WebviewActivity extends QubaBaseActivity {
    public static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, Bundle extras) {
        Intent intent = new Intent(context, X5WebviewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Put after the extras, so a url key inside the extras is overwritten by the given URL.
        intent.putExtra(EXTRA_URL, url);
        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
        // that is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
