/*
 * Shows the personal vehicle-listing deposit info page in a WebView with JavaScript on and caching
 * off. The URL gets a current-time parameter so each load skips cached copies, and a progress bar
 * is visible from page start to page finish. Taps on tel: links are caught and turned into a
 * confirmation dialog. That dialog passes a fixed service number, not the number in the link, to
 * the permission helper.
 */
package com.wellevio.paybag.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.permission.PermissionCheckUtil;

import java.util.Date;

/**
 * 个人车源保证金的缴纳活动页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class V40MyMoneyBaoZhengJinRechargeActivity extends V40CheHang168Activity {

    private ProgressBar progressBar;
    private WebView mWebView;
    private String url;
    private String bail = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v40_web_view_pay_bag);
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle.
        bail = getIntent().getExtras().getString("bail");
        // Result code 0 is RESULT_CANCELED, and it stays that way unless the result is set again
        // later.
        setResult(0);
        url = "https://api.autotrade.example/vstatic/html/ensure_info.html";
        showTitle("个人车源保证金");
        showBackButton();
        ((TextView)findViewById(R.id.rightText)).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.rightImg)).setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lets the page lay out at its own viewport
        // width and then zoom out to fit the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        // 不使用缓存，并在链接后追加时间戳
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        long t =new Date().getTime();
        // Chooses the separator: a URL that already has a query gets "&t=", and one without gets
        // "?t=", each followed by the time in milliseconds.
        if(url.contains("?")){
            mWebView.loadUrl(url+"&t="+String.valueOf(t));
        }else{
            mWebView.loadUrl(url+"?t="+String.valueOf(t));
        }

        mWebView.setWebViewClient(new WebViewClient(){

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
                // Returning true keeps the WebView from loading the tel: URL itself, while every
                // other URL returns false and loads in place.
                if (null != url && url.startsWith("tel:")) {
                    toTel();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    private void toTel()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拨打电话");
        builder.setMessage("400-000-0000");
        builder.setCancelable(false);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
                PermissionCheckUtil.checkSystemCallPhoneAndStart(V40MyMoneyBaoZhengJinRechargeActivity.this, "400-000-0000");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are detached first, then destroy frees the WebView's resources when the
        // activity ends.
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
