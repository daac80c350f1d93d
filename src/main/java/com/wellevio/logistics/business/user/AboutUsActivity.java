/*
 * Shows the about screen with a back button, a fixed version label and two links, each opening
 * UserServiceActivity with a type code: "1" for the service agreement and "2" for the privacy
 * policy.
 */
package com.wellevio.logistics.business.user;

import android.view.View;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;

public class AboutUsActivity extends BaseActivity {

    @ViewFind(R.id.act_about_us_version_content_tv)
    TextView mVersionTv;

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setLeftClickListener((view) -> finish())
                .setShowBack(true).setTitle("关于我们");
    }


    @Override
    public void initView() {
        // The version is a literal and is not read from the package; UserCenterFragment shows the
        // same number through its own separate literal.
        mVersionTv.setText("V 2.0.2");
    }

    @ViewEvents({2131296280, 2131296279, 2131296278})
    @Override
    public void clickView(View view) {
        // A registered view whose id matches neither case falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.act_about_us_secret_tv:
                // Any type other than "1" makes UserServiceActivity show the privacy page, so "2"
                // selects it.
                UserServiceActivity.start(this, "2");
                break;
            case R.id.act_about_us_service_tv:
                UserServiceActivity.start(this, "1");
                break;
        }
    }

    @Override
    public void load() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.act_about_us;
    }

}
