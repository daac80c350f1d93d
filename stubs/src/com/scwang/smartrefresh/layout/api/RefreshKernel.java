// Stand-in for the SmartRefreshLayout library interface of the same name: lets a subclass set the
// layout's state directly.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library kernel has many more methods.
 */
public interface RefreshKernel {
    RefreshKernel setState(@NonNull RefreshState state);
}
