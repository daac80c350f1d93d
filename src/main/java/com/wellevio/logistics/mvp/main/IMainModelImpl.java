/*
 * Implements the main screen's model by sending four requests through the HRetrofitNetUtils
 * singleton and turning each JSON reply into the value passed to the listener. Each call wraps the
 * caller's listener in a DefaultSubscriber and overrides only success. There the reply's data
 * object is bound to a bean, passed on as a JSONObject, or dropped for null, and handed to
 * getListener().complete. All other outcomes go through DefaultSubscriber's own handling.
 */
package com.wellevio.logistics.mvp.main;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;

public class IMainModelImpl extends BaseModelImpl implements MainContract.IMainModel {

    @Override
    public void getLatestCheckingInfo(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().getLatestCheckingInfo(new DefaultSubscriber(listener) {

            @Override
            public void success(JSONObject json) {
                // The reply must contain a data object. fastjson binds its fields onto
                // LatestCheckingInfoBean by matching names.
                getListener().complete(json.getJSONObject("data").toJavaObject(LatestCheckingInfoBean.class));
            }
        });
    }

    @Override
    public void confirmReadLatestCheckingInfo(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().confirmReadLatestCheckingInfo(new DefaultSubscriber(listener) {

            @Override
            public void success(JSONObject json) {
                // The reply body is ignored; complete(null) only reports that the request
                // succeeded.
                getListener().complete(null);
            }
        });
    }

    @Override
    public void checkUpdate(String versionCode,String os, final IModelListener listener) {
        HRetrofitNetUtils.getInstance().checkUpdate(new DefaultSubscriber(listener) {

            @Override
            public void success(JSONObject json) {
                getListener().complete(json.getJSONObject("data").toJavaObject(UpdateBean.class));
            }
        },versionCode,os);
    }

    @Override
    public void getAccountRole(final IModelListener listener) {
        HRetrofitNetUtils.getInstance().getAccountRole(new DefaultSubscriber(listener) {

            @Override
            public void success(JSONObject json) {
                // The data object is passed on unconverted. fastjson's JSONObject implements Map,
                // which is what lets the presenter cast it to Map.
                getListener().complete(json.getJSONObject("data"));
            }
        });
    }
}
