/*
 * Groups the model, view and presenter contracts for three screens: personal center, home and my
 * orders. A presenter calls its model with an IModelListener. The model's result then reaches the
 * view through a method named after the request. Models and views are interfaces. Presenters are
 * abstract classes because they extend IBasePresenter typed with their model and view.
 */
package com.wellevio.driver.main.mvp;

import com.wellevio.driver.main.model.CheckIsAuthBean;
import com.wellevio.driver.main.model.HomeOrderBean;
import com.wellevio.driver.main.model.HomeOrderListBean;
import com.wellevio.driver.main.model.MyOrderListBean;
import com.wellevio.driver.main.model.UserInfoBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

public interface MainContract {

    interface IPersonalCenterModel extends IBaseModel {

        void getUserInfo(IModelListener listener);
    }

    interface IPersonalCenterView extends IBaseView {

        void getUserInfo(UserInfoBean bean);
    }

    /**
     * Implemented by PersonalCenterPresenterImpl, which passes the model's UserInfoBean straight
     * to IPersonalCenterView.getUserInfo.
     */
    abstract class IPersonalCenterPresenter extends IBasePresenter<IPersonalCenterModel, IPersonalCenterView> {

        public abstract void getUserInfo();
    }

    interface IHomeModel extends IBaseModel {

        /**
         * HomeModelImpl passes these values to HRetrofitNetUtils.getTransList in this same order,
         * after the subscriber.
         */
        void getTransList(int page,int pageSize,String keyWord,String phone,String countryCode,String status,IModelListener listener);

        void checkOrder(String tyId,IModelListener listener);

        void checkIsAuth(IModelListener listener);

        void checkUpdate(String versionCode, String channel,IModelListener listener);
    }

    interface IHomeView extends IBaseView {

        void getTransList(HomeOrderListBean bean);

        /**
         * Receives the whole order bean given to IHomePresenter.checkOrder, called only after the
         * server check for that order's id completes.
         */
        void checkOrder(HomeOrderBean tyId);

        void checkIsAuth(CheckIsAuthBean bean);

        void checkUpdate(UpdateBean bean);
    }

    /**
     * Methods here take only request values. The presenter builds the IModelListener itself and
     * routes its result to IHomeView.
     */
    abstract class IHomePresenter extends IBasePresenter<IHomeModel, IHomeView> {

        public abstract void getTransList(int pageIndex,int pageSize,String keyWord,String phone,String countryCode,String status);

        public abstract void checkOrder(HomeOrderBean bean);

        public abstract void checkIsAuth();

        public abstract void checkUpdate(String versionCode, String channel);
    }

    interface IMyOrderModel extends IBaseModel {

        /**
         * page and pageSize are passed through unchanged to HRetrofitNetUtils.getMyOrder by
         * MyOrderModelImpl.
         */
        void getMyOrderList(int page,int pageSize,IModelListener listener);
    }

    interface IMyOrderView extends IBaseView {

        void getMyOrderList(MyOrderListBean listBean);
    }

    abstract class IMyOrderPresenter extends IBasePresenter<IMyOrderModel, IMyOrderView> {

        public abstract void getMyOrderList(int page,int pageSize);
    }
}
