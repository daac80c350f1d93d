/*
 * Login screen that pre-fills the last stored phone number and shows or hides visitor login based
 * on a TipsTransformBean stored in shared preferences. Asking for a code first makes the presenter
 * check the number. A known user is sent to SafeCheckWebActivity for a result, and RESULT_OK moves
 * on to VerifiCodeActivity. An unknown user gets a dialog offering a call to customer service. The
 * activity is registered on EventBus from initView until onDestroy, so a LoginEvent posted by
 * another screen finishes it.
 */
package com.wellevio.logistics.business.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.MainActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.IUserPresenterImpl;
import com.wellevio.logistics.mvp.login.LoginContarct;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.views.MsgDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * description 登录界面
 */
public class LoginActivity extends BaseActivity<IUserPresenterImpl, ILoginModelImpl> implements LoginContarct.IUserView {
    @ViewFind(R.id.et_user_name)
    private EditText et_user_name;
    @ViewFind(R.id.tv_visitor_login)
    private TextView tvVisitorLogin;
    @ViewFind(R.id.tv_version)
    private TextView tv_version;
    /**
     * Request code that onActivityResult matches against the SafeCheckWebActivity result.
     */
    private static final int TOSAFECHECK = 977;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Registration must stay paired with the unregister in onDestroy for onLoginSuc to receive
        // LoginEvent.
        EventBus.getDefault().register(this);
        //当用户重新启动程序时做的判断
        LoginBean loginBean = null;
        try {
            // An empty LoginBean table makes get(0) throw; the catch leaves the phone field blank.
            loginBean = LitePal.findAll(LoginBean.class).get(0);
            if (loginBean != null && !TextUtils.isEmpty(loginBean.getPhone())) {
                et_user_name.setText(loginBean.getPhone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_version.setText("V 2.0.2");
        try {
            // If the preference is missing or cannot be parsed, the call throws inside this try,
            // and the visitor link keeps its layout visibility.
            TipsTransformBean tipsTransformBean = JSON.parseObject(SharedUtil.getString(this, TipsTransformBean.class.getSimpleName()), TipsTransformBean.class);
            tvVisitorLogin.setVisibility(tipsTransformBean.isCanVisitorLogin() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {

    }

    public void login(View view) {
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    @ViewEvents({R.id.btn_get_verificode, R.id.tv_visitor_login})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verificode:
                // The presenter answers through userExist or userNotExist.
                mPresenter.check(et_user_name.getText().toString().trim());
                break;
            case R.id.tv_visitor_login:
                // Visitor login skips the phone and code steps; the request carries only the
                // tourist flag "1".
                mPresenter.login(new ReqLoginBean().setTourist("1"));
                break;
        }
    }

    @Override
    public void userExist() {
        // Type "1" makes SafeCheckWebActivity show the SMS-sent message on success.
        SafeCheckWebActivity.start(this, et_user_name.getText().toString().trim(), "1", TOSAFECHECK);
    }

    @Override
    public void userNotExist() {
        new MsgDialog.Builder().setMsg("该手机号尚未注册，可联系客服进行注册").setTitle("温馨提示").setPositiveStr("联系客服").setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                new LgtMakeCallHelper(LoginActivity.this).callCustomLine();
            }
        }).build(this).show();
    }

    @Override
    public void loginSuc(LoginBean loginBean) {
        // Posting LoginEvent lets other subscribed screens close before the home screen is
        // launched.
        EventBus.getDefault().post(new LoginEvent());
        finish();
        MainActivity.launchHome(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TOSAFECHECK:
                if (resultCode == RESULT_OK) {
                    // Only a successful code request (RESULT_OK) continues to code entry;
                    // cancelling the dialog stays here.
                    VerifiCodeActivity.start(this, et_user_name.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuc(LoginEvent loginEvent) {
        finish();
    }
}
