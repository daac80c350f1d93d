/*
 * Shows a paged, pull-to-refresh list of messages. initView wires the adapter's load-more and the
 * refresh layout to loadData, which asks the presenter for a page by number. Results come back
 * through showListData: page 1 replaces the rows, later pages are appended, and a next page of 0
 * stops further loading. mData holds the last received page, and the load-more listener reads it
 * to choose the next request. Tapping a row opens one of two order detail screens, picked by the
 * item's type.
 */
package com.wellevio.logistics.business.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.message.bean.MessageListBean;
import com.wellevio.logistics.business.message.mvp.HomeMessageContract;
import com.wellevio.logistics.business.message.mvp.ModelHomeMessageImpl;
import com.wellevio.logistics.business.message.mvp.PresenterMessageTabImpl;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.StatusBarHelper;
import com.wellevio.logistics.commlib.view.refresh.RefreshLayout;
import com.wellevio.logistics.utils.JumpHelper;
import com.wellevio.logistics.views.CustomLoadMoreView;

import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment<PresenterMessageTabImpl, ModelHomeMessageImpl> implements HomeMessageContract.IHomeMessageView {

    private MessageAdapter mAdapter;
    /**
     * Starts as an empty bean and is replaced by every response; the load-more listener reads its
     * next page number.
     */
    private MessageListBean mData = new MessageListBean();

    /**
     * The fragment gets an empty Bundle as its arguments; nothing is read from it here.
     */
    public static MessageFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @ViewFind(R.id.frag_message_recycler)
    RecyclerView mRecyclerView;

    @ViewFind(R.id.frag_message_refresh_layout)
    RefreshLayout mRefreshLayout;

    @ViewFind(R.id.frag_message_title_tv)
    View mTopView;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        // The adapter starts with the list of a fresh bean; real rows only arrive through
        // showListData.
        mAdapter = new MessageAdapter(new MessageListBean().getList());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Requests mData's next page as a string, so a next page of 3 becomes loadData("3"); a
        // next page of 0 means there are no more pages, and nothing is requested.
        mAdapter.setOnLoadMoreListener(() -> {
            String page = String.valueOf(mData.getNextPage());
            if (!"0".equals(page)) {
                loadData(page);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        // The refresh spinner is closed after 100 ms whether or not the request has finished, and
        // page 1 is reloaded so showListData replaces the rows.
        mRefreshLayout.setOnRefreshListenerHD(() -> {
            mRefreshLayout.postDelayed(() -> mRefreshLayout.refreshCompleteHD(), 100);
            loadData("1");
        });
        // The first load is always page 1, which also installs the empty view.
        loadData("1");
    }

    private void loadData(String page) {
        mPresenter.getListData(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.applyInsets(mTopView, true);
    }

    @Override
    public void clickView(View view) {

    }

    /**
     * Called by the presenter with each parsed page; mData is overwritten first so the load-more
     * listener sees the latest next page.
     */
    @Override
    public void showListData(MessageListBean msg) {
        mData = msg;
        // Page 1 means a fresh list: the empty view with its text is set, the rows are replaced
        // and the list scrolls to the top. Any other page number appends its rows.
        if (1 == mData.getNowPage()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
            ((TextView) view.findViewById(R.id.tv_empty)).setText("暂无消息～");
            mAdapter.setEmptyView(view);
            mAdapter.setNewData(mData.getList());
            mRecyclerView.scrollToPosition(0);
        } else {
            mAdapter.addData(mData.getList());
        }

        // A next page of 0 ends load-more so the listener stops firing; otherwise loadMoreComplete
        // resets the footer for the next request.
        if (msg.getNextPage() == 0) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * An inner, non-static class, so each instance is tied to its fragment.
     */
    public class MessageAdapter extends BaseQuickAdapter<MessageListBean.ListBean, BaseViewHolder> {

        public MessageAdapter(@Nullable List data) {
            super(R.layout.item_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListBean.ListBean item) {
            // Type 1 opens the hot order detail screen; every other type opens the regular order
            // detail. Both get the order id as a string.
            helper.itemView.setOnClickListener(v -> {
                if (item.getType() == 1) {
                    JumpHelper.startHotOrderDetailActivity(mContext, String.valueOf(item.getOrder_id()));
                } else {
                    OrderDetialActivity.start(mContext, String.valueOf(item.getOrder_id()));
                }
            });
            helper.setText(R.id.item_message_title_tv, item.getTitle());
            helper.setText(R.id.item_message_time_tv, item.getCreateTime());
            helper.setText(R.id.item_message_content_tv, item.getContent());
        }
    }
}
