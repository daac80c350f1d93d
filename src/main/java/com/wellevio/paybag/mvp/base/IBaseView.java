/*
 * Callbacks a view implements for DefaultModelListener to call, plus shared page and refresh-mode
 * constants.
 */
package com.wellevio.paybag.mvp.base;

import android.content.Context;

public interface IBaseView {

    int FIRST_PAGE = 1;
    int FIRST_REFRESH = 1000;//第一次刷新
    int DROP_DOWN_REFRESH = 1001;//下拉刷新
    int LOAD_MORE_REFRESH = 1002;//加载更多

    void showStart();

    void end();

    void showError(String msg);

    void showFailed(String msg);

    void logout();

    Context getContext();

}
