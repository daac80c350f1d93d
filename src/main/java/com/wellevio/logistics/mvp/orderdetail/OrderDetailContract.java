/*
 * Declares the contract for an order's detail screen and its start-transport step, which share a
 * single model interface. Every model call reports through an IModelListener. The detail presenter
 * and view cover order detail, arrival addresses, marking arrival and check photos. The
 * start-transport pair covers the prepare info and starting transport. Between the two presenters,
 * every model method is used.
 */
package com.wellevio.logistics.mvp.orderdetail;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.base.baselist.IBaseListView;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.orderdetail.bean.CarArrivedAddressBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderDetailBean;

import java.util.List;

public interface OrderDetailContract {

    interface IOrderDetailModel extends IBaseModel {
        void getOrderDetail(String orderId,IModelListener iModelListener);
        //获取车辆到达地址列表
        void getCarArrivedAddressList(String orderId,IModelListener iModelListener);
        void carArrived(String orderId, String arriveAddressId, IModelListener iModelListener);
        /**
         * The view's getCheckAboutPhotosComplete also receives an int type, so one callback can
         * serve several photo kinds.
         */
        void getCheckAboutPhotos(String orderId,int type,IModelListener iModelListener);

        void getStartTransportPrepareInfo(String orderId, IModelListener iModelListener);

        /**
         * selectInfo and photos are plain strings, while the presenter's startTransPort takes
         * lists of Profiles and UploadImageResult. The presenter implementation must turn those
         * lists into the two strings before calling this.
         */
        void startTransPort(String orderId, String selectInfo, String photos, IModelListener iModelListener);
    }

    /**
     * Extends IBaseListView, while the start-transport view extends only IBaseView.
     */
    interface IOrderDetailView extends IBaseListView {
        void getOrderDetailComplete(OrderDetailBean info);
        //获取车辆到达地址列表
        void getCarArrivedAddressListSuc(List<CarArrivedAddressBean> info);
        /**
         * Takes no arguments, so the view learns only that the arrival call finished, with no data
         * back.
         */
        void carArrived();
        void getCheckAboutPhotosComplete(List<String> photosList,int type);
    }

    abstract class IOrderDetailPresenter extends IBasePresenter<IOrderDetailModel, IOrderDetailView> {
        public abstract void getOrderDetail(String orderId);
        //获取车辆到达地址列表
        public abstract void getCarArrivedAddressList(String orderId);

        public abstract void carArrived(String orderId, String arriveAddressId);
        public abstract void getCheckAboutPhotos(String orderId,int type);
    }

    interface IOrderStartTransportView extends IBaseView {

        void getStartTransportPrepareInfoSuc(List<Profiles> info);

        void startTansPortSuc();
    }

    /**
     * Bound to the same IOrderDetailModel type as the detail presenter, so the start-transport
     * calls come from that model.
     */
    abstract class IOrderStartTransportPresenter extends IBasePresenter<IOrderDetailModel, IOrderStartTransportView> {

        public abstract void getStartTransportPrepareInfo(String orderId);

        public abstract void startTransPort(String orderId, List<Profiles> profiles, List<UploadImageResult> photos);

    }

}
