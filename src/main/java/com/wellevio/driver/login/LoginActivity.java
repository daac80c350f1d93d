/*
 * Runs the phone-number login screen that leads to SMS code entry. A text watcher copies the input
 * into `phone` and enables the get-code button only when the number, with spaces removed, passes
 * `StringUtils.isPhoneNumber`. A tap asks the presenter for slide-check settings. `getSlideUrl`
 * then either opens `SafeCheckWebActivity` with request code 10, whose OK result opens
 * `VerifyCodeActivity` in `onActivityResult`, or sends the SMS directly, and `sendSms` opens the
 * same screen. The screen registers with EventBus in `onCreate` and unregisters in `onDestroy`,
 * and a `LoginEvent` closes it after a successful login.
 */
package com.wellevio.driver.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.driver.DriverApp;
import com.wellevio.driver.login.mvp.LoginContract;
import com.wellevio.driver.login.mvp.LoginModelImpl;
import com.wellevio.driver.login.mvp.LoginPresenterImpl;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.util.OnlyIdUtils;
import com.wellevio.driver.util.SpanHelper;
import com.wellevio.driver.util.StringUtils;
import com.wellevio.driver.util.permission.PermissionCheckUtil;
import com.wellevio.driver.view.dialog.CmsUserAgreementPolicyDialog;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.login.LoginEvent;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.login.bean.SlideBean;
import com.wellevio.paybag.common.ActivityStackManager;
import com.souche.android.sdk.dataupload.collect.entity.ExtraMetaInfo;
import com.souche.android.sdk.dataupload.collect.entity.LoginCollectInfo;
import com.souche.android.sdk.dataupload.upload.UploadManager;
import com.souche.android.sdk.mobstat.lib.MobStat;
import com.souche.android.sdk.sdkbase.AccountInfo;
import com.souche.android.sdk.sdkbase.AccountLogEvent;
import com.souche.android.sdk.sdkbase.Sdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginPresenterImpl, LoginModelImpl> implements LoginContract.ILoginView {

    @ViewFind(R.id.et_login_phone)
    private EditText etPhone;
    @ViewFind(R.id.iv_login_clear)
    private ImageView ivClear;
    @ViewFind(R.id.iv_login_agreement)
    private  ImageView ivAgreement;
    @ViewFind(R.id.tv_login_verify_code)
    private TextView tvVerifyCode;
    @ViewFind(R.id.tv_login_agreement)
    private TextView tvAgreement;
    @ViewFind(R.id.ll_login_agreement)
    private LinearLayout llAgreement;

    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setShowBack(true).setLeftClickListener(view -> {
            LoginActivity.this.finish();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch through a new intent runs `initView` again, so another text watcher is added,
        // the agreement text is rebuilt and the first-run dialog check is repeated.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets `onLoginSuc` receive the `LoginEvent` posted after login;
        // `onDestroy` undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Last text seen by the watcher, which may still contain spaces. `clickView` overwrites it
     * with the trimmed input, and `sendSms` passes this value on.
     */
    String phone = "";

    @Override
    public void initView() {
        // The agreement icon starts unselected; `clickView` toggles it, and `checkIsEnableClick`
        // runs each time.
        ivAgreement.setSelected(false);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds at least one character.
                if(s.length()>0){
                    ivClear.setVisibility(View.VISIBLE);
                }else {
                    ivClear.setVisibility(View.GONE);
                }
                phone = s.toString();
                checkIsEnableClick();
            }
        });

        // Sets the first enabled state from the current `phone`. On a fresh screen it is empty, so
        // the button starts disabled.
        checkIsEnableClick();

        // Builds the consent sentence from plain text plus two link spans, each of which opens a
        // web page when tapped.
        SpannableStringBuilder spanAgreement = new SpanHelper
                .Bulider()
                .addContent("阅读并同意")
                .addContent("《车秒送用户服务协议》").setWebSpan("车秒送用户服务协议", "https://logistics.example/h5/#/subPackages/staticpage/agreement/index")
                .addContent("《隐私政策》").setWebSpan("隐私政策", "https://logistics.example/h5/#/subPackages/staticpage/private/index")
                .build();
        // `LinkMovementMethod` is what routes taps to the link spans. The transparent highlight
        // stops a coloured box from flashing behind a tapped link.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spanAgreement);
        isShowRegAgree();
    }

    private void isShowRegAgree() {
        // The dialog appears when the `num` entry in the private `cms_alert_regagree` preferences
        // is missing or empty.
        boolean isShow = getSharedPreferences("cms_alert_regagree", Activity.MODE_PRIVATE).getString("num", "").equals("");
        if (isShow) {
            LoginActivity activity = this;
            CmsUserAgreementPolicyDialog mNewVersionDialog = new CmsUserAgreementPolicyDialog(this);
            // The callback's second value picks the branch. 0 closes this screen and every stacked
            // activity. 1 starts statistics, push, data upload and the permission request, but
            // only if `HRetrofitNetUtils.isAgree()` is true, and it logs the event in either case.
            CmsUserAgreementPolicyDialog newVersionDialog = mNewVersionDialog.builder().setCancelable(false).setOnCallBackListener((data, data2) -> {
                if (data2 == 0) {
                    activity.finish();
                    ActivityStackManager.getAppManager().finishAllActivity();
                } else if (data2 == 1) {
                    if (HRetrofitNetUtils.isAgree()) {
                        DriverApp.initUMStatist();//友盟统计
                        DriverApp.initJPush(LoginActivity.this);
                        activity.initMobStat();
                        activity.readPhoneStatePermission();
                    }
                    MobStat.onEvent("CH168_APP_SY_YDXY");
                }
            });
            newVersionDialog.show();
        } else {
            // When the dialog is not needed, only the permission request runs, and again only when
            // `isAgree()` is true.
            if (HRetrofitNetUtils.isAgree()) {
                readPhoneStatePermission();
            }
        }
    }

    //仅在Android 9（API级别28）上申请读取手机状态权限
    private void readPhoneStatePermission() {
        // The test is equality, so the request happens on API 28 alone. The success callback does
        // nothing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            //权限检查
            String[] arr = new String[]{Manifest.permission.READ_PHONE_STATE};
            PermissionCheckUtil.checkPermission(this, arr, new PermissionCheckUtil.PermissionCheckCallback() {
                @Override
                public void onSuccess() {

                }
            });
        }
    }


    //=================上传运营数据 start=================
    private void initMobStat() {
        LgtLogUtils.i("初始化埋点");
        //初始化数据上传
        try {
            // Upload-init failures are caught and logged so that the statistics init and listener
            // registration below still run.
            UploadManager.init(
                    getApplication(),
                    new ExtraMetaInfo.Builder()
                            .setAppChannel("")//TODO: channel
                            .setAppEdition("")//TODO: appver
                            .build()
            );
        } catch (Exception e) {
            Log.e("Global", "dataupload", e);
        }

        //渠道号，在统计平台申请后，贴到这儿
        MobStat.init(this, "YOUR_MOBSTAT_APP_KEY");


        //账号
        Sdk.accountObservable().registerListener(new AccountLogEvent.OnAccountChangedListener() {
            @Override
            public void onAccountLoggedIn(AccountInfo info, boolean isAutoLogin) {
                try {
                    if (!TextUtils.isEmpty(info.getUserId())) {
                        LgtLogUtils.i("登录成功" + info.getUserId());
                        MobStat.setUserId(info.getUserId());
                        MobStat.setShopCode(info.getShopNo());
                    } else {
                        MobStat.setUserId("");
                        MobStat.setShopCode("");
                    }
                    UploadManager.submit(new LoginCollectInfo(info.getUserId(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAccountLoggedOut(AccountInfo info, boolean isAutoLogout) {
                try {
                    MobStat.setUserId("");
                    MobStat.setShopCode("");
                    UploadManager.submit(new LoginCollectInfo(info.getUserId(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    //=================上传运营数据 end=================

    @ViewEvents({R.id.tv_login_verify_code,R.id.iv_login_clear,R.id.iv_login_agreement})
    @Override
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.tv_login_verify_code://点击获取验证码
                // The trimmed text replaces `phone`, so the presenter and the later `sendSms` call
                // use the same value.
                phone = StringUtils.getTextTrim(etPhone.getText().toString());
                mPresenter.getSlideUrl(phone);
                break;
            case R.id.iv_login_clear:
                // Clearing fires `afterTextChanged` with length 0, which hides the clear icon and
                // disables the button.
                etPhone.getText().clear();
                break;
            case R.id.iv_login_agreement:
                ivAgreement.setSelected(!ivAgreement.isSelected());
                checkIsEnableClick();
                break;
        }
    }

    // 根据输入框的内容判断是否能够可点击
    private void checkIsEnableClick() {
        // Spaces are removed before validation, e.g. "138 0013 8000" is checked as "13800138000".
        if (StringUtils.isPhoneNumber(phone.replaceAll(" ",""))) {
            tvVerifyCode.setEnabled(true);
        }else {
            tvVerifyCode.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 matches the one passed to `SafeCheckWebActivity.start` in `getSlideUrl`, and
        // that screen returns `RESULT_OK` only after the SMS was sent.
        if (resultCode == RESULT_OK && requestCode == 10) {
            VerifyCodeActivity.start(this, StringUtils.getTextTrim(etPhone.getText().toString()));
        }
    }

    /**
     * 用户登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuc(LoginEvent loginEvent){
        // The agreement flag is stored once login succeeds, then this screen closes;
        // `VerifyCodeActivity.doLogin` posts the event.
        SharedUtil.putBoolean(this, "isAgreement", true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getSlideUrl(SlideBean slideBean) {
        // When `isShow` is 1, the check page URL is built from four fields without encoding. For
        // example, slide URL "u", appkey "a", scene "s" and token "t" give
        // "u?appkey=a&scene=s&token=t".
        if(slideBean.getIsShow() == 1){
            String url = slideBean.getSlideUrl()+"?appkey="+slideBean.getAppkey()+"&scene="+slideBean.getScene()+"&token="+slideBean.getToken();
            SafeCheckWebActivity.start(this,StringUtils.getTextTrim(etPhone.getText().toString()),url,1,10);
        }else {
            // With no slide check, the SMS is requested straight away with the device id, type 1
            // and empty token, session and signature.
            mPresenter.sendSms(phone, OnlyIdUtils.getOnlyID(DriverApp.getAppContext()),1, "", "", "");
        }
    }

    @Override
    public void sendSms() {
        showInfo("验证码发送成功，请注意查收");
        // Opens code entry with the stored `phone` after the presenter reports a successful send.
        VerifyCodeActivity.start(this, phone);
    }

    @Override
    public int getContentViewId() {
        return R.layout.login_activity_driver;
    }
}
