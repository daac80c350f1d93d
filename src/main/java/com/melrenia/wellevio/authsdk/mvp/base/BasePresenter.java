/*
 * Base for presenters that hold their view and model only through WeakReference, so the presenter
 * keeps neither alive. getModel builds the model lazily through createModel in two cases: when
 * none was passed to the constructor, or when the earlier model has been collected. onDestroy
 * clears both references, and after it getView returns null.
 */
package com.melrenia.wellevio.authsdk.mvp.base;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类，以弱引用持有 view 与 model
 */
public abstract class BasePresenter<V extends IBaseView, M extends IBaseModel> {

    private WeakReference<V> weakReferenceView;
    private WeakReference<M> weakReferenceModel;

    /**
     * Called by getModel whenever no live model is held; setModel ignores a null result, so a null
     * model is not stored.
     */
    public abstract M createModel();

    public BasePresenter(V view) {
        this(view, null);
    }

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
        return null != weakReferenceView && null != weakReferenceView.get();
    }

    private boolean hasModel() {
        return null != weakReferenceModel && null != weakReferenceModel.get();
    }

    private void setModel(M model) {
        if (null != model) {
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
        if(hasView()) {
            weakReferenceView.clear();
            weakReferenceView = null;
        }

        if (hasModel()) {
            weakReferenceModel.clear();
            weakReferenceModel = null;
        }
    }

}
