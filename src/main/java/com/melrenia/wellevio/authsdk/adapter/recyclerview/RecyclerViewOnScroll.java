/*
 * Scroll listener that reads the visible range of a RefreshRecyclerView to drive pull-to-refresh
 * and load-more. On each scroll it finds the first and last visible positions for the installed
 * layout manager. It re-enables swiping when the list is at its top, and it starts load-more when
 * the final item comes into view during forward scrolling. The refresh and load-more flags on the
 * RefreshRecyclerView are what block repeated triggers.
 */
package com.melrenia.wellevio.authsdk.adapter.recyclerview;

import com.wellevio.paybag.view.RefreshRecyclerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Description:RecyclerView的滑动事件
 */

public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {

    private RefreshRecyclerView mAuthRefreshRecyclerView;

    public RecyclerViewOnScroll(RefreshRecyclerView authRefreshRecyclerView) {
        this.mAuthRefreshRecyclerView = authRefreshRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int lastPosition = 0;
        int itemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = 0;

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            //获取第一个和最后一个完全显示的item position
            firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, as when one row is taller than the screen, so the
            // last partly visible position is used instead.
            if (lastPosition == -1) {
                lastPosition = gridLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastPosition == -1) {
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastPosition = findMax(lastPositions);
            // The array passed in is filled and returned, so this call overwrites the last
            // positions, which is why lastPosition is computed first. The first span's entry
            // stands for the first visible position.
            int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = firstVisibleItemPositions[0];
        }

        // At the top (0), or with nothing fully visible (-1), swiping is re-enabled if pull
        // refresh is allowed.
        if(firstVisibleItemPosition == 0 || firstVisibleItemPosition == -1) {
            if(mAuthRefreshRecyclerView.getPullRefreshEnable())
                mAuthRefreshRecyclerView.setSwipeRefreshEnable(true);
        }

        //加载更多
        if (mAuthRefreshRecyclerView.getPushRefreshEnable()
                && (!mAuthRefreshRecyclerView.isRefresh())
                && mAuthRefreshRecyclerView.isHasMore()
                && lastPosition == itemCount - 1
                && !mAuthRefreshRecyclerView.isLoadMore()
                && (dx > 0 || dy > 0)) {
            // The load-more flag is set before loadMore runs, so later scroll events skip this
            // block until the flag is cleared. Example: with 20 items the trigger needs
            // lastPosition 19 and a positive dx or dy.
            mAuthRefreshRecyclerView.setIsLoadMore(true);
            mAuthRefreshRecyclerView.loadMore();
        }

    }

    /**
     * 计算最后一个位置，获取最大值
     */
    private int findMax(int[] lastPositions) {
        // Needs at least one span. For span entries {17, 19, -1} it returns 19.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
