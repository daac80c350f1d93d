/*
 * Displays a deposit agreement page in a WebView and records the user's consent. onCreate loads
 * the "url" extra with a timestamp query parameter added. It installs a WebViewClient that shows
 * the progress bar while a page loads and turns tel: links into calls checked through
 * PermissionCheckUtil. The agree button runs agree(), which posts a bailAgree request and, on
 * success, returns RESULT_OK to the caller and finishes. The back key steps through web history
 * before leaving, and onDestroy tears the WebView down.
 */
package com.wellevio.paybag.activity.pay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.utils.NetWorkUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class V40BaoZhengJinAgreeActivity extends V40CheHang168Activity {

    private ProgressBar progressBar;
    private WebView mWebView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_user_notice_pay_bag);
        // The url extra is required: contains() is called on it below, so a missing extra throws
        // before the page loads.
        url=this.getIntent().getStringExtra("url");

        mWebView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // The cache is turned off and a timestamp is added below, so each visit fetches a fresh
        // copy of the agreement page.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The timestamp is joined with whichever separator keeps the query valid: "a.html?x=1"
        // becomes "a.html?x=1&t=<millis>" and "a.html" becomes "a.html?t=<millis>".
        long time = new Date().getTime();
        if(url.contains("?"))
            mWebView.loadUrl(url+"&t="+String.valueOf(time));
        else
            mWebView.loadUrl(url+"?t="+String.valueOf(time));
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
                if (url.startsWith("tel:")) {//在webview里面点电话的时候发起拨号意图
                    // Everything after the last colon is taken as the number, so "tel:4001234567"
                    // dials "4001234567".
                    String call = url.substring(url.lastIndexOf(":") + 1);
                    PermissionCheckUtil.checkSystemCallPhoneAndStart(V40BaoZhengJinAgreeActivity.this, call);

                } else {//如果不是拨号，继续原有的加载意图
                    // Loading the link in this same view keeps navigation inside the WebView,
                    // which lets the back-key handling below walk through it.
                    view.loadUrl(url);
                }
                return true;// 表示webview在加载新页面时是否继续打开新页面
            }
        });

        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                agree();
            }
        });

        TextView consultationTel=(TextView)findViewById(R.id.consultation_tel);
        consultationTel.setText("咨询客服：4001-234-567");
        consultationTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionCheckUtil.checkSystemCallPhoneAndStart(V40BaoZhengJinAgreeActivity.this, "4001-234-567");
            }
        });
    }

    /**
     * Sends c=info, m=bailAgree through NetWorkUtils.post with an empty path. On failure the
     * loader is hidden and a toast is shown. On success the reply text is not inspected: the
     * caller is told RESULT_OK and the screen closes.
     */
    private void agree(){
        showLoading("...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("c", "info");
        params.put("m", "bailAgree");
        NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideLoading();
                showToast("网络连接失败");
            }
            @Override
            public void success(String strResult) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void hitLoading() {
                hideLoading();
            }
        });
    }

    /**
     * Same request shape as agree() but with m=bailDisagree. On success it finishes without
     * calling setResult, so the caller gets the default result instead of RESULT_OK.
     */
    private void disAgree(){
        showLoading("...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("c", "info");
        params.put("m", "bailDisagree");
        NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideLoading();
                showToast("网络连接失败");
            }
            @Override
            public void success(String strResult) {
                finish();
            }

            @Override
            public void hitLoading() {
                hideLoading();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这是进行当前方法的判断如果是按下的返回键，并且没有重复
        if (mWebView.canGoBack()&&event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 点击返回按钮的时候判断有没有上一页
            mWebView.goBack(); // goBack()表示返回webView的上一页面
            // Returning true consumes the back press, so the activity stays open while the WebView
            // has history to go back to.
            return true;
        }
        // Once there is no web history, or for any other key, the default Activity handling
        // applies.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() so the WebView is fully released with the
        // activity.
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
