/*
 * Presenter for the order detail screen: each method sends an id to the model and, in the
 * listener's complete callback, calls the matching view method. Details reach the view as an
 * OrderDetailBean and getOrder's result as a string, while arrival and confirmation discard the
 * reply and only notify the view.
 */
package com.wellevio.driver.order.mvp;

import com.wellevio.driver.order.model.OrderDetailBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class OrderDetailPresenterImpl extends OrderContract.IOrderDetailPresenter {

    @Override
    public void getOrderDetail(String relate_id) {
        mModel.getOrderDetail(relate_id, new DefaultModelListener<OrderDetailBean>(getView()) {
            @Override
            public void complete(OrderDetailBean bean) {
                OrderDetailPresenterImpl.this.getView().getOrderDetail(bean);
            }
        });
    }

    @Override
    public void getOrder(String relate_id) {
        // Typed as String because the model passes data as text.
        mModel.getOrder(relate_id, new DefaultModelListener<String>(getView()){
            @Override
            public void complete(String order) {
                OrderDetailPresenterImpl.this.getView().getOrder(order);
            }

        });
    }

    @Override
    public void driverArrive(String relate_id) {
        // Raw listener type; the Object result is the full reply and is not used.
        mModel.driverArrive(relate_id, new DefaultModelListener(getView()){

            @Override
            public void complete(Object result) {
                OrderDetailPresenterImpl.this.getView().driverArrive();
            }
        });
    }

    @Override
    public void confirmOrder(String relate_id) {
        // As with arrival, the view is told only that the call completed.
        mModel.confirmOrder(relate_id, new DefaultModelListener(getView()){

            @Override
            public void complete(Object result) {
                OrderDetailPresenterImpl.this.getView().confirmOrder();
            }
        });
    }
}
