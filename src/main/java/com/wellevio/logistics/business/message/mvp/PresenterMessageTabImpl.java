/*
 * Relays a page request to the model and casts the completed result to MessageListBean before
 * handing it to the view's showListData. The DefaultModelListener is built with the current view.
 */
package com.wellevio.logistics.business.message.mvp;

import com.wellevio.logistics.business.message.bean.MessageListBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class PresenterMessageTabImpl extends HomeMessageContract.IHomeMessagePresenter {
    @Override
    public void getListData(String page) {
        mModel.getListData(page, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object obj) {
                getView().showListData( (MessageListBean) obj);
            }
        });
    }
}
