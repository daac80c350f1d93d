/*
 * Implements the car list presenter by forwarding each request to mModel with a
 * DefaultModelListener built from the current view, then passing the result of complete to the
 * matching IHomeCarListView callback. Each callback checks getView again before use, since the
 * view reference can be null by the time the model answers. Any listener handling beyond complete
 * comes from DefaultModelListener.
 */
package com.wellevio.logistics.mvp.home;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.home.bean.CarListBean;
import com.wellevio.logistics.mvp.home.bean.OrderReceiverBean;
import com.wellevio.logistics.mvp.home.bean.ReqCarListbean;

import java.util.List;

public class IHomeCarListPresenterImpl extends HomeCarListConstarct.IHomeCarListPresenter {


    @Override
    public void getCarList(ReqCarListbean listbean) {
        // The result arrives as Object and is cast to CarListBean, matching what IHomeModelImpl
        // delivers for this request; a different type would throw ClassCastException here.
        mModel.getCarList(listbean, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCarListPresenterImpl.this.getView() != null) {
                    IHomeCarListPresenterImpl.this.getView().carList((CarListBean) result);
                }
            }
        });
    }

    @Override
    public void carArrived(String orderSn, String carId) {
        mModel.carArrived(orderSn, carId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCarListPresenterImpl.this.getView() != null) {
                    IHomeCarListPresenterImpl.this.getView().carArrived();
                }
            }
        });
    }

    @Override
    public void getAssignUsers(final String orderSn) {
        mModel.getAssignUsers(orderSn, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCarListPresenterImpl.this.getView() != null) {
                    IHomeCarListPresenterImpl.this.getView().getAssignUsersSuc(orderSn, (List<OrderReceiverBean>) result);
                }
            }
        });
    }

    @Override
    public void assignAllot(final String orderSn, int receiver_id) {
        mModel.assignAllot(orderSn, receiver_id, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCarListPresenterImpl.this.getView() != null) {
                    IHomeCarListPresenterImpl.this.getView().assignAllotSuc();
                }
            }
        });
    }

    @Override
    public void asignOrder(String orderSn, int receiver_id) {
        mModel.asignOrder(orderSn, receiver_id, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCarListPresenterImpl.this.getView() != null) {
                    IHomeCarListPresenterImpl.this.getView().asignOrderSuc();
                }
            }
        });

    }

    @Override
    public void getAccountRole() {
        mModel.getAccountRole(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCarListPresenterImpl.this.getView() != null) {
                    // A null result maps to role 0. Otherwise the Object is unboxed to int, which
                    // works for the Integer the model reads from the manager field.
                    IHomeCarListPresenterImpl.this.getView().getAccountRoleSuc(result != null ? (int) result : 0);
                }
            }
        });

    }


}
