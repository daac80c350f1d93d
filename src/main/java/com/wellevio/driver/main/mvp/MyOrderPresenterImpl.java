/*
 * Presenter for the my-orders list. It asks mModel for a page and delivers the resulting
 * MyOrderListBean unchanged to the view's getMyOrderList through a view-bound
 * DefaultModelListener.
 */
package com.wellevio.driver.main.mvp;

import com.wellevio.driver.main.model.MyOrderListBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class MyOrderPresenterImpl extends MainContract.IMyOrderPresenter {

    @Override
    public void getMyOrderList(int page,int pageSize) {
        mModel.getMyOrderList(page,pageSize, new DefaultModelListener<MyOrderListBean>(getView()) {
            @Override
            public void complete(MyOrderListBean bean) {
                MyOrderPresenterImpl.this.getView().getMyOrderList(bean);
            }
        });
    }
}
