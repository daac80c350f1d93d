/*
 * Sends each order-detail request through the HRetrofitNetUtils singleton with a DefaultSubscriber
 * wrapping the caller's listener. In each success callback it turns the JSON reply into the value
 * passed to the listener's complete. The payload sits under "data": an object for the order
 * detail, an array for the address and profile lists, and an imgs array inside an object for
 * photos. The two calls that only change state, startTransPort and carArrived, complete with null.
 */
package com.wellevio.logistics.mvp.orderdetail.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.orderdetail.OrderDetailContract;
import com.wellevio.logistics.mvp.orderdetail.bean.CarArrivedAddressBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderDetailBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;

import java.util.ArrayList;

public class IOrderDetailModelImpl extends BaseModelImpl implements OrderDetailContract.IOrderDetailModel {


    @Override
    public void getOrderDetail(String orderSn, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getOrderDetail(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // toJavaObject maps the data object onto OrderDetailBean, including the nested
                // process, operation and carList entries.
                getListener().complete(object.getJSONObject("data").toJavaObject(OrderDetailBean.class));
            }
        }, orderSn);
    }

    @Override
    public void getCheckAboutPhotos(String orderSn, int type, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getCheckAboutPhotos(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // Any failure while reading data.imgs, such as a missing key yielding null, falls
                // to the catch and completes with an empty list, so this callback completes with a
                // list in both branches.
                try {
                    getListener().complete(object.getJSONObject("data").getJSONArray("imgs").toJavaList(String.class));
                }catch (Exception e){
                    getListener().complete(new ArrayList());
                }
            }
        }, orderSn, type);
    }

    @Override
    public void startTransPort(String orderSn, String selectedJson, String basenamesJson, IModelListener listener) {
        HRetrofitNetUtils.getInstance().startTransPort(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // The reply body is not read; reaching success is the result, so complete gets
                // null.
                getListener().complete(null);
            }
        }, orderSn, selectedJson, basenamesJson);
    }

    @Override
    public void carArrived(String orderSn, String addressId, IModelListener listener) {
        HRetrofitNetUtils.getInstance().carArrived(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                getListener().complete(null);
            }
        }, orderSn, addressId);
    }

    @Override
    public void getCarArrivedAddressList(String orderSn, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getCarArrivedAddressList(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // Unlike getCheckAboutPhotos there is no catch here, so a reply without a data
                // array throws inside success instead of calling complete.
                getListener().complete(object.getJSONArray("data").toJavaList(CarArrivedAddressBean.class));
            }
        }, orderSn);
    }

    @Override
    public void getStartTransportPrepareInfo(String orderSn, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getStartTransportPrepareInfo(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // These Profiles are the items IOrderStartTransportPresenterImpl.startTransPort
                // later sends back as a code-to-selected map.
                getListener().complete(object.getJSONArray("data").toJavaList(Profiles.class));
            }
        }, orderSn);
    }

}
