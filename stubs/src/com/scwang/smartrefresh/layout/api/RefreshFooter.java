// Stand-in for the SmartRefreshLayout library interface of the same name: a view shown below the
// content while it is pulled up or loading more, or telling that there is no more data.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Lacks the library's onMoving, onFinish and getSpinnerStyle callbacks.
 */
public interface RefreshFooter {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Returns true when the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
