/*
 * Sends quote create and modify requests through the model and tells the view which of the two
 * succeeded.
 */
package com.wellevio.logistics.business.hotorder.mvp;

import com.wellevio.logistics.business.hotorder.bean.RequestQuoteCreateBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class PresenterHotOrderEditImpl extends HotOrderTabContract.IHotOrderEditPresenter {
    @Override
    public void postCreateQuote(RequestQuoteCreateBean body) {
        mModel.postQuoteCreate(body, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The model completes these calls with null, so only the success signal reaches
                // the view.
                PresenterHotOrderEditImpl.this.getView().postCreateQuoteSuccess();
            }
        });


    }

    @Override
    public void postModifyQuote(RequestQuoteCreateBean body) {
        mModel.postQuoteEdit(body, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                PresenterHotOrderEditImpl.this.getView().postModifyQuoteSuccess();
            }
        });
    }
}
