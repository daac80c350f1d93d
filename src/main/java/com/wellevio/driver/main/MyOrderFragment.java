/*
 * Shows the driver's own orders as four tabs: the ViewPager's pages come from MyOrderTabAdapter,
 * and a MagicIndicator built from mTitles is kept in step with it through ViewPagerHelper. A
 * toolbar icon dials the customer-service number stored on DriverApp.
 */
package com.wellevio.driver.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.wellevio.driver.DriverApp;
import com.wellevio.driver.main.adapter.CommonIndicatorAdapter;
import com.wellevio.driver.main.adapter.MyOrderTabAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.permission.LgtMakeCallHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MyOrderFragment extends BaseFragment{
    @ViewFind(R.id.indicator_my_order)
    private MagicIndicator indicator;
    @ViewFind(R.id.viewPager_my_order)
    private ViewPager viewPager;
    CommonIndicatorAdapter indicatorAdapter;
    /**
     * Tab labels, matched to pager pages by index.
     */
    private String[] mTitles = {"全部", "进行中", "已完成", "已取消"};
    MyOrderTabAdapter tabAdapter;
    LgtMakeCallHelper callHelper;

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_my_order_driver;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        callHelper=new LgtMakeCallHelper(getActivity());
        tabAdapter = new MyOrderTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        indicatorAdapter = new CommonIndicatorAdapter(mTitles, viewPager);
        commonNavigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // With four tabs, a limit of 4 keeps every other page alive whichever tab is shown, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);

    }

    @Override
    @ViewEvents(R.id.iv_my_order_right)
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.iv_my_order_right:
                // Nothing happens while DriverApp holds no service number; HomeFragment stores one
                // from its list response.
                if (!TextUtils.isEmpty(DriverApp.getAppContext().getServicePhone())) {
                    callHelper.call(DriverApp.getAppContext().getServicePhone());
                }
                break;

        }
    }
}
