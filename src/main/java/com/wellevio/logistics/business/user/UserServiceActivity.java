/*
 * Shows one of two hosted legal pages in a web view. start() passes a type extra, and initView
 * picks both the title and the URL from it: "1" gives the service agreement, and any other value,
 * including a missing extra, gives the privacy policy.
 */
package com.wellevio.logistics.business.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.wellevio.logistics.base.BaseWebViewActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;

public class UserServiceActivity extends BaseWebViewActivity {

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        // The config is kept in a field because initView later sets the title on this same object
        // and then calls notifyTitleChange.
        hdNormalTitleConfig = new HdNormalTitleConfig().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setShowBack(true);
        return hdNormalTitleConfig;
    }

    private HdNormalTitleConfig hdNormalTitleConfig;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, UserServiceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        String type = getIntent().getStringExtra("type");
        // TextUtils.equals accepts null, so a missing extra does not throw and falls to the
        // privacy title and URL.
        hdNormalTitleConfig.setTitle(TextUtils.equals("1", type) ? "服务协议" : "隐私政策");
        notifyTitleChange();
        loadUrl(TextUtils.equals("1", type) ? "https://logistics.example/service/index.html" : "https://logistics.example/private/index.html");
    }

    @Override
    public void load() {

    }
}
