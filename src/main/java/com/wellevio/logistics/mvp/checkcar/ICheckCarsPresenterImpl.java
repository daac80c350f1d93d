/*
 * Requests the checks of one order and hands the CheckCarsBean, which the model parsed from the
 * reply's data, to the list view.
 */
package com.wellevio.logistics.mvp.checkcar;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarsBean;

public class ICheckCarsPresenterImpl extends CheckCarContract.ICheckCarsPresenter {


    @Override
    public void getCheckCars(String orderSn) {
        mModel.getCheckCars(orderSn, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                ICheckCarsPresenterImpl.this.getView().getCheckCarsComplete((CheckCarsBean) data);
            }
        });
    }
}
