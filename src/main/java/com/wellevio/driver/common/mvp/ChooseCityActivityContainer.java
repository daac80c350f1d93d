/*
 * Declares the MVP contract for picking a city. The view asks the presenter for provinces, or for
 * the cities of a chosen value, and the presenter forwards the request to the model. The model's
 * listener results come back to the view as the lists passed to getProvinceSuc or getCitySuc.
 */
package com.wellevio.driver.common.mvp;

import com.wellevio.driver.common.model.CityAllBean;
import com.wellevio.driver.common.model.ProvinceAddressBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;

import java.util.List;

public interface ChooseCityActivityContainer {

    interface IChooseCityActivityModel extends IBaseModel {

        void getProvince(DefaultModelListener listener);

        /**
         * value selects which cities are fetched; the implementation hands it to the network call
         * unchanged.
         */
        void getCity(String value, DefaultModelListener listener);

    }

    abstract class IChooseCityActivityPresenter extends IBasePresenter<IChooseCityActivityModel, IChooseCityActivityView> {

        public abstract void handleGetCity(String value);

        public abstract void handleGetProvince();
    }

    interface IChooseCityActivityView extends IBaseView {

        void getProvinceSuc(List<ProvinceAddressBean.ProvinceBean> data);

        void getCitySuc(List<CityAllBean> data);
    }
}
