/*
 * Splash screen shown at launch: on first run it shows the privacy and service dialog, and once
 * that is confirmed (remembered in SharedUtil under "showServiceDiaolog"), or on any later run, it
 * asks the presenter for tips. The presenter answers through getTipsSuc, which stores the tips as
 * JSON and calls goMain; goMain waits one second, then opens the main screen if the first stored
 * LoginBean has a login token, or the login screen otherwise. BaseActivity.onCreate attaches the
 * presenter before calling initView, so mPresenter is ready here.
 */
package com.wellevio.logistics;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.business.login.LoginActivity;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.commlib.utils.StatusBarUtil;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.ITipsPresenterImpl;
import com.wellevio.logistics.mvp.login.LoginContarct;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;
import com.wellevio.logistics.views.PrivateAndServiceDialog;

import java.util.List;

import org.litepal.LitePal;

public class StartActivity extends BaseActivity<ITipsPresenterImpl, ILoginModelImpl> implements LoginContarct.ITipsView {


    @ViewFind(R.id.iv_logo)
    ImageView mLogoIv;

    @ViewFind(R.id.tv_version)
    private TextView mTvVersion;

    @Override
    public void initView() {
        // When the launcher brings an existing task forward, this activity is started again with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT; finishing at once leaves the user on the screen already
        // on top instead of replaying the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLogoIv.getLayoutParams();
        int statuBarHeight = StatusBarUtil.getStateBarHeight(this);
        // Reduces the logo's top margin by the status bar height, offsetting the full-screen
        // status bar that BaseActivity sets up.
        params.topMargin -= statuBarHeight;
        mTvVersion.setText("V 2.0.2");
        // The flag defaults to false, so the dialog appears until the user confirms it once;
        // choosing later closes the splash without storing anything, so the dialog comes back on
        // the next launch.
        if (!SharedUtil.getBoolean(this, "showServiceDiaolog", false)) {
            new PrivateAndServiceDialog.Builder().setOnConfirmClickLisener(new PrivateAndServiceDialog.OnConfirmClickLisener() {
                        @Override
                        public void onConfirmClick(PrivateAndServiceDialog dialog) {
                            SharedUtil.putBoolean(StartActivity.this, "showServiceDiaolog", true);
                            mPresenter.getTips();
                        }
                    }).setOnLaterClickLisener(new PrivateAndServiceDialog.OnLaterClickLisener() {
                        @Override
                        public void onLaterClick(PrivateAndServiceDialog dialog) {
                            finish();
                        }
                    }).build(this)
                    .show();
        } else {
            mPresenter.getTips();
        }

    }

    private void goMain() {
        // Routing waits 1000 ms, so the splash stays visible for a second after the tips arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the table is empty, get(0) throws and the catch below sends the user to
                    // the login screen, the same route as an empty token.
                    List<LoginBean> loginBeans = LitePal.findAll(LoginBean.class);
                    if (!TextUtils.isEmpty(loginBeans.get(0).getLoginToken())) {
                        MainActivity.launchHome(StartActivity.this);
                        finish();
                    } else {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    finish();
                }

            }
        }, 1000);


    }

    /**
     * Left empty so the base class's loading dialog never appears over the splash while tips load.
     */
    @Override
    public void showStart() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    public void clickView(View v) {

    }

    @Override
    public void load() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    public void getTipsSuc(TipsTransformBean bean) {
        //记录tips信息
        SharedUtil.putString(this, TipsTransformBean.class.getSimpleName(), JSON.toJSONString(bean));
        // goMain is called only from here, so the splash moves on only after the tips have been
        // fetched and stored.
        goMain();
    }
}
