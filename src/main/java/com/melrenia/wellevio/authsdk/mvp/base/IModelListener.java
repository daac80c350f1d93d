package com.melrenia.wellevio.authsdk.mvp.base;

import android.content.Context;

/**
 * 实现后台请求来回调的接口，必须实现的方法
 */
public interface IModelListener {
    /**
     * 开始加载数据
     */
    void start();

    /**
     * 数据加载中
     */
    void loading(String... strings);

    /**
     * 结束加载数据
     */
    void end();

    /**
     * 请求错误
     *
     * @param error
     */
    void error(String error);

    /**
     * 请求失败
     *
     * @param error
     */
    void failed(String error);

    /**
     * 需要退出登陆
     */
    void logout();

    /**
     * DefaultModelListener returns null here when it holds no view.
     */
    Context getContext();

}
