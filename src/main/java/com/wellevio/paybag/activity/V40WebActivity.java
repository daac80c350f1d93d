/*
 * Shows one web page taken from the launching intent, inside the app's title bar. The WebView
 * reports page start and finish to drive the progress bar, and tel: links go to the phone-call
 * permission check instead of loading. The page's own title is used only when no title extra was
 * given. Back, from either the title bar or the device, first steps back through web history. The
 * WebView is destroyed with the activity.
 */
package com.wellevio.paybag.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.permission.PermissionCheckUtil;

/**
 * 网页：extra url 为地址，title 为标题（没有时用网页标题）。
 */
@SuppressLint("SetJavaScriptEnabled")
public class V40WebActivity extends V40CheHang168Activity {

    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Kept as a field because the WebChromeClient reads it later to decide whether the page title
     * may replace it.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v40_web_view_pay_bag);
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        // With no title extra a single space is shown, and onReceivedTitle may overwrite it once
        // the page reports its title.
        showTitle(TextUtils.isEmpty(title) ? " " : title);
        // Returns true after stepping back in web history so the click counts as handled; with no
        // history it returns false and leaves the click to the base class.
        showBackButton(new OnButtonClickListener() {
            @Override
            public boolean onClick(View v) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.rightText).setVisibility(View.GONE);
        findViewById(R.id.rightImg).setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out to fit the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link is passed to the permission-checked call flow, and returning true
                // stops the WebView from loading it; every other URL returns false and loads in
                // place.
                if (url != null && url.startsWith("tel:")) {
                    PermissionCheckUtil.checkSystemCallPhoneAndStart(V40WebActivity.this, url);
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // An explicit title extra always wins; an empty page title never clears the bar.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
                    ((TextView) findViewById(R.id.title)).setText(webTitle);
                }
            }
        });

        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            // With no URL nothing will load, so onPageFinished never runs and the bar is hidden
            // here instead.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is torn down with nothing still
        // attached.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
