/*
 * Shows orders in a ViewPager of HomeTabAdapter pages under a MagicIndicator tab strip, with five
 * or six tabs depending on whether the stored login marks the user as a manager. initView reads
 * the first LoginBean from LitePal to pick the layout, binds the pager to the strip and registers
 * on EventBus. A ManagerAndBadgeBean event then either rebuilds both adapters when the manager
 * flag changed or writes counts into the per-tab badge TextViews. Those badge views are collected
 * in sparseArray by the navigator adapter while it builds each title, so badge updates depend on
 * the strip having built its titles. The search box posts SearchEvent on the bus, and every page
 * change folds it back into the search header.
 */
package com.wellevio.logistics.business.order;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.logistics.MainActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.order.adapter.HomeTabAdapter;
import com.wellevio.logistics.business.order.event.SearchEvent;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.StatusBarHelper;
import com.wellevio.logistics.mvp.home.HomeCarListConstarct;
import com.wellevio.logistics.mvp.home.IHomeCountPresenterImpl;
import com.wellevio.logistics.mvp.home.IHomeModelImpl;
import com.wellevio.logistics.mvp.home.bean.CarListBean;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.ManagerAndBadgeBean;
import com.wellevio.logistics.mvp.home.bean.OrderNotifyBean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.utils.HidePointsConstant;
import com.wellevio.logistics.views.ClearEditText;
import com.wellevio.logistics.views.HomePageTitleView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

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
import org.litepal.LitePal;

public class OrderFragment extends BaseFragment<IHomeCountPresenterImpl, IHomeModelImpl> implements HomeCarListConstarct.IHomeCountView {

    /**
     * Opens MainActivity on its order type rather than creating this fragment directly.
     */
    public static void start(Context contex) {
        MainActivity.launch(contex, MainActivity.TYPE_ORDER);
    }

    @ViewFind(R.id.et_search)
    private ClearEditText mEtSearch;

    @ViewFind(R.id.vp_content)
    private ViewPager vp_content;

    @ViewFind(R.id.mgin_tabs)
    private MagicIndicator mgin_tabs;

    @ViewFind(R.id.ll_search_top)
    private LinearLayout mLlSearchTop;

