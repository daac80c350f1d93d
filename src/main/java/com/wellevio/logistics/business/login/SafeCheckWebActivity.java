/*
 * Dialog-style screen for slide verification in a BridgeWebView before a login code is sent.
 * initView sizes the window and asks the presenter for the slide page; getSlideUrlSuc loads the
 * page and registers the "setYzForApp" JS bridge handler. When the page calls that handler with
 * token, sessionid and sig, a login-code request goes out with the phone and type from start().
 * Success shows a message that depends on the type, returns RESULT_OK and closes.
 */
package com.wellevio.logistics.business.login;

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

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.ISlidePresenterImpl;
import com.wellevio.logistics.mvp.login.LoginContarct;
import com.wellevio.logistics.mvp.login.bean.ReqGetLoginCode;
import com.wellevio.logistics.mvp.login.bean.SlideBean;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class SafeCheckWebActivity extends BaseActivity<ISlidePresenterImpl, ILoginModelImpl> implements LoginContarct.ISlideView, LoginContarct.IGetLoginCodeView {
    @Override
    public int getContentViewId() {
        return R.layout.activity_safe_check;
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    public void load() {

    }

    @Override
    public int getActTheme() {
        // Removes the window title and returns the style used as this activity's theme.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.style.DialogAcitivityTheme;
    }

    private BridgeWebView mWebView;
    private ProgressBar progressBar;
    private ImageView rightIV;
    private String token;
    private String sessionid;
    /**
     * token, sessionid and sig come from the web page through the bridge and are forwarded
     * unchanged in the login-code request.
     */
    private String sig;

    @Override
    @ViewEvents(R.id.iv_title_back)
    public void clickView(View view) {
        finish();
    }

    @Override
    public void initView() {
        // Touching outside closes the screen without setResult, so the caller sees
        // RESULT_CANCELED.
        setFinishOnTouchOutside(true);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // The height is 45% of the display: a 2000-pixel-tall display gives 900. The width is the
        // full display width.
        p.height = (int) (d.getHeight() * 0.45); //高度设置为屏幕的0.45
        p.width = d.getWidth(); //宽度设置为屏幕
        getWindow().setAttributes(p); //设置生效
        p.gravity = Gravity.BOTTOM;
        progressBar = findViewById(R.id.progressBar);
        mWebView = (BridgeWebView) findViewById(R.id.bwv_safe_check);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // The page stays hidden while loading; onPageStarted shows the progress bar, and
        // onPageFinished swaps it for the web view.
        mWebView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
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
        // Starts the flow; the presenter's answer arrives in getSlideUrlSuc.
        mPresenter.getSlideUrl();
    }

    @JavascriptInterface
    private void initWebView() {
        mWebView.registerHandler("setYzForApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    token = jsonObject.getString("token");
                    sessionid = jsonObject.getString("sessionid");
                    sig = jsonObject.getString("sig");
                    // The phone and type extras are the ones put by start(); the presenter answers
                    // through getLoginCodeSuc.
                    mPresenter.getLoginCode(new ReqGetLoginCode().setName(getIntent().getStringExtra("phone")).setType(getIntent().getStringExtra("type")).setSessionid(sessionid).setToken(token).setSig(sig));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void getSlideUrlSuc(SlideBean slideBean) {
        // The query string is built as ?appkey=…&scene=…&token=… from the SlideBean fields, and
        // the handler is registered right after the load starts.
        mWebView.loadUrl(slideBean.getSlideUrl() + "?appkey=" + slideBean.getAppkey() + "&scene=" + slideBean.getScene() + "&token=" + slideBean.getToken());
        initWebView();
    }

    /**
     * Must be started for result: callers act on RESULT_OK in onActivityResult with the
     * requestCode they pass.
     */
    public static void start(Activity activity, String phone, String type, int requestCode) {
        Intent intent = new Intent(activity, SafeCheckWebActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void getLoginCodeSuc() {
        // Type "1" (from LoginActivity) reports an SMS code; any other type, such as "2" from
        // VerifiCodeActivity, reports a phone call with the code.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            showInfo("验证码发送成功，请注意查收");
        } else {
            showInfo("车秒送稍后会给您拨打电话并告知验证码，请注意接听");
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
