/*
 * Shows the hot-order screen: a ViewPager of tab pages from HotOrderTabAdapter, a MagicIndicator
 * tab strip with a badge slot on each title, a search box and a call button. Search text leaves
 * the fragment only as HotOrderSearchEvent posts on EventBus, which the tab pages subscribe to.
 * Badge counts come back the same way as HotOrderCountBadgeBean events. Title views put their
 * badge TextViews into sparseArray, and the event handler reads them from there. The bus
 * registration made in initView is released in onDestroy.
 */
package com.wellevio.logistics.business.hotorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.wellevio.logistics.MainActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.hotorder.adapter.HotOrderTabAdapter;
import com.wellevio.logistics.business.hotorder.bean.HotOrderCountBadgeBean;
import com.wellevio.logistics.business.hotorder.bean.HotOrderSearchEvent;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.StatusBarHelper;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.utils.HidePointsConstant;
import com.wellevio.logistics.views.ClearEditText;
import com.wellevio.logistics.views.HomePageTitleView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

public class HotOrderFragment extends BaseFragment {

    @ViewFind(R.id.frag_hot_order_top_ll)
    private View mTopView;
    @ViewFind(R.id.frag_hot_order_tabs)
    private MagicIndicator mgin_tabs;
    @ViewFind(R.id.frag_hot_order_content_vp)
    private ViewPager vp_content;
    @ViewFind(R.id.et_search)
    private ClearEditText mEtSearch;

    /**
     * Page adapter for the ViewPager, built in initView with the child fragment manager so the tab
     * pages are nested in this fragment.
     */
    private HotOrderTabAdapter mHomeTabAdapter;
    private MainCommonNavigatorAdapter mMainCommonNavigatorAdapter;

    /**
     * One title per indicator tab; the array index is the tab index passed to getTitleView and to
     * ViewPager.setCurrentItem.
     */
    private String[] mTitles = {"全部", "待报价", "已报价", "报价成功"};
    /**
     * Badge TextView of each tab title, keyed by tab index, filled by getTitleView and read by
     * getOrderNotifySuc.
     */
    private SparseArray<TextView> sparseArray = new SparseArray<>();



