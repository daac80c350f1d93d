/*
 * Model layer for the home screen. Each method starts a request through the shared
 * HRetrofitNetUtils instance and passes it a DefaultSubscriber wrapped around the caller's
 * listener. On success, getTransList, checkIsAuth and checkUpdate convert the response's "data"
 * object into a bean before calling complete on that listener. checkOrder instead passes the whole
 * response object on unconverted. The listener comes from the presenter, which turns each
 * completed result into a call on its view.
 */
package com.wellevio.driver.main.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.main.model.CheckIsAuthBean;
import com.wellevio.driver.main.model.HomeOrderListBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

public class HomeModelImpl extends BaseModelImpl implements MainContract.IHomeModel {
    @Override
    public void getTransList(int pageIndex,int pageSize,String keyWord,String buyPhone,String countryCode,String tyStatus,IModelListener listener) {
        // The subscriber comes first and the request values follow in the order the interface
        // declares them, so a new filter parameter has to be added in both places.
        HRetrofitNetUtils.getInstance().getTransList(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // Only the "data" member is mapped to HomeOrderListBean; the rest of the response
                // envelope is dropped here.
                getListener().complete(object.getJSONObject("data").toJavaObject(HomeOrderListBean.class));
            }
        }, pageIndex,pageSize,keyWord, buyPhone, countryCode, tyStatus);
    }

    @Override
    public void checkOrder(String tyId,IModelListener listener) {
        HRetrofitNetUtils.getInstance().checkOrder(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // The raw response is forwarded because HomePresenterImpl only uses the fact that
                // the call completed and ignores the value.
                getListener().complete(object);
            }
        },tyId);
    }

    @Override
    public void checkIsAuth(IModelListener listener) {
        HRetrofitNetUtils.getInstance().checkIsAuth(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                getListener().complete(object.getJSONObject("data").toJavaObject(CheckIsAuthBean.class));
            }
        });
    }

    @Override
    public void checkUpdate(String versionCode, String channel,IModelListener listener) {
        HRetrofitNetUtils.getInstance().checkUpdate(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                getListener().complete(object.getJSONObject("data").toJavaObject(UpdateBean.class));
            }
        }, versionCode, channel);
    }
}
