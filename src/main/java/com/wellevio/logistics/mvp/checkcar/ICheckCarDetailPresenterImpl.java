/*
 * Requests one check's detail for an order and item code, and hands the parsed CheckCarDetailBean
 * to the detail view.
 */
package com.wellevio.logistics.mvp.checkcar;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarDetailBean;

public class ICheckCarDetailPresenterImpl extends CheckCarContract.ICheckCarDetailPresenter {

    @Override
    public void getCheckCarDetail(String orderSn, String checkItemCode) {

        mModel.getCheckCarDetail(orderSn, checkItemCode, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The cast holds because the model's success handler converts the reply data to
                // CheckCarDetailBean.
                ICheckCarDetailPresenterImpl.this.getView().getCheckCarDetailComplete((CheckCarDetailBean) data);
            }
        });
    }
}
