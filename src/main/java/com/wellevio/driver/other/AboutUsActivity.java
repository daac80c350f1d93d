/*
 * Shows an about screen with a back-enabled title, a fixed version label and two rows. Each row
 * opens a web page in WebViewActivity, one for the user service agreement and one for the privacy
 * policy.
 */
package com.wellevio.driver.other;

import android.view.View;
import android.widget.TextView;

import com.wellevio.driver.WebViewActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;

public class AboutUsActivity extends BaseActivity {

    @ViewFind(R.id.tv_contact_service_about)
    TextView tvAbout;
    @ViewFind(R.id.tv_contact_service_desc)
    TextView tvDesc;

    @Override
    public int getContentViewId() {
        return R.layout.other_activity_about_us_driver;
    }

    /**
     * Nothing is fetched for this screen, so load is left empty.
     */
    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setTitle("关于我们").setShowBack(true).setLeftClickListener(v -> finish());
    }

    @Override
    public void initView() {
        // The version shown is a literal string, so it changes only when this line is edited.
        tvAbout.setText("v2.0.2");
    }

    @ViewEvents({R.id.rl_contact_service_agreement, R.id.rl_contact_service_privacy})
    @Override
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_service_agreement:
                WebViewActivity.startActivity(this, "车秒送用户服务协议", "https://logistics.example/h5/#/subPackages/staticpage/agreement/index");
                break;
            case R.id.rl_contact_service_privacy:
                WebViewActivity.startActivity(this, "隐私政策", "https://logistics.example/h5/#/subPackages/staticpage/private/index");
                break;
        }
    }
}
