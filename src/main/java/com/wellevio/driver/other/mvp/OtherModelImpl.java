/*
 * Model that makes the contact-service and feedback network calls through the HRetrofitNetUtils
 * singleton. Each call wraps the caller's listener in a DefaultSubscriber whose success callback
 * receives the response JSON. The contact-service reply's "data" object is converted to
 * ContactServiceListBean before it is passed on, while the feedback reply is passed on as the raw
 * JSONObject.
 */
package com.wellevio.driver.other.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.other.model.ContactServiceListBean;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;

public class OtherModelImpl extends BaseModelImpl implements OtherContract.IOtherModel {

    @Override
    public void serviceCustom(IModelListener listener) {
        HRetrofitNetUtils.getInstance().serviceCustom(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject object) {
                // Only the "data" member is mapped; other members of the response are dropped
                // here.
                ContactServiceListBean contactServiceListBean = object.getJSONObject("data").toJavaObject(ContactServiceListBean.class);
                getListener().complete(contactServiceListBean);
            }
        });
    }

    @Override
    public void feedback(String content, IModelListener listener) {
        HRetrofitNetUtils.getInstance().feedback(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject object) {
                // The listener receives the whole response object; FeedbackPresenterImpl does not
                // read it.
                getListener().complete(object);
            }
        }, content);
    }
}
