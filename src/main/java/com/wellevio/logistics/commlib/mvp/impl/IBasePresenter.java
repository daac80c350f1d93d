/*
 * Base presenter that holds the model directly and the view through a weak reference, so a
 * presenter outliving its view does not keep it alive. getView returns null once the view is
 * detached or collected.
 */
package com.wellevio.logistics.commlib.mvp.impl;

import com.wellevio.logistics.commlib.mvp.base.ICommonBasePresenter;

import java.lang.ref.WeakReference;

/**
 * 所有presenter的基类
 */
public abstract class IBasePresenter<M, V> implements ICommonBasePresenter<M, V> {

    private WeakReference<V> mViewRef;
    public M mModel;

    @Override
    public void attachModelView(M model, V view) {
        this.mViewRef = new WeakReference<V>(view);
        this.mModel = model;
    }

    @Override
    public V getView() {
        if (isAttach()) {
            return mViewRef.get();
        } else {
            return null;
        }
    }

    @Override
    public boolean isAttach() {
        return mViewRef != null && mViewRef.get() != null;
    }

    @Override
    public void onDettach() {
        // A second call finds null and does nothing.
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

}
