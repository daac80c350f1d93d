/*
 * Fetches provinces and cities over the network and turns each JSON reply into bean lists for the
 * listener handed in by the presenter. Each call wraps that listener in a DefaultSubscriber, whose
 * success callback parses the reply and passes the list to complete.
 */
package com.wellevio.driver.common.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.common.model.CityAllBean;
import com.wellevio.driver.common.model.ProvinceAddressBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;

import java.util.List;

public class ChooseCityActivityModelImpl extends BaseModelImpl implements ChooseCityActivityContainer.IChooseCityActivityModel {

    @Override
    public void getProvince(DefaultModelListener listener) {
        HRetrofitNetUtils.getInstance().getProvince(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject obj) {
                // Provinces are read straight from the top-level data array.
                List<ProvinceAddressBean.ProvinceBean> result = obj.getJSONArray("data").toJavaList(ProvinceAddressBean.ProvinceBean.class);
                getListener().complete(result);
            }
        });
    }

    @Override
    public void getCity(String value, DefaultModelListener listener) {
        HRetrofitNetUtils.getInstance().getCity(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject obj) {

                // Cities sit one level deeper, in the l array of the data object; when data is
                // absent, complete is not called, so the presenter receives nothing.
                JSONObject jo = obj.getJSONObject("data");
                if (jo != null) {
                    List<CityAllBean> result = jo.getJSONArray("l").toJavaList(CityAllBean.class);
                    getListener().complete(result);
                }
            }
        }, value);
    }

}