    @ViewFind(R.id.frag_order_top_ll)
    private View mTopView;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the top container gets the status bar insets again each time
        // the fragment is shown.
        StatusBarHelper.applyInsets(mTopView, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus would keep delivering
        // ManagerAndBadgeBean events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The manager layout has one extra tab at index 1, so every later tab sits one index higher
     * than in titlesOfNormal; getOrderNotifyFroChangeCurrentPageSuc and the badge code in
     * getOrderNotifySuc follow this shift.
     */
    private String[] titlesOfmanager = new String[]{"全部", "待派单", "待验车", "待运输", "待送达", "待交车"};
    private String[] titlesOfNormal = new String[]{"全部", "待验车", "待运输", "待送达", "待交车"};
    /**
     * Badge TextView per tab index, filled by MainCommonNavigatorAdapter.getTitleView and cleared
     * by setNavigatorTitles; its size, 5 or 6, tells getOrderNotifySuc which title layout is
     * currently built.
     */
    private SparseArray<TextView> sparseArray = new SparseArray<>();

    private MainCommonNavigatorAdapter mMainCommonNavigatorAdapter;
    private HomeTabAdapter mHomeTabAdapter;

    /**
     * 1 for manager, 0 otherwise; it picks the title array and is also passed to HomeTabAdapter,
     * so the tab count and page count match.
     */
    private int mManager = 0;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // The guard avoids a second registration if initView runs again on the same instance,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // No stored login, or any manager value other than exactly 1, falls back to the normal
        // five-tab layout.
        LoginBean loginBean = LitePal.findFirst(LoginBean.class);

        if (loginBean != null && loginBean.getManager() == 1) {
            mManager = 1;
        } else {
            mManager = 0;
        }
        mHomeTabAdapter = new HomeTabAdapter(getChildFragmentManager(), mManager);
        vp_content.setAdapter(mHomeTabAdapter);
        // A limit of 5 keeps every other page alive even in the six-tab layout, so switching tabs
        // does not recreate child fragments.
        vp_content.setOffscreenPageLimit(5);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        mMainCommonNavigatorAdapter = new MainCommonNavigatorAdapter(mManager == 0 ? titlesOfNormal : titlesOfmanager);
        commonNavigator.setAdapter(mMainCommonNavigatorAdapter);
        mgin_tabs.setNavigator(commonNavigator);
        // Binding makes the indicator follow swipes; taps on titles are handled separately in
        // getTitleView.
        ViewPagerHelper.bind(mgin_tabs, vp_content);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //actionId 为 SEARCH 或 UNSPECIFIED，且 event 不为空并为 ACTION_DOWN 时触发搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        EventBus.getDefault().post(new SearchEvent().setSearch(mEtSearch.getText().toString().trim()));
                        LgtCommonUtils.hideSoftInput(mContext, mEtSearch);
                        HidePointsConstant.hidePoint("CMS_SY_SS");
                        return true;
                    }
                }
                return false;
            }
        });
        ((BaseActivity) mContext).addDisposable(RxTextView.textChanges(mEtSearch).skip(1).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                // textChanges emits the current text on subscription, and skip(1) drops that first
                // value, so only a later edit that empties the field posts a search with empty
                // text and hides the keyboard. The disposable is handed to the host activity,
                // which must be a BaseActivity or the cast fails.
                if (charSequence.length() == 0) {
                    EventBus.getDefault().post(new SearchEvent().setSearch(mEtSearch.getText().toString().trim()));
                    LgtCommonUtils.hideSoftInput(mContext, mEtSearch);
                }
            }
        }));
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page switch collapses the search box back to the header and hides the
                // keyboard.
                mLlSearchTop.setVisibility(View.VISIBLE);
                mEtSearch.setVisibility(View.GONE);
                mEtSearch.requestFocus();
                LgtCommonUtils.hideSoftInput(mContext, mEtSearch);
                hidePoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Picks the key for HidePointsConstant.hidePoint from the position alone, whichever layout is
     * shown; position 0 and indexes above 5 send nothing.
     */
    private void hidePoint(int position) {
        switch (position) {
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
            case 5:
                HidePointsConstant.hidePoint("CMS_SY_DJC");
                break;
            default:
                break;
        }
    }


    @Override
    @ViewEvents({R.id.ll_search_top, R.id.img_call_phone})
    public void clickView(View v) {
        // Tapping the header does the reverse of onPageSelected: it hides the header, shows the
        // edit box and opens the keyboard.
        if (v.getId() == R.id.ll_search_top) {
            mLlSearchTop.setVisibility(View.GONE);
            mEtSearch.setVisibility(View.VISIBLE);
            mEtSearch.requestFocus();
            LgtCommonUtils.showSoftInput(mContext, mEtSearch);
        } else if (v.getId() == R.id.img_call_phone) {
            new LgtMakeCallHelper(mContext).callCustomLine();
            HidePointsConstant.hidePoint("CMS_SY_KFDH");
        }
    }

    /**
     * Delivered on the main thread because it touches views. When the manager flag differs, both
     * adapters are rebuilt and the badge counts in this event are not applied; badges are written
     * only when the flag is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrderNotifySuc(ManagerAndBadgeBean bean) {
        int manager = bean.getManager();
        if (manager != mManager) {
            mManager = manager;
            mHomeTabAdapter.setManager(mManager);
            mHomeTabAdapter.notifyDataSetChanged();
            // setNavigatorTitles clears sparseArray before the navigator is notified, so old badge
            // views are dropped and the rebuilt titles fill it again.
            mMainCommonNavigatorAdapter.setNavigatorTitles(mManager == 0 ? titlesOfNormal : titlesOfmanager);
            mMainCommonNavigatorAdapter.notifyDataSetChanged();
        } else {
            CarListBean.BadgeBean badge = bean.getBadgeBean();

            if (badge != null) {
                // Five badges means the normal layout: index 0 is the first tab and is always
                // hidden, then waitCheck, waitTransport, waitReceive and waitSubmit go to indexes
                // 1 to 4. A count equal to the string "0" hides its badge; any other string is
                // shown as its text.
                if (sparseArray != null && sparseArray.size() == 5) {
                    sparseArray.get(0).setVisibility(View.GONE);
                    if ("0".equals(badge.getWaitCheck())) {
                        sparseArray.get(1).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(1).setVisibility(View.VISIBLE);
                        sparseArray.get(1).setText(badge.getWaitCheck());
                    }
                    if ("0".equals(badge.getWaitTransport())) {
                        sparseArray.get(2).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(2).setVisibility(View.VISIBLE);
                        sparseArray.get(2).setText(badge.getWaitTransport());
                    }
                    if ("0".equals(badge.getWaitReceive())) {
                        sparseArray.get(3).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(3).setVisibility(View.VISIBLE);
                        sparseArray.get(3).setText(badge.getWaitReceive());
                    }
                    if ("0".equals(badge.getWaitSubmit())) {
                        sparseArray.get(4).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(4).setVisibility(View.VISIBLE);
                        sparseArray.get(4).setText(badge.getWaitSubmit());
                    }
                    // A waitReceive count other than "0" also starts location through the
                    // permission helper.
                    if (!"0".equals(badge.getWaitReceive())) {
                        LocationHelperUtil.startLocationWithPermission(mContext);
                    }
                } else if (sparseArray != null && sparseArray.size() == 6) {
                    sparseArray.get(0).setVisibility(View.GONE);
                    if ("0".equals(badge.getWaitAssign())) {
                        sparseArray.get(1).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(1).setVisibility(View.VISIBLE);
                        sparseArray.get(1).setText(badge.getWaitAssign());
                    }
                    if ("0".equals(badge.getWaitCheck())) {
                        sparseArray.get(2).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(2).setVisibility(View.VISIBLE);
                        sparseArray.get(2).setText(badge.getWaitCheck());
                    }
                    if ("0".equals(badge.getWaitTransport())) {
                        sparseArray.get(3).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(3).setVisibility(View.VISIBLE);
                        sparseArray.get(3).setText(badge.getWaitTransport());
                    }
                    if ("0".equals(badge.getWaitReceive())) {
                        sparseArray.get(4).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(4).setVisibility(View.VISIBLE);
                        sparseArray.get(4).setText(badge.getWaitReceive());
                    }
                    if ("0".equals(badge.getWaitSubmit())) {
                        sparseArray.get(5).setVisibility(View.GONE);
                    } else {
                        sparseArray.get(5).setVisibility(View.VISIBLE);
                        sparseArray.get(5).setText(badge.getWaitSubmit());
                    }
                    if (!"0".equals(badge.getWaitReceive())) {
                        LocationHelperUtil.startLocationWithPermission(mContext);
                    }
                }
            }
        }
    }

    @Override
    public void getOrderNotifyFroChangeCurrentPageSuc(OrderNotifyBean OrderNotifyBean) {
        if (OrderNotifyBean != null) {
            // Jumps to the waitCheck tab, which is index 1 in the normal layout but index 2 for
            // managers because of the extra tab at index 1.
            if (OrderNotifyBean.getWaitCheck() > 0) {
                if (mManager == 0) {
                    vp_content.setCurrentItem(1);
                } else {
                    vp_content.setCurrentItem(2);
                }
            }
            // This check is separate from the one above, so a positive waitReceive starts location
            // whether or not the page changed.
            if (OrderNotifyBean.getWaitReceive() > 0) {
                LocationHelperUtil.startLocationWithPermission(mContext);
            }
        }
    }

    /**
     * Builds the tab strip from mNavigatorTitles, and each title it builds also puts its badge
     * view into the outer sparseArray that getOrderNotifySuc updates.
     */
    private class MainCommonNavigatorAdapter extends CommonNavigatorAdapter {
        private String[] mNavigatorTitles;

        /**
         * Returns this for chaining; the caller still has to call notifyDataSetChanged for the
         * strip to rebuild its titles.
         */
        public MainCommonNavigatorAdapter setNavigatorTitles(String[] titles) {
            mNavigatorTitles = titles;
            sparseArray.clear();
            return this;
        }

        public MainCommonNavigatorAdapter(String[] titles) {
            mNavigatorTitles = titles;
        }

        @Override
        public int getCount() {
            // Null titles give an empty strip instead of an exception.
            return mNavigatorTitles == null ? 0 : mNavigatorTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The title is wrapped in a BadgePagerTitleView so a badge can be placed against the
            // content's right and top edges, offset by 4 dp and 6 dp.
            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            HomePageTitleView titleView = new HomePageTitleView(context);
            titleView.setText(mNavigatorTitles[index]);
            titleView.setNormalColor(getResources().getColor(R.color.text_improt));
            titleView.setmNormalSize(14);
            titleView.setSelectedColor(getResources().getColor(R.color.color_main));
            titleView.setmSelectedSize(16);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title pages the ViewPager to that index, and the bound indicator
                    // follows.
                    vp_content.setCurrentItem(index);
                }
            });
            badgePagerTitleView.setInnerPagerTitleView(titleView);

            TextView tv_badge = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
            // Badges start hidden; only getOrderNotifySuc shows them, once a count other than "0"
            // arrives.
            tv_badge.setVisibility(View.GONE);
            badgePagerTitleView.setBadgeView(tv_badge);
            // Keys are tab indexes, so sparseArray.get(i) in getOrderNotifySuc is the badge on tab
            // i.
            sparseArray.append(index, tv_badge);
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 4)));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
            // Badges stay on screen when their tab is selected; only a "0" count in
            // getOrderNotifySuc hides them.
            badgePagerTitleView.setAutoCancelBadge(false);
            return badgePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws a fixed 24 dp line with 2 dp rounded ends instead of matching the
            // title width, and the two interpolators move its start and end edges at different
            // rates while sliding.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setLineWidth(UIUtil.dip2px(context, 24));
            indicator.setRoundRadius(UIUtil.dip2px(context, 2));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(getResources().getColor(R.color.color_main));
            return indicator;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4097 asks the presenter for the order counts used by
        // getOrderNotifyFroChangeCurrentPageSuc; other request codes are ignored here.
        switch (requestCode) {
            case 4097:
                mPresenter.getOrderNotifyFroChangeCurrentPage();
                break;
        }
    }

    /**
     * Left empty: this screen does not act on the checking-info, read-confirmation or update
     * callbacks of the shared view interface.
     */
    @Override
    public void getLatestCheckingInfoComplete(LatestCheckingInfoBean latestCheckingInfoBean) {

    }

    @Override
    public void confirmReadLatestCheckingInfoSuc() {

    }

    @Override
    public void checkUpdateSuc(UpdateBean updateBean) {

    }
}
