/*
 * Fetches one page of the driver's own orders through HRetrofitNetUtils.getMyOrder. It maps the
 * response's "data" object to MyOrderListBean and hands it to the listener.
 */
package com.wellevio.driver.main.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.main.model.MyOrderListBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;

public class MyOrderModelImpl extends BaseModelImpl implements MainContract.IMyOrderModel {
    @Override
    public void getMyOrderList(int page,int pageSize, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getMyOrder(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // Completes the listener captured from the parameter rather than calling
                // getListener() as HomeModelImpl does.
                listener.complete(object.getJSONObject("data").toJavaObject(MyOrderListBean.class));
            }
        }, page,pageSize);
    }
}
