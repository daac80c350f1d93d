/*
 * Callbacks every view implements so DefaultModelListener can forward request start, end, errors,
 * network failure, logout and Context lookup.
 */
package com.melrenia.wellevio.authsdk.mvp.base;

import android.content.Context;

/**
 * 所有view层需要实现这个接口
 */
public interface IBaseView {

    int FIRST_REFRESH = 1000;
    int DROP_DOWN_REFRESH = 1001;
    int LOAD_MORE_REFRESH = 1002;

    int FIRST_PAGE = 1;

    void showError(String error);

    void showFailed(String errorCode);

    void showStart();

    void end();

    void logout();

    Context getContext();
}
