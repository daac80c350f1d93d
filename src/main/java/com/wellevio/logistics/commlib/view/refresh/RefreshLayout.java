/*
 * Extends SmartRefreshLayout with HD-suffixed methods that forward to the library's auto-trigger,
 * finish and enable calls. They return this so calls chain, as in
 * refreshCompleteHD().setNoMoreDataHD(true). The listener setters wrap the library's listener
 * types around this class's own no-argument interfaces. The refresh state is read from the
 * inherited state field and written through the library kernel.
 */
package com.wellevio.logistics.commlib.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class RefreshLayout extends SmartRefreshLayout {
    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns the library's boolean unchanged; the delayed overloads pass the delay through as
     * given.
     */
    public boolean autoRefreshHD() {
        return super.autoRefresh();
    }

    public boolean autoRefreshHD(int delayed) {
        return super.autoRefresh(delayed);
    }

    public boolean autoLoadMoreHD() {
        return super.autoLoadMore();
    }

    public boolean autoLoadMoreHD(int delayed) {
        return super.autoLoadMore(delayed);
    }

    /**
     * Each finish method calls its library counterpart with the same arguments, so the success
     * flag and delay keep the library's meaning.
     */
    public RefreshLayout refreshCompleteHD() {
        super.finishRefresh();
        return this;
    }

    public RefreshLayout refreshCompleteHD(int delayed) {
        super.finishRefresh(delayed);
        return this;
    }

    public RefreshLayout refreshCompleteHD(boolean success) {
        super.finishRefresh(success);
        return this;
    }

    public RefreshLayout refreshCompleteHD(int delayed, boolean success) {
        super.finishRefresh(delayed, success);
        return this;
    }

    public RefreshLayout loadMoreCompleteHD() {
        super.finishLoadMore();
        return this;
    }

    public RefreshLayout loadMoreCompleteHD(int delayed) {
        super.finishLoadMore(delayed);
        return this;
    }

    public RefreshLayout loadMoreCompleteHD(boolean success) {
        super.finishLoadMore(success);
        return this;
    }

    public RefreshLayout setNoMoreDataHD(boolean noMoreData) {
        super.setNoMoreData(noMoreData);
        return this;
    }

    public RefreshLayout setEnableRefreshHD(boolean enable) {
        super.setEnableRefresh(enable);
        return this;
    }

    public RefreshLayout setEnableLoadMoreHD(boolean enable) {
        super.setEnableLoadMore(enable);
        return this;
    }

    /**
     * A null refreshListener still installs the adapter, which then ignores each refresh.
     */
    public void setOnRefreshListenerHD(final OnRefreshListener refreshListener) {
        setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Uses the same adapter scheme as the refresh listener and guards against null the same way.
     */
    public void setOnLoadMoreListenerHD(final OnLoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Reads the inherited mState field directly.
     */
    public RefreshState getRefreshState() {
        return mState;
    }

    /**
     * Sets the state through mKernel rather than assigning mState, leaving the transition to the
     * library.
     */
    public void setRefreshState(RefreshState state) {
        mKernel.setState(state);
    }

    /**
     * No-argument callbacks used by the HD listener setters, so callers never receive the
     * library's layout object.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

    }


}
