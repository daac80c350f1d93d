/*
 * Supplies a MagicIndicator CommonNavigator with one tab title per string plus a rounded
 * underline, and ties each tab to a ViewPager. The navigator asks getCount for the number of tabs.
 * It calls getTitleView once per index to build a title that can carry a badge and whose click
 * switches the pager to that page. It calls getIndicator for the line under the selected tab. The
 * titles array and the pager are both kept from construction and read on later calls, so title i
 * must label pager page i.
 */
package com.wellevio.driver.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.views.HomePageTitleView;
import com.lxj.xpopup.util.XPopupUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class CommonIndicatorAdapter extends CommonNavigatorAdapter {
    /**
     * Tab labels in page order; a null array gives zero tabs rather than an exception.
     */
    private String[] mNavigatorTitles;
    private ViewPager viewPager;

    public CommonIndicatorAdapter(String[] titles, ViewPager vp){
        mNavigatorTitles = titles;
        viewPager = vp;
    }

    @Override
    public int getCount() {
        return mNavigatorTitles == null ? 0:mNavigatorTitles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
        HomePageTitleView simplePagerTitleView = new HomePageTitleView(context);
        simplePagerTitleView.setText(mNavigatorTitles[index]);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.common_text_gray));
        simplePagerTitleView.setmNormalSize(16);
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.common_text_black));
        simplePagerTitleView.setmSelectedSize(16);

        // The lambda captures index, so each title jumps the pager to its own page.
        simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        // Each title takes a quarter of the window width, so four tabs fill one screen; a 1080 px
        // window gives 270 px per title.
        simplePagerTitleView.setWidth(XPopupUtils.getWindowWidth(context)/4);
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

        // Inflated without a parent because BadgePagerTitleView attaches it; it starts GONE, so no
        // count shows until a caller makes it visible.
        @SuppressLint("InflateParams") TextView badgeTextView  = (TextView)LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
        badgeTextView.setVisibility(View.GONE);
        badgePagerTitleView.setBadgeView(badgeTextView);
        // The negative offsets place the badge 4dp left of the text's right edge and 6dp above its
        // top, over the text's upper-right corner.
        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 4)));
        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
        // Keeps the badge when its tab is selected instead of letting selection clear it.
        badgePagerTitleView.setAutoCancelBadge(false);
        return badgePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 24dp width set below rather than matching the
        // title width; the 2dp radius is half the 4dp height, giving fully rounded ends.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 4));
        indicator.setLineWidth(UIUtil.dip2px(context, 24));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setColors(context.getResources().getColor(R.color.blue_0055FF));
        return indicator;
    }
}
