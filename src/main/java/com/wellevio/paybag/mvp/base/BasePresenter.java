/*
 * Base class for presenters that holds its view and model only through weak references, so the
 * presenter itself keeps neither alive. The model comes from the constructor, or from the
 * subclass's createModel whenever getModel finds none or finds it already collected. onDestroy
 * clears both references. After that, getView returns null and getModel asks createModel again.
 */
package com.wellevio.paybag.mvp.base;

import java.lang.ref.WeakReference;

/**
 * presenter父类
 */
public abstract class BasePresenter<V extends IBaseView, M extends IBaseModel> {
    private WeakReference<M> weakReferenceModel;
    private WeakReference<V> weakReferenceView;

    public BasePresenter(V view) {
        this(view, null);
    }

    /**
     * setModel ignores a null model, so the model is first built lazily by getModel.
     */
    public BasePresenter(V view, M model) {
        weakReferenceView = new WeakReference<>(view);
        setModel(model);
    }

    public V getView() {
        if (hasView()) {
            return weakReferenceView.get();
        }

        return null;
    }

    private boolean hasView() {
        return weakReferenceView != null && weakReferenceView.get() != null;
    }

    private boolean hasModel() {
        return weakReferenceModel != null && weakReferenceModel.get() != null;
    }

    private void setModel(M model) {
        if (model != null) {
            weakReferenceModel = new WeakReference<>(model);
        }
    }

    public M getModel() {
        if (!hasModel()) {
            setModel(createModel());
        }

        return weakReferenceModel.get();
    }

    public void onDestroy() {
        if (hasView()) {
            weakReferenceView.clear();
            weakReferenceView = null;
        }

        if (hasModel()) {
            weakReferenceModel.clear();
            weakReferenceModel = null;
        }
    }

    public abstract M createModel();
}