    @Override
    public int getContentViewId() {
        return R.layout.fragment_hot_order;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the top bar gets its status-bar inset again each time the
        // fragment comes back.
        StatusBarHelper.applyInsets(mTopView,true);
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The guard stops a second register call if initView runs again while this instance is
        // still registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mHomeTabAdapter = new HotOrderTabAdapter(getChildFragmentManager());
        vp_content.setAdapter(mHomeTabAdapter);
        // Keeps pages within five positions of the current one alive, so switching tabs does not
        // destroy and rebuild their views and lists.
        vp_content.setOffscreenPageLimit(5);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        mMainCommonNavigatorAdapter = new MainCommonNavigatorAdapter(mTitles);

        // The adapter must be set before the navigator is attached and bound, because binding
        // drives the indicator from the pager's scroll callbacks.
        commonNavigator.setAdapter(mMainCommonNavigatorAdapter);
        mgin_tabs.setNavigator(commonNavigator);
        //pager与indicator绑定
        ViewPagerHelper.bind(mgin_tabs,vp_content);

        // Opens on tab index 1, which HotOrderTabFragment maps to request status 4, the tab whose
        // count feeds the badge.
        vp_content.setCurrentItem(1);

        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Continues only for IME_NULL or IME_ACTION_SEARCH with a non-null ACTION_DOWN key
            // event. For example, a search action delivered with a null event returns false and
            // posts nothing, and the key-up of the same press is also rejected, so one press posts
            // once.
            if ((actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_SEARCH) || event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            //发送事件
            EventBus.getDefault().post(new HotOrderSearchEvent().setSearch(mEtSearch.getText().toString().trim()));
            LgtCommonUtils.hideSoftInput(mContext,mEtSearch);
            // Returning true consumes the action so the editor does not handle it further.
            return true;
        });

        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first value so setup does not post an empty search.
        Disposable disposable1 = RxTextView.textChanges(mEtSearch)
                .skip(1)
                .subscribe(charSequence -> {
                    // Only a change to empty text posts; typing is not sent until the search key
                    // is pressed. Clearing the box (for example with the clear button) posts an
                    // empty keyword so the pages reload without a filter.
                    if(charSequence.length() == 0){
                        //发送事件
                        EventBus.getDefault().post(new HotOrderSearchEvent().setSearch(mEtSearch.getText().toString().trim()));
                        LgtCommonUtils.hideSoftInput(mContext,mEtSearch);
                    }
                });
        ((BaseActivity)mContext).addDisposable(disposable1);

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LgtCommonUtils.hideSoftInput(mContext,mEtSearch);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * Maps tab positions 1 to 4 to their tracking keys; any other position, including 0, records
     * nothing.
     */
    private void hidePoint(int position){
        switch (position){
            case 1:
                HidePointsConstant.hidePoint("CMS_SY_DPD");
                break;
            case 2:
                HidePointsConstant.hidePoint("CMS_SY_DYC");
                break;
            case 3:
                HidePointsConstant.hidePoint("CMS_SY_DYS");
                break;
            case 4:
                HidePointsConstant.hidePoint("CMS_SY_DSD");
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView, matching the registration made in initView.
        EventBus.getDefault().unregister(this);
    }



    /**
     * The ViewEvents annotation routes clicks on img_call_phone to clickView, which places the
     * support call and then records its tracking point.
     */
    @ViewEvents({R.id.img_call_phone})
    @Override
    public void clickView(View view) {
        if(view.getId() == R.id.img_call_phone){
            new LgtMakeCallHelper(mContext).callCustomLine();
            HidePointsConstant.hidePoint("CMS_SY_KFDH");
        }
    }




    /**
     * Builds the tab titles and the indicator line for the CommonNavigator from a title array.
     */
    private class MainCommonNavigatorAdapter extends CommonNavigatorAdapter {

        private String[] mNavigatorTitles;

        /**
         * Clears sparseArray because badges stored for the old titles no longer match the new
         * indices; new badges are added only when title views are built again.
         */
        public MainCommonNavigatorAdapter setNavigatorTitles(String[] mNavigatorTitles) {
            this.mNavigatorTitles = mNavigatorTitles;
            sparseArray.clear();
            return this;
        }

        public MainCommonNavigatorAdapter(String[] mNavigatorTitles) {
            this.mNavigatorTitles = mNavigatorTitles;
        }

        @Override
        public int getCount() {
            // A null title array gives zero tabs instead of failing.
            return mNavigatorTitles == null ? 0 : mNavigatorTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            HomePageTitleView titleView = new HomePageTitleView(context);
            titleView.setText(mNavigatorTitles[index]);
            titleView.setNormalColor(getResources().getColor(R.color.text_improt));
            titleView.setmNormalSize(14);
            titleView.setSelectedColor(getResources().getColor(R.color.color_main));
            titleView.setmSelectedSize(16);

            // Tapping a title switches the pager, and the bound indicator follows through the
            // pager callbacks.
            titleView.setOnClickListener(v -> {
                vp_content.setCurrentItem(index);
            });
            badgePagerTitleView.setInnerPagerTitleView(titleView);

            TextView badgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
            // Badges start hidden until a count event makes one visible.
            badgeView.setVisibility(View.GONE);
            badgePagerTitleView.setBadgeView(badgeView);
            // If a title is rebuilt for an index already present, SparseArray falls back to put
            // and replaces the older badge view.
            sparseArray.append(index, badgeView);
            // Places the badge 4dp to the left of the title text's right edge and 6dp above its
            // top, so it overlaps the text corner.
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 4)));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
            // With auto-cancel off, selecting the tab does not hide its badge; only
            // getOrderNotifySuc changes it.
            badgePagerTitleView.setAutoCancelBadge(false);
            return badgePagerTitleView;

        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 24dp width instead of the title width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setLineWidth(UIUtil.dip2px(context, 24));
            indicator.setRoundRadius(UIUtil.dip2px(context, 2));
            // Different interpolators for the two ends make the line stretch and then shrink while
            // the pager scrolls between tabs.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(getResources().getColor(R.color.color_main));
            return indicator;
        }
    }



    /**
     * Runs on the main thread because it changes views, whichever thread posted the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrderNotifySuc(HotOrderCountBadgeBean bean){
        // Only the badge of tab index 1 is updated. It assumes the navigator has already built
        // that title, since that is what puts its badge in sparseArray.
        if(bean.count == 0){
            sparseArray.get(1).setVisibility(View.GONE);
        }else{
            // Counts above 99 are capped in the text; for example 150 shows "99+" and 42 shows
            // "42".
            if (bean.count>99){
                sparseArray.get(1).setVisibility(View.VISIBLE);
                sparseArray.get(1).setText("99+");
            }else {
                sparseArray.get(1).setVisibility(View.VISIBLE);
                sparseArray.get(1).setText(String.valueOf(bean.count));
            }
        }
    }



    /**
     * Opens MainActivity on its order tab instead of creating this fragment directly.
     */
    public static void start(Context context) {
        MainActivity.launch(context, MainActivity.TYPE_ORDER);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
