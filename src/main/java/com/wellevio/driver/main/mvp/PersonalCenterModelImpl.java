/*
 * Requests the user's info through HRetrofitNetUtils.getUserInfo. It converts the response's
 * "data" object into a UserInfoBean for the listener supplied by PersonalCenterPresenterImpl.
 */
package com.wellevio.driver.main.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.main.model.UserInfoBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;

public class PersonalCenterModelImpl extends BaseModelImpl implements MainContract.IPersonalCenterModel {
    @Override
    public void getUserInfo(IModelListener listener) {
        HRetrofitNetUtils.getInstance().getUserInfo(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // Only "data" is converted; the listener captured from the parameter receives the
                // bean.
                listener.complete(object.getJSONObject("data").toJavaObject(UserInfoBean.class));
            }
        });
    }
}
