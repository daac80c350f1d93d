/*
 * Gives the adapter library's load-more footer its layout and the ids of its three state views.
 */
package com.wellevio.logistics.views;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.wellevio.logistics.R;

/**
 * Footer of the paging lists (hot orders, messages): a spinner while the next page loads, a retry
 * text after a failed load, and an end text when there are no more pages.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The loading, fail and end ids below must all be found in this layout, because the base
        // class switches between them.
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
