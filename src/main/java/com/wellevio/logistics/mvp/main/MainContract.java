/*
 * Groups the three MVP roles for the main screen. The model makes asynchronous calls that report
 * back through an IModelListener. The view has one callback per result. The abstract presenter is
 * tied to both through IBasePresenter's type parameters. Each presenter method pairs with a
 * same-named model method and one view callback.
 */
package com.wellevio.logistics.mvp.main;

import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

import java.util.Map;

public interface MainContract {

    interface IMainModel extends IBaseModel{
        void getLatestCheckingInfo(IModelListener listener);
        void confirmReadLatestCheckingInfo(IModelListener listener);
        void checkUpdate(String versionCode,String os, IModelListener listener);
        void getAccountRole(IModelListener listener);
    }

    interface IMainView extends IBaseView {
        void getLatestCheckingInfoComplete(LatestCheckingInfoBean info);
        void confirmReadLatestCheckingInfoSuc();
        void checkUpdateSuc(UpdateBean info);
        /**
         * Raw Map, so callers must cast keys and values themselves.
         */
        void getAccountRoleSuc(Map map);
    }

    /**
     * Presenter methods take no listener; implementations build one and forward the result to the
     * view.
     */
    abstract class IMainPresenter extends IBasePresenter<IMainModel, IMainView> {
        public abstract void getLatestCheckingInfo();
        public abstract void confirmReadLatestCheckingInfo();
        public abstract void checkUpdate(String versionCode,String os);
        public abstract void getAccountRole();

    }

}
