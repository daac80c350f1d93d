// Stand-in for the SmartRefreshLayout library enum of the same name: the states of a refresh layout
// (idle, pulling the header or footer, past the release point, refreshing, loading).
package com.scwang.smartrefresh.layout.constant;

/**
 * The library enum also has finish states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
