// Stand-in for the SmartRefreshLayout library interface of the same name: runs on every refresh
// layout when it is constructed, to set app-wide defaults.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
