/*
 * Implements every home screen request by calling a method on the HRetrofitNetUtils singleton with
 * a DefaultSubscriber wrapped around the caller's listener. When a request succeeds, success
 * receives the response as a fastjson JSONObject. Each method turns its data member into a bean, a
 * list or an integer, or passes null for requests that only report completion, and hands it to
 * getListener().complete. Only success is overridden, so every other subscriber behaviour comes
 * from DefaultSubscriber.
 */
package com.wellevio.logistics.mvp.home;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.home.bean.CarListBean;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.OrderNotifyBean;
import com.wellevio.logistics.mvp.home.bean.OrderReceiverBean;
import com.wellevio.logistics.mvp.home.bean.ReqCarListbean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;

public class IHomeModelImpl extends BaseModelImpl implements HomeCarListConstarct.IHomeModel {
    @Override
    public void getOrderNotify(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().getOrderNotify(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                // Requires a data object in the response. If data is absent, getJSONObject returns
                // null and the toJavaObject call throws NullPointerException inside success.
                getListener().complete(o.getJSONObject("data").toJavaObject(OrderNotifyBean.class));
            }
        });
    }

    @Override
    public void getCarList(ReqCarListbean beanParams, final IModelListener listener) {
        // The subscriber comes first and the request bean after it, the argument order this
        // network helper takes for every call with parameters here.
        HRetrofitNetUtils.getInstance().getCarList(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(o.getJSONObject("data").toJavaObject(CarListBean.class));
            }
        }, beanParams);
    }

    @Override
    public void startTransPort(String orderNo, String carNo, final IModelListener listener) {
        HRetrofitNetUtils.getInstance().startTransPort(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                // The response body is not read; completing with null tells the presenter the
                // request succeeded, which is all the view callback needs.
                getListener().complete(null);
            }
        }, orderNo, carNo);
    }

    @Override
    public void carArrived(String orderNo, String carNo, final IModelListener listener) {
        HRetrofitNetUtils.getInstance().carArrived(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(null);
            }
        }, orderNo, carNo);
    }


    @Override
    public void getLatestCheckingInfo(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().getLatestCheckingInfo(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(o.getJSONObject("data").toJavaObject(LatestCheckingInfoBean.class));
            }
        });
    }

    @Override
    public void confirmReadLatestCheckingInfo(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().confirmReadLatestCheckingInfo(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(null);
            }
        });
    }

    @Override
    public void checkUpdate(String apptype, String version, final IModelListener listener) {
        // apptype and version pass straight through, and the parsed UpdateBean goes to the
        // presenter unchanged.
        HRetrofitNetUtils.getInstance().checkUpdate(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(o.getJSONObject("data").toJavaObject(UpdateBean.class));
            }
        }, apptype, version);
    }

    @Override
    public void getAssignUsers(String orderSn, final IModelListener listener) {
        HRetrofitNetUtils.getInstance().getAssignUsers(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                // Unlike the other requests, data here is an array, converted with toJavaList into
                // a list of OrderReceiverBean for the presenter's unchecked cast.
                getListener().complete(o.getJSONArray("data").toJavaList(OrderReceiverBean.class));
            }
        }, orderSn);
    }

    @Override
    public void assignAllot(String orderSn, int receiver_id, final IModelListener listener) {
        HRetrofitNetUtils.getInstance().assignAllot(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(null);
            }
        }, orderSn, receiver_id);
    }

    @Override
    public void asignOrder(String orderSn, int receiver_id, final IModelListener listener) {
        HRetrofitNetUtils.getInstance().asignOrder(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                getListener().complete(null);
            }
        }, orderSn, receiver_id);
    }

    @Override
    public void getAccountRole(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().getAccountRole(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject o) {
                // Only the manager integer is read from data. getInteger returns null when the key
                // is absent, and the presenter turns a null result into role 0.
                getListener().complete(o.getJSONObject("data").getInteger("manager"));
            }
        });
    }


}
