/*
 * Events a model reports during a request: start and end around it, error and failed with a
 * message, logout, progress through loading, and a Context lookup.
 */
package com.wellevio.paybag.mvp.base;

import android.content.Context;

public interface IModelListener {
    void start();

    void end();
    /**
     * 网络异常
     *
     * @param msg
     */
    void error(String msg);

    /**
     * 请求失败
     *
     * @param msg
     */
    void failed(String msg);

    void logout();

    void loading(String... args);

    Context getContext();
}
