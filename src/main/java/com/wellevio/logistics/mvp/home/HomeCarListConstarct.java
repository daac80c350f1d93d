/*
 * Declares the contract for the home screen: one model interface that performs every request, two
 * view interfaces that receive results, and two abstract presenters that each bind the shared
 * model to one view. A presenter method calls the matching model method with a listener, and the
 * listener's result is handed to a view callback. The count presenter drives notification counts,
 * latest check info and update checks, while the car list presenter drives the car list, arrival,
 * assignment and role queries.
 */
package com.wellevio.logistics.mvp.home;

import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.base.baselist.IBaseListView;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.home.bean.CarListBean;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.OrderNotifyBean;
import com.wellevio.logistics.mvp.home.bean.OrderReceiverBean;
import com.wellevio.logistics.mvp.home.bean.ReqCarListbean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

import java.util.List;

public interface HomeCarListConstarct {
    /**
     * Each method returns void and reports its outcome only through the IModelListener passed in,
     * so callers receive results in the listener's callbacks.
     */
    interface IHomeModel extends IBaseModel {
        void getOrderNotify(IModelListener listener);

        void checkUpdate(String appType, String version, IModelListener listener);

        void getLatestCheckingInfo(IModelListener listener);

        void confirmReadLatestCheckingInfo(IModelListener listener);

        void getCarList(ReqCarListbean listbean, IModelListener listener);

        void startTransPort(String orderNo, String carId, IModelListener listener);

        void carArrived(String orderNo, String carId, IModelListener listener);

        void getAssignUsers(String orderSn, IModelListener listener);

        /**
         * assignAllot and asignOrder take the same order number and receiver id but are separate
         * requests with separate view callbacks.
         */
        void assignAllot(String orderSn, int receiver_id, IModelListener listener);

        void asignOrder(String orderSn, int receiver_id, IModelListener listener);

        void getAccountRole(IModelListener listener);
    }

    interface IHomeCountView extends IBaseView {
        void getOrderNotifyFroChangeCurrentPageSuc(OrderNotifyBean notifyCount);

        void getLatestCheckingInfoComplete(LatestCheckingInfoBean bean);

        void confirmReadLatestCheckingInfoSuc();

        void checkUpdateSuc(UpdateBean updateBean);
    }

    /**
     * Extends IBaseListView rather than IBaseView. getAssignUsersSuc echoes the orderSn back so
     * the view knows which order the receiver list belongs to.
     */
    interface IHomeCarListView extends IBaseListView {

        void carList(CarListBean carListbean);

        void carArrived();

        void getAssignUsersSuc(String orderSn, List<OrderReceiverBean> receivers);

        void assignAllotSuc();

        void asignOrderSuc();

        void getAccountRoleSuc(int role);
    }

    /**
     * Binds IHomeModel to IHomeCountView; its four methods take no callbacks because results come
     * back through the view interface.
     */
    abstract class IHomeCountPresenter extends IBasePresenter<IHomeModel, IHomeCountView> {
        public abstract void getOrderNotifyFroChangeCurrentPage();

        public abstract void getLatestCheckingInfo();

        public abstract void confirmReadLatestCheckingInfo();

        public abstract void checkUpdate(String appType, String version);
    }

    abstract class IHomeCarListPresenter extends IBasePresenter<IHomeModel, IHomeCarListView> {
        public abstract void getCarList(ReqCarListbean listbean);

        public abstract void carArrived(String orderSn, String carId);

        public abstract void getAssignUsers(String orderSn);

        public abstract void assignAllot(String orderSn, int receiver_id);

        public abstract void asignOrder(String orderSn, int receiver_id);

        public abstract void getAccountRole();
    }
}
