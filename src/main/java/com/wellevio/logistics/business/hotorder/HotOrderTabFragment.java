/*
 * Shows one tab of hot orders as a paged list with pull-to-refresh and load-more. The tab position
 * from the arguments picks the status sent in the request. The presenter's results return through
 * showListData. Search events from the parent set the keyword, and the list reloads only when this
 * page is visible. The status 4 tab also reports its waiting-quote count back to the parent as a
 * badge event.
 */
package com.wellevio.logistics.business.hotorder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.hotorder.adapter.HotOrderContentAdapter;
import com.wellevio.logistics.business.hotorder.bean.HotOrderCountBadgeBean;
import com.wellevio.logistics.business.hotorder.bean.HotOrderSearchEvent;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestHotOrderListBean;
import com.wellevio.logistics.business.hotorder.mvp.HotOrderTabContract;
import com.wellevio.logistics.business.hotorder.mvp.ModelOrderTabImpl;
import com.wellevio.logistics.business.hotorder.mvp.PresenterHotOrderTabImpl;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.view.refresh.RefreshLayout;
import com.wellevio.logistics.views.CustomLoadMoreView;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotOrderTabFragment extends BaseFragment<PresenterHotOrderTabImpl, ModelOrderTabImpl> implements HotOrderTabContract.IHotOrderTabView {

    @ViewFind(R.id.frag_hot_order_content_recycler)
    RecyclerView mRecyclerView;
    @ViewFind(R.id.frag_hot_order_content_refresh_layout)
    RefreshLayout mRefreshLayout;

    private HotOrderContentAdapter mAdapter;
    /**
     * Latest response; its next-page number drives the load-more listener.
     */
    private QuotePriceListBean mData = new QuotePriceListBean();
    /**
     * Shared request state; status, keyword and page are changed in place and sent by every
     * loadData call.
     */
    private RequestHotOrderListBean mRequestBean = new RequestHotOrderListBean();

    /**
     * Set at the end of initView; setUserVisibleHint and lazyLoad touch the refresh layout only
     * once it is true.
     */
    private boolean isViewCreate;
    private boolean isViewVisible;


    /**
     * The position stored here is what initView turns into a request status.
     */
    public static HotOrderTabFragment newInstance(int position) {
        Bundle args = new Bundle();
        HotOrderTabFragment tabFragment = new HotOrderTabFragment();
        args.putInt("position", position);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_hot_order_content;
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            int position = getArguments().getInt("position", 0);
            // 热门货源状态：1已报价 2报价成功 4待报价
            if (position == 1) {
                mRequestBean.status = 4;
            } else if (position == 2) {
                mRequestBean.status = 1;
            } else if (position == 3) {
                mRequestBean.status = 2;
            }
        }

        mAdapter = new HotOrderContentAdapter(new QuotePriceListBean().getList());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(() -> {
            // A next page of 0 means no more pages. For example, a response with next page 3 sets
            // page to "3" and loads, and showListData then appends the result.
            String nextPage = String.valueOf(mData.getNextPage());
            if (!"0".equals(nextPage)) {
                mRequestBean.page = nextPage;
                loadData();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无数据～");
        mAdapter.setEmptyView(emptyView);

        mRefreshLayout.setOnRefreshListenerHD(() -> {
            // The refresh header is finished after 100 ms, on a timer that does not wait for the
            // data to arrive.
            mRefreshLayout.postDelayed(() -> mRefreshLayout.refreshCompleteHD(), 100);
            // Pull-to-refresh always restarts from page 1, so the response replaces the list
            // instead of appending to it.
            mRequestBean.page = "1";
            loadData();
        });
        // Set before the first load, so a later visibility change can trigger refreshes.
        this.isViewCreate = view != null;
        // Loads once on creation even if the tab is not yet visible.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickView(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LgtLogUtils.i(hashCode() + "---------------------setUserVisibleHint=" + isVisibleToUser);
        this.isViewVisible = isVisibleToUser;
        // Becoming visible after the view exists refreshes the page, so a keyword set while the
        // tab was hidden is applied when it is shown.
        if(isViewCreate && isViewVisible){
            mRefreshLayout.autoRefreshHD();
        }
    }


    private void loadData() {
        mPresenter.getListData(mRequestBean);
    }

    public void lazyLoad() {
        //判断是否是进入自动下拉刷新回调
        if (isViewCreate && isViewVisible) {
            refreshListData();
        }
    }


    /**
     * 开启自动下拉刷新
     */
    private void refreshListData() {
        mRefreshLayout.setRefreshState(RefreshState.None);
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefreshHD();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryKeywordList(HotOrderSearchEvent searchEvent) {
        // Every page instance receives the event, so all tabs share the same keyword.
        this.mRequestBean.keyword = searchEvent.getSearch();
        lazyLoad();
    }



    @Override
    public void showListData(QuotePriceListBean view) {
        this.mData = view;
        // Only the status 4 tab, which is position 1, posts its count. The parent shows it on the
        // badge of tab index 1.
        if(mRequestBean.status == 4){
            EventBus.getDefault().post(new HotOrderCountBadgeBean(view.getWaitQuoteNum()));
        }

        // Page 1 replaces the list and scrolls to the top; any later page is appended, for example
        // page 2 after page 1.
        if (1 == view.getNowPage()) {
            mAdapter.setNewData(view.getList());
            mRecyclerView.scrollToPosition(0);
        } else {
            mAdapter.addData(view.getList());
        }

        // Ends load-more when there is no next page, so the footer stops asking for more;
        // otherwise it resets so the next scroll can load again.
        if (view.getNextPage() == 0) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
