/*
 * Main screen of the driver app. It hosts a bottom TabLayout set up once through MainBottomHelper,
 * logs a page-view event each time initView runs, and keeps DriverApp.isMainActivityRunning true
 * while alive. launchHome() reuses an existing instance, whose onNewIntent re-runs initView.
 * onDestroy clears the flag, uploads analytics and tears the helper down.
 */
package com.wellevio.driver;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.souche.android.sdk.mobstat.lib.MobStat;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    public static final int TYPE_HOME = 0;
    public static final int TYPE_MY_ORDER = 1;
    public static final int TYPE_PERSONAL_CENTER = 2;


    private MainBottomHelper bottomHelper;
    @ViewFind(R.id.activity_main_tab_layout)
    TabLayout mTabLayout;

    public static void launchHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes screens above an existing MainActivity and hands the
        // intent to its onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent. The re-run initView logs
        // another page view, but initBottom returns early because the helper already exists.
        setIntent(intent);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main_driver;
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    public void initView() {
        DriverApp.isMainActivityRunning = true;
        MobStat.onEvent("CHEMSAPP_PV_SY");
        initBottom();
    }

    @Override
    public void load() {

    }

    @Override
    public void clickView(View view) {

    }

    private void initBottom() {
        // This guard keeps the first helper on repeated initView calls, so the tabs are not set up
        // twice.
        if (bottomHelper != null){
            return;
        }
        bottomHelper = new MainBottomHelper();
        bottomHelper.setup(mTabLayout, getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriverApp.isMainActivityRunning = false;
        EventBus.getDefault().unregister(this);
        MobStat.uploadData();
        if (bottomHelper != null){
            bottomHelper.destroy();
            // The field is nulled after destroy so a later initBottom would build a fresh helper.
            bottomHelper = null;
        }
    }
}
