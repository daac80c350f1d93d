// Stand-in for the SmartRefreshLayout library interface of the same name: a view shown above the
// content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Lacks the library's onFinish and getSpinnerStyle callbacks.
 */
public interface RefreshHeader {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
