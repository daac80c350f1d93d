package com.wellevio.driver.common.mvp;

import com.wellevio.driver.common.model.CityAllBean;
import com.wellevio.driver.common.model.ProvinceAddressBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

import java.util.List;

/**
 * Relays city-selection requests from the view to the model and hands each parsed list back
 * through the matching view callback. Only complete is overridden, so failures go to
 * DefaultModelListener's own handling, which is given the view.
 */
public class ChooseCityActivityPresenterImpl extends ChooseCityActivityContainer.IChooseCityActivityPresenter {

    @Override
    public void handleGetProvince() {
        mModel.getProvince(new DefaultModelListener<List<ProvinceAddressBean.ProvinceBean>>(getView()) {

            @Override
            public void complete(List<ProvinceAddressBean.ProvinceBean> result) {
                // getView() is read when the reply arrives, not when the request starts.
                getView().getProvinceSuc(result);
            }
        });
    }

    @Override
    public void handleGetCity(String value) {
        mModel.getCity(value, new DefaultModelListener<List<CityAllBean>>(getView()) {

            @Override
            public void complete(List<CityAllBean> result) {
                getView().getCitySuc(result);
            }
        });
    }

}
