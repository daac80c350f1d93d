/*
 * Declares the MVP contract for order screens: four abstract presenters, each bound through
 * IBasePresenter to the single IOrderDetailModel and to its own view interface. Model methods
 * return nothing and report back through an IModelListener argument. Every presenter method
 * forwards to the model method of the same name. Views take results through methods that mirror
 * the presenter calls, and the methods with no arguments are used for actions whose reply body is
 * discarded.
 */
package com.wellevio.driver.order.mvp;

import com.wellevio.driver.order.model.CheckCarPhotoBean;
import com.wellevio.driver.order.model.LoadCarPhotoBean;
import com.wellevio.driver.order.model.OrderDetailBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;

import java.util.List;
import java.util.Map;

public interface OrderContract {

    /**
     * Drives the order detail screen: loading the detail and the order, marking the driver as
     * arrived, and confirming the order.
     */
    abstract class IOrderDetailPresenter extends IBasePresenter<IOrderDetailModel, IOrderDetailView> {
        public abstract void getOrderDetail(String id);
        public abstract void getOrder(String id);
        public abstract void driverArrive(String relate_id);
        public abstract void confirmOrder(String relate_id);
    }

    /**
     * The upload takes images as one string but other and tag as lists, and the implementation
     * turns the lists into JSON text.
     */
    abstract class ICheckCarPhotoPresenter extends IBasePresenter<IOrderDetailModel, ICheckCarPhotoView> {
        public abstract void viewCheckImg(String relate_id);
        public abstract void uploadCheckImage(String relate_id, String imgs, List<String> other, List<String> tag, int history, String remark);
    }

    public abstract class ILoadCarPhotoPresenter extends IBasePresenter<IOrderDetailModel, ILoadCarPhotoView> {
        public abstract void viewLoadImg(String id);
        public abstract void uploadLoadImage(String id, List<String> imgs);
    }

    public abstract class IDeliverCarPhotoPresenter extends IBasePresenter<IOrderDetailModel, IDeliverCarPhotoView> {
        public abstract void viewDeliveryImg(String id);
        public abstract void uploadDeliveryImage(String id, List<String> imgs, String remark);
    }

    /**
     * One model serves all four presenters; uploadCheckImage takes a field map already built by
     * the presenter, while the other uploads take typed arguments.
     */
    interface IOrderDetailModel extends IBaseModel{
        void getOrderDetail(final String relate_id, IModelListener listener);
        void getOrder(final String relate_id, IModelListener listener);
        void viewCheckImg(String relate_id, IModelListener listener);
        void uploadCheckImage(Map<String, Object> map, IModelListener listener);
        void viewLoadImg(String id, IModelListener listener);
        void viewDeliveryImg(String id, IModelListener listener);
        void uploadLoadImage(String id, List<String> imgs, IModelListener listener);
        void uploadDeliveryImage(String id, List<String> imgs, String remark, IModelListener listener);
        void driverArrive(String id, IModelListener listener);
        void confirmOrder(String id, IModelListener listener);
    }

    interface IOrderDetailView extends IBaseView{
        void getOrderDetail(OrderDetailBean bean);
        /**
         * Receives the reply's data member as text, unparsed.
         */
        void getOrder(String order);
        void driverArrive();
        void confirmOrder();
    }

    interface ICheckCarPhotoView extends IBaseView{
        void viewCheckImg(CheckCarPhotoBean bean);
        void uploadCheckImage();
    }

    interface ILoadCarPhotoView extends IBaseView {
        /**
         * Named like the check-photo callback but carries load and in-transit photos.
         */
        void viewCheckImg(LoadCarPhotoBean bean);
        void uploadLoadImage();
    }

    /**
     * Delivery photos use the same bean type as load photos.
     */
    public interface IDeliverCarPhotoView extends IBaseView {
        void viewDeliveryImg(LoadCarPhotoBean bean);
        void uploadDeliveryImage();
    }
}
