/*
 * Presenter contract: attach a model and view, query the view, detach.
 */
package com.wellevio.logistics.commlib.mvp.base;

public interface ICommonBasePresenter<M,V> {

    void  attachModelView(M model, V view);

    public V getView();

    public boolean isAttach();

    void  onDettach();

}
