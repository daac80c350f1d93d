/*
 * Hosts a JavaScript-enabled bridge web view for subclasses that supply a presenter and model,
 * adding page-load tracking, tel: link dialing, a progress bar and file picking. initView finds
 * the views, configWebview then installs the web and chrome clients, and initWebView registers the
 * named handlers that pages call for logging, re-login, toasts and image preview. A file-chooser
 * callback waits in uploadMessage or mUploadMessage until onActivityResult picks one by request
 * code, hands it the chosen Uri and clears it. onDestroy tears the web view down after the
 * superclass.
 */
package com.wellevio.logistics.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.ICommonBasePresenter;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebViewActivity<T extends ICommonBasePresenter,M extends IBaseModel> extends BaseActivity<T,M> {

    /**
     * Protected so subclasses can load pages and register extra handlers; it is assigned in
     * initView and is null before that.
     */
    protected BridgeWebView mWebView;
    private ProgressBar progressBar;
    private static final String TAG = "BaseWebViewActivity";
    //是否加载完成
    private boolean isPageLoadFinished;
    //是否加载失败
    private boolean isPageLoadError = true;



    @Override
    public int getContentViewId() {
        // The layout must hold a BridgeWebView with id webView and a ProgressBar with id
        // progressBar, since initView looks both up here.
        return R.layout.sellcar_realcar_web_view;
    }

    @Override
    public void initView() {
        // Both views must be found before configWebview runs, because it dereferences mWebView and
        // its clients update progressBar.
        mWebView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        //设置Web视图
        configWebview();
        // initWebView takes the view as a parameter and is public, so a subclass can override it
        // to add handlers and call super to keep the base ones.
        initWebView(mWebView);
    }

    /**
     * Works only after initView has assigned mWebView.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void clickView(View v) {
    }

    private void configWebview() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for pages to reach the bridge handlers registered in initWebView.
        settings.setJavaScriptEnabled(true);
        // 将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        long time = new Date().getTime();



        // Each override calls super first so the bridge client's own handling still runs before
        // the local flags and progress bar change.
        mWebView.setWebViewClient(new WebNewWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LgtLogUtils.i("加载错误" + failingUrl);
                // onPageStarted resets both flags, so after a new load begins this flag reflects
                // only that load.
                isPageLoadError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LgtLogUtils.i("加载开始" + url);
                isPageLoadFinished = false;
                isPageLoadError = false;
                // The bar is shown here and hidden in onPageFinished, and onProgressChanged fills
                // it in between.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LgtLogUtils.i("加载结束" + url);
                isPageLoadFinished = true;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //手机拨号
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    String tel = url.replace("/", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tel));
                    startActivity(intent);
                    return true;
                } return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // 获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LgtLogUtils.i("加载进度" + newProgress + "%");
                progressBar.setProgress(newProgress);
            }

            // These openFileChooser overloads override no public method; older WebViews call them
            // by signature, and each stores a single-Uri callback and opens an image picker under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // For Android > 5.0
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                    FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier chooser is answered with null first, so
                // that page is released before the new callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = uploadMsg;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Dropping the callback and returning false tells the WebView that no chooser
                    // was shown.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                // After a successful launch uploadMessage equals uploadMsg, so this is true unless
                // the WebView passed a null callback.
                return uploadMessage != null;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
    }

    /**
     * Differs from REQUEST_SELECT_FILE (100), so onActivityResult can tell which callback field a
     * result belongs to.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Single-Uri callback from the openFileChooser path; null whenever no pick is pending.
     */
    private ValueCallback<Uri> mUploadMessage;


    /**
     * Each registered name is the string page script uses to call into the app.
     */
    public void initWebView(BridgeWebView mWebView) {
        mWebView.registerHandler("consolo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //打印日志
                LgtLogUtils.i("webview:" + data);
            }
        });
        mWebView.registerHandler("relogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //需要重新登录
                LgtLogUtils.i("webview:" + data);
                // Delegates to the inherited logout().
                logout();
            }
        });

        mWebView.registerHandler("showToast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw payload string is shown as the message.
                showInfo(data);
            }
        });

        mWebView.registerHandler("toPriviewImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects a payload such as {"list":["a.jpg","b.jpg"]}; each string becomes an
                // UploadImageResult with url2 set, and the two results go to the preview activity
                // together with 0.
                JSONObject jsonObject = JSON.parseObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                List<String> photoPaths = jsonArray.toJavaList(String.class);
                List<UploadImageResult> uploadImageResults = new ArrayList<>();
                for (String photoPath : photoPaths){
                    UploadImageResult uploadImageResult = new UploadImageResult();
                    uploadImageResult.setUrl2(photoPath);
                    uploadImageResults.add(uploadImageResult);
                }
                PictureExternalPreviewActivity.start(BaseWebViewActivity.this,0,uploadImageResults);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picked is null on cancel or when no data came back, so the waiting page still gets an
        // answer.
        Uri picked = data == null || resultCode != RESULT_OK ? null : data.getData();
        // A picked Uri reaches the Lollipop-style callback as a one-element array and the older
        // callback as a bare Uri; clearing the field afterwards makes sure each callback is
        // answered once.
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            uploadMessage.onReceiveValue(picked == null ? null : new Uri[]{picked});
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(picked);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the web view must not be used once this has
        // run.
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * <p/>
     * 选择照片
     */
    public final static int REQUEST_SELECT_FILE = 100;
    /**
     * Holds the Uri[] callback from onShowFileChooser until onActivityResult or a newer chooser
     * request answers it.
     */
    public ValueCallback<Uri[]> uploadMessage;
}
