/*
 * Entry screen that picks the first destination. If a stored LoginBean with a non-empty u value
 * exists, it restores the session and opens the main screen; otherwise it opens LoginActivity.
 * Either way this activity finishes, so it is never returned to.
 */
package com.wellevio.driver;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.souche.android.sdk.sdkbase.AccountInfo;
import com.souche.android.sdk.sdkbase.Sdk;

import java.util.List;

import org.litepal.LitePal;

public class StartActivity extends BaseActivity {

    Handler handler = new Handler();

    @Override
    public void initView() {

        try {
            //查询已保存的登录信息
            List<LoginBean> loginBeanList = LitePal.findAll(LoginBean.class);
            // Only the first stored record is used, and an empty or missing table leads to the
            // login screen.
            if (loginBeanList != null && !loginBeanList.isEmpty()) {
                LoginBean loginBean = loginBeanList.get(0);
                if (!TextUtils.isEmpty(loginBean.getU())) {
                    // The saved value is handed to the network helper before the SDK is told about
                    // the login and before home is opened.
                    HRetrofitNetUtils.getInstance().setU(loginBean.getU());
                    //执行登录成功的回调
                    AccountInfo info = Sdk.getLazyPattern().getAccountInfo();
                    Sdk.accountNotifier().notifyAccountLoggedIn(info, true);

                    MainActivity.launchHome(this);
                    finish();
                    // Returning here skips the login launch below, so exactly one destination is
                    // started.
                    return;
                }

            }
        } catch (Exception e) {
            // Any failure while reading or restoring falls through to the login screen.
            e.printStackTrace();
        }

        startActivity(new Intent(this, LoginActivity.class));
        finish();


    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_start_driver;
    }

    @Override
    public void load() {

    }

    @Override
    public void clickView(View v) {

    }
}
