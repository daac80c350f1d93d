/*
 * Runs a verification page inside a WebView and returns the token, session id and signature it
 * produces to the caller. A caller starts it for a result, passing type, phone, a verify flag and
 * a u value. onCreate reads these extras, prepares a hidden WebView, hands control to the
 * presenter and shows a loading indicator. When getNewVerifySuccessfully receives t equal to 1, it
 * loads the page and registers a bridge handler that waits for the page to post token, sessionid
 * and sig. Those values are either returned at once or, for some type and flag combinations, sent
 * back through the presenter, whose success callback ends the screen.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.mvp.interfaces.SafetyCheckContact;
import com.wellevio.paybag.mvp.presenter.SafetyCheckPresenterImpl;
import com.wellevio.paybag.utils.LogUtil;
import com.wellevio.paybag.view.WebNewWebViewClient;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class SafetyCheckWebActivity extends V40CheHang168Activity implements SafetyCheckContact.ISafetyCheckView {

    private static final String TAG = "SafetyCheckWebActivity";

    /**
     * Created in onCreate after initData, so the getters below already return the intent values
     * when the presenter is driven.
     */
    private SafetyCheckContact.ISafetyCheckPresenter iSafetyCheckPresenter;
    private static final String PHONE_PARAMS = "phone_params";
    private static final String TYPE_PARAMS = "type_params";
    private static final String IS_VERIFY_PARAMS = "is_verify_params";
    public static final String TOKEN_PARAMS = "token_params_safety_check";
    public static final  String SESSION_ID_PARAMS = "sessionid_params_safety_check";
    public static final String SIG_PARAMS = "sig_params_safety_check";
    private static final String U_PARAMS = "u_params";

    //手机号码
    private String phone;
    /**
     * Only 1 and 3 change behaviour; a missing extra gives 0.
     */
    private int type;

    private BridgeWebView mWebView;
    private ProgressBar progressBar;
    private ImageView rightIV;

    /**
     * Only the value 0, together with type 1, sends the page's result to the presenter instead of
     * returning it directly.
     */
    private int isVerify;

    /**
     * These three fields are filled only by the bridge handler and stay null until the page posts
     * its data.
     */
    private String token;
    private String sessionid;
    private String sig;

    private String U;

    private String url;

    /**
     * An Activity context gets the result back. Any other context starts the screen in a new task
     * with startActivity, so no result is delivered and requestCode is unused.
     */
    public static void actionStart(Context context, int type, String phone,int isVerify,String u,int requestCode) {
        Intent intent = new Intent(context, SafetyCheckWebActivity.class);
        intent.putExtra(TYPE_PARAMS, type);
        intent.putExtra(IS_VERIFY_PARAMS, isVerify);
        intent.putExtra(PHONE_PARAMS, phone);
        intent.putExtra(U_PARAMS,u);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The result goes to the fragment's onActivityResult rather than to its host activity.
     */
    public static void actionStart(final Fragment fragment, int type, String phone,int isVerify,String u,int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SafetyCheckWebActivity.class);
        intent.putExtra(TYPE_PARAMS, type);
        intent.putExtra(IS_VERIFY_PARAMS, isVerify);
        intent.putExtra(PHONE_PARAMS, phone);
        intent.putExtra(U_PARAMS,u);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_check_layout_pay_bag);
        // Stays hidden unless the presenter reports t equal to 1, so the t equal to 0 path
        // finishes without showing the page.
        findViewById(R.id.content_view).setVisibility(View.GONE);
        initData();
        initView();
        initListener();
        iSafetyCheckPresenter = new SafetyCheckPresenterImpl(this);
        iSafetyCheckPresenter.handleInputPhone();

        // Dismissed by onPageFinished, or by end() when the presenter calls it.
        showProgressLoading("");

    }

    private void initData() {
        type = getIntent().getIntExtra(TYPE_PARAMS, 0);
        phone = getIntent().getStringExtra(PHONE_PARAMS);
        isVerify = getIntent().getIntExtra(IS_VERIFY_PARAMS,0);

        U = getIntent().getStringExtra(U_PARAMS);
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        rightIV =  findViewById(R.id.rightImg);
        mWebView = findViewById(R.id.webView);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        // Kept hidden until the first page finishes loading, so a half-rendered page is never
        // shown.
        mWebView.setVisibility(View.GONE);

        mWebView.setWebViewClient(new WebNewWebViewClient(mWebView){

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
                disProgressLoading();
            }
        });


    }


    /**
     * Both close controls finish without calling setResult, so the caller receives RESULT_CANCELED
     * with no data.
     */
    private void initListener(){
        rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.closed_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    public String getName() {
        return phone;
    }


    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getSessionid() {
        return sessionid;
    }

    @Override
    public String getSig() {
        return sig;
    }

    /**
     * The "U" stored in the "user_22" preferences wins. The intent value is used only when the
     * stored value is null or empty, e.g. stored "" and intent "abc" gives "abc".
     */
    @Override
    public String getU(){
        SharedPreferences sp = getSharedPreferences("user_22",MODE_PRIVATE);
        String U2 = sp.getString("U",null);
        if(!TextUtils.isEmpty(U2)){
            return U2;
        }else{
            return U;
        }
    }

    /**
     * Type 1 maps to "1". Every other type, including 3, maps to an empty string.
     */
    @Override
    public String getType() {
        if(type == 1){
            return "1";
        }else{
            return "";
        }
    }

    @Override
    public void end() {
        disProgressLoading();
    }

    /**
     * A null bean, or a t other than 0 or 1, does nothing. For t equal to 1, the URL is plain
     * concatenation without encoding: url "x", appkey "a", scene "s", token "t" gives
     * "x?appkey=a&scene=s&token=t".
     */
    @Override
    public void getNewVerifySuccessfully(NewVerifyBean newVerifyBean) {
        if(newVerifyBean != null){
            if(newVerifyBean.getT() == 1){
                findViewById(R.id.content_view).setVisibility(View.VISIBLE);
                url = newVerifyBean.getUrl() + "?appkey=" + newVerifyBean.getAppkey() + "&scene=" + newVerifyBean.getScene() + "&token=" + newVerifyBean.getToken();
                LogUtil.i(TAG,newVerifyBean.getUrl());
                mWebView.loadUrl(url);
                initWebView();
            }else if(newVerifyBean.getT() == 0){
                // Finishes with RESULT_OK while token, sessionid and sig are normally still null.
                setResult();
            }
        }
    }

    /**
     * The message is ignored. Type 3 returns RESULT_OK with no data, while type 1 with isVerify 0
     * returns the three values. Any other combination leaves the screen open.
     */
    @Override
    public void doVerifySuccessfully(String message) {
            if(type == 1 && isVerify == 0){
                setResult();
            }else if(type == 3){
                setResult(RESULT_OK);
                finish();
            }
    }

    @JavascriptInterface
    private void initWebView() {

        // The page must send JSON holding token, sessionid and sig. getString throws on a missing
        // key, and the catch only prints the trace. Fields assigned before the failing key keep
        // their new values, and no result is set.
        mWebView.registerHandler("setYzForApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i(TAG, "data received");
                try {

                    JSONObject jsonObject = new JSONObject(data);
                    token = jsonObject.getString("token");
                    sessionid = jsonObject.getString("sessionid");
                    sig = jsonObject.getString("sig");
                    // && binds tighter than ||, so this reads as (type 1 and isVerify 0) or type
                    // 3, which are the same cases doVerifySuccessfully handles.
                    if(type == 1 && isVerify == 0
                            || type == 3){
                        iSafetyCheckPresenter.handleInfoDoVerify();
                        // The indicator stays up until the presenter calls end() or a success
                        // callback finishes the screen.
                        showProgressLoading("");
                    }else{
                        setResult();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Packs the three values under the public keys so the caller can read them from the result
     * intent, then closes the screen.
     */
    private void setResult(){
        Intent data = new Intent();
        data.putExtra(TOKEN_PARAMS,token);
        data.putExtra(SESSION_ID_PARAMS,sessionid);
        data.putExtra(SIG_PARAMS,sig);
        setResult(RESULT_OK,data);
        finish();
    }
}
