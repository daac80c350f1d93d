/*
 * Pull-to-refresh listener for a RefreshRecyclerView: it marks the view as refreshing before
 * calling refresh and ignores the gesture while a refresh is already flagged, so overlapping pulls
 * start only one refresh.
 */
package com.melrenia.wellevio.authsdk.adapter.recyclerview;

import com.wellevio.paybag.view.RefreshRecyclerView;

import android.support.v4.widget.SwipeRefreshLayout;

public class BaseRefreshLayoutOnRefresh implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshRecyclerView mAuthRefreshRecyclerView;

    public BaseRefreshLayoutOnRefresh(RefreshRecyclerView mAuthRefreshRecyclerView) {
        this.mAuthRefreshRecyclerView = mAuthRefreshRecyclerView;
    }

    @Override
    public void onRefresh() {
        if(!mAuthRefreshRecyclerView.isRefresh()) {
            mAuthRefreshRecyclerView.setIsRefresh(true);
            mAuthRefreshRecyclerView.refresh();
        }
    }
}
