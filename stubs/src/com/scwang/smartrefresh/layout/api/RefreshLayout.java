// Stand-in for the SmartRefreshLayout library interface of the same name: the layout as handed to
// listeners, creators and the default initializer.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

/**
 * The library interface has many more methods.
 */
public interface RefreshLayout {
    /** First id: background of header and footer; second id: their text and icon colour. */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled);
}
