/*
 * Forwards detail loading and quote cancelling to the model, with a DefaultModelListener built
 * from the current view. Each override of complete pushes the outcome back to the view.
 */
package com.wellevio.logistics.business.hotorder.mvp;

import com.wellevio.logistics.business.hotorder.bean.QuotePriceDetailBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class PresenterHotOrderDetailImpl extends HotOrderTabContract.IHotOrderDetailPresenter {
    @Override
    public void getDetailData(String code) {
        mModel.getDetailData(code, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The qualified this makes the call use the presenter's getView, which is read
                // when the result arrives. The cast relies on the model completing with a
                // QuotePriceDetailBean.
                PresenterHotOrderDetailImpl.this.getView().showDetailData((QuotePriceDetailBean) data);
            }
        });
    }

    @Override
    public void postQuoteCancel(String lid, String reason) {
        mModel.postQuoteCancel(lid, reason, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                PresenterHotOrderDetailImpl.this.getView().postQuoteCancelSuccess();
            }
        });
    }
}
