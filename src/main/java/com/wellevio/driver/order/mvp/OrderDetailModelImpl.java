/*
 * Implements the order model on the HRetrofitNetUtils singleton. Each call passes a
 * DefaultSubscriber that wraps the caller's listener and overrides only its success hook, so
 * failures are left to DefaultSubscriber. Reads take the data member of the JSON reply and either
 * convert it to a bean with fastjson or, for getOrder, pass it on as text. Uploads and actions
 * hand the whole reply object to the listener. Image lists are turned into JSON text with Gson
 * before the request is sent.
 */
package com.wellevio.driver.order.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.order.model.CheckCarPhotoBean;
import com.wellevio.driver.order.model.LoadCarPhotoBean;
import com.wellevio.driver.order.model.OrderDetailBean;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class OrderDetailModelImpl extends BaseModelImpl implements OrderContract.IOrderDetailModel {

     /**
      * 获取订单详情
      *
      * @param relate_id
      * @param listener
      */
    @Override
    public void getOrderDetail(final String relate_id,final IModelListener listener) {
        // The subscriber comes first and the id last in every network call here.
        HRetrofitNetUtils.getInstance().getOrderDetail(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject t) {
                // Expects data to be a JSON object; if it is absent, jsonObject is null before the
                // conversion on the next line.
                JSONObject jsonObject = t.getJSONObject("data");
                OrderDetailBean orderDetail = jsonObject.toJavaObject(OrderDetailBean.class);
                // Calls the captured listener directly, where the other methods go through
                // getListener(); both refer to the listener the subscriber was built with.
                listener.complete(orderDetail);
            }
        },relate_id);
    }

    /**
     * 获取订单
     *
     * @param relate_id
     * @param listener
     */
    @Override
    public void getOrder(String relate_id, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getOrder(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                // getString yields the data member as text, so an object value reaches the view as
                // raw JSON rather than as a bean.
                String data = t.getString("data");
                getListener().complete(data);
            }
        },relate_id);
    }

    /**
     * 获取验车图片
     *
     * @param relate_id
     * @param listener
     */
    @Override
    public void viewCheckImg(String relate_id, IModelListener listener) {
        HRetrofitNetUtils.getInstance().viewCheckImg(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                JSONObject jsonObject = t.getJSONObject("data");
                // Field names in data must match CheckCarPhotoBean for fastjson to fill it.
                CheckCarPhotoBean checkCarPhotoBean = jsonObject.toJavaObject(CheckCarPhotoBean.class);
                getListener().complete(checkCarPhotoBean);
            }
        },relate_id);
    }

    /**
     * 上传验车图片
     *
     * @param map
     * @param listener
     */
    @Override
    public void uploadCheckImage(Map<String, Object> map, IModelListener listener) {
        HRetrofitNetUtils.getInstance().uploadCheckImage(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                // The full reply is passed on, not just data; the check-photo presenter ignores
                // it.
                getListener().complete(t);
            }
        },map);
    }

    /**
     * 获取装车图片
     *
     * @param id
     * @param listener
     */
    @Override
    public void viewLoadImg(String id, IModelListener listener) {
        HRetrofitNetUtils.getInstance().viewLoadImg(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                JSONObject jsonObject = t.getJSONObject("data");
                // Load photos and delivery photos share the LoadCarPhotoBean shape.
                LoadCarPhotoBean loadCarPhotoBean = jsonObject.toJavaObject(LoadCarPhotoBean.class);
                getListener().complete(loadCarPhotoBean);
            }
        }, id);
    }

    /**
     * 获取在途验车图片
     *
     * @param id
     * @param listener
     */
    @Override
    public void viewDeliveryImg(String id, IModelListener listener) {
        HRetrofitNetUtils.getInstance().viewDeliveryImg(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                JSONObject jsonObject = t.getJSONObject("data");
                LoadCarPhotoBean loadCarPhotoBean = jsonObject.toJavaObject(LoadCarPhotoBean.class);
                getListener().complete(loadCarPhotoBean);
            }
        }, id);
    }

    /**
     * 上传装车图片
     *
     * @param id
     * @param imgs
     * @param listener
     */
    @Override
    public void uploadLoadImage(String id, List<String> imgs, IModelListener listener) {
        // Gson turns the list into a single JSON string, for example ["a.jpg","b.jpg"], which is
        // sent as one argument.
        Gson gson = new Gson();
        HRetrofitNetUtils.getInstance().uploadLoadImage(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                getListener().complete(t);
            }
        }, id, gson.toJson(imgs));
    }

    /**
     * 上传在途验车图片
     *
     * @param id
     * @param imgs
     * @param remark
     * @param listener
     */
    @Override
    public void uploadDeliveryImage(String id, List<String> imgs, String remark, IModelListener listener) {
        // Same serialisation as the load upload, with the remark passed after the image string.
        Gson gson = new Gson();
        HRetrofitNetUtils.getInstance().uploadDeliveryImage(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject t) {
                getListener().complete(t);
            }
        }, id, gson.toJson(imgs), remark);
    }

    /**
     * 已到达
     *
     * @param id
     * @param listener
     */
    @Override
    public void driverArrive(String id, IModelListener listener) {
        // The whole reply goes to the listener; the detail presenter only signals arrival.
        HRetrofitNetUtils.getInstance().driverArrive(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject t) {
                getListener().complete(t);
            }
        }, id);
    }

    /**
     * Confirms the order for this id; like driverArrive, it passes the whole reply through.
     */
    @Override
    public void confirmOrder(String id, IModelListener listener) {
        HRetrofitNetUtils.getInstance().confirmOrder(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject t) {
                getListener().complete(t);
            }
        }, id);
    }
}
