/*
 * Stacks a swipe-to-refresh RecyclerView above a hidden loading footer in a vertical LinearLayout,
 * and forwards refresh and load-more requests to a single PullLoadMoreListener. The list takes all
 * the height the footer leaves. loadMore() reveals the footer, and setPullLoadMoreCompleted()
 * hides it and stops the spinner, so each request should be closed by that call. hasMore gates
 * loading more, and pullRefreshEnable gates both the pull gesture and spinner updates. The
 * isRefresh and isLoadMore flags are only stored and read here, and completion clears both.
 */
package com.wellevio.paybag.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.adapter.recyclerview.BaseRefreshLayoutOnRefresh;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.RecyclerViewOnScroll;
import com.wellevio.paybag.R;

/**
 * 下拉刷新、上拉加载更多的列表：SwipeRefreshLayout 包着 RecyclerView，底部为“正在加载”。
 * 下拉（BaseRefreshLayoutOnRefresh）或调用 refresh() 时回调 onRefresh；
 * 滑到最后一项且还有更多时（RecyclerViewOnScroll）回调 onLoadMore。
 * 加载结束后调用 setPullLoadMoreCompleted()。
 */
public class RefreshRecyclerView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;

    /**
     * hasMore starts true, so load-more works until a caller reports the end.
     */
    private boolean hasMore = true;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean pullRefreshEnable = true;
    private boolean pushRefreshEnable = true;

    public RefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        mSwipeRefreshLayout = new BaseRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_blue_pay_bag);
        mSwipeRefreshLayout.setOnRefreshListener(new BaseRefreshLayoutOnRefresh(this));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        // Fixed size tells RecyclerView that adapter changes never alter the list's own
        // dimensions.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerViewOnScroll(this));
        mSwipeRefreshLayout.addView(mRecyclerView, new SwipeRefreshLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the swipe layout all the height left over after the footer,
        // which keeps the footer at the bottom.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        // Uses 10 dp of padding and a 20 dp spinner, converted with the screen density: at density
        // 3 these become 30 px and 60 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        footer.addView(progressBar, new LayoutParams(size, size));
        TextView loadText = new TextView(context);
        loadText.setText("正在加载...");
        loadText.setPadding(padding, 0, 0, 0);
        footer.addView(loadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until loadMore().
        footer.setVisibility(GONE);
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 线性布局
     */
    public void setLinearLayout() {
        // Installs the same vertical manager that initView already set, replacing any other
        // manager installed since.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored and the current one is kept.
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /**
     * 刷新：回调 onRefresh
     */
    public void refresh() {
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    /**
     * 加载更多：显示底部加载条并回调 onLoadMore
     */
    public void loadMore() {
        // Without a listener or more data there is no footer and no callback. The footer is shown
        // before the callback, so a listener that completes synchronously hides it again right
        // away.
        if (mPullLoadMoreListener != null && hasMore) {
            mFooterView.setVisibility(VISIBLE);
            mPullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 刷新或加载更多结束
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        // setRefreshing is posted, so the spinner stops a moment after the footer hides.
        setRefreshing(false);
        mFooterView.setVisibility(GONE);
    }

    public void setRefreshing(final boolean isRefreshing) {
        // Posting defers the change to the view's UI thread queue, after pending work. When pull
        // refresh is disabled the spinner is left untouched, even when asked to stop.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (pullRefreshEnable) {
                    mSwipeRefreshLayout.setRefreshing(isRefreshing);
                }
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * 是否正在加载更多
     */
    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Also toggles the gesture. setSwipeRefreshEnable alone changes only the gesture and
        // leaves spinner updates allowed.
        setSwipeRefreshEnable(enable);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setPushRefreshEnable(boolean enable) {
        // Only stored here and read back through getPushRefreshEnable.
        pushRefreshEnable = enable;
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    /**
     * refresh() and loadMore() call these directly, so the callbacks run on the caller's thread.
     */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
