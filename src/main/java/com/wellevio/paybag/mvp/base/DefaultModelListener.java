/*
 * Adapts model callbacks to a view: start, end, error, failed and logout are passed to the
 * matching IBaseView methods, and getContext asks the view. Subclasses implement complete to
 * receive a request's result, either a parsed bean or the raw string, depending on the model. With
 * a null view, each forward does nothing and getContext returns null.
 */
package com.wellevio.paybag.mvp.base;

import android.content.Context;

public abstract class DefaultModelListener implements IModelListener {
    /**
     * Held as a strong reference, unlike the weak references in BasePresenter, and may be null.
     */
    private IBaseView mBaseView;

    public DefaultModelListener(IBaseView baseView) {
        mBaseView = baseView;
    }

    @Override
    public void start() {
        if (mBaseView == null) {
            return;
        }
        mBaseView.showStart();
    }

    @Override
    public void end() {
        if (mBaseView == null) {
            return;
        }
        mBaseView.end();
    }

    @Override
    public void error(String msg) {
        if (mBaseView == null) {
            return;
        }
        mBaseView.showError(msg);
    }

    @Override
    public void failed(String msg) {
        if (mBaseView == null) {
            return;
        }
        mBaseView.showFailed(msg);
    }

    @Override
    public void logout() {
        if (mBaseView == null) {
            return;
        }
        mBaseView.logout();
    }

    @Override
    public void loading(String... args) {

    }

    @Override
    public Context getContext() {
        if (mBaseView == null) {
            return null;
        }
        return mBaseView.getContext();
    }

    /**
     * 请求完成
     */
    public abstract void complete(Object t);
}
