/*
 * Forwards each order-detail request from the view to mModel, then passes the result to the
 * matching view callback. Each call builds a new DefaultModelListener around getView() and
 * overrides only complete. In that override it casts the model's Object result to the type the
 * model produced and passes it on.
 */
package com.wellevio.logistics.mvp.orderdetail.impl;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.orderdetail.OrderDetailContract;
import com.wellevio.logistics.mvp.orderdetail.bean.CarArrivedAddressBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderDetailBean;

import java.util.List;

public class IOrderDetailPresenterImpl extends OrderDetailContract.IOrderDetailPresenter {

    @Override
    public void getOrderDetail(String orderSn) {
        mModel.getOrderDetail(orderSn, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                OrderDetailBean orderDetailBean = (OrderDetailBean) o;
                IOrderDetailPresenterImpl.this.getView().getOrderDetailComplete(orderDetailBean);
            }
        });
    }

    @Override
    public void getCheckAboutPhotos(String orderSn, int type) {
        mModel.getCheckAboutPhotos(orderSn, type, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                // Sends the request's type back with the list, since the list alone does not say
                // which type it was fetched for; the list may be empty when the reply had no imgs.
                IOrderDetailPresenterImpl.this.getView().getCheckAboutPhotosComplete((List<String>) o, type);
            }
        });
    }

    @Override
    public void carArrived(String orderSn, String addressId) {
        mModel.carArrived(orderSn, addressId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                // The model completes with null here, so nothing is read from o.
                IOrderDetailPresenterImpl.this.getView().carArrived();
            }
        });
    }

    @Override
    public void getCarArrivedAddressList(String orderSn) {
        mModel.getCarArrivedAddressList(orderSn, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                IOrderDetailPresenterImpl.this.getView().getCarArrivedAddressListSuc((List<CarArrivedAddressBean>) o);
            }
        });
    }
}
