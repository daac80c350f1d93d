/*
 * Shows a bottom-anchored window, 45% of the screen tall, holding a `BridgeWebView` with a slider
 * check before an SMS code is sent. Callers start it for a result with a phone, a type and an
 * optional URL. With a URL the page loads at once. Without one, the presenter fetches the slide
 * settings and `getSlideUrl` loads the page. The page calls the `setYzForApp` bridge handler with
 * token, session id and signature, and these go with the phone, device id and type to the
 * presenter's `sendSms`. Success returns `RESULT_OK`, while errors or the close icon finish
 * without setting it.
 */
package com.wellevio.driver.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wellevio.driver.DriverApp;
import com.wellevio.driver.login.mvp.LoginContract;
import com.wellevio.driver.login.mvp.LoginModelImpl;
import com.wellevio.driver.login.mvp.SafeCheckPresenterImpl;
import com.wellevio.driver.util.OnlyIdUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.mvp.login.bean.SlideBean;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

//安全验证页面
public class SafeCheckWebActivity  extends BaseActivity<SafeCheckPresenterImpl, LoginModelImpl> implements LoginContract.ISafeCheckView{

    private BridgeWebView mWebView;
    private ImageView rightIV;
    private ProgressBar progressBar;

    /**
     * Holds the token, session id and signature from the latest `setYzForApp` call.
     */
    private String token;

    private String sessionid;

    private String sig;

    @Override
    public void load() {

    }

    @Override
    public int getActTheme() {
        // Removes the title bar as a side effect of supplying the theme; Android needs
        // `requestWindowFeature` before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.style.DialogAcitivityTheme;
    }


    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @ViewEvents(R.id.iv_close)
    @Override
    public void clickView(View v) {
        // Closing sets no result, so both callers skip their `RESULT_OK` branch.
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.login_activity_safe_check_driver;
    }

    @Override
    public void initView() {
        this.setFinishOnTouchOutside(true);
        //这里仅以宽高作为例，大家可以根据需求可以自己定
        Display display = getWindowManager().getDefaultDisplay();
        //获取窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Height is 45% of the display and width is the full display, e.g. a 2000 px tall screen
        // gives 900 px.
        params.height = (int) (display.getHeight() * 0.45);
        params.width = display.getWidth();
        //设置窗口属性
        getWindow().setAttributes(params);
        params.gravity = Gravity.BOTTOM;
        progressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.bwv_safe_check);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled because the check page and the bridge depend on
        // script.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        webSettings.setLoadWithOverviewMode(true);//设置webview加载的页面的模式
        webSettings.setDomStorageEnabled(true);
        // The web view stays hidden and the progress bar stays up until the first page finishes,
        // which avoids showing a blank page.
        mWebView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        // A `url` extra means the caller already fetched the slide settings; otherwise the phone
        // is sent to the presenter to fetch them.
        if (getIntent().hasExtra("url")) {
            mWebView.loadUrl(getIntent().getStringExtra("url"));
            initWebView();
        }else{
            mPresenter.getSlideUrl(getIntent().getStringExtra("phone"));
        }
    }
    @JavascriptInterface
    private void initWebView() {
        mWebView.registerHandler("setYzForApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // `getString` throws if any of the three keys is missing. The catch only
                    // prints the error, so no SMS is requested.
                    JSONObject jsonObject = new JSONObject(data);
                    token = jsonObject.getString("token");// 应用服务调用的票据
                    sessionid = jsonObject.getString("sessionid");// 应用服务调用的票据
                    sig = jsonObject.getString("sig");// 应用服务调用的票据
                    // Type falls back to 1 when absent; callers pass 1 from login and 2 for a
                    // resend.
                    mPresenter.sendSms(
                            getIntent().getStringExtra("phone"), //phone String
                            OnlyIdUtils.getOnlyID(DriverApp.getAppContext()), //e_code
                            getIntent().getIntExtra("type",1),
                            token,
                            sessionid,
                            sig

                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Variant without a URL, so `initView` fetches the slide settings through the presenter.
     */
    public static void start(Activity mContext, String phone,int type,int requestCode) {
        Intent intent = new Intent(mContext, SafeCheckWebActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        mContext.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity mContext, String phone,String url,int type,int requestCode) {
        Intent intent = new Intent(mContext, SafeCheckWebActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivityForResult(intent, requestCode);
    }


    @Override
    public void showError(int status, String message) {
        // Any error closes the window without `RESULT_OK`.
        super.showError(status, message);
        finish();
    }

    @Override
    public void getSlideUrl(SlideBean slideBean) {
        // Builds the same query layout as `LoginActivity.getSlideUrl`, then attaches the bridge
        // handler.
        mWebView.loadUrl(slideBean.getSlideUrl()+"?appkey="+slideBean.getAppkey()+"&scene="+slideBean.getScene()+"&token="+slideBean.getToken());
        initWebView();
    }

    @Override
    public void sendSms() {
        showInfo("验证码发送成功，请注意查收");
        // `RESULT_OK` tells the caller the SMS was sent, so it can open code entry or restart its
        // countdown.
        setResult(RESULT_OK);
        finish();
    }
}
