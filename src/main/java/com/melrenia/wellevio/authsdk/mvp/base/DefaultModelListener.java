/*
 * Adapts IModelListener to an IBaseView by forwarding start, end, error, failed, logout and
 * getContext to the matching view method. Each one is a no-op when the view is null, and
 * getContext returns null in that case. Unlike BasePresenter, it holds the view through a plain
 * reference.
 */
package com.melrenia.wellevio.authsdk.mvp.base;

import android.content.Context;

/**
 * 实现后台回调的方法
 */
public abstract class DefaultModelListener implements IModelListener {
    private IBaseView mBaseView;

    public DefaultModelListener(IBaseView mBaseView) {
        this.mBaseView = mBaseView;
    }

    @Override
    public void start() {
        if (mBaseView == null)
            return;

        mBaseView.showStart();
    }

    @Override
    public void loading(String... strings) {

    }

    @Override
    public void end() {
        if (mBaseView == null)
            return;

        mBaseView.end();
    }

    @Override
    public void error(String error) {
        if (mBaseView == null)
            return;

        mBaseView.showError(error);
    }

    @Override
    public void failed(String error) {
        if (mBaseView == null)
            return;

        mBaseView.showFailed(error);
    }

    @Override
    public void logout() {
        if (mBaseView == null)
            return;

        mBaseView.logout();
    }

    @Override
    public Context getContext() {
        if (mBaseView == null)
            return null;

        return mBaseView.getContext();
    }

    /**
     * 需要回调的逻辑
     *
     * @param object
     */
    public abstract void complete(Object object);
}
