/*
 * Requests one page of the list through the model and hands the QuotePriceListBean it completes
 * with to the view.
 */
package com.wellevio.logistics.business.hotorder.mvp;

import com.wellevio.logistics.business.hotorder.bean.QuotePriceListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestHotOrderListBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class PresenterHotOrderTabImpl extends HotOrderTabContract.IHotOrderTabPresenter {
    @Override
    public void getListData(RequestHotOrderListBean requestHotOrderListBean) {
        mModel.getListData(requestHotOrderListBean, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The cast matches the bean that ModelOrderTabImpl.getListData completes with.
                PresenterHotOrderTabImpl.this.getView().showListData((QuotePriceListBean) data);
            }
        });
    }
}
